/*
 * Reads /etc/syslog.conf from the filer into a Vector of line objects and writes such a Vector
 * back as file text. LoadFromFiler turns each rule line into one actionLine followed by one
 * selectorLine per selector, each selector pointing at that shared action; SaveToFiler relies on
 * that order to rebuild the line. Construct builds the same objects for callers adding rules.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is an instance of a CommandModule specific to the syslog.conf file module.
 * It MUST have super-user access to succeed.  See <a href=CommandModule.html>CommandModule</a>
 */
public class SyslogFileModule extends RWFileCmdModule {

    static final String FN = "/etc/syslog.conf";

 public static LineObject Construct( String fac, String pri, LineObject aLine ) {
   if ( fac == null )
     fac = "";
   if ( pri == null )
     pri = "";
   // aLine must be an actionLine, or the cast throws ClassCastException; null facility or priority
   // becomes an empty string.
   return new selectorLine( fac, pri, (actionLine)aLine );
 }
 public static LineObject Construct( String action ) {
   if ( action == null )
     action = "";
   return new actionLine( action );
 }

  public SyslogFileModule() {
    super();
    new RWFileCmdModule();
    new CmdParserException();
  }

    /**   Use this constructor to connect to a filer using the specified parameters.
     * @param filername remote filername to connect to
     * @see CommandModule
     * @see CommandModule#connect(String, String, String, String, boolean)
     */
  public SyslogFileModule(String filername, String localUser, String remoteUser, String password, boolean echoMode ) {
    super( filername, localUser, remoteUser, password, echoMode );
  }

  public final static long CREATECOM	= 1<<30L;

  public Vector LoadFromFiler() throws CmdParserException, AuthException, UnknownHostException, IOException {
    Vector v = new Vector(10);

    String str;
    try {
      // A CmdParserException from the read is treated as an empty file, so the result is then just
      // the EOFLine.
      str = readFile( FN );
    } catch ( CmdParserException e ) {
	str = "";
    }

    // StringTokenizer drops empty tokens, so only lines holding whitespace become blankLine
    // entries.
    StringTokenizer t1 = new StringTokenizer( str, "\n" );
    try {
        while ( t1.hasMoreTokens() ) {
	    String s = t1.nextToken();
	    if ( s.trim().length() == 0 )
		v.addElement( new blankLine() );
	    else if ( s.trim().charAt(0) == '#' )
		v.addElement( new commentLine( s ) );
	    else {
		// Selectors end at the first tab and the rest is the action, so
		// "kern.*;mail.crit<TAB>/dev/console" yields the action "/dev/console", then selectors
		// ("kern","*") and ("mail","crit").
		StrTok t = new StrTok( s );
		String facs = t.next( "\t" );
		actionLine action = new actionLine(t.remaining().trim());
		v.addElement( action );
		t = new StrTok( facs );
		String temp;
		while ( (temp = t.next( ";" )) != null ) {
		    StrTok t2 = new StrTok( temp.trim() );
		    String fac = t2.next( "." );
		    String level = t2.remaining();
		    v.addElement( new selectorLine(fac,level,action) );
		}
	    }
	}
    } catch ( Exception e ) {
      // stop parsing at the first malformed line
    }

    // EOFLine is appended even when parsing stopped early, so the Vector always ends with it.
    v.addElement( new EOFLine() );
    return v;
  }

  public static String getAction( LineObject line ) {
    if ( line instanceof selectorLine )
      return ((selectorLine)line).parent.cols[0];
    return "";
  }

  public void SaveToFiler( Vector v ) throws CmdParserException, AuthException, UnknownHostException, IOException {
    StringBuffer fileBuf = new StringBuffer("");
    actionLine prevEntry = null;

    Enumeration e = v.elements();
    int selcount = 0;
    while ( e.hasMoreElements() ) {
      LineObject s = (LineObject)e.nextElement();
      // A pending selector run is closed by anything other than another selector: a tab and the
      // remembered action end the line.
      if ( selcount > 0 ) {
	/* This case means that we have a selector and something else happens */
	if ( s instanceof actionLine ) {
	  fileBuf.append( "\t" + prevEntry.cols[0] + "\n" );
	  selcount = 0;
	} else if ( !(s instanceof selectorLine) ) {
	  fileBuf.append( "\t" + prevEntry.cols[0] + "\n" );
	  selcount = 0;
	}
      }
      // Objects supporting flag 16 are skipped entirely; actions are only remembered here, and
      // their selectors write them out.
      if ( !s.Supports( 16L ) ) {
	if ( s instanceof selectorLine ) {
	  if ( selcount++ > 0 )
	    fileBuf.append( ";" );
	  fileBuf.append( s.fileString() );
	} else if ( s instanceof actionLine ) {
	  prevEntry = (actionLine)s;
	} else {
	  fileBuf.append( s.fileString() + "\n" );
	}
      }
    }

    writeFile( FN, fileBuf.toString() );
  }

  /** Syslog definitions */
  public static final String[] prioritynames = {
    "alert", "crit", "debug", "emerg", "err", "info", "notice", "warning"
  };
  public static final String[] facilitynames = {
    "auth", "cron", "daemon", "kern", "syslog", "user"
  };

}
