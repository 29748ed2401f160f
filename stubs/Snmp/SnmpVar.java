/*
 * Stands in for the SNMP library that com.soltevo.snmp.RealSnmpSource calls (package Snmp): only the members
 * the program calls. The real SNMP GETs are handed on to SNMP4J (org.snmp4j:snmp4j).
 */
package Snmp;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * The value of a variable binding. Numbers (INTEGER, Counter32, Gauge32, TimeTicks, Counter64) are Longs and
 * print as plain decimals, strings as their text; no value (NULL, noSuchObject, ...) prints as "NULL".
 */
public class SnmpVar {
    private final Variable v;

    SnmpVar(Variable v) {
        this.v = v;
    }

    public Object toValue() {
        if (v == null || v instanceof Null || v.isException())
            return null;
        if (v instanceof OctetString)
            return new String(((OctetString) v).getValue(), StandardCharsets.ISO_8859_1);
        try {
            return Long.valueOf(v.toLong());
        } catch (UnsupportedOperationException e) {
            return v.toString();
        }
    }

    public String toString() {
        Object o = toValue();
        return o == null ? "NULL" : o.toString();
    }
}
