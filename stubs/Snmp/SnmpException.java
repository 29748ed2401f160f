/*
 * Stands in for the SNMP library that com.soltevo.snmp.RealSnmpSource calls (package Snmp): only the members
 * the program calls. The real SNMP GETs are handed on to SNMP4J (org.snmp4j:snmp4j).
 */
package Snmp;

/**
 * A session could not be opened, or a request could not be sent.
 */
public class SnmpException extends Exception {
    public SnmpException(String msg) {
        super(msg);
    }
}
