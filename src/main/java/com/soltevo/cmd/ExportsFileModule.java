/*
 * Loads the remote /etc/exports file into a flat Vector of line objects and writes such a Vector
 * back. Each export becomes an exportsLine followed by one optionListLine per host in its access,
 * rw or root lists, each pointing back to that exportsLine. Comments and blank lines get their own
 * objects, and an EOFLine ends the Vector. SaveToFiler depends on that order: it gathers option
 * lines into per-kind lists and writes an export only when the next non-option element arrives.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Class ExportsFileModule defines an object for reading and/or manipulating
 *  the /etc/exports file on a NetApp filer.  ExportsFileModule does not
 *  support the concept of multiple security flavors.  Only a simple interface
 *  is implemented for now.
 */
public class ExportsFileModule extends RWFileCmdModule
{
    /**
     * Anon value given to each parsed export, and the value SaveToFiler leaves out instead of
     * writing 'anon='.
     */
    public static final String NOBODY = "65534";
    public static final String NOONE = "65535";
    public static final String ALL = "0";

    static final String FN = "/etc/exports";
    
    public ExportsFileModule()
    {
	super();
	new RWFileCmdModule();
	new CmdParserException();
    }
    public static LineObject Construct(String pathName, String access, String rootEntry, String comment)
    {
	return new exportsLine(pathName, access, rootEntry, comment);
    }

    public static LineObject Construct(String statement, String separator, LineObject parent)
    {
	return new optionListLine(statement, separator, parent);
    }

    public ExportsFileModule(String host, String localUser, String remoteUser, String password, boolean echoMode)
    {
	super(host, localUser, remoteUser, password, echoMode);
    }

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

    public Vector LoadFromFiler() throws AuthException, UnknownHostException, IOException
    {
	LineObject ptr;
	String tf1;
	String rFileExports;
	Vector result = new Vector(10);

	try {
	    rFileExports = readFile(ExportsFileModule.FN);
	} catch (CmdParserException cmdEx) {
	    rFileExports = "";
	}

	StringTokenizer sToken = new StringTokenizer(rFileExports, "\n");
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

		String comment = "";
		int commentPos = tf1.indexOf("#");
		// A '#' at position 0 was handled above, so only a comment after the path is split off
		// here.
		if(commentPos > 0) {
		    comment = tf1.substring(commentPos);
		    tf1 = tf1.substring(0,commentPos).trim();
		}

		// The options start after the first tab-dash, or else space-dash; adding 2 skips that
		// two-character marker.
		int spcPos = tf1.indexOf("\t-");
		if(spcPos < 0) spcPos = tf1.indexOf(" -");

		StringTokenizer options = null;
		String pathName;
		if(spcPos < 0) {
		    pathName = tf1;
		} else {
		    pathName = tf1.substring(0, spcPos);
		    options = new StringTokenizer(tf1.substring(spcPos+2), ",");
		}
		// Every export starts as 'rw' with anon NOBODY; 'ro' and 'anon=' options then overwrite
		// those.
		exportsLine curExportLine = new exportsLine(pathName, "rw", NOBODY, comment);
		result.addElement(curExportLine);

		// Example: '/v -rw=h1:h2,root=h3,anon=0 # c' yields an exportsLine for '/v' with anon '0'
		// and comment '# c', then option lines rw/h1, rw/h2 and root/h3.
		while(options!=null && options.hasMoreTokens()) {
		    String curOpt = options.nextToken();
		    spcPos = curOpt.indexOf("=");
		    if(curOpt.equals("ro")) {
			curExportLine.setRO("ro");
		    } else if(!curOpt.matches("(access|rw|root|anon)=.*")) {
			// We have an option that we don't understand.
			// Keep the whole line as a comment line, in place of its export and options
			result.setSize(result.indexOf(curExportLine));
			result.addElement(new commentLine((tf1+" "+comment).trim()));
			break;
		    } else {
			String option = curOpt.substring(0,spcPos);

			if(option.equals("access") || option.equals("rw") || option.equals("root")) {
			    StringTokenizer hPtr = new StringTokenizer(curOpt.substring(spcPos+1), ":");
			    while(hPtr.hasMoreTokens()) {
				result.addElement(new optionListLine(option, hPtr.nextToken(), curExportLine));
			    }
			} else if(option.equals("anon")) {
			    curExportLine.setAnon(curOpt.substring(spcPos+1));
			}
		    }
		}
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

	StringBuffer rootList = new StringBuffer("");
	StringBuffer accessList = new StringBuffer("");
	StringBuffer rwList = new StringBuffer("");
	exportsLine eLine = null;
	String delim = "\t-";
	Enumeration  e = content.elements();
	while(e.hasMoreElements()) {
	    ptr = (LineObject) e.nextElement();

	    // The last export is written only when the trailing EOFLine arrives, so a Vector with no
	    // EOFLine after its last export loses that export.
	    if(!(ptr instanceof optionListLine) && eLine != null) {
		// New directory path encountered dump the old and prep for new
		delim = "\t-";
		// Options come out as ro (only without rw hosts), access, root, rw, then anon; the first
		// follows a tab-dash and the rest a comma, so the example above becomes '/v', a tab,
		// '-root=h3,rw=h1:h2,anon=0', a tab and '# c'.
		fileCon.append(eLine.cols[0]);
		if(rwList.length() == 0 && eLine.cols[1].equals("ro")) {
		    fileCon.append(delim+"ro");
		    delim = ",";
		}
		if(accessList.length() != 0) {
		    fileCon.append(delim+"access="+accessList);
		    delim = ",";
		    accessList.setLength(0);
		}
		if(rootList.length() != 0) {
		    fileCon.append(delim+"root="+rootList);
		    delim = ",";
		    rootList.setLength(0);
		}
		if(rwList.length() != 0) {
		    fileCon.append(delim+"rw="+rwList);
		    delim = ",";
		    rwList.setLength(0);
		}
		if(!eLine.cols[2].equals(NOBODY)) {
		    fileCon.append(delim+"anon="+eLine.cols[2]);
		    delim = ",";
		}
		if(eLine.cols[3].length() != 0)
		    fileCon.append("\t"+eLine.cols[3]);
		fileCon.append("\n");
		eLine = null;
	    }

	    if(ptr instanceof exportsLine) {
		eLine = (exportsLine) ptr;
	    } else if(ptr instanceof optionListLine) {
		optionListLine tmp = (optionListLine) ptr;
		StringBuffer ourList = null;
		if(tmp.cols[0].equals("root")) {
		    ourList = rootList;
		} else if(tmp.cols[0].equals("access")) {
		    ourList = accessList;
		} else if(tmp.cols[0].equals("rw")) {
		    ourList = rwList;
		}
		// Hosts of the same kind are joined with colons, in Vector order.
		if(ourList.length() > 0) ourList.append(":");
		ourList.append(tmp.cols[1]);
	    } else if(!(ptr instanceof EOFLine)) {
		// comment and blank lines are written as they are
		fileCon.append(ptr.fileString()+"\n");
	    }
	}
	writeFile(FN, fileCon.toString());
    }
}
