/*
 * Stands in for the SNMP library that com.soltevo.snmp.RealSnmpSource calls (package Snmp): only the members
 * the program calls. The real SNMP GETs are handed on to SNMP4J (org.snmp4j:snmp4j).
 */
package Snmp;

/**
 * An object identifier, in dotted form with a leading dot (".1.3.6.1.2.1.1.3.0").
 */
public class SnmpOID {
    private final String oid;

    public SnmpOID(String oid) {
        this.oid = oid;
    }

    public String toString() {
        return oid;
    }
}
