package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * This is an instance of a CommandModule specific to the Shutdown module.
 * It MUST have super-user access to succeed.  See <a href=CommandModule.html>CommandModule</a>
 */
public class ShutdownCmdModule extends CommandModule {

  /**
   * Default constructor
   */
  public ShutdownCmdModule() {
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
  public ShutdownCmdModule(String filername ) {
    super( filername );
  }

    /**   Use this constructor to connect to a filer using the specified parameters.
     * @param filername remote filername to connect to
     * @see CommandModule
     * @see CommandModule#connect(String, String, String, String, boolean)
     */
  public ShutdownCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode ) {
    super( filername, localUser, remoteUser, password, echoMode );
  }

    /**   Perform a 0 sec reboot on the newly connected filer.
     * @throws CmdParserException Command parsing exception.  Perhaps the command can not be parsed for your filer.
     * @throws AuthException Authorization exception.  Tried connecting as the wrong user, perhaps.
     * @throws UnknownHostException Unknown host exception.
     * @throws IOException IO exception.
     * @see #halt()
     * @see #reboot()
     */
  public void reboot() throws CmdParserException, AuthException, UnknownHostException, IOException {
    // Same as halt() except for the verb. The command sent is exactly "reboot", with no flags.
    doit( true, false, (short)0 );
  }

    /**   Perform a configurable reboot on the newly connected filer.
     * @param seconds The number of seconds to wait after receiving the reboot command, default 0.
     * @throws CmdParserException Command parsing exception.  Perhaps the command can not be parsed for your filer.
     * @throws AuthException Authorization exception.  Tried connecting as the wrong user, perhaps.
     * @throws UnknownHostException Unknown host exception.
     * @throws IOException IO exception.
     * @see #halt()
     * @see #reboot()
     */
  public void reboot( short seconds ) throws CmdParserException, AuthException, UnknownHostException, IOException {
    doit( true, false, seconds );
  }

    /**   Perform a 0 sec dump reboot on the newly connected filer.
     * @param dump dump core to disk before rebooting.  default false.
     * @throws CmdParserException Command parsing exception.  Perhaps the command can not be parsed for your filer.
     * @throws AuthException Authorization exception.  Tried connecting as the wrong user, perhaps.
     * @throws UnknownHostException Unknown host exception.
     * @throws IOException IO exception.
     * @see #halt()
     * @see #reboot()
     */
  public void reboot( boolean dump ) throws CmdParserException, AuthException, UnknownHostException, IOException {
    doit( true, dump, (short)0 );
  }

    /**   Perform a configurable dump reboot on the newly connected filer.
     * @param dump dump core to disk before rebooting.  default false.
     * @param seconds The number of seconds to wait after receiving the reboot command, default 0.
     * @throws CmdParserException Command parsing exception.  Perhaps the command can not be parsed for your filer.
     * @throws AuthException Authorization exception.  Tried connecting as the wrong user, perhaps.
     * @throws UnknownHostException Unknown host exception.
     * @throws IOException IO exception.
     * @see #halt()
     * @see #reboot()
     */
  public void reboot( boolean dump, short seconds ) throws CmdParserException, AuthException, UnknownHostException, IOException {
    // Both flags may be combined. A dump with 10 seconds becomes "reboot -d -t 10".
    doit( true, dump, seconds );
  }

    /**   Perform a 0 sec halt on the newly connected filer.
     * @throws CmdParserException Command parsing exception.  Perhaps the command can not be parsed for your filer.
     * @throws AuthException Authorization exception.  Tried connecting as the wrong user, perhaps.
     * @throws UnknownHostException Unknown host exception.
     * @throws IOException IO exception.
     * @see #halt()
     * @see #reboot()
     */
  public void halt() throws CmdParserException, AuthException, UnknownHostException, IOException {
    // The command sent is exactly "halt". It succeeds only if the filer prints nothing back.
    doit( false, false, (short)0 );
  }

    /**   Perform a configurable halt on the newly connected filer.
     * @param seconds The number of seconds to wait after receiving the halt command, default 0.
     * @throws CmdParserException Command parsing exception.  Perhaps the command can not be parsed for your filer.
     * @throws AuthException Authorization exception.  Tried connecting as the wrong user, perhaps.
     * @throws UnknownHostException Unknown host exception.
     * @throws IOException IO exception.
     * @see #halt()
     * @see #reboot()
     */
  public void halt( short seconds ) throws CmdParserException, AuthException, UnknownHostException, IOException {
    doit( false, false, seconds );
  }

    /**   Perform a 0 sec dump halt on the newly connected filer.
     * @param dump dump core to disk before halting.  default false.
     * @throws CmdParserException Command parsing exception.  Perhaps the command can not be parsed for your filer.
     * @throws AuthException Authorization exception.  Tried connecting as the wrong user, perhaps.
     * @throws UnknownHostException Unknown host exception.
     * @throws IOException IO exception.
     * @see #halt()
     * @see #reboot()
     */
  public void halt( boolean dump ) throws CmdParserException, AuthException, UnknownHostException, IOException {
    doit( false, dump, (short)0 );
  }

    /**   Perform a configurable dump halt on the newly connected filer.
     * @param dump dump core to disk before halting.  default false.
     * @param seconds The number of seconds to wait after receiving the halt command, default 0.
     * @throws CmdParserException Command parsing exception.  Perhaps the command can not be parsed for your filer.
     * @throws AuthException Authorization exception.  Tried connecting as the wrong user, perhaps.
     * @throws UnknownHostException Unknown host exception.
     * @throws IOException IO exception.
     * @see #halt()
     * @see #reboot()
     */
  public void halt( boolean dump, short seconds ) throws CmdParserException, AuthException, UnknownHostException, IOException {
    // A dump with 5 seconds becomes "halt -d -t 5". A seconds value of 0 or less drops the "-t"
    // part.
    doit( false, dump, seconds );
  }

    /**
     * Builds the command from the flags and runs it on a new CommandModule made from this object's
     * connection fields. For example, reboot=true, dump=true and seconds=30 give "reboot -d -t
     * 30", and false, false, 0 give "halt". A trimmed output of any length is taken as failure, so
     * success means the filer printed nothing.
     */
    void doit( boolean reboot, boolean dump, short seconds ) throws CmdParserException, AuthException, UnknownHostException, IOException {
      CommandModule mod = new CommandModule( filername, localUser, remoteUser, password, echoMode );
      String cmd;
      if ( reboot )
	cmd = "reboot";
      else
	cmd = "halt";
      if ( dump )
	cmd = cmd + " -d";
      // Only a positive delay adds "-t". Zero and negative values both send the command with no
      // delay flag rather than being rejected.
      if ( seconds > 0 )
	cmd = cmd + " -t " + seconds;

      // Trimming makes output of only whitespace or newlines count as success. Whatever text is
      // left is put into the exception message.
      String str = mod.execute( cmd ).trim();
      if ( str.length() != 0 )
	throw new CmdParserException( "Error occured running '" + cmd + "': " + str );
    }


}
