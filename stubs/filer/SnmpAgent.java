/*
 * Part of the filer stand-in (see Filer.java): its SNMP agent on UDP 161 (SNMP4J) and the HTTP API route
 * /servlets/... (/monitor/getvar), both answering from the same state: uptime; the NFS, HTTP and CIFS operation
 * counters, which stay 0 since none of those services is licensed and none runs; network KB in and out; CPU busy;
 * the root file system's percent used, as df shows it; and the CIFS setup held by CifsCommands (CIFS down). The
 * agent binds when the Filer starts and closes when it stops.
 */
package filer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

final class SnmpAgent implements CommandResponder, Filer.Service {
    static final String UPTIME = ".1.3.6.1.2.1.1.3.0";
    static final String NFS_OPS = ".1.3.6.1.4.1.789.1.3.2.2.1.0";
    static final String HTTP_OPS = ".1.3.6.1.4.1.789.1.1000.1.3.2.0";
    /** The CIFS operation counters are .2.0 to .8.0 under this; .9.0 to .14.0 are the CIFS state. */
    static final String CIFS = ".1.3.6.1.4.1.789.1.1000.1.2.";
    static final String NET_IN_KB = ".1.3.6.1.4.1.789.1.2.2.2.0";
    static final String NET_OUT_KB = ".1.3.6.1.4.1.789.1.2.2.3.0";
    static final String CPU_BUSY = ".1.3.6.1.4.1.789.1.2.1.3.0";
    static final String ROOT_PERCENT_USED = ".1.3.6.1.4.1.789.1.5.4.1.6.1";

    /** A counter that grows at a rate that swings slowly around its mean. */
    static final class Counter {
        final double mean, phase;
        double value;
        long last = System.currentTimeMillis();

        Counter(double mean, double phase) {
            this.mean = mean;
            this.phase = phase;
        }

        double rate(long now) {
            return mean * (1 + 0.5 * Math.sin(now / 20000.0 + phase));
        }

        synchronized long read() {
            long now = System.currentTimeMillis();
            value += rate(now) * (now - last) / 1000.0;
            last = now;
            return (long) value & 0xffffffffL;
        }
    }

    final Filer f;
    final Counter netIn = new Counter(900, 1), netOut = new Counter(1500, 3);
    Snmp snmp;
    /** The filer's boot time the counters were last zeroed for: a reboot zeroes them. */
    long boot;

    SnmpAgent(Filer f) {
        this.f = f;
        boot = f.bootTime;
    }

    static void register(Filer f) {
        SnmpAgent a = new SnmpAgent(f);
        f.route("/servlets/", a::api);
        f.service(a);
    }

    public void start() throws IOException {
        snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(f.address), 161)));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    public void stop() throws IOException {
        snmp.close();
    }

    /** Answers a GET with every binding asked, in request order; a halted filer answers nothing. */
    public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
        PDU req = e.getPDU();
        if (req == null || req.getType() != PDU.GET || f.halted)
            return;
        PDU resp = (PDU) req.clone();
        resp.setType(PDU.RESPONSE);
        resp.setErrorStatus(0);
        resp.setErrorIndex(0);
        for (VariableBinding vb : resp.getVariableBindings()) {
            Variable v = value("." + vb.getOid());
            vb.setVariable(v != null ? v : Null.noSuchObject);
        }
        try {
            e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
                e.getSecurityName(), e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(), e.getStateReference(),
                new StatusInformation());
        } catch (MessageException ex) {
            System.err.println("snmp agent: " + ex);
        }
        e.setProcessed(true);
    }

    /** The value of an OID, or null when the filer has none. */
    synchronized Variable value(String oid) {
        long now = System.currentTimeMillis();
        if (boot != f.bootTime) {
            boot = f.bootTime;
            netIn.value = 0;
            netOut.value = 0;
        }
        CifsCommands c = CifsCommands.of(f);
        switch (oid) {
        case UPTIME:
            return new TimeTicks((now - f.bootTime) / 10);
        case NFS_OPS:
        case HTTP_OPS:
            return new Counter32(0);
        case NET_IN_KB:
            return new Counter32(netIn.read());
        case NET_OUT_KB:
            return new Counter32(netOut.read());
        case CPU_BUSY:
            return new Integer32(5);
        case ROOT_PERCENT_USED:
            Volume v = f.rootVolume();
            long kb = v == null ? 0 : v.sizeKB - v.sizeKB * v.snapReserve / 100;
            return new Integer32(kb == 0 ? 0 : (int) ((v.usedKB * 100 + kb / 2) / kb));
        }
        if (!oid.startsWith(CIFS) || !oid.endsWith(".0"))
            return null;
        switch (oid.substring(CIFS.length(), oid.length() - 2)) {
        case "2": case "3": case "4": case "5": case "6": case "7": case "8":
            return new Counter32(0);
        case "9":
            return new Integer32(CifsCommands.DOWN);
        case "10":      // no shutdown under way
        case "14":      // no root password to set first
            return new Integer32(0);
        case "11":
            return new Integer32(c.domain ? 1 : 0);
        case "12":
            return new OctetString(c.domainName);
        case "13":
            return new OctetString(c.cifsName);
        }
        return null;
    }

    /**
     * The HTTP API: GET /servlets/...?api=/monitor/getvar&vals=oid,oid,... with Basic root:password; the reply
     * is oid=value&... in the order asked (numbers as decimals, text URL-encoded; an OID with no value or an
     * empty one is left out).
     */
    String api(String path, String query, String authorization) {
        String user = "";
        try {
            if (authorization != null && authorization.startsWith("Basic "))
                user = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            // not Base64: unauthorized
        }
        if (!user.startsWith("root:") || !eight(user.substring(5)).equals(eight(f.password)))
            return "HTTP/1.0 401 Unauthorized\r\n\r\n";
        String api = null, vals = "";
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0)
                continue;
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1);
            if (pair.startsWith("api="))
                api = value;
            else if (pair.startsWith("vals="))
                vals = value;
        }
        if (!"/monitor/getvar".equals(api))
            return "HTTP/1.0 404 Not Found\r\n\r\n";
        StringBuilder b = new StringBuilder();
        for (String oid : vals.split(",")) {
            Variable v = oid.isEmpty() ? null : value(oid);
            String text = v == null ? "" : v instanceof OctetString
                ? new String(((OctetString) v).getValue(), StandardCharsets.ISO_8859_1) : Long.toString(v.toLong());
            if (text.length() > 0)
                b.append(b.length() > 0 ? "&" : "").append(oid).append('=')
                 .append(URLEncoder.encode(text, StandardCharsets.ISO_8859_1));
        }
        return "HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\n" + b + "\n";
    }

    /** Only the first 8 characters of a password count, as for rsh. */
    static String eight(String pw) {
        return pw.length() > 8 ? pw.substring(0, 8) : pw;
    }
}
