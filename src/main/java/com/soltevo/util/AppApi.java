/*
 * Calls a remote admin API over HTTP/1.0. invoke sends the tx pairs as the query of a GET with a
 * Basic authorization header, checks the status line through handleFirstLine, then parses each
 * body line into rx as &-separated name=value pairs. main builds tx from command-line arguments,
 * calls invoke and prints rx. The static port and debug fields apply to every call.
 */
package com.soltevo.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.StringTokenizer;

public class AppApi {
    public static int       port = 80;
    public static boolean   debug;

    public static String invoke(String host, String user, String password, Pairs tx, Pairs rx)
        throws IOException {
        // build the CGI string
        String query = tx.toEncodedString();
        // build the api string
        String line1 = "/servlets/netapp.servlets.admin.Api?" + query;
        // build the auth string
        String auth = user + ":" + password;
        // The four-argument getBytes copies only the low-order byte of each char, so the array
        // needs one byte per character.
        byte[] authEncData = new byte[auth.length()];
        auth.getBytes(0, auth.length(), authEncData, 0);
        String line2 = "Authorization: Basic " +
                       Base64.encode(authEncData);

        DataInputStream r;
        PrintStream w;
        // set up a socket with which to talk to the server
        Socket s = new Socket(host, port);
        try {
        w = new PrintStream(s.getOutputStream());
        r = new DataInputStream(s.getInputStream());

        line1 = "GET " + line1+ " HTTP/1.0";
        if (debug) {
            System.out.println("method line = " + line1);
            System.out.println("auth line = " + line2);
        }
        w.println(line1);
        w.println(line2);
        // An empty line ends the request headers.
        w.println("");

        // read and parse the return stream
        String headerLine;
        String headerLines = "";
        String firstLine = null;
        // Stops at the blank line that ends the headers or at end of stream; headers are kept with
        // newlines for the error message.
        while (((headerLine = r.readLine()) != null) && (!headerLine.equals(""))) {
            if (firstLine == null) {
            	firstLine = headerLine;
            }
            headerLines += headerLine + "\n";
        }
        // Reached when the stream ends before any line arrives; this text is returned instead of
        // an exception, and rx stays unchanged.
        if (firstLine == null) {
        	return "No lines received?";
        }
        else
        {
        	handleFirstLine(firstLine, headerLines);
        }
        // at this point we're sitting on the (blank line separating the
        // header from the first result line.  So we process the rest of them

        String outputLine;
        // A body line may carry several pairs; a later pair with the same name replaces the
        // earlier one in rx.
        while ((outputLine = r.readLine()) != null) {
            if (debug) {
                System.out.println("output line = " + outputLine);
            }
            rx.addCGIEncodedValues(outputLine);
        }
        return null;
        } finally {
            // Runs on return and on every exception, including those from handleFirstLine, so the
            // socket is closed either way.
            s.close();
        }
    }

    public static void main(String[] args) {
        boolean doEncode = true;
        
        if (args.length < 4) {
            System.err.println("Usage: AppApi [-d] {host} {user} {password} {api-name} [{otherpairvalues}]");
            System.exit(1);
        }
        int pos = 0;
        // "-d" is recognized only as the first argument, and "-e" only right after it or first;
        // "-e" switches to decoded output.
        if (args[pos].equals("-d")) {
            debug = true;
            pos++;
        }
        if (args[pos].equals("-e")) {
        	doEncode = false;
        	pos++;
        }
        String host = args[pos++];
        String user = args[pos++];
        String password = args[pos++];
        Pairs tx = new Pairs();
        tx.set("api", args[pos++]);

        // Each remaining argument is parsed as name=value pairs, so one can replace the api entry
        // set above.
        for (; pos < args.length; pos++) {
            tx.addCGIEncodedValues(args[pos]);
        }

        Pairs rx = new Pairs();
        try {
            invoke(host, user, password, tx, rx);
        } catch (IOException ioe) {
            System.err.println("IOException:" + ioe);
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Exception: " + e.getMessage());
            System.exit(1);
        }
        // print the output
        if (doEncode) {
            System.out.println(rx.toEncodedString());
        } else {
            System.out.println(rx.toDecodedString());
        }
    }
    
	/**
	 * Splits the status line on whitespace. "HTTP/1.0 200 OK" gives code 200 and text "OK" and
	 * returns normally. A 401 throws the bad user/password error, and a non-numeric code becomes
	 * -1 and throws. A line with fewer than three tokens throws the parse error first.
	 */
	static void handleFirstLine( String firstLine, String headerLines ) throws IOException 
	{
		StringTokenizer tokenizer = new StringTokenizer(firstLine);
		
        // skip the protocol version
        if (tokenizer.hasMoreTokens()) {
            tokenizer.nextToken();
        }
        String codeString;
        if (tokenizer.hasMoreTokens()) {
            codeString = tokenizer.nextToken();
        } else {
            codeString = null;
        }
        String text;
        if (tokenizer.hasMoreTokens()) {
            text = tokenizer.nextToken();
        } else {
            text = null;
        }

        // first, make sure we got a non-error '200' response
        if (text == null) {
                throw new IOException("Unable to parse first line? (line=" + firstLine +
                                        ")");
        }
        int code;
        try {
                code = Integer.parseInt(codeString);
        } catch (Exception e) {
                code = -1;
        }
        if (code < 0) {
                throw new IOException("Bad code on first line? (line=" + firstLine +
                                        ")");
        }
        if (code == 401) {
            throw new IOException("Unauthorized, bad user/passwd");
		}
        if (code != 200) {
                throw new IOException("Error code (" + code + "), headerLines:" + headerLines);
        }
	}
}
