/*
 * Part of the filer stand-in (see Filer.java): one network interface of the stand-in filer's state.
 */
package filer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Iface {
    public String name;
    public String ether;
    public String addr;
    public String netmask;
    public String broadcast;
    public String media = "tp";
    public boolean up = true;
    public int mtu = 1500;
    public List<String> aliases = new ArrayList<>();
    /** The netmask and broadcast address given for an alias (dotted), when one was given. */
    public Map<String, String> aliasNetmask = new HashMap<>();
    public Map<String, String> aliasBroadcast = new HashMap<>();
    /** Set by `ifconfig <if> untrusted`, cleared by `trusted`. */
    public boolean untrusted;

    /** A line of seed/interfaces.txt: name ether addr netmask broadcast */
    static Iface parse(String line) {
        String[] w = line.trim().split("\\s+");
        Iface i = new Iface();
        i.name = w[0];
        i.ether = w[1];
        i.addr = w[2];
        i.netmask = w[3];
        i.broadcast = w[4];
        return i;
    }
}
