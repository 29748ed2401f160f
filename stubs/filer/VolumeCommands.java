/*
 * Part of the filer stand-in (see Filer.java): the volume and snapshot commands vol (create, add, destroy,
 * rename, online, offline, options, status [-v|-r|-d]), df, snap (list, create, rename, delete, sched,
 * reserve) and maxfiles. Every reply is computed from the volumes' state (Volume.java) and from a pool of
 * spare disks held here, so that a change is seen by the next listing.
 */
package filer;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the vol, df, snap and maxfiles commands purely from in-memory state: disk sizes, the
 * spare pool, file counts and snapshot space are fixed or derived from the volume sizes, while a
 * real filer reads all of these from its attached disks and its file systems.
 */
final class VolumeCommands {
    /** Disk models: the size in GB that `n@size` names, the usable and the physical size. */
    static final int[] GB = {4, 9};
    static final long[] USABLE_KB = {4194304, 8388608};
    static final long[] PHYS_MB = {4340, 8678};
    static final String[] FLAGS = {"nosnap", "nosnapdir", "minra", "no_atime_update"};

    /** A refused command: its message is the reply. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    interface Body {
        String run(String[] a);
    }

    final Filer f;
    /** The model (index into GB) of every disk, by name. */
    final Map<String, Integer> model = new HashMap<>();
    /** Disks in no volume, in name order. */
    final List<String> spares = new ArrayList<>();

    static void register(Filer f) {
        VolumeCommands c = new VolumeCommands(f);
        f.register("vol", guard(c::vol));
        f.register("df", guard(c::df));
        f.register("snap", guard(c::snap));
        f.register("maxfiles", guard(c::maxfiles));
    }

    static Filer.Command guard(Body b) {
        return (a, in) -> {
            try {
                return b.run(a);
            } catch (Refused r) {
                return r.getMessage() + "\n";
            }
        };
    }

    VolumeCommands(Filer f) {
        this.f = f;
        for (Volume v : f.volumes) {
            if (v.parity.isEmpty())
                for (int i = 0; i < v.disks.size(); i += v.raidsize)
                    v.parity.add(v.disks.get(i));
            int data = Math.max(1, v.disks.size() - v.parity.size());
            int m = Math.abs(v.sizeKB / data - USABLE_KB[0]) <= Math.abs(v.sizeKB / data - USABLE_KB[1]) ? 0 : 1;
            for (String d : v.disks)
                model.put(d, m);
            if (v.maxfiles == 0) {
                // maxfiles and the files used are derived from the sizes (one inode per 32 KB, one
                // file used per 128 KB used), not counted from a file system. For example, 4194304
                // KB gives 131072.
                v.maxfiles = v.sizeKB / 32;
                v.filesUsed = v.usedKB / 128;
            }
            if (v.snapshots.isEmpty())
                seedSnapshots(v);
        }
        // The spare pool is always the same eight disks, 0a.22 to 0a.25 of the 4 GB model and
        // 0a.26 to 0a.29 of the 9 GB model, minus any that a volume already holds, rather than the
        // disks found on the hardware.
        for (int i = 22; i < 30; i++) {
            String d = "0a." + i;
            if (!model.containsKey(d)) {
                model.put(d, i < 26 ? 0 : 1);
                spares.add(d);
            }
        }
    }

