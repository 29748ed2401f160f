/*
 * Part of the filer stand-in (see Filer.java): one volume of the stand-in filer's state.
 */
package filer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Volume {
    public String name;
    public boolean root;
    public boolean online = true;
    public long sizeKB;
    public long usedKB;
    public List<String> disks = new ArrayList<>();
    public List<Qtree> qtrees = new ArrayList<>();
    /** Disks of the list above that hold parity: each one starts a RAID group. */
    public List<String> parity = new ArrayList<>();
    /** Snapshots, newest first. */
    public List<Snapshot> snapshots = new ArrayList<>();
    /** Percent of the volume kept for snapshots. */
    public int snapReserve = 20;
    /** Snapshot schedule: weekly, nightly and hourly counts kept, and the hours of the hourly ones
     *  (ascending, comma-separated; null for every hour). */
    public int schedWeekly = 0, schedNightly = 2, schedHourly = 6;
    public String schedHours = "8,12,16,20";
    /** vol options: on/off flags in the order vol status shows them, and the RAID group size. */
    public Map<String, String> volOptions = new LinkedHashMap<>();
    public int raidsize = 14;
    /** Maximum and used number of files (inodes). */
    public long maxfiles, filesUsed;
    /** Whether quotas are on (quota on|off), as quota and quota report show. */
    public boolean quotaOn;
    /** The volume's own security style and oplocks (qtree security|oplocks /vol/<name>); new qtrees take them. */
    public String style = "unix";
    public boolean oplocks = true;

    {
        for (String o : new String[] {"nosnap", "nosnapdir", "minra", "no_atime_update"})
            volOptions.put(o, "off");
    }

    /** A snapshot: its name, when it was taken and the space it alone holds. */
    public static class Snapshot {
        public String name;
        public long created;
        public long usedKB;

        public Snapshot(String name, long created, long usedKB) {
            this.name = name;
            this.created = created;
            this.usedKB = usedKB;
        }
    }

    /** A qtree of the volume: its name, security style and oplocks state. */
    public static class Qtree {
        public String name;
        public String style = "unix";
        public boolean oplocks = true;

        public Qtree(String name) {
            this.name = name;
        }
    }

    /** A line of seed/volumes.txt: name sizeKB usedKB disk,disk,... [root] */
    static Volume parse(String line) {
        String[] w = line.trim().split("\\s+");
        Volume v = new Volume();
        v.name = w[0];
        v.sizeKB = Long.parseLong(w[1]);
        v.usedKB = Long.parseLong(w[2]);
        v.disks.addAll(Arrays.asList(w[3].split(",")));
        v.root = w.length > 4 && w[4].equals("root");
        return v;
    }
}
