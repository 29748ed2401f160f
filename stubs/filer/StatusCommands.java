/*
 * Part of the filer stand-in (see Filer.java): the status and system commands sysconfig [-v], uptime,
 * netstat -i, date [<ccyymmddhhmm[.ss]>], rdate <host>, halt|reboot [-d] [-f] [-t <minutes>], cf, passwd
 * <old> <new> and quota (on, off, resize, qtree, report). Every reply is computed from the stand-in's state
 * (volumes, interfaces, files, password) and from the clock, boot time and cluster state held here.
 *
 * The partner filer is only a name. Its takeover of this filer is set through the HTTP route
 * /stand-in/cf?partner=takeover (and ended with partner=giveback); the reply is the new `cf status`.
 */
package filer;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StatusCommands {
    /**
     * The partner is always this fixed name and no second filer is asked, whereas a real cluster
     * pair reports its actual partner.
     */
    static final String PARTNER = "filer2";
    /** How long a reboot keeps the filer from answering. */
    static final long REBOOT_MS = 2000;

    final Filer f;
    /** The filer's clock minus the real one, in ms (date, rdate). */
    volatile long clockOffset;
    boolean cfEnabled = true;
    /** normal; takeover: this filer has taken over its partner; taken: the partner has taken over this one. */
    String cfMode = "normal";

    StatusCommands(Filer f) {
        this.f = f;
    }

    static void register(Filer f) {
        StatusCommands s = new StatusCommands(f);
        f.register("sysconfig", s::sysconfig);
        f.register("uptime", s::uptime);
        f.register("netstat", s::netstat);
        f.register("date", s::date);
        f.register("rdate", s::rdate);
        f.register("halt", s::shutdown);
        f.register("reboot", s::shutdown);
        f.register("cf", s::cf);
        f.register("passwd", s::passwd);
        f.register("quota", s::quota);
        f.route("/stand-in/cf", s::partner);
    }

    /** Runs another area's command, or gives "" when there is none. */
    String call(String... words) throws IOException {
        Filer.Command c = f.commands.get(words[0]);
        return c == null ? "" : c.run(words, null);
    }

    // ---------------------------------------------------------------- sysconfig, uptime, netstat

    String sysconfig(String[] a, InputStream in) throws IOException {
        boolean verbose = a.length == 2 && a[1].equals("-v");
        if (a.length > 2 || a.length == 2 && !verbose)
            return "usage: sysconfig [-v]\n";
        StringBuilder b = new StringBuilder();
        b.append("\t").append(call("version"));
        // The system ID and, with -v, the processor, memory and NVRAM figures are fixed text, not
        // read from any hardware as a real sysconfig does.
        b.append("\tSystem ID: 0012345678 (").append(f.hostname).append(")\n");
        b.append("\tslot 0: System Board\n");
        if (verbose)
            b.append("\t\tProcessors:\t\t1\n\t\tMemory Size:\t\t256 MB\n\t\tNVRAM Size:\t\t32 MB\n");
        int slot = 1;
        for (Iface i : f.interfaces) {
            b.append("\tslot ").append(slot++).append(": Ethernet Controller ").append(i.name).append("\n");
            if (verbose)
                b.append("\t\tEthernet Address:\t").append(i.ether).append("\n\t\tMedia Type:\t\t").append(i.media)
                 .append("\n\t\tLink:\t\t\t").append(i.up ? "up" : "down").append("\n");
        }
        b.append("\tslot ").append(slot).append(": Disk Adapter 0a\n");
        String[] disks = call("vol", "status", "-d").split("\n");
        for (int n = 2; n < disks.length; n++)
            b.append("\t\t").append(verbose ? disks[n].trim() : disks[n].trim().split("\\s+")[0]).append("\n");
        return b.toString();
    }

    String uptime(String[] a, InputStream in) {
        long up = (System.currentTimeMillis() - f.bootTime) / 60000;
        SimpleDateFormat time = new SimpleDateFormat("h:mma", Locale.US);
        time.setTimeZone(zone());
        return String.format("%8s up %d day%s, %d:%02d%n", time.format(now()).toLowerCase(Locale.US),
                             up / 1440, up / 1440 == 1 ? "" : "s", up / 60 % 24, up % 60);
    }

    String netstat(String[] a, InputStream in) {
        if (a.length != 2 || !a[1].equals("-i"))
            return "usage: netstat -i\n";
        StringBuilder b = new StringBuilder("Name  Mtu  Network     Address     Ipkts    Ierrs Opkts    Oerrs Collis Queue\n");
        for (Iface i : f.interfaces)
            b.append(String.format("%-5s %-4d %-11s %-11s %-8d %-5d %-8d %-5d %-6d %d%n", i.up ? i.name : i.name + "*",
                                   i.mtu, network(i.addr, i.netmask), cut(i.addr), 0, 0, 0, 0, 0, 0));
        b.append(String.format("%-5s %-4d %-11s %-11s %-8d %-5d %-8d %-5d %-6d %d%n", "lo", 8192, "127", "localhost",
                               0, 0, 0, 0, 0, 0));
        return b.toString();
    }

    /** The network part of addr under mask, its trailing zero bytes dropped ("127" for 127.0.0.1/8). */
    static String network(String addr, String mask) {
        if (addr == null || mask == null)
            return "none";
        String[] x = addr.split("\\."), m = mask.split("\\.");
        if (x.length != 4 || m.length != 4)
            return "none";
        StringBuilder b = new StringBuilder();
        for (int n = 0; n < 4 && !m[n].equals("0"); n++)
            b.append(n > 0 ? "." : "").append(Integer.parseInt(x[n]) & Integer.parseInt(m[n]));
        return b.toString();
    }

    static String cut(String s) {
        return s == null ? "none" : s.length() > 11 ? s.substring(0, 11) : s;
    }

    // ---------------------------------------------------------------- date, rdate

    /** The zone the timezone command reports, GMT without one. */
    TimeZone zone() {
        try {
            String s = call("timezone");
            if (s.startsWith("Current time zone is "))
                return TimeZone.getTimeZone(s.substring(21).trim());
        } catch (IOException e) {
            // no zone: GMT
        }
        return TimeZone.getTimeZone("GMT");
    }

    Date now() {
        return new Date(System.currentTimeMillis() + clockOffset);
    }

    /** The date as `date` prints it, e.g. "Sun Sep 13 09:12:19 GMT 1998". */
    String format(Date d) {
        SimpleDateFormat fmt = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy", Locale.US);
        fmt.setTimeZone(zone());
        return fmt.format(d) + "\n";
    }

    String date(String[] a, InputStream in) {
        if (a.length == 1)
            return format(now());
        if (a.length == 2 && a[1].matches("\\d{12}(\\.\\d\\d)?")) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmm.ss");
            fmt.setLenient(false);
            fmt.setTimeZone(zone());
            try {
                Date d = fmt.parse(a[1].length() == 12 ? a[1] + ".00" : a[1]);
                clockOffset = d.getTime() - System.currentTimeMillis();
                f.log("date: time set to " + format(d).trim());
                return format(d);
            } catch (ParseException e) {
                // out of range: usage
            }
        }
        return "usage: date [ccyymmddhhmm[.ss]]\n";
    }

    String rdate(String[] a, InputStream in) {
        if (a.length != 2)
            return "rdate: usage: rdate <host>\n";
        if (a[1].isEmpty())
            return "rdate: no host given\n";
        if (!known(a[1]))
            return "rdate: " + a[1] + ": unknown host\n";
        // No time server is contacted: a known host only resets the filer's clock to the local
        // real time, where a real rdate fetches the time from that host.
        clockOffset = 0;
        f.log("rdate: time set from " + a[1]);
        return format(now());
    }

    /** A dotted address, the filer's own name, or a name in its /etc/hosts. */
    boolean known(String host) {
        if (host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") || host.equals(f.hostname))
            return true;
        for (String line : f.files.getOrDefault("/etc/hosts", "").split("\n")) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int n = 1; n < w.length; n++)
                if (w[n].equals(host))
                    return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- halt, reboot

    String shutdown(String[] a, InputStream in) {
        // The -t delay, -d and -f only change the log line: the filer halts at once, writes no
        // core and has no partner to inhibit, unlike a real halt or reboot, which waits the given
        // minutes for CIFS clients.
        boolean reboot = a[0].equals("reboot"), dump = false, keep = false;
        int minutes = 0;
        String usage = "usage: " + a[0] + " [-d]" + (reboot ? "" : " [-f]") + " [-t <minutes>]\n";
        for (int n = 1; n < a.length; n++) {
            if (a[n].equals("-d"))
                dump = true;
            else if (a[n].equals("-f") && !reboot)
                keep = true;
            else if (a[n].equals("-t") && n + 1 < a.length && a[n + 1].matches("\\d{1,6}"))
                minutes = Integer.parseInt(a[++n]);
            else
                return usage;
        }
        if (cfMode.equals("taken"))
            return a[0] + ": cannot be invoked by partner during takeover\n";
        f.log((reboot ? "reboot" : "halt") + ": requested by root" + (minutes > 0 ? ", CIFS clients given " + minutes
              + " minute" + (minutes == 1 ? "" : "s") + " notice" : "") + (dump ? ", dumping core" : "")
              + (keep ? ", partner takeover inhibited" : ""));
        f.log(reboot ? "System rebooting." : "System halted.");
        f.halted = true;
        if (reboot) {
            Thread t = new Thread(() -> {
                try {
                    Thread.sleep(REBOOT_MS);
                } catch (InterruptedException e) {
                    // come back now
                }
                f.bootTime = System.currentTimeMillis();
                f.log("System starting up.");
                f.halted = false;
            }, "filer reboot");
            t.setDaemon(true);
            t.start();
        }
        return "";
    }

    // ---------------------------------------------------------------- cf

    String cfStatus() {
        switch (cfMode) {
        case "takeover":
            return f.hostname + " has taken over " + PARTNER + ".\n";
        case "taken":
            return f.hostname + " has been taken over by " + PARTNER + ".\n";
        default:
            return "Cluster " + (cfEnabled ? "enabled" : "disabled") + ", " + PARTNER + " is up.\n";
        }
    }

    String cf(String[] a, InputStream in) {
        String sub = a.length > 1 ? a[1] : "";
        if (a.length > (sub.equals("giveback") ? 3 : 2) || a.length == 3 && !a[2].equals("-f"))
            sub = "";
        switch (sub) {
        case "partner":
            return PARTNER + "\n";
        case "status":
            return cfStatus();
        case "enable":
        case "disable":
            cfEnabled = sub.equals("enable");
            f.log("cf: takeover " + sub + "d");
            return "";
        case "takeover":
        case "forcetakeover":
            if (!cfMode.equals("normal"))
                return "cf: " + sub + " not allowed: " + cfStatus();
            if (sub.equals("takeover") && !cfEnabled)
                return "cf: takeover not allowed: takeover is disabled.\n";
            cfMode = "takeover";
            f.log("cf: " + f.hostname + " took over " + PARTNER + (sub.equals("takeover") ? "" : " (forced)"));
            return "";
        case "giveback":
        case "forcegiveback":
            if (cfMode.equals("normal"))
                return "cf: " + sub + " not allowed: not in takeover mode.\n";
            f.log("cf: " + (cfMode.equals("taken") ? PARTNER + " gave back " + f.hostname : f.hostname + " gave back " + PARTNER)
                  + (a.length == 3 ? " (CIFS sessions terminated)" : "") + (sub.equals("giveback") ? "" : " (forced)"));
            cfMode = "normal";
            return "";
        default:
            return "usage: cf { partner | status | enable | disable | takeover | giveback [-f]\n"
                 + "          | forcetakeover | forcegiveback }\n";
        }
    }

    /** The stand-in's own route: the partner takes this filer over, or gives it back. */
    String partner(String path, String query, String authorization) {
        synchronized (f) {
            if (query.equals("partner=takeover") && cfMode.equals("normal")) {
                cfMode = "taken";
                f.log("cf: " + PARTNER + " took over " + f.hostname);
            } else if (query.equals("partner=giveback") && cfMode.equals("taken")) {
                cfMode = "normal";
                f.log("cf: " + PARTNER + " gave back " + f.hostname);
            }
            return "HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\n" + cfStatus();
        }
    }

    // ---------------------------------------------------------------- passwd

    String passwd(String[] a, InputStream in) {
        if (a.length != 3)
            return "usage: passwd <old password> <new password>\n";
        if (!a[1].equals(f.password))
            return "Sorry, old password incorrect.\n";
        f.password = a[2];
        f.log("passwd: root password changed");
        return "";
    }

    // ---------------------------------------------------------------- quota

    static final String QUOTA_USAGE = "usage: quota [ { on | off | resize } <volume> | qtree <path> | report ]\n";

    String quota(String[] a, InputStream in) {
        if (a.length == 1) {
            StringBuilder b = new StringBuilder();
            for (Volume v : f.volumes)
                b.append(v.name).append(": quotas are ").append(v.quotaOn ? "on" : "off").append(".\n");
            return b.toString();
        }
        if (a.length == 2 && a[1].equals("report"))
            return report();
        if (a.length != 3)
            return QUOTA_USAGE;
        if (a[1].equals("qtree"))
            return qtree(a[2]);
        Volume v = f.volume(a[2]);
        if (!a[1].matches("on|off|resize"))
            return QUOTA_USAGE;
        if (v == null)
            return "quota: " + a[2] + ": no such volume\n";
        switch (a[1]) {
        case "on":
            if (!f.files.containsKey("/etc/quotas"))
                return "quota: Can't open /etc/quotas\n";
            if (!v.online)
                return "quota: volume " + v.name + " is offline\n";
            v.quotaOn = true;
            f.log("quota: quotas on for volume " + v.name);
            return "Starting quota initialization.\n";
        case "off":
            v.quotaOn = false;
            f.log("quota: quotas off for volume " + v.name);
            return "";
        default:
            return v.quotaOn ? "" : "quota: quotas are not on for volume " + v.name + "\n";
        }
    }

    /** Creates a qtree: /vol/<vol>/<name>, or <name> in the root volume. */
    String qtree(String path) {
        String vol, name;
        if (path.startsWith("/vol/")) {
            int slash = path.indexOf('/', 5);
            vol = slash < 0 ? path.substring(5) : path.substring(5, slash);
            name = slash < 0 ? "" : path.substring(slash + 1);
        } else {
            vol = f.rootVolume() == null ? "" : f.rootVolume().name;
            name = path.startsWith("/") ? path.substring(1) : path;
        }
        name = name.replaceAll("/+$", "");
        if (name.isEmpty() || name.contains("/"))
            return "quota: " + path + ": a qtree must be a directory at the top of a volume\n";
        Volume v = f.volume(vol);
        if (v == null || !v.online)
            return "quota: " + path + ": no such volume\n";
        for (Volume.Qtree q : v.qtrees)
            if (q.name.equals(name))
                return "quota: qtree /vol/" + vol + "/" + name + " exists\n";
        v.qtrees.add(new Volume.Qtree(name));
        return "";
    }

    /** The quotas of /etc/quotas on the volumes whose quotas are on. */
    String report() {
        boolean on = false;
        for (Volume v : f.volumes)
            on |= v.quotaOn && v.online;
        if (!on)
            return "quota: quotas are off.\n";
        StringBuilder b = new StringBuilder();
        b.append("                                     K-Bytes              Files\n");
        b.append("Type   ID        Volume   Tree         Used     Limit     Used    Limit  Quota Specifier\n");
        b.append("-----  --------  -------  --------  -------  --------  -------  -------  ---------------\n");
        String rootName = f.rootVolume() == null ? "" : f.rootVolume().name;
        for (String line : f.files.getOrDefault("/etc/quotas", "").split("\n")) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            if (w.length < 3)
                continue;
            String target = w[0], type = w[1], vol = rootName, tree = "-", id = target;
            int at = type.indexOf("@/vol/");
            if (at >= 0) {
                vol = type.substring(at + 6).replaceAll("/.*", "");
                type = type.substring(0, at);
            }
            type = type.equals("u") ? "user" : type.equals("g") ? "group" : type.equals("t") ? "tree" : type;
            Volume v;
            if (type.equals("tree")) {
                if (target.startsWith("/vol/")) {
                    String[] p = target.substring(5).split("/");
                    vol = p[0];
                    tree = p.length == 2 ? p[1] : "";
                } else {
                    tree = target.replaceAll("^/", "");
                }
                v = f.volume(vol);
                id = "";
                for (int n = 0; v != null && n < v.qtrees.size(); n++)
                    if (v.qtrees.get(n).name.equals(tree))
                        id = Integer.toString(n + 1);
                if (id.isEmpty())
                    continue;
            } else if (type.equals("user") || type.equals("group")) {
                v = f.volume(vol);
            } else {
                continue;
            }
            if (v == null || !v.quotaOn || !v.online)
                continue;
            b.append(String.format("%-5s  %-8s  %-7s  %-8s  %7d  %8s  %7d  %7s  %s%n", type, id, vol, tree,
                                   0, count(w[2], true), 0, w.length > 3 ? count(w[3], false) : "-", target));
        }
        return b.toString();
    }

    /** A limit like 50M, 1G, 100K or 100 as a number of KB (a bare number is KB), or of files; "-" stays "-". */
    static String count(String limit, boolean kb) {
        Matcher m = Pattern.compile("(\\d+)([kKmMgG]?)").matcher(limit);
        if (!m.matches())
            return limit;
        long n = Long.parseLong(m.group(1));
        String unit = m.group(2).toUpperCase(Locale.US);
        if (!kb && unit.equals("K"))
            n *= 1024;
        else if (unit.equals("M"))
            n *= kb ? 1024 : 1024 * 1024;
        else if (unit.equals("G"))
            n *= kb ? 1024 * 1024 : 1024 * 1024 * 1024;
        return Long.toString(n);
    }
}
