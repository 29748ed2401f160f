/*
 * Part of the filer stand-in (see Filer.java): the ifconfig command. Here `ifconfig vh alias <name>`, which
 * gives the virtual-host interface vh one more address (the HTTP virtual hosts answer on them). A name is
 * looked up in the filer's /etc/hosts; adding an address vh already has prints nothing. The other forms of
 * `ifconfig vh` go to the general `ifconfig` command: `ifconfig -a` (every interface, vh first), `ifconfig <if>`
 * (one), `ifconfig <if> down`, `ifconfig <if> [<addr>] [netmask <m>] [broadcast <b>] [mtusize <n>]
 * [mediatype <x>] [up|down] [trusted|untrusted]`, `ifconfig <if> alias <addr> [netmask <m>] [broadcast <b>]`
 * and `ifconfig <if> -alias <addr>`. They change only the state (f.interfaces and vh), not the real sockets.
 */
package filer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

final class IfconfigCommands {
    final Filer f;
    /** The virtual-host interface: up, no ether address; its aliases are the addresses it answers on. */
    final Iface vh = new Iface();

    IfconfigCommands(Filer f) {
        this.f = f;
        vh.name = "vh";
    }

    static void register(Filer f) {
        IfconfigCommands c = new IfconfigCommands(f);
        f.register("ifconfig vh", c::vh);
        f.register("ifconfig", c::ifconfig);
    }

    String vh(String[] a, InputStream in) throws IOException {
        if (a.length == 4 && a[2].equals("alias")) {
            String addr = resolve(a[3]);
            if (addr == null)
                return "ifconfig: " + a[3] + ": bad value\n";
            if (!vh.aliases.contains(addr))
                vh.aliases.add(addr);
            return "";
        }
        Filer.Command c = f.commands.get("ifconfig");
        return c != null ? c.run(a, in) : "usage: ifconfig vh alias <address>\n";
    }

    static final String USAGE = "usage: ifconfig -a | <interface> [<address>] [netmask <mask>] [broadcast <address>]"
        + " [mtusize <n>] [mediatype <type>] [up|down] [trusted|untrusted] | <interface> [-]alias <address>\n";

    /** vh, then the filer's interfaces. */
    List<Iface> all() {
        List<Iface> l = new ArrayList<>();
        l.add(vh);
        l.addAll(f.interfaces);
        return l;
    }

    String ifconfig(String[] a, InputStream in) {
        if (a.length == 2 && a[1].equals("-a")) {
            StringBuilder b = new StringBuilder();
            for (Iface i : all())
                b.append(block(i));
            return b.toString();
        }
        if (a.length < 2 || a[1].startsWith("-"))
            return USAGE;
        Iface i = null;
        for (Iface x : all())
            if (x.name.equals(a[1]))
                i = x;
        if (i == null)
            return "ifconfig: " + a[1] + ": no such interface\n";
        if (a.length == 2)
            return block(i);
        if (a[2].equals("alias") || a[2].equals("-alias"))
            return alias(i, a);
        String addr = null, mask = null, bcast = null, media = null;
        Boolean up = null, untrusted = null;
        Integer mtu = null;
        for (int n = 2; n < a.length; n++) {
            String w = a[n];
            if (w.equals("up") || w.equals("down"))
                up = w.equals("up");
            else if (w.equals("trusted") || w.equals("untrusted"))
                untrusted = w.equals("untrusted");
            else if (w.matches("netmask|broadcast|mtusize|mediatype")) {
                if (++n == a.length)
                    return USAGE;
                if (w.equals("netmask") && (mask = mask(a[n])) == null)
                    return "ifconfig: " + a[n] + ": bad netmask\n";
                if (w.equals("broadcast") && (bcast = dotted(a[n])) == null
                    || w.equals("mtusize") && !a[n].matches("[0-9]{2,5}"))
                    return "ifconfig: " + a[n] + ": bad value\n";
                if (w.equals("mtusize"))
                    mtu = Integer.valueOf(a[n]);
                if (w.equals("mediatype"))
                    media = a[n];
            } else if (addr != null || (addr = resolve(w)) == null)
                return "ifconfig: " + w + ": bad value\n";
        }
        if (addr != null) {
            i.aliases.remove(addr);
            i.addr = addr;
            if (i.netmask == null)
                i.netmask = "255.255.255.0";
        }
        if (mask != null)
            i.netmask = mask;
        if (bcast != null)
            i.broadcast = bcast;
        else if (i.addr != null && (addr != null || mask != null))
            i.broadcast = broadcast(i.addr, i.netmask);
        if (mtu != null)
            i.mtu = mtu;
        if (media != null)
            i.media = media;
        if (up != null)
            i.up = up;
        if (untrusted != null)
            i.untrusted = untrusted;
        return "";
    }

