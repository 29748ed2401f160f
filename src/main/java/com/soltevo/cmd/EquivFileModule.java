/*
 * Loads the remote hosts.equiv file into a Vector of line objects that a caller can edit, and
 * writes such a Vector back. LoadFromFiler classifies each text line as blank, comment or host
 * entry with an optional user and trailing comment, and ends the Vector with an EOFLine.
 * SaveToFiler skips that marker and writes every other line's listString form with a tab
 * separator. The two whitespace helpers are static and HostsFileModule reuses firstWhiteSpace.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Class EquivFileModule defines an object for reading and/or manipulating
 *  the /etc/hosts.equiv file on a NetApp filer.
 */
public class EquivFileModule extends RWFileCmdModule
{
    static final String FN = "/etc/hosts.equiv";

    public EquivFileModule()
    {
	super();
	new RWFileCmdModule();
	new CmdParserException();
    }

    public EquivFileModule(String host, String localUser, String remoteUser, String password, boolean echoWanted)
    {
	super(host, localUser, remoteUser, password, echoWanted);
    }

    /**
     * Returns the index of the first space or tab, or -1 when there is none, including for an
     * empty string.
     */
    public static int firstWhiteSpace(String theString) 
    {
	int i;
	for(i=0; i<theString.length(); i++) {
	    char alpha = theString.charAt(i);
	    if(alpha == ' ' || alpha == '\t') {
		return i;
	    }
	}
	return -1;
    }

    /**
     * Returns the index of the first character that is neither space nor tab, or -1 if the string
     * is empty or all blank.
     */
    static int nonspace(String theString)
    {
	int i;
	for(i=0; i<theString.length(); i++) {
	    char alpha = theString.charAt(i);
	    if(alpha !=' ' && alpha !='\t') {
		return i;
	    }
	}
	return -1;
    }

    public static LineObject Construct(String host, String user, String comment)
    {
	LineObject result;
	// A line with neither host nor user becomes a blank line when the comment is empty too,
	// otherwise a comment line.
	if(host.length()==0 && user.length() == 0) {
	    if(comment.length() == 0) {
		result = new blankLine();
	    } else {
		result = new commentLine(comment);
	    }
	} else {
	    result = new equivLine(host, user, comment);
	}
	return result;
    }

    public Vector LoadFromFiler() throws AuthException, UnknownHostException, IOException
    {
	LineObject ptr;
	String tf1;
	String tf2;
	String comment;
	String rFileEquiv;
	Vector result = new Vector(20);

	try {
	    // A CmdParserException from reading is treated as an empty file, so the result then holds
	    // only the EOFLine.
	    rFileEquiv = readFile(EquivFileModule.FN);
	} catch (CmdParserException cmdEx) {
	    rFileEquiv = "";
	}

	// StringTokenizer merges consecutive newlines, so a blank line object only comes from a line
	// holding whitespace, which trim then empties.
	StringTokenizer sToken = new StringTokenizer(rFileEquiv, "\n");
	try {
	    while(sToken.hasMoreTokens()) {
		tf1 = sToken.nextToken().trim();
		if(tf1.length() == 0) {
		    ptr = new blankLine();
		    result.addElement(ptr);
		    continue;
		}
		if(tf1.charAt(0) == '#') {
		    result.addElement(new commentLine(tf1));
		    continue;
		}
		tf2 = "root";  // Default user when none is given
		comment = "";
		int tabPos = EquivFileModule.firstWhiteSpace(tf1);
		if(tabPos >= 0) {
		    comment = tf1.substring(tabPos).trim();
		    tf1 = tf1.substring(0, tabPos);
		    // Worked example: 'h1  u2 extra words' gives host 'h1', user 'u2' and comment '# extra
		    // words'; 'h1 # note' keeps user 'root' and comment '# note'; a lone 'h1' gets user
		    // 'root' and no comment.
		    if(comment.length() > 0 && comment.charAt(0) != '#') {
			// We have to deal with funny user name field in hosts.equiv
			tabPos = EquivFileModule.firstWhiteSpace(comment);
			if(tabPos >= 0) {
			    tf2 = comment.substring(0, tabPos).trim();
			    comment = comment.substring(tabPos);
			    int commentPosition = nonspace(comment);
			    if(commentPosition >= 0 && comment.charAt(commentPosition) != '#') {
				comment = "# "+comment.substring(commentPosition);
			    }
			    comment = comment.trim();
			} else {
			    tf2 = comment;
			    comment = "";
			}
		    }
		}
		ptr = new equivLine(tf1, tf2, comment);
		result.addElement(ptr);
	    }
	} catch(Exception ex) {
	    // Parsing stops here; the lines read so far are kept
	}
	// The EOFLine is appended even when parsing stopped early.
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
