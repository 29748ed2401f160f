/*
 * Loads and saves /etc/httpd.hostprefixes as a Vector of LineObject entries, using the readFile
 * and writeFile calls inherited from RWFileCmdModule. LoadFromFiler splits each line into a name,
 * a value and a '#' comment, and Construct picks the entry type. An EOFLine is always appended
 * last, and SaveToFiler leaves it out when it writes the other entries back, joined by tabs, one
 * per line.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class PrefixesFileModule extends RWFileCmdModule {

    static final String FN = "/etc/httpd.hostprefixes";

    /**
     * An empty name and value give a blankLine, or a commentLine when there is a comment; if
     * either field is set the result is a prefixLine.
     */
    public static LineObject Construct(String name, String value, String comment) {
        if (name.length() == 0 && value.length() == 0)
            if (comment.length() == 0)
                return new blankLine();
            else
                return new commentLine(comment);
        else
            return new prefixLine(name, value, comment);
    }

    public PrefixesFileModule() {

        new RWFileCmdModule();
        new CmdParserException();

    }

    public PrefixesFileModule(String filername, String localUser, String remoteUser, String password, boolean echoMode) {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    public Vector LoadFromFiler()
        throws AuthException, UnknownHostException, IOException {

        Vector lines = new Vector(20);
        String contents;
        try {
            contents = readFile(FN);
        } catch (CmdParserException e) {
            // A missing file is treated as empty, so the result is just the EOFLine marker.
            contents = "";
        }
        // Splitting on "\n" skips empty lines, so a blankLine only comes from a line that holds
        // nothing but whitespace.
        StringTokenizer tokenizer = new StringTokenizer(contents, "\n");
        try {
            while (tokenizer.hasMoreTokens()) {
                String line = tokenizer.nextToken().trim();
                String name = "";
                String comment = "";
                String value = "";
                int hashIndex = line.indexOf('#');
                if (hashIndex >= 0) {
                    // The comment keeps its '#' and runs to the end of the line, e.g. "host /p #
                    // x" gives comment "# x" and leaves "host /p" to be split.
                    comment = line.substring(hashIndex);
                    line = line.substring(0, hashIndex).trim();
                }
                int spaceIndex = EquivFileModule.firstWhiteSpace(line);
                // Text before the returned index becomes the name and the trimmed rest becomes the
                // value; a negative index makes the whole line the name.
                if (spaceIndex >= 0) {
                    value = line.substring(spaceIndex).trim();
                    name = line.substring(0, spaceIndex);
                } else {
                    name = line;
                }
                lines.addElement(Construct(name, value, comment));
            }
        } catch (Exception e) {}
        lines.addElement(new EOFLine());
        return lines;
    }

    public void SaveToFiler(Vector lines)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        StringBuffer contents = new StringBuffer("");
        for (Enumeration enumeration = lines.elements(); enumeration.hasMoreElements(); ) {
            LineObject lineobject = (LineObject) enumeration.nextElement();
            if (!(lineobject instanceof EOFLine))
                contents.append(lineobject.listString("\t") + "\n");
        }

        writeFile(FN, contents.toString());
    }

}
