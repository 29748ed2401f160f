package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is an instance of a CommandModule specific to the Snapshot module.
 * It MUST have super-user access to succeed.  See <A href=CommandModule.html>CommandModule</A>
 */
public class SnapshotCmdModule extends CommandModule {


  public SnapshotCmdModule() {
    super();
    new CommandModule();
    new CmdParserException();
  }

    /**   Use this constructor to connect to a filer using the specified parameters.
     * @param filername remote filername to connect to
     * @param volumeName the name of the volume to manage.  Null means use root volume.
     * @see CommandModule
     * @see CommandModule#connect(String, String, String, String, boolean)
     */
  public SnapshotCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode, String volumeName ) {
    super( filername, localUser, remoteUser, password, echoMode );
    _volumeName = volumeName;
    // After this block _volumeName is never null. Any failure of the root-volume lookup is printed
    // to stderr and swallowed, and a null result also falls back to "vol0".
    if ( _volumeName == null ) {
      VolumeCmdModule mod = new VolumeCmdModule( filername, localUser, remoteUser, password, echoMode );
      try {
        _volumeName = mod.getRootVolumeName();
      } catch ( Exception e ) {
	System.err.println( "Exception trying to get root volume, e=" + e.getMessage() );
      }
      if ( _volumeName == null )
	_volumeName = "vol0";			// default
    }
  }

    /**
     * Appended to every snap command. The no-argument constructor leaves it null.
     */
    private String _volumeName;


    /** Get the snaps scheduled for this filer.
     * @return returns an array of strings with the following items separated:
     *	  WeeksEveryX, DaysEveryX, WhichHoursList, AtThisMinute
     * @see #setSchedule(String, String, String, String)
     */
    public String[] getSched() throws CmdParserException, AuthException, UnknownHostException, IOException {
	CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
	String result = mod.execute( "snap sched " + _volumeName );
	if ( result.length() == 0 )
	    throw new CmdParserException( "Error occured running 'snap sched'" );
	String str = result.trim();
	// The hour list is expected after '@'. If there is no '@', all 24 hours are appended so that
	// the tokenizing below always finds a fourth field.
	if ( str.indexOf( '@' ) < 0 )	// no hour list given: assume every hour
	    str = str + "@0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23";
	String schedule[] = new String[4];
	// Splits on spaces and '@'. The first two tokens are skipped, and the next four fill the
	// result. For example, "x v 0 2 6@8,20" gives {"0","2","6","8,20"}.
	StringTokenizer toker = new StringTokenizer( str, " @" );
	int i = 0;
	if ( toker.hasMoreTokens() )
	    toker.nextToken();				// discard leading word
	if ( toker.hasMoreTokens() )
	  toker.nextToken();			// discard volume name
	while ( toker.hasMoreTokens() && i < 4 )
	  schedule[i++] = toker.nextToken();

	// Fewer than four fields throws. Extra tokens after the fourth are ignored. The emptiness
	// check above runs before trimming, so output of only whitespace fails here instead.
	if ( i != 4 )
	    throw new CmdParserException( "Can't understand return format from command (count=" + i + ")" );

	return schedule;
    }

    /** Returns snap list.
     * @return returns an array of rows, each split into fields, with the raw line in the last column.
     * @see #setSchedule(String, String, String, String)
     */
    public String[][] getList() throws CmdParserException, AuthException, UnknownHostException, IOException {
	CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
	String result = mod.execute( "snap list " + _volumeName );
	if ( result.length() == 0 || result.indexOf( "%/used" ) == -1 )
	    throw new CmdParserException( "Error occured running 'snap list'" );

	Vector v = new Vector();
	StringTokenizer t1;
	t1 = new StringTokenizer( result, "\n" );
	int i = 0;
	for ( i=0; t1.hasMoreTokens(); i++ ) {
	    String line = t1.nextToken();
	    // StringTokenizer never returns empty lines. The three skipped lines are therefore the
	    // first three non-empty ones.
	    if ( i > 2 && line.length() > 0 )		// skip the header lines
	      v.addElement( line );
	}

	i = 0;
	// Each row has seven columns, and column 6 holds the untrimmed raw line. Columns that get no
	// token stay null.
	String toks[][] = new String[v.size()][7];
	while ( i < toks.length ) {
	  toks[i][6] = v.elementAt( i ).toString();
	  String line = toks[i][6].trim();
	  // Splits on spaces, tabs, '%', '(' and ')'. Tokens 1-5 fill columns 0-4, tokens 6 and 7 are
	  // appended to column 4 with spaces, and token 8 goes to column 5. So "a b c d e f g h" gives
	  // a,b,c,d,"e f g",h. Anything after token 8 is dropped.
	  StringTokenizer st = new StringTokenizer( line, " \t%()" );
	  int j = 0;
	  if ( st.hasMoreTokens() )
	      toks[i][j++] = st.nextToken();
	  if ( st.hasMoreTokens() )
	      toks[i][j++] = st.nextToken();
	  if ( st.hasMoreTokens() )
	      toks[i][j++] = st.nextToken();
	  if ( st.hasMoreTokens() )
	      toks[i][j++] = st.nextToken();
	  if ( st.hasMoreTokens() )
	      toks[i][j++] = st.nextToken();
	  if ( st.hasMoreTokens() )				// joined onto the previous field
	      toks[i][j-1] += " " + st.nextToken();
	  if ( st.hasMoreTokens() )				// joined onto the previous field
	      toks[i][j-1] += " " + st.nextToken();
	  if ( st.hasMoreTokens() )
	      toks[i][j++] = st.nextToken();
	  i++;
	}

	return toks;
    }

    /** Returns snap reserve.
     * @return returns an array of two strings: the reserve percentage and the reserve size.
     * @see #setReserve(int)
     */
    public String[] getReserve() throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String result = mod.execute( "snap reserve " + _volumeName );
      // The match leaves off the first letter, so either case of 'C' is accepted.
      if ( result.length() == 0 || result.indexOf( "urrent snapshot reserve" ) == -1 )
    throw new CmdParserException( "Error occured running 'snap reserve'" );

      String str = result.trim();
      String toks[] = new String[2];
      // Splits on spaces and '%'. Token index 6 is the percentage and index 8 is the size. The
      // output must have exactly ten tokens, or the method throws.
      StringTokenizer st = new StringTokenizer( str, " %" );
      int j = 0;
      for ( ; st.hasMoreTokens(); j++ ) {
        String str2 = st.nextToken();
        if ( j == 6 )
    toks[0] = str2;
        if ( j == 8 )
    toks[1] = str2;
      }
      if ( j != 10 )
        throw new CmdParserException( "Can't understand return format from command" );

      return toks;

    }

    /** To create snaps right now, otherwise create snaps only at scheduled events.
     * @param name the name of the snapshot.
     */
    public void createNow( String name ) throws CmdParserException, AuthException, UnknownHostException, IOException {
	CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
	String vals[] = new String[1];
	vals[0] = name;
	String str = mod.executev( "snap create " + _volumeName, vals ).trim();
	if ( str.length() == 0 )
	    throw new CmdParserException( "Error occured running 'snap create'" );
	// Unlike rename, success here needs output containing "creating". Empty output is also a
	// failure.
	if ( str.indexOf( "creating" ) == -1 )
	    throw new CmdParserException( "Error occured running 'snap create': " + str );
    }

    /** To rename a snap.
     * @param oldName the original name of the snapshot
     * @param newName the new name of the snapshot
     */
    public void rename( String oldName, String newName ) throws CmdParserException, AuthException, UnknownHostException, IOException {
	CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
	String vals[] = new String[2];
	vals[0] = oldName;
	vals[1] = newName;
	String str = mod.executev( "snap rename " + _volumeName, vals ).trim();
	if ( str.length() != 0 )
	    throw new CmdParserException( "Error occured running 'snap rename': " + str );
    }

    /** To delete a snap.
     * @param name the name of the snapshot
     */
    public void delete( String name ) throws CmdParserException, AuthException, UnknownHostException, IOException {
	CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
	String vals[] = new String[1];
	vals[0] = name;
	String str = mod.executev( "snap delete " + _volumeName, vals ).trim();
	if ( str.length() == 0 )
	    throw new CmdParserException( "Error occured running 'snap delete'" );
	// Success needs "deleting" in the output. Empty output is a failure.
	if ( str.indexOf( "deleting" ) == -1 )
	    throw new CmdParserException( "Error occured running 'snap delete': " + str );
    }

    /** To set the snaps blocks reserved amount
     * @param percent percent of snapshot reserve.
     */
    public void setReserve( int percent ) throws CmdParserException, AuthException, UnknownHostException, IOException {
	CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
	String str = mod.execute( "snap reserve " + _volumeName + " " + percent ).trim();
	if ( str.length() != 0 )
	    throw new CmdParserException( "Error occured running 'snap reserve': " + str );
    }

    /** set the snap schedule, but do not create a snap right now.
     * @param weeks number of weeks to wait before next snapshot
     * @param days number of days to wait before next snapshot
     * @param hours list of comma separated numbers indicating the hours we want snapshots.
     * @param minutes minute at which to perform snapshot.
     */
    public void setSchedule( String weeks, String days, String hours, String minutes )  throws CmdParserException, AuthException, UnknownHostException, IOException {
	CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
	String vals[] = new String[3];
	vals[0] = weeks;
	vals[1] = days;
	// Hours and minutes are joined with '@'. For example, "8,20" and "15" become "8,20@15".
	vals[2] = hours + "@" + minutes;
	String str = mod.executev( "snap sched " + _volumeName, vals ).trim();
	if ( str.length() != 0 )
	    throw new CmdParserException( "Error occured running 'snap sched': " + str );
    }

}