    /** alias <addr> [netmask <m>] [broadcast <b>]: adds an address (one the interface has already: nothing);
     *  -alias <addr>: removes it. */
    String alias(Iface i, String[] a) {
        if (a.length < 4)
            return USAGE;
        String addr = resolve(a[3]);
        if (addr == null)
            return "ifconfig: " + a[3] + ": bad value\n";
        if (a[2].equals("-alias")) {
            if (a.length != 4)
                return USAGE;
            if (!i.aliases.remove(addr))
                return "ifconfig: " + addr + ": no such alias on " + i.name + "\n";
            i.aliasNetmask.remove(addr);
            i.aliasBroadcast.remove(addr);
            return "";
        }
        String mask = null, bcast = null;
        for (int n = 4; n < a.length; n += 2) {
            if (n + 1 == a.length || !a[n].matches("netmask|broadcast"))
                return USAGE;
            if (a[n].equals("netmask") && (mask = mask(a[n + 1])) == null)
                return "ifconfig: " + a[n + 1] + ": bad netmask\n";
            if (a[n].equals("broadcast") && (bcast = dotted(a[n + 1])) == null)
                return "ifconfig: " + a[n + 1] + ": bad value\n";
        }
        if (addr.equals(i.addr) || i.aliases.contains(addr))
            return "";
        i.aliases.add(addr);
        if (mask != null)
            i.aliasNetmask.put(addr, mask);
        if (bcast != null)
            i.aliasBroadcast.put(addr, bcast);
        return "";
    }

    /** An interface as ifconfig shows it: flags (UP first when up), addresses (masks in hex), ether and media. */
    String block(Iface i) {
        List<String> flags = new ArrayList<>();
        if (i.up)
            flags.add("UP");
        if (i.ether != null)
            flags.add("BROADCAST");
        flags.add("RUNNING");
        if (i.ether != null)
            flags.add("MULTICAST");
        if (i.untrusted)
            flags.add("UNTRUSTED");
        StringBuilder b = new StringBuilder(i.name + ": flags=<" + String.join(",", flags) + "> mtu " + i.mtu + "\n");
        if (i.addr != null)
            b.append(inet(i.addr, i.netmask, i.broadcast));
        for (String x : i.aliases) {
            String m = i.aliasNetmask.getOrDefault(x, i.addr != null ? i.netmask : "255.255.255.255");
            b.append(inet(x, m, i.aliasBroadcast.getOrDefault(x, broadcast(x, m))));
        }
        if (i.ether != null)
            b.append("\tether ").append(i.ether).append(" (").append(i.media).append(")\n");
        return b.toString();
    }

    static String inet(String addr, String mask, String bcast) {
        return "\tinet " + addr + " netmask 0x" + String.format("%08x", bits(mask)) + " broadcast " + bcast + "\n";
    }

    static long bits(String dotted) {
        long v = 0;
        for (String p : dotted.split("\\."))
            v = v << 8 | Integer.parseInt(p);
        return v;
    }

    /** The broadcast address of a network: its address with every host bit set. */
    static String broadcast(String addr, String mask) {
        long b = bits(addr) | ~bits(mask) & 0xffffffffL;
        return (b >> 24 & 255) + "." + (b >> 16 & 255) + "." + (b >> 8 & 255) + "." + (b & 255);
    }

    /** A dotted quad of 0-255 as it is; null if it is none. */
    static String dotted(String s) {
        if (!s.matches("(\\d{1,3}\\.){3}\\d{1,3}"))
            return null;
        for (String p : s.split("\\."))
            if (Integer.parseInt(p) > 255)
                return null;
        return s;
    }

    /** A netmask given dotted or as 0x and 8 hex digits, dotted; null if it is neither. */
    static String mask(String s) {
        if (s.matches("0x[0-9a-fA-F]{8}")) {
            long v = Long.parseLong(s.substring(2), 16);
            return (v >> 24 & 255) + "." + (v >> 16 & 255) + "." + (v >> 8 & 255) + "." + (v & 255);
        }
        return dotted(s);
    }

    /** A dotted quad as it is, or the address /etc/hosts gives the name; null if neither. */
    String resolve(String name) {
        if (name.matches("(\\d{1,3}\\.){3}\\d{1,3}"))
            return name;
        String hosts = f.files.getOrDefault("/etc/hosts", "");
        for (String line : hosts.split("\n")) {
            int hash = line.indexOf('#');
            String[] w = (hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+");
            for (int n = 1; n < w.length; n++)
                if (w[n].equals(name))
                    return w[0];
        }
        return null;
    }
}
