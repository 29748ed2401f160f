/*
 * Part of the filer stand-in (see Filer.java): the cifs command family except `cifs shares` and `cifs access`:
 * `cifs` (status), `cifs sessions`, `cifs setup ...` (keeps the setup in /etc/cifsconfig.cfg and starts CIFS),
 * `cifs restart`, `cifs terminate [-t <minutes>|-t abort]` and `cifs comment`. The CIFS state is held in public
 * fields that the SNMP agent reads through CifsCommands.of(filer).
 */
package filer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class CifsCommands {
    /** Values of `state`, as the SNMP agent reports them. */
    public static final int COMING_DOWN = 1, COMING_UP = 2, UP = 7, DOWN = 8;
    /** How long CIFS stays "coming up" after a start. */
    static final long START_MS = 2000;
    static final String CONFIG = "/etc/cifsconfig.cfg";

    static final Map<Filer, CifsCommands> all = Collections.synchronizedMap(new WeakHashMap<>());

    final Filer f;
    public int state = DOWN;
    /** Seconds left before a shutdown under way ends (0 when none is). */
    public int delay;
    /** True once CIFS was started as a member of an NT domain (the names are then fixed). */
    public boolean domain;
    /** The NT domain or workgroup name; "" before the first start. */
    public String domainName = "";
    /** The CIFS (NetBIOS) name of the filer; "" before the first start. */
    public String cifsName = "";
    /** True while the root password must be set before CIFS can start (setting filer.cifs.needpassword). */
    public boolean needPassword = Boolean.getBoolean("filer.cifs.needpassword");
    /** The open sessions, one line each: "<pc> (<user>)  <shares>  <files>". Listed while CIFS is up. */
    public final List<String> sessions = new ArrayList<>();
    public String comment = "";
    long upAt, downAt;

    CifsCommands(Filer f) {
        this.f = f;
        // The names of a CIFS set up before (seed/etc/cifsconfig.cfg).
        String[] w = f.files.getOrDefault(CONFIG, "").trim().split("\\s+");
        for (int i = 0; i + 1 < w.length; i++) {
            if (w[i].equals("-name"))
                cifsName = w[i + 1];
            else if (w[i].equals("-workgroup") || w[i].equals("-domain")) {
                domainName = w[i + 1];
                domain = w[i].equals("-domain");
            }
        }
        sessions.add(session("PC1 (alice)", 2, 5));
        sessions.add(session("PC2 (bob)", 1, 1));
    }

    static String session(String who, int shares, int files) {
        return String.format("%-28s%8d%9d", who, shares, files);
    }

    /** The CIFS state of a stand-in filer, brought up to date. */
    static CifsCommands of(Filer f) {
        CifsCommands c = all.get(f);
        synchronized (f) {
            c.refresh();
        }
        return c;
    }

    static void register(Filer f) {
        CifsCommands c = new CifsCommands(f);
        all.put(f, c);
        f.register("cifs", (a, in) -> {
            c.refresh();
            return c.cifs(a);
        });
    }

    /** Moves a start or a timed shutdown on by the time gone since. */
    void refresh() {
        long now = System.currentTimeMillis();
        if (state == COMING_UP && now >= upAt)
            state = UP;
        if (state == COMING_DOWN) {
            delay = (int) Math.max(0, (downAt - now + 999) / 1000);
            if (delay == 0)
                down();
        }
    }

    void down() {
        state = DOWN;
        delay = 0;
        f.log("CIFS local server is shut down.");
    }

    boolean configured() {
        return f.files.containsKey(CONFIG);
    }

    String cifs(String[] a) {
        String sub = a.length > 1 ? a[1] : "";
        switch (sub) {
        case "":
            return status() + "\n";
        case "sessions":
            return sessions();
        case "setup":
            return setup(a);
        case "restart":
            if (!configured())
                return "CIFS not configured.  Use \"cifs setup\" to configure.\n";
            state = UP;
            delay = 0;
            f.log("CIFS local server is running.");
            return "CIFS server is running.\n";
        case "terminate":
            return terminate(a);
        case "comment":
            if (a.length > 2)
                comment = a[2];
            return a.length > 2 ? "" : comment + "\n";
        default:
            return "usage: cifs [setup|sessions|restart|terminate|comment|shares|access] ...\n";
        }
    }

    String status() {
        switch (state) {
        case UP:
            return "CIFS server is running.";
        case COMING_UP:
            return "CIFS server is starting.";
        case COMING_DOWN:
            return "CIFS server is shutting down in " + delay + " seconds.";
        default:
            return configured() ? "CIFS not running." : "CIFS not configured.  Use \"cifs setup\" to configure.";
        }
    }

    /** The -cp of the saved setup, 437 by default. */
    String codepage() {
        String[] w = f.files.getOrDefault(CONFIG, "").trim().split("\\s+");
        for (int i = 0; i + 1 < w.length; i++)
            if (w[i].equals("-cp"))
                return w[i + 1];
        return "437";
    }

    String sessions() {
        if (state == DOWN)
            return status() + "\n";
        StringBuilder b = new StringBuilder(status()).append("\n");
        b.append("Server ").append(cifsName).append(domain ? " in domain " : " in workgroup ").append(domainName);
        b.append(", Code Page ").append(codepage()).append(" in use\n");
        b.append("==================================================\n");
        b.append(" PC (user)                 #shares   #files\n");
        if (state == UP || state == COMING_DOWN)
            sessions.forEach(s -> b.append(s).append("\n"));
        return b.toString();
    }

    /**
     * Starts CIFS with the options given and keeps them in /etc/cifsconfig.cfg, in the order the console reads
     * them back: -w servers, -name, -workgroup or -domain, -security, -cp.
     */
    String setup(String[] a) {
        if (state != DOWN)
            return "cifs setup: CIFS is running; terminate it first.\n";
        Map<String, String> opt = new LinkedHashMap<>();
        List<String> wins = new ArrayList<>();
        for (int i = 2; i < a.length; i++) {
            if (a[i].equals("-w")) {
                while (i + 1 < a.length && !a[i + 1].startsWith("-"))
                    wins.add(a[++i]);
            } else if (a[i].startsWith("-") && i + 1 < a.length) {
                opt.put(a[i], a[++i]);
            } else if (a[i].length() > 0) {
                return "usage: cifs setup [-w wins ...] [-name name] [-workgroup group|-domain domain]"
                       + " [-security unix|pc] [-cp codepage] [-root password]\n";
            }
        }
        if (opt.containsKey("-root")) {
            f.password = opt.remove("-root");
            needPassword = false;
        }
        if (needPassword)
            return "cifs setup: the root password must be set first (-root).\n";
        String group = opt.containsKey("-domain") ? opt.get("-domain") : opt.get("-workgroup");
        if (!domain) {
            if (opt.containsKey("-name"))
                cifsName = opt.get("-name").toUpperCase();
            if (group != null) {
                domainName = group.toUpperCase();
                domain = opt.containsKey("-domain");
            }
        }
        if (cifsName.length() == 0)
            cifsName = f.hostname.toUpperCase();
        if (domainName.length() == 0)
            domainName = "WORKGROUP";
        StringBuilder kept = new StringBuilder("cifs setup");
        if (!wins.isEmpty())
            kept.append(" -w ").append(String.join(" ", wins));
        kept.append(" -name ").append(cifsName).append(domain ? " -domain " : " -workgroup ").append(domainName);
        for (String o : new String[] {"-security", "-cp"})
            if (opt.containsKey(o))
                kept.append(" ").append(o).append(" ").append(opt.get(o));
        f.files.put(CONFIG, kept + "\n");
        state = COMING_UP;
        upAt = System.currentTimeMillis() + START_MS;
        f.log("CIFS local server is starting as " + cifsName + " in " + domainName + ".");
        return "";
    }

    String terminate(String[] a) {
        if (state == DOWN)
            return status() + "\n";
        if (a.length > 3 && a[2].equals("-t") && a[3].equals("abort")) {
            if (state == COMING_DOWN) {
                state = UP;
                delay = 0;
            }
            return "";
        }
        int minutes = 0;
        if (a.length > 3 && a[2].equals("-t")) {
            try {
                minutes = Integer.parseInt(a[3]);
            } catch (NumberFormatException e) {
                return "cifs terminate: invalid time " + a[3] + "\n";
            }
        }
        if (minutes <= 0) {
            down();
            return "CIFS local server is shut down.\n";
        }
        state = COMING_DOWN;
        downAt = System.currentTimeMillis() + minutes * 60000L;
        delay = minutes * 60;
        return "";
    }
}
