/*
 * Stands in for the SNMP library that com.soltevo.snmp.RealSnmpSource calls (package Snmp): only the members
 * the program calls. The real SNMP GETs are handed on to SNMP4J (org.snmp4j:snmp4j).
 */
package Snmp;

import java.net.InetAddress;
import java.util.Vector;

/**
 * A request or a reply. command is the PDU's tag ((byte) 0xA0 is a get-request); variables holds the
 * SnmpVarBinds in order; address is the sender of a reply.
 */
public class SnmpPDU {
    public byte command;
    public Vector variables = new Vector();
    public InetAddress address;

    public SnmpPDU(SnmpAPI api) {
    }

    /** Appends a binding of oid with no value, as a GET asks. */
    public void addNull(SnmpOID oid) {
        variables.addElement(new SnmpVarBind(oid, new SnmpVar(null)));
    }
}
