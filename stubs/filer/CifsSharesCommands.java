/*
 * Part of the filer stand-in (see Filer.java): `cifs shares` (the listing), `cifs shares -add|-delete|-change`
 * and `cifs access [-delete]`. The shares live here, each with its options and its access list; the listing
 * prints them in the format the console's parser reads (share line, option rows, access rows).
 */
package filer;

import java.util.ArrayList;
import java.util.List;

final class CifsSharesCommands {
    /** A share: name, path, comment, user limit and force group ("" when unset), access rows. */
    static final class Share {
        String name, path, comment = "", maxusers = "", forcegroup = "";
        final List<Access> acl = new ArrayList<>();

        Share(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /** A user or group and its rights (rwx-style text, as given). */
    static final class Access {
        final String name;
        final boolean group;
        String rights;

        Access(String name, boolean group, String rights) {
            this.name = name;
            this.group = group;
            this.rights = rights;
        }
    }

    final Filer f;
    final List<Share> shares = new ArrayList<>();

    /**
     * Every filer starts with the same two shares, HOME and PUB, held only in this list; a real
     * filer reads its shares from its own configuration and keeps changes there.
     */
    CifsSharesCommands(Filer f) {
        this.f = f;
        Share home = new Share("HOME", "/vol/vol0/home");
        home.comment = "Home directories";
        home.acl.add(new Access("everyone", true, "rwx"));
        shares.add(home);
        Share pub = new Share("PUB", "/vol/vol1/pub");
        pub.comment = "Public files";
        pub.maxusers = "10";
        pub.forcegroup = "staff";
        shares.add(pub);
    }

    static void register(Filer f) {
        CifsSharesCommands c = new CifsSharesCommands(f);
        f.register("cifs shares", (a, in) -> c.shares(a));
        f.register("cifs access", (a, in) -> c.access(a));
    }

    Share share(String name) {
        for (Share s : shares)
            if (s.name.equalsIgnoreCase(name))
                return s;
        return null;
    }

    String listing() {
        StringBuilder b = new StringBuilder("Name         Mount Point       Description\n");
        b.append("----         -----------       -----------\n");
        for (Share s : shares) {
            b.append(String.format("%-12s %s  %s\n", s.name, s.path, s.comment));
            if (s.maxusers.length() > 0)
                b.append("             ... user limit=").append(s.maxusers).append("\n");
            if (s.forcegroup.length() > 0)
                b.append("             ... forcegroup=").append(s.forcegroup).append("\n");
            for (Access x : s.acl)
                b.append("\t\t\t").append(x.name).append(x.group ? "{g}" : "").append(" / ").append(x.rights).append("\n");
            if (s.acl.isEmpty())
                b.append("\t\t\t** no access **\n");
        }
        return b.toString();
    }

    static final String SHARES_USAGE = "usage: cifs shares [-add <name> <path> [-comment <text>] [-maxusers <n>]"
        + " [-forcegroup <group>] | -delete <name> | -change <name> <options>]\n";

    String shares(String[] a) {
        if (a.length == 2)
            return listing();
        String op = a[2];
        if (op.equals("-add") && a.length >= 5) {
            String name = a[3];
            if (share(name) != null)
                return "cifs shares: share " + name + " already exists\n";
            if (name.length() == 0 || name.length() > 12 || name.matches(".*\\s.*"))
                return "cifs shares: " + name + ": invalid share name\n";
            String err = checkPath(a[4]);
            if (err != null)
                return err;
            Share s = new Share(name, a[4]);
            err = options(s, a, 5, false);
            if (err != null)
                return err;
            s.acl.add(new Access("everyone", true, "rwx"));
            shares.add(s);
            return "";
        }
        if (op.equals("-delete") && a.length == 4) {
            Share s = share(a[3]);
            if (s == null)
                return "cifs shares: " + a[3] + ": no such share\n";
            shares.remove(s);
            return "";
        }
        if (op.equals("-change") && a.length >= 5) {
            Share s = share(a[3]);
            if (s == null)
                return "cifs shares: " + a[3] + ": no such share\n";
            Share t = new Share(s.name, s.path);
            t.comment = s.comment;
            t.maxusers = s.maxusers;
            t.forcegroup = s.forcegroup;
            String err = options(t, a, 4, true);
            if (err != null)
                return err;
            s.comment = t.comment;
            s.maxusers = t.maxusers;
            s.forcegroup = t.forcegroup;
            return "";
        }
        return SHARES_USAGE;
    }

    /** A path in an existing volume, with no blanks; null when it is one, else the message. */
    String checkPath(String path) {
        String[] p = path.split("/");
        // Only the /vol/<volume> part is checked, so a path into a missing directory of an
        // existing volume is accepted, whereas a real filer refuses a path that does not exist.
        if (!path.startsWith("/vol/") || p.length < 3 || f.volume(p[2]) == null || path.matches(".*\\s.*"))
            return "cifs shares: " + path + ": invalid path\n";
        return null;
    }

    /** Applies -comment, -maxusers, -forcegroup (and, on a change, their -no forms) from a[from] on. */
    String options(Share s, String[] a, int from, boolean change) {
        for (int i = from; i < a.length; i++) {
            String o = a[i];
            if (change && o.equals("-nocomment"))
                s.comment = "";
            else if (change && o.equals("-nomaxusers"))
                s.maxusers = "";
            else if (change && o.equals("-noforcegroup"))
                s.forcegroup = "";
            else if (i + 1 >= a.length)
                return SHARES_USAGE;
            else if (o.equals("-comment"))
                s.comment = a[++i];
            else if (o.equals("-forcegroup"))
                s.forcegroup = a[++i];
            else if (o.equals("-maxusers")) {
                String n = a[++i];
                if (!n.matches("[0-9]{1,9}") || Integer.parseInt(n) == 0)
                    return "cifs shares: " + n + ": invalid user limit\n";
                s.maxusers = n;
            } else
                return SHARES_USAGE;
        }
        return null;
    }

    static final String ACCESS_USAGE = "usage: cifs access [-delete] <share> [-g] <user|group> [<rights>]\n";

    /** cifs access <share> [-g] <name> <rights>, which sets the rights; cifs access -delete <share> [-g] <name>. */
    String access(String[] a) {
        boolean delete = a.length > 2 && a[2].equals("-delete");
        int i = delete ? 3 : 2;
        if (i >= a.length)
            return ACCESS_USAGE;
        Share s = share(a[i++]);
        if (s == null)
            return "cifs access: " + a[i - 1] + ": no such share\n";
        boolean group = i < a.length && a[i].equals("-g");
        if (group)
            i++;
        if (a.length != i + (delete ? 1 : 2))
            return ACCESS_USAGE;
        String name = a[i];
        Access found = null;
        for (Access x : s.acl)
            if (x.group == group && x.name.equalsIgnoreCase(name))
                found = x;
        if (delete) {
            if (found == null)
                return "cifs access: " + name + ": not in the access list of " + s.name + "\n";
            s.acl.remove(found);
            return "";
        }
        String rights = a[i + 1];
        if (name.length() == 0 || !rights.matches("[r-][w-][x-]"))
            return ACCESS_USAGE;
        if (found != null)
            found.rights = rights;
        else
            s.acl.add(new Access(name, group, rights));
        return "";
    }
}
