/*
 * Part of the filer stand-in (see Filer.java): the ifconfig command. Here `ifconfig vh alias <name>`, which
 * gives the virtual-host interface vh one more address (the HTTP virtual hosts answer on them). A name is
 * looked up in the filer's /etc/hosts; adding an address vh already has prints nothing. The other forms of
 * `ifconfig vh` go to the general `ifconfig` command when one is registered.
 */
package filer;

import java.io.IOException;
import java.io.InputStream;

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
