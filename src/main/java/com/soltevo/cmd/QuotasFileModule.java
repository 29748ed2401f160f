/*
 * Loads and saves /etc/quotas as a Vector of LineObject rows. LoadFromFiler drops the leading
 * block of '#' lines and splits each later line with StrTok into target, type, disk, files and a
 * comment. It expands one-letter type codes and hands the fields to Construct, which chooses
 * between quotasLine and commentLine. An EOFLine ends the vector, and SaveToFiler writes the
 * fileString of every other entry, one per line.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class QuotasFileModule extends RWFileCmdModule {

    static final String FN = "/etc/quotas";

    /**
     * Null fields are treated as empty; a row with no target, disk or files becomes a plain
     * commentLine holding only the comment.
     */
    public static LineObject Construct(String target, String type, String disk, String files, String comment) {
        if (target == null)
            target = "";
        if (type == null)
            type = "";
        if (disk == null)
            disk = "";
        if (files == null)
            files = "";
        if (comment == null)
            comment = "";
        if (target.length() == 0 && disk.length() == 0 && files.length() == 0)
            return new commentLine(comment);
        // A partial row keeps its text as a commentLine with tab-joined fields, e.g. target "bob"
        // and type "user" with no disk gives "bob\tuser\t\t " plus the comment; files may be empty
        // in a real quotasLine.
        if (target.length() == 0 || type.length() == 0 || disk.length() == 0)
            return new commentLine(target + "\t" + type + "\t" + disk + "\t" + files + " " + comment);
        else
            return new quotasLine(target, type, disk, files, comment);
    }

    public QuotasFileModule() {
    new RWFileCmdModule();
    new CmdParserException();
    }

    public QuotasFileModule(String filername, String localUser, String remoteUser, String password, boolean echoMode) {
    super(filername, localUser, remoteUser, password, echoMode);
    }

    public Vector LoadFromFiler() throws AuthException, UnknownHostException, IOException
    {
    Vector lines = new Vector(10);
    String contents;
    try {
        contents = readFile(FN);
    } catch (CmdParserException e)
    {
        contents = "";
    }
    StringTokenizer tokenizer = new StringTokenizer(contents, "\n");
    try
    {
        // leading comment lines (the header) are skipped
        boolean header = true;
        while (tokenizer.hasMoreTokens())
        {
            String line = tokenizer.nextToken().trim();
            if (!header || !line.startsWith("#"))
            {
                header = false;
                StrTok tok = new StrTok(line);
                String comment = tok.getComment();
                String target = tok.next(" \t");
                String type = tok.next(" \t");
                if(type!=null) {
                // Short codes expand as "u" to "user", "g" to "group" and "t" to "tree", and "u@x"
                // or "g@x" keep their suffix, e.g. "u@/vol/vol1" becomes "user@/vol/vol1"; any
                // other type is kept as it is.
                if (type.equals("u"))
                    type = "user";
                else
                if (type.startsWith("u@"))
                    type = "user@" + type.substring(2);
                else
                if (type.equals("g"))
                    type = "group";
                else
                if (type.startsWith("g@"))
                    type = "group@" + type.substring(2);
                else
                if (type.equals("t"))
                    type = "tree";
                }
                String disk = tok.next(" \t");
                String files = tok.next(" \t");
                lines.addElement(Construct(target, type, disk, files, comment));
            }
        }
    } catch (Exception e) { }
    lines.addElement(new EOFLine());
    return lines;
    }

    public void SaveToFiler(Vector lines) throws CmdParserException, AuthException, UnknownHostException, IOException
    {
    StringBuffer contents = new StringBuffer("");
    for (Enumeration enumeration = lines.elements(); enumeration.hasMoreElements();)
    {
        LineObject lineobject = (LineObject)enumeration.nextElement();
        if (!(lineobject instanceof EOFLine))
        {
            contents.append(lineobject.fileString() + "\n");
        }
    }

    writeFile(FN, contents.toString());
    }

}
