/*
 * Part of the filer stand-in (see Filer.java): `qtree` (the listing of the online volumes and their qtrees),
 * `qtree create /vol/<vol>/<name>`, `qtree security <path> unix|ntfs|mixed` and `qtree oplocks <path>
 * enable|disable`, where <path> /vol/<vol> (or /vol/<vol>/) is the volume itself. The qtrees are the volumes'
 * Volume.qtrees. Success prints nothing.
 */
package filer;

final class QtreeCommands {
    final Filer f;

    QtreeCommands(Filer f) {
        this.f = f;
    }

    static void register(Filer f) {
        QtreeCommands c = new QtreeCommands(f);
        f.register("qtree", (a, in) -> c.qtree(a));
    }

    static final String USAGE = "usage: qtree [create <path> | security <path> [unix|ntfs|mixed]"
        + " | oplocks <path> [enable|disable]]\n";

    String qtree(String[] a) {
        if (a.length == 1)
            return listing();
        if (a[1].equals("create") && a.length == 3)
            return create(a[2]);
        if ((a[1].equals("security") || a[1].equals("oplocks")) && a.length == 4)
            return set(a[1], a[2], a[3]);
        return USAGE;
    }

    String listing() {
        StringBuilder b = new StringBuilder("Volume   Tree     Style Oplocks\n");
        b.append("-------- -------- ----- --------\n");
        for (Volume v : f.volumes) {
            if (!v.online)
                continue;
            b.append(line(v.name, "", v.style, v.oplocks));
            for (Volume.Qtree q : v.qtrees)
                b.append(line(v.name, q.name, q.style, q.oplocks));
        }
        return b.toString();
    }

    static String line(String vol, String tree, String style, boolean oplocks) {
        return String.format("%-8s %-8s %-5s %s\n", vol, tree, style, oplocks ? "enabled" : "disabled");
    }

    /** The volume of /vol/<vol>[/...], online; null if none. */
    Volume volume(String path) {
        if (!path.startsWith("/vol/"))
            return null;
        Volume v = f.volume(path.substring(5).replaceAll("/.*", ""));
        return v != null && v.online ? v : null;
    }

    /** The name after /vol/<vol>/, "" for the volume itself. */
    static String tree(String path) {
        String rest = path.substring(5);
        int slash = rest.indexOf('/');
        return slash < 0 ? "" : rest.substring(slash + 1).replaceAll("/+$", "");
    }

    String create(String path) {
        Volume v = volume(path);
        if (v == null)
            return "qtree: " + path + ": no such volume\n";
        String name = tree(path);
        if (name.isEmpty() || name.contains("/") || name.matches(".*\\s.*"))
            return "qtree: " + path + ": invalid qtree name\n";
        for (Volume.Qtree q : v.qtrees)
            if (q.name.equals(name))
                return "qtree: " + path + ": qtree exists\n";
        Volume.Qtree q = new Volume.Qtree(name);
        q.style = v.style;
        q.oplocks = v.oplocks;
        v.qtrees.add(q);
        return "";
    }

    String set(String what, String path, String value) {
        Volume v = volume(path);
        if (v == null)
            return "qtree: " + path + ": no such volume\n";
        String name = tree(path);
        Volume.Qtree q = null;
        for (Volume.Qtree t : v.qtrees)
            if (t.name.equals(name))
                q = t;
        if (q == null && !name.isEmpty())
            return "qtree: " + path + ": no such qtree\n";
        if (what.equals("security")) {
            if (!value.matches("unix|ntfs|mixed"))
                return USAGE;
            if (q != null)
                q.style = value;
            else
                v.style = value;
        } else {
            if (!value.matches("enable|disable"))
                return USAGE;
            if (q != null)
                q.oplocks = value.equals("enable");
            else
                v.oplocks = value.equals("enable");
        }
        return "";
    }
}
