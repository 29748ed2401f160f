/*
 * Loads the remote /etc/hosts file into a Vector of line objects and writes such a Vector back.
 * Every text line goes through Construct, which yields a blank, comment or hosts line, and an
 * EOFLine closes the Vector. SaveToFiler skips that marker and writes the rest in listString form
 * with tab separators.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Class HostsFileModule defines an object for reading and/or manipulating
 *  the /etc/hosts file on a NetApp filer.
 */
public class HostsFileModule extends RWFileCmdModule
{
    static final String FN = "/etc/hosts";

    public HostsFileModule()
    {
	super();
	new RWFileCmdModule();
	new CmdParserException();
    }

    public HostsFileModule(String host, String localUser, String remoteUser, String password, boolean echoWanted)
    {
	super(host, localUser, remoteUser, password, echoWanted);
    }

    public static LineObject Construct(String ip, String name, String aliases, String comment)
    {
	LineObject result;
	// Only when address, name and aliases are all empty does the comment decide between a blank
	// and a comment line.
	if(ip.length() == 0 && name.length() == 0 && aliases.length() == 0) {
	    if(comment.length() == 0) {
		result = new blankLine();
	    } else {
		result = new commentLine(comment);
	    }
	} else {
	    result = new hostsLine(ip, name, aliases, comment);
	}
	return result;
    }

    public Vector LoadFromFiler() throws AuthException, UnknownHostException, IOException
    {
	LineObject ptr;
	String tf1, tf2, tf3, comment;
	String rFileHosts;
	Vector result = new Vector(20);

	try {
	    // A read failure reported as CmdParserException yields a Vector holding only the EOFLine.
	    rFileHosts = readFile(FN);
	} catch (CmdParserException cmdEx) {
	    rFileHosts = "";
	}

	StringTokenizer sToken = new StringTokenizer(rFileHosts, "\n");
	try {
	    while(sToken.hasMoreTokens()) {
		tf1 = sToken.nextToken().trim();
		tf2 = "";
		tf3 = "";
		comment = "";

		// Everything from the first '#' is the comment, so a line starting with '#' leaves all
		// three fields empty.
		int cPos = tf1.indexOf('#');
		if(cPos >= 0) {
		    comment = tf1.substring(cPos);
		    tf1 = tf1.substring(0, cPos).trim();
		}

		// Example: 'addr alpha a1 a2 # x' gives address 'addr', name 'alpha', aliases 'a1 a2' and
		// comment '# x'; all fields after the name stay together as aliases.
		cPos = EquivFileModule.firstWhiteSpace(tf1);
		if(cPos >= 0) {
		    tf2 = tf1.substring(cPos).trim();
		    tf1 = tf1.substring(0, cPos);
		    cPos = EquivFileModule.firstWhiteSpace(tf2);
		    if(cPos >= 0) {
			tf3 = tf2.substring(cPos).trim();
			tf2 = tf2.substring(0, cPos);
		    }
		}

		ptr = HostsFileModule.Construct(tf1, tf2, tf3, comment);

		result.addElement(ptr);
	    }
	} catch(Exception ex) {
	    // Parsing stops here; the lines read so far are kept
	}
	result.addElement(new EOFLine());
	return result;
    }

    public void SaveToFiler(Vector content) throws CmdParserException, AuthException, UnknownHostException, IOException
    {
	LineObject ptr;
	StringBuffer fileCon = new StringBuffer("");
	Enumeration  e = content.elements();
	while(e.hasMoreElements()) {
	    ptr = (LineObject) e.nextElement();

	    if(ptr instanceof EOFLine) continue;
	
	    fileCon.append(ptr.listString("\t")+"\n");
	}
	writeFile(FN, fileCon.toString());
    }
}
