/*
 * Runs ifconfig commands on the filer and turns the output of "ifconfig -a" into a Vector of line
 * objects. Each call opens its own CommandModule from the connection fields, and every command
 * that changes something counts any output as a failure. LoadFromFiler calls parseOutput, which
 * reads the text line by line and keeps a currentIf so that indented detail lines attach to the
 * interface header above them. If the first listing holds no interface whose name starts with
 * "vh", a second "ifconfig vh" listing is parsed into the same Vector.
 */
package com.soltevo.cmd;

import com.soltevo.util.Debug;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class IfconfigCmdModule extends CommandModule
{
    public IfconfigCmdModule() {
        super();
    }
    
    public IfconfigCmdModule(String filername,
         String localUser,
         String remoteUser,
         String password,
         boolean echoMode)
    {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    public void Ifconfig(
                         String id,
                         String address,
                         String netmask,
                         String broadcast,
                         String mtusize,
                         String mediatype,
                         String mediaprocess,
                         String ipspace)
         throws CmdParserException,
                AuthException,
                UnknownHostException, IOException
    {
        StringBuffer ifconfigBuffer = new StringBuffer("ifconfig " + id);

        //Set flags
        if (mediaprocess != null && mediaprocess.equals("down")) {
            ifconfigBuffer.append(" down");
        } else {
            //add-in other parameters
            if (address != null && address.length() > 0)
                ifconfigBuffer.append(" " + address);

            if (netmask != null && netmask.length() > 0)
                ifconfigBuffer.append(" netmask " + netmask);

            if (broadcast != null && broadcast.length() > 0)
                ifconfigBuffer.append(" broadcast " + broadcast);

            if (mtusize != null && mtusize.length() > 0)
                ifconfigBuffer.append(" mtusize " + mtusize);

            if (mediatype != null && mediatype.length() > 0)
                ifconfigBuffer.append(" mediatype " + mediatype);

            // These two are checked only for null, so an empty string still adds a bare space to
            // the command.
            if (mediaprocess != null)
                ifconfigBuffer.append(" " + mediaprocess);

            if (ipspace != null)
                ifconfigBuffer.append(" " + ipspace);
        }

        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);

        System.out.println("IfconfigCmdModule, cmd=" + ifconfigBuffer);
        String output = cmd.executeHidden(ifconfigBuffer.toString());

        // The command prints nothing on success, so any returned text becomes the exception
        // message.
        if (output.length() > 0) {
            throw new CmdParserException(output);
        }
    }
    
     /**
      * The alias is appended whether or not it is empty. Netmask and broadcast are added only when
      * they are non-empty.
      */
     public void addAlias(
                     String id,
                     String alias,
                     String netmask,
                     String broadcast)
     throws CmdParserException,
                AuthException,
                UnknownHostException, IOException
    {
        String ifconfig = "ifconfig " + id;

        ifconfig += " alias " + alias;

        if (netmask != null && netmask.length() > 0)
            ifconfig += " netmask " + netmask;

        if (broadcast != null && broadcast.length() > 0)
            ifconfig += " broadcast " + broadcast;


        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = cmd.executeHidden(ifconfig);

        if (output.length() > 0) {
            throw new CmdParserException(output);
        }
    }

    /**
     * Builds "ifconfig <id> -alias <alias>" and, like addAlias, treats any output as an error.
     */
    public void removeAlias(
                     String id,
                     String alias)
     throws CmdParserException,
                AuthException,
                UnknownHostException, IOException
    {
        String ifconfig = "ifconfig " + id;

        ifconfig += " -alias " + alias;


        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = cmd.executeHidden(ifconfig);

        if (output.length() > 0) {
            throw new CmdParserException(output);
        }
    }

  public Vector LoadFromFiler()
         throws CmdParserException,
                AuthException,
                UnknownHostException, IOException {
       Vector ifV = new Vector();
       CommandModule cmd = null;

       //Load interfaces
        cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = cmd.executeHidden("ifconfig -a");
        try {
            // Any runtime failure while parsing, such as a bad hex netmask or a missing bracket,
            // is rethrown with the raw output.
            parseOutput(ifV, output);
        } catch (Exception e) {
            throw new CmdParserException("Unable to parse output: " + output);
        }

        //Check to see if we have a virtual interface, and fetch more if needed
        for (int x = 0; x < ifV.size(); x++) {
            LineObject ifL = (LineObject) ifV.elementAt(x);
            // Only interface header entries are checked, and the test uses their first column. A
            // single match returns the first listing unchanged.
            if (ifL instanceof ifLine && ifL.cols[0].startsWith("vh"))
            {
                //We have a virtual if, we are done
                return ifV;
            }
        }

        //We do NOT have a virtual if
        output = cmd.executeHidden("ifconfig vh");
        // This second parse is not wrapped, so its runtime errors propagate as they are. Its
        // currentIf starts again at null, so detail lines only attach to headers from the "vh"
        // output.
        parseOutput(ifV, output);

       return ifV;
   }

   /**
    * Classifies each line by its leading tab prefix: inet, ether, partner, or anything else as a
    * new interface header. Detail lines that appear before any header are dropped.
    */
   void parseOutput(Vector ifV, String output)
   {
        StringTokenizer tok = new StringTokenizer(output, "\n");
        ifLine currentIf = null;

        while (tok.hasMoreTokens()) {
            String line = tok.nextToken();
            if (Debug.isOn) System.out.println("line=" + line);

            // substring(6) skips the six characters of "\tinet ". The pieces read are the address,
            // a skipped keyword, the hex netmask, another skipped keyword, and the rest of the
            // line as the broadcast.
            if (line.startsWith("\tinet")) {
                String tmp1 = "";
                String tmp2 = "";
                String inetAddress = "";
                StrTok inetTok = new StrTok(line.substring(6));
                inetAddress = inetTok.next(" ");
                if (Debug.isOn) System.out.println("addr=" + inetAddress);
                tmp1 = inetTok.next(" ");

                //Need some padding here
                String netmask = inetTok.next(" ");
                // The mask is left-padded to eight characters before any "0x" prefix is removed.
                // For example, "0xffffff00" keeps all ten characters and becomes "ffffff00", while
                // "ff00" is padded to "0000ff00".
                while (netmask.length() < 8)
                    netmask = "0" + netmask;
                if (netmask.startsWith("0x"))
                    netmask = netmask.substring(2);
                if (Debug.isOn) System.out.println("mask=" + netmask);
                String netmask2 = Integer.valueOf(netmask.substring(0, 2), 16) + "."
                    + Integer.valueOf(netmask.substring(2, 4), 16) + "."
                    + Integer.valueOf(netmask.substring(4, 6), 16) + "."
                    + Integer.valueOf(netmask.substring(6, 8), 16);

                tmp1 = inetTok.next(" ");
                String broadcast = inetTok.next("");
                if (Debug.isOn) System.out.println("broadcast=" + broadcast);

                //Make sure we have a currentIf and the ip address is not blank (vifs usually have blank ips)
                if (currentIf != null && inetAddress.length() > 0) {
                    inetLine inetL = new inetLine(inetAddress, netmask2, broadcast, currentIf);
                    ifV.addElement(inetL);
                }
            }
            else if (line.startsWith("\tether")) {
                String media = "";
                String tmp2 = "";
                String addr = "";
                // substring(7) skips "\tether ". The media text is whatever lies between the first
                // "(" and the first ")" of the line. A line without both brackets throws
                // StringIndexOutOfBoundsException.
                StrTok etherTok = new StrTok(line.substring(7));

                addr = etherTok.next(" ");
                media = line.substring(line.indexOf("(") + 1, line.indexOf(")"));

                if (currentIf != null && addr.length() > 0) {
                    etherLine etherL = new etherLine(addr, media, currentIf);
                    // Ether and partner entries go directly after their interface, ahead of its
                    // inet entries. Several such entries end up in reverse order of reading.
                    ifV.insertElementAt(etherL, ifV.indexOf(currentIf) + 1);
                }
            }
            else if (line.startsWith("\tpartner")) {

                // The first two pieces are discarded. The third is the name and the remainder of
                // the line is the value. Lines with an empty name are skipped.
                StrTok partnerTok = new StrTok(line);
                String tmp1 = partnerTok.next(" ");
                String tmp2 = partnerTok.next(" ");
                String name = partnerTok.next(" ");
                String value = partnerTok.next("");

                if (currentIf != null && name.length() > 0) {
                    partnerLine partnerL = new partnerLine(name, value, currentIf);
                    ifV.insertElementAt(partnerL, ifV.indexOf(currentIf) + 1);
                }
            } else {

                // else new interface
                String name = "";
                String flags = "";
                String mtu = "";
                StrTok ifStrTok = new StrTok(line.trim());
                name = ifStrTok.next(": ");
                flags = ifStrTok.next("<");
                flags = ifStrTok.next("> ");
                String tmp = ifStrTok.next(" ");
                mtu = ifStrTok.next(" ");

                // Becomes the interface that the following detail lines attach to.
                currentIf = new ifLine(name, flags, mtu);
                ifV.addElement(currentIf);
            }
        }
   }


}
