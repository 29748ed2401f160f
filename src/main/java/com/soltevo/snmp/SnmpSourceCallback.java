package com.soltevo.snmp;

/**
 * Receives the value of one subscribed variable on every pass of an SnmpSource.
 * <P>
 * who is the source that delivered it, oidstr the OID as subscribed, req_id the
 * pass's timestamp (uptime in hundredths of a second), error the numeric value and
 * retval the value's text, or null when the value is a plain number.
 */
public interface SnmpSourceCallback {

    public void update( SnmpSource who, String oidstr, long req_id, long error, String retval );
}
