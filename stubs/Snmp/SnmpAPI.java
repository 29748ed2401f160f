/*
 * Stands in for the SNMP library that com.soltevo.snmp.RealSnmpSource calls (package Snmp): only the members
 * the program calls. The real SNMP GETs are handed on to SNMP4J (org.snmp4j:snmp4j).
 */
package Snmp;

import java.io.IOException;

import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The library's engine: one SNMP4J instance on a UDP port of its own, shared by every session of the program.
 */
public class SnmpAPI {
    private static org.snmp4j.Snmp snmp;

    public SnmpAPI() {
    }

    public void start() {
        try {
            snmp();
        } catch (IOException e) {
            System.err.println("SnmpAPI: " + e);
        }
    }

    static synchronized org.snmp4j.Snmp snmp() throws IOException {
        if (snmp == null) {
            org.snmp4j.Snmp s = new org.snmp4j.Snmp(new DefaultUdpTransportMapping());
            s.listen();
            snmp = s;
        }
        return snmp;
    }
}
