/*
 * Loads and saves the filer's /etc/httpd.mimetypes as a Vector of line objects, using the readFile
 * and writeFile of RWFileCmdModule. A line that has an extension, whitespace and then type/subtype
 * becomes a mimetypesLine; anything else is kept as a commentLine. An EOFLine always closes the
 * loaded Vector and is skipped when saving.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class MimetypesFileModule extends RWFileCmdModule
{
    static final String FN = "/etc/httpd.mimetypes";

    /**
     * With all three fields empty, only the comment is kept. With some but not all fields empty,
     * the fields are folded into the comment text so nothing read is lost. All three present give
     * a real entry.
     */
    public static LineObject Construct (String ext, String type, String subtype, String comment) {

        if (ext.length() == 0 && type.length() == 0 && subtype.length() == 0)
            return new commentLine(comment);
        if (ext.length() == 0 || type.length() == 0 || subtype.length() == 0)
            return new commentLine(ext + " " + type + " " + subtype + " " + comment);
        return new mimetypesLine(ext, type, subtype, comment);
    }

    public MimetypesFileModule() {
        super();
    }
    
    public MimetypesFileModule(String filername,
         String localUser,
         String remoteUser,
         String password,
         boolean echoMode)
    {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    // return the position of the first occurance of a whitespace
    static int firstWhiteSpace(String s) {
        for (int x = 0; x < s.length(); ++x) {
            char c = s.charAt(x);
            if (c == ' ' || c == '\t')
                return x;
        }
        return -1;
    }

    // return the position of the first occurance of a nonwhitespace character
    static int nonspace (String s) {
        for (int x = 0; x < s.length(); ++x) {
            char c = s.charAt(x);
            if (c != ' ' && c != '\t')
                return x;
        }
        return -1;
    }

    public Vector LoadFromFiler()
           throws AuthException,
                  UnknownHostException, IOException
    {
        Vector lines = new Vector(10);

        String buffer = null;
        try {
            // A CmdParserException from reading is taken as an absent file, so the result is then
            // just the EOFLine.
            buffer = readFile(FN);
        } catch (CmdParserException e) {
            // file not found is ok
            buffer = "";
        }

        // New line tokenizer
        StringTokenizer tok = new StringTokenizer(buffer, "\n");
        try {
            while (tok.hasMoreTokens()) {

                String ext = "";
                String type = "";
                String subtype = "";
                String comment = "";

                // After trim the first character is never a blank, so spacePos is either -1 or
                // positive.
                String line = tok.nextToken().trim();
                int spacePos = firstWhiteSpace(line);
                int slashPos = line.indexOf("/");
                int commentPos = line.indexOf("#");

                // If no spaces or slash behind spaces, then its a comment only
                if (spacePos <= 0 || slashPos <= spacePos || (commentPos >= 0 && commentPos < slashPos)) {
                    comment = line;
                } else {

                    // A "#" at position 0 never reaches here, since the test above already made
                    // such a line a comment.
                    if (commentPos > 0) {
                        comment = line.substring(commentPos);
                        line = line.substring(0, commentPos).trim();
                    }
                    ext = line.substring(0, spacePos);
                    // Given "html text/html # web", the result is ext "html", type "text", subtype
                    // "html" and comment "# web". With several words before the slash, all but the
                    // first end up in type.
                    type = line.substring(spacePos + 1, slashPos).trim();
                    subtype = line.substring(slashPos + 1);
                }
                lines.addElement(Construct(ext, type, subtype, comment));
            }
        } catch (Exception e) {
        }

        lines.addElement(new EOFLine());

        return lines;
    }


    /**
     * Each line's fileString is followed by a newline, and the result replaces the whole file.
     */
    public void SaveToFiler(Vector elements)
           throws CmdParserException,
                  AuthException,
                  UnknownHostException, IOException
    {
        // Build the file contents
        StringBuffer contents = new StringBuffer("");

        for (Enumeration e = elements.elements() ; e.hasMoreElements() ;) {
            LineObject lo = (LineObject) e.nextElement ();

            if (!(lo instanceof EOFLine))
                contents.append(lo.fileString() + "\n");
        }

        // Done creating the buffer, save to filer
        this.writeFile(FN, contents.toString());
    }

}
