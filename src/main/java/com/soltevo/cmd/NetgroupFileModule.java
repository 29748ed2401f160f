/*
 * Loads and saves the filer's /etc/netgroup as a flat Vector of line objects. Each group line
 * becomes a netgroupLine followed by one memberLine per member: kind "host" for a
 * (host,user,domain) triple, kind "netgroup" for a plain name. Blank and comment lines are kept in
 * place, and an EOFLine ends the Vector. SaveToFiler walks the same order and joins the members
 * back onto their group's line.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class NetgroupFileModule extends RWFileCmdModule
{
    public static final String NOBODY = "65534";
    public static final String NOONE = "65535";
    public static final String ALL = "0";
    static final String FN = "/etc/netgroup";

    /**
     * A null or empty name yields a commentLine holding only the comment.
     */
    public static LineObject Construct (String name, String comment) {
        if (name == null || name.length() == 0)
            return new commentLine(comment);
        return new netgroupLine(name, comment);
    }

    public static LineObject Construct (String kind, String name, LineObject group) {
        return new memberLine(kind, name, group);
    }

    public NetgroupFileModule() {
        super();
    }
    
    public NetgroupFileModule(String filername,
         String localUser,
         String remoteUser,
         String password,
         boolean echoMode)
    {
        super(filername, localUser, remoteUser, password, echoMode);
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
        String buffer = null;
        try {
            buffer = readFile(FN);
        } catch (CmdParserException e) {
            // file not found is ok
            buffer = "";
        }

        Vector lines = new Vector(10);
        int interested = 1;

        // New line tokenizer
        StringTokenizer tok = new StringTokenizer(buffer, "\n");
        try {
            // For each line of netgroup
            while (tok.hasMoreTokens()) {

                // For each netgroup
                String line = tok.nextToken().trim();

                // If nothing, add blank line and continue
                if (line.length() == 0) {
                    lines.addElement(new blankLine());
                    continue;
                }

                // If comment, add comment line and continue
                if (line.charAt(0) == '#') {
                    lines.addElement(new commentLine(line));
                    continue;
                }

                // Looks like an netgroup line
                // look for comment
                int endOfLine = line.indexOf("#");
                StrTok sline = null;
                String comment = "";
                if (endOfLine > 0) {
                    comment = line.substring(endOfLine);
                    line = line.substring(0, endOfLine);
                    sline = new StrTok(line);
                } else
                    sline = new StrTok(line);

                // Create new netgroup object
                netgroupLine group = new netgroupLine(sline.next(" \t"), comment);
                lines.addElement(group);

                // Get members for the netgroup
                String domain = "";
                String host = "";
                String member = "";
                String token = "";
                String username = "";

                // For each member
                while ((token = sline.next(" \t")) != null) {
                    // looks like (host, user, domain)
                    if (token.charAt(0) == '(') {
                        StrTok sub_sline = new StrTok(token.substring(1));
                        host = sub_sline.next(",", false);
                        username = sub_sline.next(",", false);
                        domain = sub_sline.next(")", false);
                        if (host != null && domain != null && username != null) {
                            memberLine m = new memberLine("host", host, group);
                            m.user = username;
                            m.domain = domain;
                            lines.addElement(m);
                        }
                   } else {
                        lines.addElement(new memberLine("netgroup", token, group));
                   }
                }
            }
        } catch (Exception e) {
        }

        lines.addElement(new EOFLine());

        return lines;
    }

    /**
     * holdline holds the current group until the next non-member line arrives, and then its third
     * column, the comment, is appended after a tab. For example, group "staff" with comment "#
     * team" and members "(h1,alice,dom)" and "ops" becomes "staff\t(h1,alice,dom) ops\t# team".
     * The trailing EOFLine is what flushes the last group's comment.
     */
    public void SaveToFiler(Vector lines)
              throws CmdParserException,
                     AuthException,
                     UnknownHostException, IOException
    {

        // Build the file contents
        StringBuffer ng = new StringBuffer("");
        StringBuffer tmp1 = new StringBuffer("");
        StringBuffer tmp2 = new StringBuffer("");
        StringBuffer tmp3 = new StringBuffer("");
        LineObject holdline = null;
        String seperator = "";

        for (Enumeration e = lines.elements() ; e.hasMoreElements() ;) {
            LineObject lo = (LineObject) e.nextElement ();

            if (!(lo instanceof memberLine)) {
                // Finish old netgroup line
                if (holdline != null) {
                    ng.append("\t" + holdline.cols[2]);
                    holdline = null;
                }
                // Every non-member line except the first starts on a new line.
                if (ng.length() > 0)
                    ng.append("\n");
            }

            // netgroup line
            if (lo instanceof netgroupLine) {
                holdline = (netgroupLine) lo;
                ng.append(holdline.cols[0]);
                // The first member follows the name after a tab, and later members are separated
                // by single spaces.
                seperator = "\t";

            // member line
            } else if (lo instanceof memberLine) {
                ng.append(seperator + lo.fileString());
                seperator = " ";

            // everything else
            } else {
                // Blank, comment and EOF lines are written through their own fileString.
                ng.append(lo.fileString());
            }
        }

        // Done creating the buffer, save to filer
        this.writeFile(FN, ng.toString());
    }

}
