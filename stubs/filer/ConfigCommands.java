/*
 * Part of the filer stand-in (see Filer.java): the configuration commands options (incl. autosupport.doit, logged
 * to /etc/messages and not stored), nfs, license, timezone, routed, ndmpd, route and snmp. Neither NFS, CIFS nor
 * HTTP is licensed, so `nfs on` and `options httpd.enable on` are refused and NFS never runs. Every reply is computed
 * from the state held here and in Filer.options, so that a change is seen by the next read. The cifs family is in
 * CifsCommands, registered from here.
 */
package filer;

import java.io.InputStream;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class ConfigCommands {
    static final Map<Filer, ConfigCommands> all = Collections.synchronizedMap(new WeakHashMap<>());

    final Filer f;
    public boolean ndmpd;
    public boolean routed = true;
    public String timezone = "GMT";
    public boolean snmpInit = true;
    public String contact = "";
    public String location = "";
    /** SNMP communities, each {perm, name}. */
    public final List<String[]> communities = new ArrayList<>();
    public final List<String> traphosts = new ArrayList<>();
    /** Routes added by `route add`, each "dest [mask] gateway metric". */
    public final List<String> routes = new ArrayList<>();

    ConfigCommands(Filer f) {
        this.f = f;
        communities.add(new String[] {"ro", "public"});
    }

    /** The configuration state of a stand-in filer. */
    static ConfigCommands of(Filer f) {
        return all.get(f);
    }

    static void register(Filer f) {
        ConfigCommands c = new ConfigCommands(f);
        all.put(f, c);
        f.register("options", c::options);
        f.register("nfs", c::nfs);
        f.register("license", c::license);
        f.register("timezone", c::timezone);
        f.register("routed", c::routed);
        f.register("ndmpd", c::ndmpd);
        f.register("route", c::route);
        f.register("snmp", c::snmp);
        CifsCommands.register(f);
    }

    static String rest(String[] a, int from) {
        return String.join(" ", Arrays.copyOfRange(a, Math.min(from, a.length), a.length));
    }

    static String line(String name, String value) {
        return (String.format("%-32s", name) + value).trim() + "\n";
    }

    /** A dotted quad, a name in /etc/hosts, or the filer's own name. */
    boolean known(String host) {
        if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.equals(f.hostname))
            return true;
        for (String l : f.files.getOrDefault("/etc/hosts", "").split("\n")) {
            String[] w = l.replaceFirst("#.*", "").trim().split("\\s+");
            for (int i = 1; i < w.length; i++)
                if (w[i].equals(host))
                    return true;
        }
        return false;
    }

    String options(String[] a, InputStream in) {
        if (a.length == 1) {
            StringBuilder b = new StringBuilder();
            f.options.forEach((k, v) -> b.append(line(k, v)));
            return b.toString();
        }
        String name = a[1];
        if (a.length == 2) {
            if (f.options.containsKey(name))
                return line(name, f.options.get(name));
            StringBuilder b = new StringBuilder();
            f.options.forEach((k, v) -> {
                if (k.startsWith(name + "."))
                    b.append(line(k, v));
            });
            return b.length() > 0 ? b.toString() : "No such option " + name + "\n";
        }
        String value = rest(a, 2);
        if (name.equals("httpd.enable") && value.equals("on"))
            return "options httpd.enable: HTTP is not licensed.\n";
        if (name.equals("autosupport.doit")) {
            f.log("[asup.post]: AutoSupport message sent (" + value + ")");
            return "";
        }
        String old = f.options.get(name);
        if (old == null)
            return "options: No such option " + name + "\n";
        if ((old.equals("on") || old.equals("off")) && !value.equals("on") && !value.equals("off"))
            return "options " + name + ": the value must be on or off\n";
        if (old.matches("\\d+") && !value.matches("\\d+"))
            return "options " + name + ": the value must be a number\n";
        if (name.equals("autosupport.to") || name.equals("autosupport.noteto"))
            for (String addr : value.split(","))
                if (addr.trim().length() > 0 && addr.indexOf('@') < 1)
                    return "options " + name + ": " + addr.trim() + " is not a mail address\n";
        if (name.equals("telnet.hosts"))
            for (String host : value.split("[,\\s]+"))
                if (host.length() > 0 && !host.equals("*") && !host.equals("-") && !known(host))
                    return "options " + name + ": unknown host " + host + "\n";
        f.options.put(name, value);
        if (name.equals("pcnfsd.enable"))
            return value.equals("on") ? "pcnfsd is running\n" : "pcnfsd is NOT running\n";
        return "";
    }

    String nfs(String[] a, InputStream in) {
        if (a.length > 1 && a[1].equals("on"))
            return "nfs: NFS is not licensed.\n";
        if (a.length > 1 && a[1].equals("off"))
            return "";
        if (a.length > 1)
            return "usage: nfs [on|off]\n";
        return "NFS server is NOT running.\n";
    }

    /**
     * Every code given for a service is rejected as invalid, so nothing can ever become licensed
     * here, unlike a real filer, which accepts a valid code; only <service>=DISABLE is answered as
     * a success.
     */
    String license(String[] a, InputStream in) {
        if (a.length == 1)
            return "nfs not licensed\ncifs not licensed\nhttp not licensed\n";
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            if (kv.length < 2)
                b.append("usage: license [<service>=<code>|<service>=DISABLE]\n");
            else if (kv[1].equals("DISABLE"))
                b.append(kv[0]).append(" unlicensed.\n");
            else
                b.append("license: ").append(kv[1]).append(" is not a valid ").append(kv[0]).append(" license code.\n");
        }
        return b.toString();
    }

    String timezone(String[] a, InputStream in) {
        if (a.length == 1)
            return "Current time zone is " + timezone + "\n";
        if (!a[1].equals("GMT") && !ZoneId.getAvailableZoneIds().contains(a[1]))
            return "timezone: unknown time zone " + a[1] + "\n";
        timezone = a[1];
        return "";
    }

    String routed(String[] a, InputStream in) {
        if (a.length > 1 && (a[1].equals("on") || a[1].equals("off"))) {
            routed = a[1].equals("on");
            return "";
        }
        if (a.length > 1 && a[1].equals("status"))
            return routed ? "RIP snooping is on\n" : "RIP snooping is off\n";
        return "usage: routed [on|off|status]\n";
    }

    String ndmpd(String[] a, InputStream in) {
        if (a.length > 1 && a[1].equals("on")) {
            ndmpd = true;
            return "";      // a real filer prints nothing here; `ndmpd status` tells the state
        }
        if (a.length > 1 && a[1].equals("off")) {
            ndmpd = false;
            return "";
        }
        if (a.length > 1 && a[1].equals("status"))
            return ndmpd ? "ndmpd ON.\nNo ndmpd sessions active.\n" : "ndmpd OFF.\n";
        return "usage: ndmpd [on|off|status]\n";
    }

    String route(String[] a, InputStream in) {
        if (a.length > 3 && a[1].equals("add")) {
            routes.add(rest(a, 2));
            return "";
        }
        if (a.length > 3 && a[1].equals("delete")) {
            String dest = rest(a, 2);
            routes.removeIf(r -> r.startsWith(dest));
            return "";
        }
        return "usage: route [add|delete] dest [mask] gateway [metric]\n";
    }

    String snmp(String[] a, InputStream in) {
        String sub = a.length > 1 ? a[1] : "";
        switch (sub) {
        case "":
            StringBuilder b = new StringBuilder();
            b.append("contact:\n\t").append(contact).append("\nlocation:\n\t").append(location);
            b.append("\ninit:\n\t").append(snmpInit ? 1 : 0).append("\ntraphosts:\n");
            traphosts.forEach(t -> b.append("\t").append(t).append("\n"));
            b.append("community:\n");
            communities.forEach(c -> b.append("\t").append(c[0]).append(" ").append(c[1]).append("\n"));
            return b.toString();
        case "init":
            if (a.length == 2)
                return (snmpInit ? "1" : "0") + "\n";
            if (!a[2].equals("0") && !a[2].equals("1"))
                return "snmp init: the value must be 0 or 1\n";
            snmpInit = a[2].equals("1");
            return "";
        case "contact":
            if (a.length == 2)
                return contact + "\n";
            contact = rest(a, 2);
            return "";
        case "location":
            if (a.length == 2)
                return location + "\n";
            location = rest(a, 2);
            return "";
        case "community":
            return community(a);
        case "traphost":
            return traphost(a);
        default:
            return "usage: snmp [init|contact|location|community|traphost] ...\n";
        }
    }

    String community(String[] a) {
        if (a.length == 2) {
            StringBuilder b = new StringBuilder();
            communities.forEach(c -> b.append(c[0]).append(" ").append(c[1]).append("\n"));
            return b.toString();
        }
        if (a.length == 4 && a[2].equals("delete") && a[3].equals("all")) {
            communities.clear();
            return "";
        }
        if (a.length != 5 || !a[2].equals("add") && !a[2].equals("delete"))
            return "usage: snmp community [add|delete ro|rw community|delete all]\n";
        if (!a[3].equals("ro") && !a[3].equals("rw"))
            return "snmp community: the access must be ro or rw\n";
        if (a[4].length() == 0)
            return "snmp community: a community name is needed\n";
        if (a[2].equals("add")) {
            communities.add(new String[] {a[3], a[4]});
            return "";
        }
        if (communities.removeIf(c -> c[0].equals(a[3]) && c[1].equals(a[4])))
            return "";
        return "snmp community: " + a[3] + " " + a[4] + " not found\n";
    }

    String traphost(String[] a) {
        if (a.length == 2) {
            StringBuilder b = new StringBuilder();
            traphosts.forEach(t -> b.append(t).append(" (").append(address(t)).append(")\n"));
            return b.toString();
        }
        if (a.length != 4 || !a[2].equals("add") && !a[2].equals("delete"))
            return "usage: snmp traphost [add|delete] host\n";
        if (a[2].equals("add")) {
            if (!known(a[3]))
                return "snmp traphost: unknown host " + a[3] + "\n";
            traphosts.add(a[3]);
            return "";
        }
        if (traphosts.remove(a[3]))
            return "";
        return "snmp traphost: " + a[3] + " not found\n";
    }

    /** The address a known host name stands for. */
    String address(String host) {
        if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
            return host;
        for (String l : f.files.getOrDefault("/etc/hosts", "").split("\n")) {
            String[] w = l.replaceFirst("#.*", "").trim().split("\\s+");
            for (int i = 1; i < w.length; i++)
                if (w[i].equals(host))
                    return w[0];
        }
        return f.address;
    }
}
