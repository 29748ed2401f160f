package com.soltevo.cmd;

import com.soltevo.util.Debug;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/** This class is used to send commands through remsh (aka rsh).
 */
public class Rsh {


    Socket socket;
    String host;

    /** create an empty Rsh object.
     */
  public Rsh() {
  }

    /** create an Rsh connection to the specified remote host.
     */
  public Rsh( String h ) throws UnknownHostException, IOException {
    host = h;
    socket = new Socket( h, getPort() );
  }

    /** Produces the 'marshalled' form of the command
     */
  public byte[] MarshallCommand(String lu, String ru, String cmd ) {
    StringBuffer sb = new StringBuffer();
    sb.append( '\u0000' ).append( lu ).append( '\u0000' );
    sb.append( ru ).append( '\u0000' ).append( cmd ).append( '\u0000' );
    String	str = sb.toString();
    int		len = str.length();
    byte[]	b = new byte[ len ];
    str.getBytes( 0, len, b, 0 );
    return b;
  }

    /** sends the marshalled form of the command to the remote host.
     */
    public Socket cmdSend( String lu, String ru, String cmd ) throws IOException {
	if ( Debug.isOn )
	    System.out.println( "Sending cmd=" + cmd );
	socket.getOutputStream().write( MarshallCommand( lu, ru, cmd ) );
	return socket;
    }

    /** sends the command and then throws up if an exception has been returned.
     */
    public Socket cmd( String lu, String ru, String cmd ) throws AuthException, IOException {
	cmdSend( lu, ru, cmd );				// send the command
	StringBuffer sb = new StringBuffer();
	int b;
	while ( (b = socket.getInputStream().read()) > 0 )
	    sb.append( (char)b );
	if ( sb.length() > 0 )
	    throw new AuthException( sb.toString() );
	return socket;
    }

    /** sends the command and then a string.  Returns contents of stdout/stderr.
     */
    public String cmd( String lu, String ru, String cmd, String stdin ) throws AuthException, IOException {
	Socket socket = cmd( lu, ru, cmd );		// send the command and get room to send the stdin
	if ( stdin != null ) {
	    if ( Debug.isOn )
		System.out.println( "Sending stdin=" + stdin );
	    byte[] bstdin = new byte[stdin.length()];
	    stdin.getBytes( 0, stdin.length(), bstdin, 0 );
	    socket.getOutputStream().write( bstdin );
	    socket.getOutputStream().flush();
	    socket.shutdownOutput();
	}
	StringBuffer sb = new StringBuffer();
	try {
	    byte[] buffer = new byte[1024];
	    int n;
	    while ( (n = socket.getInputStream().read( buffer, 0, 1024 )) >= 0 )
	        if ( n > 0 )
	        	sb.append( new String( buffer, 0, 0, n ) );
        } catch ( SecurityException e ) {
        	if ( e.getMessage().indexOf( "security.fd.read" ) == -1 ) {
        		throw e;
        	}
        } catch ( NullPointerException e ) {
        	// ignore spurious exception here
        } catch ( IOException e ) {
	    if ( e.getMessage().indexOf( "ocket closed" ) == -1 )
	    	throw e;
	}
	String ret = sb.toString();
	if ( Debug.isOn )
	    System.out.println( "output=" + ret );
	return ret;
    }

    public InetAddress getInetAddress() {
      return socket.getInetAddress();
    }

    /** port for socket.
     */
    public int getPort() {
      return 514;
    }

};
