/*
 * Part of the filer stand-in (see Filer.java): the cifs command family except `cifs shares` and `cifs access`.
 * CIFS is not licensed on this filer, so it never runs: `cifs` (status) tells whether it was set up
 * (/etc/cifsconfig.cfg), and every other cifs command is refused; a refused `cifs setup` or `cifs restart` is
 * logged to /etc/messages. The names of the setup are held in public fields that the SNMP agent reads through
 * CifsCommands.of(filer).
 */
package filer;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

final class CifsCommands {
    /** The CIFS state the SNMP agent reports: down. */
    public static final int DOWN = 8;
    static final String CONFIG = "/etc/cifsconfig.cfg";
    static final String UNLICENSED = "CIFS is not licensed.";

    static final Map<Filer, CifsCommands> all = Collections.synchronizedMap(new WeakHashMap<>());

    final Filer f;
    /** True when CIFS was set up as a member of an NT domain. */
    public boolean domain;
    /** The NT domain or workgroup name; "" when CIFS was never set up. */
    public String domainName = "";
    /** The CIFS (NetBIOS) name of the filer; "" when CIFS was never set up. */
    public String cifsName = "";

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
    }

    /** The CIFS state of a stand-in filer. */
    static CifsCommands of(Filer f) {
        return all.get(f);
    }

    static void register(Filer f) {
        CifsCommands c = new CifsCommands(f);
        all.put(f, c);
        f.register("cifs", (a, in) -> c.cifs(a));
    }

    String cifs(String[] a) {
        if (a.length == 1)
            return f.files.containsKey(CONFIG) ? "CIFS not running.\n"
                                               : "CIFS not configured.  Use \"cifs setup\" to configure.\n";
        if (a[1].equals("setup") || a[1].equals("restart"))
            f.log("cifs " + a[1] + ": CIFS local server not started: " + UNLICENSED);
        return UNLICENSED + "\n";
    }
}
