/*
 * Adds, deletes and replaces static routes by running "route add" and "route delete" with
 * positional arguments on new CommandModule instances. The commands' reply text is discarded, so
 * only an exception from executev shows a failure. changeRoute deletes the old route and then adds
 * the new one.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class RouteCmdModule extends CommandModule {


    public RouteCmdModule() {
        new CommandModule();
        new CmdParserException();
    }


    public RouteCmdModule(String filername) {
        super(filername);
    }


    public RouteCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode) {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    public void addRoute(String netDest, String netMask, String netGate, String netMetric)
            throws CmdParserException, AuthException, UnknownHostException, IOException {
        new CommandModule(this.filername, this.localUser, this.remoteUser, this.password, this.echoMode).executev("route add", new String[] {netDest, netMask, netGate, netMetric});
    }

    public void delRoute(String netDest, String netMask, String netGate)
            throws CmdParserException, AuthException, UnknownHostException, IOException {
        new CommandModule(this.filername, this.localUser, this.remoteUser, this.password, this.echoMode).executev("route delete", new String[] {netDest, netMask, netGate});
    }

    /**
     * The old metric is not needed, because deletion matches only destination, mask and gateway;
     * if the add throws after the delete has run, no route for the destination is re-added.
     */
    public void changeRoute(String netDest, String netMask, String oldNetGate, String newNetGate, String newNetMetric)
            throws CmdParserException, AuthException, UnknownHostException, IOException {
        // delete and re-add
        new CommandModule(this.filername, this.localUser, this.remoteUser, this.password, this.echoMode).executev("route delete", new String[] {netDest, netMask, oldNetGate});
        new CommandModule(this.filername, this.localUser, this.remoteUser, this.password, this.echoMode).executev("route add", new String[] {netDest, netMask, newNetGate, newNetMetric});
    }
}
