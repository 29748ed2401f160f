/*
 * Reads and writes whole text files on the filer by running "rdfile" and "wrfile" on a new
 * CommandModule for each call. readFile and writeFile work on one string, while the Vector forms
 * split the text on "\n" or join lines back with "\n". PrefixesFileModule, QuotasFileModule and
 * QuotaCmdModule use these calls for their file access.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class RWFileCmdModule extends CommandModule {

    public RWFileCmdModule() {

        new CommandModule();
        new CmdParserException();

    }

    public RWFileCmdModule(String filername) {
        super(filername);
    }

    public RWFileCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode) {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    public String readFile(String path) throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = commandmodule.executev("rdfile", new String[] {path});
        // A missing file is recognised only by the "<path>: No such file or directory" prefix; any
        // other reply is returned as the file contents.
        if (output.startsWith(path + ": No such file or directory"))
            throw new CmdParserException(output);
        else
            return output;
    }

    public void writeFile(String path, String contents)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);

        String args[] = {
            path
        };
        // The contents go as the third argument of executev; any non-empty reply after trimming is
        // raised as the error text.
        String output = commandmodule.executev("wrfile", args, contents).trim();
        if (output.length() != 0)
            throw new CmdParserException(output);
    }

    /**
     * Returns the file's lines without their "\n"; empty lines are dropped by the tokenizer, and a
     * "\r" before a newline stays on its line.
     */
    public Vector readFileVector(String path)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = commandmodule.executev("rdfile", new String[] {path});
        if (output.startsWith(path + ": No such file or directory"))
            throw new CmdParserException(output);
        Vector lines = new Vector();
        try {
            StringTokenizer tokenizer = new StringTokenizer(output, "\n");
            while (tokenizer.hasMoreTokens())
                lines.addElement(tokenizer.nextToken());
        } catch (Exception e) { }
        return lines;
    }

    public void writeFileVector(String path, Vector lines) throws CmdParserException, AuthException, UnknownHostException, IOException
    {
        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String contents = "";
        for (Enumeration enumeration = lines.elements(); enumeration.hasMoreElements();)
        {
            // Every element must be a String, or the cast throws ClassCastException.
            String line = (String)enumeration.nextElement();
            // Every line gets a trailing "\n", so a non-empty file ends with a newline and an
            // empty Vector writes "".
            contents = contents + line + "\n";
        }

        String args[] = {
            path
        };
        String output = commandmodule.executev("wrfile", args, contents).trim();
        if (output.length() != 0)
            throw new CmdParserException(output);
    }

}
