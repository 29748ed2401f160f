/*
 * Loads and saves the filer's /etc/httpd.translations as a Vector of LineObject entries through
 * the inherited readFile and writeFile. LoadFromFiler splits each line into at most three
 * whitespace-separated fields before any '#' and keeps the '#' tail. Construct then chooses a
 * comment or translation line, and the returned Vector ends with an EOFLine. SaveToFiler writes
 * each entry's fileString back with a newline and skips EOFLine markers, so a loaded Vector can be
 * edited and saved directly.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

// Represents /etc/httpd.translations file.
public class TranslationsFileModule extends RWFileCmdModule {
    static final String FN = "/etc/httpd.translations";

    public static LineObject Construct(String match, String replace, String flags, String rest) {
	// A line with fewer than two fields, such as a lone word or only a "# note", becomes a comment
	// line; commentLine receives only the '#' tail.
	if (replace.length() == 0 && flags.length() == 0) {
	    return new commentLine(rest);
	} else {
	    return new translationsLine(match, replace, flags, rest);
	}
    }
	
    public TranslationsFileModule() {
        super();
        new RWFileCmdModule();
        new CmdParserException();
    }

    public TranslationsFileModule(String filername, String luser, String ruser, String password, boolean echoMode) {
        super(filername, luser, ruser, password, echoMode);
    }

    // Returns line objects, ending with an EOFLine
    public Vector LoadFromFiler() throws AuthException, UnknownHostException, IOException {
        Vector v = new Vector(10);
	String buf;
	try {
	    buf = readFile(FN);
	} catch (CmdParserException cpex) {
	    // read failure yields empty contents
	    buf = "";
	}

	// With "\n" as the only delimiter, empty lines produce no tokens and get no entries.
	StringTokenizer st = new StringTokenizer(buf, "\n");
	try {
	    while (st.hasMoreTokens()) {
                String match = "";
                String replace = "";
		String flags = "";
                String rest = "";
                String token = st.nextToken().trim();

                int hash = token.indexOf('#');
                if (hash >= 0) {
                    rest = token.substring(hash);
                    token = token.substring(0, hash);
                }

		// Now parse token (stuff up to #, if any)
		StringTokenizer stt = new StringTokenizer(token, " \t");
		if (stt.hasMoreTokens())
		    match = stt.nextToken().trim();
		if (stt.hasMoreTokens())
		    replace = stt.nextToken().trim();
		// Any fourth field before the '#' is not read and does not reach the LineObject.
		if (stt.hasMoreTokens())
		    flags = stt.nextToken().trim();
		
		v.addElement(Construct(match, replace, flags, rest));
	    } // while
	} catch (Exception e) {
	    // ignore problems
	}
	// Added after the try, so the marker is present even when parsing stopped early on an
	// exception; entries parsed before that point are kept.
	v.addElement(new EOFLine());
        return v;
    }

    public void SaveToFiler(Vector v) throws CmdParserException, AuthException, UnknownHostException, IOException {
	StringBuffer sb = new StringBuffer("");
	Enumeration e = v.elements();
	while (e.hasMoreElements()) {
            LineObject lo = (LineObject)e.nextElement();
	    // EOFLine only marks the end of the list and contributes no text to the file.
	    if (lo instanceof EOFLine)
	    	continue;
	    sb.append(lo.fileString() + "\n");
	}
	// The whole file is rewritten in one call; a Vector holding only an EOFLine writes an empty
	// file.
	writeFile(FN, sb.toString());
    }
}
