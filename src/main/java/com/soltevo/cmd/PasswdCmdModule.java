/*
 * Changes the login password by running "passwd" through executevHidden, passing the current
 * password field and the new password as arguments. Empty output means success. Output containing
 * "Sorry" becomes an AuthException, and any other text is raised as a CmdParserException that
 * carries the raw reply.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class PasswdCmdModule extends CommandModule {

    public PasswdCmdModule() {

        new CommandModule();
        new CmdParserException();

    }

    public PasswdCmdModule(String filername) {
        super(filername);
    }

    public PasswdCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode) {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    public void changePassword(String newPassword)
            throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String args[] = {
                password, newPassword
        };
        String output = commandmodule.executevHidden("passwd", args).trim();

        if (output.length() > 0) {
            if (output.indexOf("Sorry") != -1) {
                throw new AuthException();
            } else {
                throw new CmdParserException(output);
            }
        }
    }
}
