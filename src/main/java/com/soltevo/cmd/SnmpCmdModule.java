package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is an instance of a CommandModule specific to the Snmp module.
 * It MUST have super-user access to succeed.  See <a href=CommandModule.html>CommandModule</a>
 */
public class SnmpCmdModule extends CommandModule {

  public SnmpCmdModule() {
    super();
    new CommandModule();
    new CmdParserException();
  }

    /**   Use this constructor to connect to a filer.
     * The remote user is guessed, the local user is the currently logged
     * in user, and the password is defaulted to the password field in /etc/pw (which
     * needless to say in a winnt environment is usually incorrect).
     * @param filername remote filername to connect to
     * @see CommandModule
     * @see CommandModule#connect(String)
     * @see CommandModule#connect(String, String)
     */
  public SnmpCmdModule(String filername ) {
    super( filername );
  }

    /**   Use this constructor to connect to a filer using the specified parameters.
     * @param filername remote filername to connect to
     * @see CommandModule
     * @see CommandModule#connect(String, String, String, String, boolean)
     */
  public SnmpCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode ) {
    super( filername, localUser, remoteUser, password, echoMode );
  }

    /** Return the snmp contact string from the filer.
     * @return the contact string.
     * @see #setContact(String)
     * @see #getLocation()
     */
  public String getContact() throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      // No error checking is done. Whatever the filer prints, including an error message, is
      // returned trimmed as the contact.
      return mod.execute( "snmp contact" ).trim();
  }

    /** Set the snmp contact name
     * @param contact the string representing the contact name
     * @see #getContact()
     */
  public void setContact( String contact ) throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String vals[] = new String[1];
      vals[0] = contact;
      // Success requires the filer to print nothing.
      String str = mod.executev( "snmp contact", vals ).trim();
      if ( str.length() != 0 )
	  throw new CmdParserException( "Error occured running 'snmp contact': " + str );
  }

    /** Return the snmp location string from the filer
     * @return String
     * @see #setLocation(String)
     * @see #getContact()
     */
  public String getLocation() throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      // Like getContact, any output is returned as the location without checking.
      return mod.execute( "snmp location" ).trim();
  }

    /** Set the snmp location
     * @param location the snmp location string.
     * @see #getLocation()
     */
  public void setLocation( String location ) throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String vals[] = new String[1];
      vals[0] = location;
      String str = mod.executev( "snmp location", vals ).trim();
      if ( str.length() != 0 )
	  throw new CmdParserException( "Error occured running 'snmp location': " + str );
  }

    /** Return the initialization state of snmp from snmp itself.  Should be the same as the corresponding
     * function of the /etc/rc module.
     * @return whether SNMP is enabled or not.
     * @see #setInit(boolean)
     */
  public boolean getInit() throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String str = mod.execute( "snmp init" ).trim();
      if ( str.length() == 0 )
          throw new CmdParserException( "Error occured running 'snmp init'" );
      // Only exactly "0" or "1" is accepted. Anything else throws with the output text.
      if ( str.equals( "0" ) )
          return false;
      if ( str.equals( "1" ) )
          return true;
      throw new CmdParserException( "Could not parse 'snmp init' output: " + str );
  }

    /** Enable or disable the snmp agent
     * @param init boolean indicating true if we want to enable snmp agent
     * @see #getInit()
     */
  public void setInit( boolean init ) throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      // Sends 1 to enable and 0 to disable. Any output counts as failure.
      String str = mod.execute( "snmp init " + (init ? "1":"0") ).trim();
      if ( str.length() != 0 )
	  throw new CmdParserException( "Error occured running 'snmp init': " + str );
  }


    /** Return the snmp community strings for the filer
     * @return an array of arrays of strings (community, rw|ro)
      * @see #addCommunity(String, String)
      * @see #deleteCommunity(String, String)
      */
  public String[][] getCommunities() throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String out = mod.execute( "snmp community" ).trim();
      Vector v = new Vector();
      StringTokenizer t1 = new StringTokenizer( out, "\n" );
      for ( int i=0; t1.hasMoreTokens(); i++ ) {
	  String line = t1.nextToken();
	  if ( line.length() > 0 )
	      v.addElement( line );
      }

      // Empty output gives a zero-length array, not an exception. A line with only one token
      // throws.
      String toks[][] = new String[v.size()][2];
      int i=0;
      for ( ; i < toks.length; i++ ) {
	  String line = v.elementAt( i ).toString().trim();
	  StringTokenizer st = new StringTokenizer( line, " \t" );
	  // The first word of a line is the access and is stored in column 1. The community goes into
	  // column 0, matching the documented (community, rw|ro) order.
	  if ( st.hasMoreTokens() )
	      toks[i][1] = st.nextToken();
	  else
	      throw new CmdParserException( "Couldn't parse 'snmp community' output: " + line );
	  // nextToken("") switches to no delimiters, so the rest of the line becomes one token,
	  // trimmed, so "ro public" gives {"public", "ro"}.
	  if ( st.hasMoreTokens() )
	      toks[i][0] = st.nextToken( "" ).trim();		// get all remaining
	  else
	      throw new CmdParserException( "Couldn't parse 'snmp community' output: " + line );
      }
      return toks;
  }

    /** Add an snmp community to the filer
     * @param community  the community string
     * @param rwro the access for this community, either "rw" or "ro".
     * @see #deleteCommunity(String, String)
     * @see #getCommunities()
      */
  public void addCommunity( String community, String rwro ) throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String vals[] = new String[2];
      // The access value goes first and the community second, which is the reverse of the
      // parameter order.
      vals[0] = rwro;
      vals[1] = community;
      String str = mod.executev( "snmp community add", vals ).trim();
      if ( str.length() != 0 )
	  throw new CmdParserException( "Error occured running 'snmp community add': " + str );
  }

    /** Delete an snmp community from the filer
     * @param community  the community string
     * @param rwro the access for this community, either "rw" or "ro".
     * @see #addCommunity(String, String)
     * @see #getCommunities()
     */
  public void deleteCommunity( String community, String rwro ) throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String vals[] = new String[2];
      // Same value order as addCommunity: access, then community.
      vals[0] = rwro;
      vals[1] = community;
      String str = mod.executev( "snmp community delete", vals ).trim();
      if ( str.length() != 0 )
	  throw new CmdParserException( "Error occured running 'snmp community delete': " + str );
  }

    /** Return the snmp trap hosts for the filer
     * @return an array of arrays of strings (trapEnabledOrNot, hostname)
     * @see #addTraphost(String)
     * @see #deleteTraphost(String)
     */
  public String[][] getTraphosts() throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String out = mod.execute( "snmp traphost" ).trim();
      Vector v = new Vector();
      StringTokenizer t1 = new StringTokenizer( out, "\n" );
      for ( int i=0; t1.hasMoreTokens(); i++ ) {
	  String line = t1.nextToken();
	  if ( line.length() > 0 )
	      v.addElement( line );
      }

      // Empty output gives a zero-length array.
      String toks[][] = new String[v.size()][2];
      int i=0;
      for ( ; i < toks.length; i++ ) {
	  String line = v.elementAt( i ).toString().trim();
	  StringTokenizer st = new StringTokenizer( line, " \t" );
	  if ( st.hasMoreTokens() )
	      toks[i][0] = st.nextToken();
	  else
	      throw new CmdParserException( "Couldn't parse 'snmp traphost' output: " + line );
	  // Only the first two tokens are kept, and any further tokens on the line are ignored. A line
	  // with fewer than two tokens throws.
	  if ( st.hasMoreTokens() )
	      toks[i][1] = st.nextToken();
	  else
	      throw new CmdParserException( "Couldn't parse 'snmp traphost' output: " + line );
      }
      return toks;
  }

    /** Add a trap host
     * @param host  the host to add as a trap host
     * @see #deleteTraphost(String)
     * @see #getTraphosts()
      */
  public void addTraphost( String host ) throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String vals[] = new String[1];
      vals[0] = host;
      String str = mod.executev( "snmp traphost add", vals ).trim();
      if ( str.length() != 0 )
	  throw new CmdParserException( "Error occured running 'snmp traphost add': " + str );
  }

    /** Delete a trap host
     * @param host  the host to remove as a trap host
     * @see #addTraphost(String)
     * @see #getTraphosts()
     */
  public void deleteTraphost( String host ) throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String vals[] = new String[1];
      vals[0] = host;
      String str = mod.executev( "snmp traphost delete", vals ).trim();
      if ( str.length() != 0 )
	  throw new CmdParserException( "Error occured running 'snmp traphost delete': " + str );
  }


}