    /** The last two hourly and nightly snapshots (and one weekly) that the schedule would have taken. */
    void seedSnapshots(Volume v) {
        // These snapshots are made up at start from the schedule and boot time. Each holds a fixed
        // share of the volume's used space: a hundredth for hourly, a twenty-fifth for nightly and
        // a twentieth for weekly.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(f.bootTime);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        List<Integer> hours = hours(v.schedHours);
        for (int n = 0, i = 0; n < Math.min(v.schedHourly, 2) && i < 48; i++, c.add(Calendar.HOUR_OF_DAY, -1))
            if (hours.contains(c.get(Calendar.HOUR_OF_DAY)) && c.get(Calendar.HOUR_OF_DAY) != 0)
                v.snapshots.add(new Volume.Snapshot("hourly." + n++, c.getTimeInMillis(), v.usedKB / 100));
        c.setTimeInMillis(f.bootTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        for (int n = 0; n < Math.min(v.schedNightly, 2); n++, c.add(Calendar.DATE, -1))
            v.snapshots.add(new Volume.Snapshot("nightly." + n, c.getTimeInMillis(), v.usedKB / 25));
        if (v.schedWeekly > 0) {
            c.setTimeInMillis(f.bootTime);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                c.add(Calendar.DATE, -1);
            v.snapshots.add(new Volume.Snapshot("weekly.0", c.getTimeInMillis(), v.usedKB / 20));
        }
        v.snapshots.sort((a, b) -> Long.compare(b.created, a.created));
    }

    static List<Integer> hours(String list) {
        List<Integer> h = new ArrayList<>();
        for (int i = 0; i < 24; i++)
            if (list == null || Arrays.asList(list.split(",")).contains("" + i))
                h.add(i);
        return h;
    }

    Volume volume(String cmd, String name) {
        Volume v = f.volume(name);
        if (v == null)
            throw new Refused(cmd + ": No volume named '" + name + "' exists.");
        return v;
    }

    Volume online(String cmd, String name) {
        Volume v = volume(cmd, name);
        if (!v.online)
            throw new Refused(cmd + ": Volume '" + name + "' is offline.");
        return v;
    }

    static int number(String cmd, String what, String s, int min, int max) {
        try {
            int n = Integer.parseInt(s);
            if (n >= min && n <= max)
                return n;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(cmd + ": Invalid " + what + " '" + s + "'.");
    }

    // ---------------------------------------------------------------- vol

    static final String VOL_USAGE = "usage: vol { create <vol> [-r <raidsize>] { <ndisks>[@<size>] | -d <disk> ... }\n"
        + "            | add <vol> { <ndisks>[@<size>] | -d <disk> ... } | destroy <vol> [-f]\n"
        + "            | rename <vol> <newname> | online <vol> | offline <vol>\n"
        + "            | options <vol> [<option> <value>] ... | status [-v|-r|-d] }";

    String vol(String[] a) {
        String sub = a.length > 1 ? a[1] : "";
        if (sub.equals("status") && a.length <= 3)
            return status(a.length > 2 ? a[2] : "");
        if (a.length < 3 || a[2].startsWith("-"))
            throw new Refused(VOL_USAGE);
        String name = a[2];
        switch (sub) {
        case "create":
            return create(a, name);
        case "add": {
            Volume v = online("vol add", name);
            List<String> disks = pick("vol add", a, 3, 1);
            addDisks(v, disks);
            return "Addition of " + disks.size() + (disks.size() == 1 ? " disk" : " disks") + " to volume '" + name + "' has completed.\n";
        }
        case "destroy": {
            Volume v = volume("vol destroy", name);
            if (v.online)
                throw new Refused("vol destroy: Volume '" + name + "' is online; take it offline first.");
            f.volumes.remove(v);
            spares.addAll(v.disks);
            spares.sort((x, y) -> x.length() != y.length() ? x.length() - y.length() : x.compareTo(y));
            return "Volume '" + name + "' destroyed.\n";
        }
        case "rename": {
            Volume v = volume("vol rename", name);
            if (a.length != 4)
                throw new Refused(VOL_USAGE);
            newName("vol rename", a[3]);
            v.name = a[3];
            return "Volume '" + name + "' renamed to '" + a[3] + "'.\n";
        }
        case "online":
        case "offline": {
            Volume v = volume("vol " + sub, name);
            if (v.online == sub.equals("online"))
                throw new Refused("vol " + sub + ": Volume '" + name + "' is already " + sub + ".");
            if (v.root)
                throw new Refused("vol offline: Cannot take the root volume offline.");
            v.online = !v.online;
            return "Volume '" + name + "' is now " + sub + ".\n";
        }
        case "options":
            return options(a, volume("vol options", name));
        default:
            throw new Refused(VOL_USAGE);
        }
    }

    void newName(String cmd, String name) {
        if (!name.matches("[A-Za-z_][A-Za-z0-9_]*"))
            throw new Refused(cmd + ": Invalid volume name '" + name + "'.");
        if (f.volume(name) != null)
            throw new Refused(cmd + ": Volume '" + name + "' already exists.");
    }

    String create(String[] a, String name) {
        newName("vol create", name);
        int at = 3, rs = 14;
        if (a.length > at + 1 && a[at].equals("-r")) {
            rs = number("vol create", "RAID group size", a[at + 1], 2, 28);
            at += 2;
        }
        List<String> disks = pick("vol create", a, at, 2);
        Volume v = new Volume();
        v.name = name;
        v.raidsize = rs;
        addDisks(v, disks);
        // A new volume gets fixed figures, 104 KB used and 96 files, instead of measured ones.
        v.usedKB = 104;
        v.maxfiles = v.sizeKB / 32;
        v.filesUsed = 96;
        f.volumes.add(v);
        return "Creation of volume '" + name + "' with " + disks.size() + " disks has completed.\n";
    }

    static final Pattern COUNT = Pattern.compile("(\\d+)(?:@(\\d+)(?:[gG][bB]?)?)?");

    /** The spare disks named by a[at...]: `n[@size]` or `-d disk ...`; at least min of them. */
    List<String> pick(String cmd, String[] a, int at, int min) {
        List<String> disks = new ArrayList<>();
        if (a.length > at + 1 && a[at].equals("-d")) {
            for (String arg : Arrays.copyOfRange(a, at + 1, a.length))
                for (String d : arg.split(","))
                    if (d.length() > 0) {
                        if (!spares.contains(d) || disks.contains(d))
                            throw new Refused(cmd + ": Disk '" + d + "' is not a spare disk.");
                        disks.add(d);
                    }
        } else {
            Matcher m = a.length == at + 1 ? COUNT.matcher(a[at]) : null;
            if (m == null || !m.matches())
                throw new Refused(VOL_USAGE);
            int n = number(cmd, "number of disks", m.group(1), 1, 99);
            int size = -1;
            if (m.group(2) != null) {
                for (int i = 0; i < GB.length; i++)
                    if (("" + GB[i]).equals(m.group(2)))
                        size = i;
                if (size < 0)
                    throw new Refused(cmd + ": Invalid disk size '" + m.group(2) + "GB'.");
            }
            for (String d : spares)
                if (disks.size() < n && (size < 0 || model.get(d) == size))
                    disks.add(d);
            if (disks.size() < n)
                throw new Refused(cmd + ": Only " + disks.size() + " spare disks" + (size < 0 ? "" : " of " + GB[size] + "GB")
                                  + " are available; " + n + " requested.");
        }
        if (disks.size() < min)
            throw new Refused(cmd + ": A volume needs at least " + min + " disks.");
        return disks;
    }

    /** Adds spare disks: each fills the last RAID group, or starts a new one as its parity disk. */
    void addDisks(Volume v, List<String> disks) {
        for (String d : disks) {
            int last = v.disks.size() - (v.parity.isEmpty() ? 0 : v.disks.indexOf(v.parity.get(v.parity.size() - 1)));
            if (v.parity.isEmpty() || last >= v.raidsize)
                v.parity.add(d);
            else
                v.sizeKB += USABLE_KB[model.get(d)];
            v.disks.add(d);
            spares.remove(d);
        }
    }

    String options(String[] a, Volume v) {
        if (a.length == 3)
            return String.join(", ", optionList(v, true)) + "\n";
        if (!v.online)
            throw new Refused("vol options: Volume '" + v.name + "' is offline.");
        Map<String, String> set = new HashMap<>();
        boolean root = false;
        for (int i = 3; i < a.length; i++) {
            String o = a[i];
            if (o.equals("root")) {
                root = true;
                continue;
            }
            if (!o.equals("raidsize") && !Arrays.asList(FLAGS).contains(o))
                throw new Refused("vol options: Unknown option '" + o + "'.");
            if (++i >= a.length)
                throw new Refused("vol options: Option '" + o + "' needs a value.");
            String val = a[i].toLowerCase(Locale.ROOT);
            if (o.equals("raidsize"))
                val = "" + number("vol options", "RAID group size", a[i], 2, 28);
            else if (val.equals("true") || val.equals("on"))
                val = "on";
            else if (val.equals("false") || val.equals("off"))
                val = "off";
            else
                throw new Refused("vol options: Invalid value '" + a[i] + "' for option '" + o + "'.");
            set.put(o, val);
        }
        for (Map.Entry<String, String> e : set.entrySet())
            if (e.getKey().equals("raidsize"))
                v.raidsize = Integer.parseInt(e.getValue());
            else
                v.volOptions.put(e.getKey(), e.getValue());
        if (root)
            for (Volume w : f.volumes)
                w.root = w == v;
        return "";
    }

    /** The options as vol status shows them: root first, the flags (all, or only those on), raidsize. */
    static List<String> optionList(Volume v, boolean all) {
        List<String> o = new ArrayList<>();
        if (v.root)
            o.add("root");
        for (Map.Entry<String, String> e : v.volOptions.entrySet())
            if (all || e.getValue().equals("on"))
                o.add(e.getKey() + "=" + e.getValue());
        o.add("raidsize=" + v.raidsize);
        return o;
    }

    static String row(String name, String state, String status, String opts) {
        return String.format("  %-6s %-7s %-12s %s", name, state, status, opts).replaceAll("\\s+$", "") + "\n";
    }

    static final String RAID_HEAD = "RAID Disk        HA.Disk_ID      Used (MB/blks)  Phys (MB/blks)\n"
                                  + "---------        ----------      --------------  --------------\n";

    String status(String flag) {
        StringBuilder b = new StringBuilder();
        switch (flag) {
        case "":
        case "-v":
            b.append(row("Volume", "State", "Status", "Options"));
            for (Volume v : f.volumes) {
                String state = v.online ? "online" : "offline";
                if (flag.isEmpty()) {
                    b.append(row(v.name, state, "normal", String.join(", ", optionList(v, false))));
                    continue;
                }
                List<String> o = optionList(v, true);
                o.add("maxfiles=" + v.maxfiles);
                for (int i = 0; i < o.size(); i += 3)
                    b.append(row(i == 0 ? v.name : "", i == 0 ? state : "", i == 0 ? "normal" : "",
                                 String.join(", ", o.subList(i, Math.min(i + 3, o.size()))) + (i + 3 < o.size() ? "," : "")));
                b.append(String.format("%17s%s%n", "", "Plex /" + v.name + "/plex0: " + state + ", normal, active"));
                for (int g = 0; g < v.parity.size(); g++)
                    b.append(String.format("%17s%s%n", "", "RAID group /" + v.name + "/plex0/rg" + g + ": normal, "
                                                          + group(v, g).size() + " disks"));
            }
            return b.toString();
        case "-r":
            for (Volume v : f.volumes) {
                b.append("Volume ").append(v.name).append(v.online ? " (online, normal)" : " (offline)").append("\n");
                for (int g = 0; g < v.parity.size(); g++) {
                    b.append("\n  RAID group ").append(g).append(": normal\n\n").append(RAID_HEAD);
                    for (String d : group(v, g))
                        b.append(disk(v.parity.contains(d) ? "parity" : "data", d));
                }
                b.append("\n");
            }
            b.append("Spare disks\n\n").append(RAID_HEAD);
            for (String d : spares)
                b.append(disk("spare", d));
            return b.toString();
        case "-d":
            b.append("Disk vital product information:\n HA.Disk_ID  Disk Vital Product Information\n");
            List<String> all = new ArrayList<>();
            for (Volume v : f.volumes)
                all.addAll(v.disks);
            all.addAll(spares);
            for (String d : all)
                b.append(String.format(" %-11s Vendor: STANDIN  Model: DISK%dG  Rev: 0100  Serial: SN%s%n",
                                       d, GB[model.get(d)], d.replace(".", "").toUpperCase(Locale.ROOT)));
            return b.toString();
        default:
            throw new Refused(VOL_USAGE);
        }
    }

    List<String> group(Volume v, int g) {
        int from = v.disks.indexOf(v.parity.get(g));
        int to = g + 1 < v.parity.size() ? v.disks.indexOf(v.parity.get(g + 1)) : v.disks.size();
        return v.disks.subList(from, to);
    }

    String disk(String role, String d) {
        int m = model.get(d);
        // Every disk reports its model's whole usable size as used, whatever it holds. For
        // example, 8388608 KB gives 8192 MB and 16777216 blocks.
        long usedMB = USABLE_KB[m] / 1024;
        return String.format("%-17s%-16s%-16s%s%n", role, d, usedMB + "/" + usedMB * 2048, PHYS_MB[m] + "/" + PHYS_MB[m] * 2048);
    }

    // ---------------------------------------------------------------- df

    String df(String[] a) {
        StringBuilder b = new StringBuilder("Filesystem             kbytes       used      avail  capacity  Mounted on\n");
        for (Volume v : f.volumes) {
            if (!v.online)
                continue;
            long reserve = v.sizeKB * v.snapReserve / 100, snapUsed = 0;
            for (Volume.Snapshot s : v.snapshots)
                snapUsed += s.usedKB;
            long active = v.sizeKB - reserve, spill = Math.max(0, snapUsed - reserve);
            dfRow(b, "/vol/" + v.name + "/", active, v.usedKB, Math.max(0, active - v.usedKB - spill));
            dfRow(b, "/vol/" + v.name + "/.snapshot", reserve, snapUsed, Math.max(0, reserve - snapUsed));
        }
        return b.toString();
    }

    static void dfRow(StringBuilder b, String fs, long kb, long used, long avail) {
        long pct = kb == 0 ? 0 : (used * 100 + kb / 2) / kb;
        b.append(String.format("%-20s%9d%11d%11d%9d%%  %s%n", fs.length() < 20 ? fs : fs + " ", kb, used, avail, pct, fs));
    }

    // ---------------------------------------------------------------- snap

    static final String SNAP_USAGE = "usage: snap { list [<vol>] | create <vol> <name> | rename <vol> <old> <new>\n"
        + "            | delete <vol> <name> | sched [<vol> [<weekly> <nightly> <hourly>[@<hours>]]]\n"
        + "            | reserve [<vol> [<percent>]] }";

    String snap(String[] a) {
        String sub = a.length > 1 ? a[1] : "";
        Volume root = f.rootVolume();
        String cmd = "snap " + sub;
        switch (sub + "/" + a.length) {
        case "list/2":
        case "list/3": {
            Volume v = online(cmd, a.length > 2 ? a[2] : root.name);
            StringBuilder b = new StringBuilder("Volume " + v.name + "\n\n"
                + "  %/used       %/total  date          name\n"
                + "----------  ----------  ------------  --------\n");
            SimpleDateFormat date = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
            long cum = 0;
            for (Volume.Snapshot s : v.snapshots) {
                cum += s.usedKB;
                b.append(String.format("%3d%% (%2d%%)  %3d%% (%2d%%)  %s  %s%n",
                                       cum * 100 / (v.usedKB + cum), s.usedKB * 100 / (v.usedKB + s.usedKB),
                                       cum * 100 / v.sizeKB, s.usedKB * 100 / v.sizeKB, date.format(new Date(s.created)), s.name));
            }
            return b.toString();
        }
        case "create/4": {
            Volume v = online(cmd, a[2]);
            snapName(cmd, v, a[3]);
            // A new snapshot is taken at once and holds 0 KB. Nothing in this class ever makes it
            // grow, while a real snapshot's space grows as the active file system changes.
            v.snapshots.add(0, new Volume.Snapshot(a[3], System.currentTimeMillis(), 0));
            return "creating snapshot...\n";
        }
        case "rename/5": {
            Volume v = online(cmd, a[2]);
            Volume.Snapshot s = snapshot(cmd, v, a[3]);
            snapName(cmd, v, a[4]);
            s.name = a[4];
            return "";
        }
        case "delete/4": {
            Volume v = online(cmd, a[2]);
            v.snapshots.remove(snapshot(cmd, v, a[3]));
            return "deleting snapshot...\n";
        }
        case "sched/2":
        case "reserve/2": {
            StringBuilder b = new StringBuilder();
            for (Volume v : f.volumes)
                if (v.online)
                    b.append(snap(new String[] {"snap", sub, v.name}));
            return b.toString();
        }
        case "sched/3": {
            Volume v = online(cmd, a[2]);
            return "Volume " + v.name + ": " + v.schedWeekly + " " + v.schedNightly + " " + v.schedHourly
                + (v.schedHours == null ? "" : "@" + v.schedHours) + "\n";
        }
        case "sched/6": {
            Volume v = online(cmd, a[2]);
            int w = number(cmd, "count", a[3], 0, 255), n = number(cmd, "count", a[4], 0, 255);
            int at = a[5].indexOf('@');
            int h = number(cmd, "count", at < 0 ? a[5] : a[5].substring(0, at), 0, 255);
            String hours = null;
            if (at >= 0) {
                TreeSet<Integer> set = new TreeSet<>();
                for (String s : a[5].substring(at + 1).split(",", -1))
                    set.add(number(cmd, "hour", s, 0, 23));
                hours = set.toString().replaceAll("[\\[\\] ]", "");
            }
            v.schedWeekly = w;
            v.schedNightly = n;
            v.schedHourly = h;
            v.schedHours = hours;
            return "";
        }
        case "reserve/3": {
            Volume v = online(cmd, a[2]);
            return "Volume " + v.name + ": current snapshot reserve is " + v.snapReserve + "% or "
                + v.sizeKB * v.snapReserve / 100 + " k-bytes.\n";
        }
        case "reserve/4":
            online(cmd, a[2]).snapReserve = number(cmd, "reserve percentage", a[3], 0, 100);
            return "";
        default:
            throw new Refused(SNAP_USAGE);
        }
    }

    /** A snapshot name must be new and hold no blank, '%' or parenthesis (snap list could not show it). */
    static void snapName(String cmd, Volume v, String name) {
        if (name.isEmpty() || name.matches(".*[\\s%()].*"))
            throw new Refused(cmd + ": Invalid snapshot name '" + name + "'.");
        for (Volume.Snapshot s : v.snapshots)
            if (s.name.equals(name))
                throw new Refused(cmd + ": Snapshot '" + name + "' already exists.");
    }

    static Volume.Snapshot snapshot(String cmd, Volume v, String name) {
        for (Volume.Snapshot s : v.snapshots)
            if (s.name.equals(name))
                return s;
        throw new Refused(cmd + ": No snapshot named '" + name + "'.");
    }

    // ---------------------------------------------------------------- maxfiles

    String maxfiles(String[] a) {
        List<String> w = new ArrayList<>(Arrays.asList(a).subList(1, a.length));
        w.remove("-f");
        if (w.isEmpty()) {
            StringBuilder b = new StringBuilder();
            for (Volume v : f.volumes)
                if (v.online)
                    b.append(maxfiles(new String[] {"maxfiles", v.name}));
            return b.toString();
        }
        if (w.size() > 2)
            throw new Refused("usage: maxfiles [-f] [<vol> [<max>]]");
        Volume v = online("maxfiles", w.get(0));
        if (w.size() == 1)
            return "Volume " + v.name + ": maximum number of files is currently " + v.maxfiles + " (" + v.filesUsed + " used).\n";
        int n = number("maxfiles", "number of files", w.get(1), 1, Integer.MAX_VALUE);
        if (n < v.maxfiles)
            throw new Refused("maxfiles: The maximum number of files cannot be decreased (currently " + v.maxfiles + ").");
        v.maxfiles = n;
        return "";
    }
}
