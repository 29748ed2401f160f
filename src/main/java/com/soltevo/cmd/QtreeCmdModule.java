/*
 * Runs "qtree" subcommands on the filer: creating a qtree, setting its security style or oplocks
 * mode, and listing all qtrees. Each method builds a new CommandModule from the connection fields.
 * The three modifying methods treat any reply text as an error and throw it as a
 * CmdParserException. LoadFromFiler parses the table that "qtree" prints into qtreeLine entries.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class QtreeCmdModule extends CommandModule {

    public QtreeCmdModule() {
        new CommandModule();
        new CmdParserException();
    }

    public QtreeCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode) {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    public void ModifyQtreeOplocks(String qtree, String mode)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        // mode must be non-empty, because charAt(length - 1) throws on an empty string.
        StringBuffer modeBuffer = new StringBuffer(mode);
        // drop a trailing 'd' (e.g. "enabled" -> "enable")
        char lastChar = modeBuffer.charAt(modeBuffer.length() - 1);
        if (lastChar == 'd')
            modeBuffer.setLength(modeBuffer.length() - 1);
        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        // The reply is not trimmed here, so even whitespace-only output counts as an error.
        String output = commandmodule.executev("qtree oplocks", new String[] {qtree, modeBuffer.toString()});
        if (output.length() > 0)
            throw new CmdParserException(output);
    }

    public void ModifyQtreeSecurity(String qtree, String style)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = commandmodule.executev("qtree security", new String[] {qtree, style});
        if (output.length() > 0)
            throw new CmdParserException(output);
    }

    public void NewQtree(String qtree)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = commandmodule.executev("qtree create", new String[] {qtree});
        if (output.length() > 0)
            throw new CmdParserException(output);
    }

    public Vector LoadFromFiler()
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        Vector qtrees = new Vector();
        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = commandmodule.execute("qtree");
        // The listing must begin with its "Volume" header; otherwise a CmdParserException with no
        // message is thrown.
        if (!output.startsWith("Volume"))
            throw new CmdParserException();
        // If fewer than two lines follow the header check, the header skips below throw
        // NoSuchElementException.
        StringTokenizer tokenizer = new StringTokenizer(output, "\n");
        // skip the two header lines
        tokenizer.nextToken();
        tokenizer.nextToken();
        while (tokenizer.hasMoreTokens()) {
            String volume = "";
            String tree = "";
            String style = "";
            String oplocks = "";
            String line = tokenizer.nextToken();
            StringTokenizer lineTokenizer = new StringTokenizer(line);
            // A row with exactly four fields names a tree; any other count is read as a volume row
            // with no tree, e.g. "vol0 unix enabled" gives tree "", and a row with fewer than
            // three fields throws NoSuchElementException.
            if (lineTokenizer.countTokens() == 4) {
                    volume = lineTokenizer.nextToken();
                    tree = lineTokenizer.nextToken();
                    style = lineTokenizer.nextToken();
                    oplocks = lineTokenizer.nextToken();
            } else {
                    volume = lineTokenizer.nextToken();
                    tree = "";
                    style = lineTokenizer.nextToken();
                    oplocks = lineTokenizer.nextToken();
            }
            qtrees.addElement(new qtreeLine(volume, tree, style, oplocks));
        }
        return qtrees;
    }
}
