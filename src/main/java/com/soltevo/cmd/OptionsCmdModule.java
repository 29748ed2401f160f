/*
 * Reads and changes filer options by running the "options" command on a new CommandModule built
 * from this module's connection fields, then parsing the text it returns. The no-argument
 * getOption splits the whole listing into name/value rows, while getOption(name) asks for one
 * option and checks that the reply echoes that name. setOption treats any reply as failure, except
 * the expected pcnfsd status lines. Both readers pass each line through cleanupLine, which removes
 * a trailing parenthesized remark before the line is split.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class OptionsCmdModule extends CommandModule {

    public OptionsCmdModule() {

        new CommandModule();
        new CmdParserException();

    }

    public OptionsCmdModule(String filername) {
        super(filername);
    }

    public OptionsCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode) {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    /**
     * Builds one row per non-blank output line, with [0] the option name and [1] the rest of the
     * line, or "" when there is nothing after the name.
     */
    public String[][] getOption()
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule cmdmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        // Trimming first makes whitespace-only output count as empty, so it raises the error below
        // instead of producing zero rows.
        String output = cmdmodule.execute("options").trim();

        if (output.length() == 0)
            throw new CmdParserException("Error occured running 'options'");

        Vector lines = new Vector();
        // Splitting on "\n" drops empty lines, so the array below has exactly one row per
        // non-empty line.
        StringTokenizer tokenizer = new StringTokenizer(output, "\n");
        while (tokenizer.hasMoreTokens())
            lines.addElement(tokenizer.nextToken());

        String options[][] = new String[lines.size()][2];

        for (int i = 0; i < options.length; i++) {
            String line = lines.elementAt(i).toString();
            line = cleanupLine(line);

            // first token is the option name, the rest of the line is its value
            StringTokenizer lineTokenizer = new StringTokenizer(line, " \t");
            if (lineTokenizer.hasMoreTokens()) {
                options[i][0] = lineTokenizer.nextToken();
                if (lineTokenizer.hasMoreTokens())
                    options[i][1] = lineTokenizer.nextToken("").trim();
                else
                    options[i][1] = "";
            } else {
                // Reached when a line is blank after cleanup, for example " (note)", which
                // cleanupLine cuts to " " and then trims to "".
                throw new CmdParserException("Error parsing output for 'options': " + line);
            }
        }

        return options;
    }

    public String getOption(String name)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule cmdmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        // The single name goes as an argument; the reply is trimmed and cleaned like a listing
        // line before it is checked.
        String output = cmdmodule.executev("options", new String[] {name}).trim();
        output = cleanupLine(output);
        // This check runs before the empty test, so an unknown name is reported as an invalid
        // option rather than a generic error.
        if (output.startsWith("No such option"))
            throw new CmdParserException("Invalid option: " + name + ".");
        if (output.length() == 0) {
            throw new CmdParserException("Error occured running 'options " + name + "'");
        } else {
            StringTokenizer tokenizer = new StringTokenizer(output, " \t");
            // The first token must equal the requested name exactly; when it differs, or there are
            // no tokens, control falls through to the parse error below.
            if (tokenizer.hasMoreTokens() && tokenizer.nextToken().equals(name))
                return tokenizer.hasMoreTokens() ? tokenizer.nextToken("").trim() : "";
            throw new CmdParserException("Couldn't parse 'options " + name + "' output");
        }
    }

    public void setOption(String name, String value)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule cmdmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);

        String output = cmdmodule.executev("options", new String[] {name, value}).trim();

        // For pcnfsd.enable the command prints a status line even on success, so the two replies
        // that match the requested state are accepted; && binds tighter than ||, so each pair is
        // tested on its own.
        if (name.equals("pcnfsd.enable")) {

            if (value.equals("on") && output.equals("pcnfsd is running") || value.equals("off") && output.equals("pcnfsd is NOT running"))
                return;
        }

        // Takeover and partner-node messages are raised as a "Note:" exception, and any other
        // non-empty reply is raised as a plain error, so success means empty output.
        if (output.indexOf("cluster in takeover mode") != -1 || output.indexOf("partner node") != -1) {
            throw new CmdParserException("Note: " + output);
        } else {
            if (output.length() != 0)
                throw new CmdParserException("Error occured running 'options " + name + " " + value + "': " + output);
        }
    }

    public String cleanupLine(String line) {
        // strip a trailing parenthesized remark
        if (line.endsWith(")")) {
            // lastIndexOf picks the final "(", so "a (b) (c)" becomes "a (b)"; a line that starts
            // with "(" has index 0 and is left whole.
            int parenIndex = line.lastIndexOf("(");
            if (parenIndex > 0)
                line = line.substring(0, parenIndex);
        }
        line = line.trim();
        return line;
    }

}
