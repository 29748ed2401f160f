package com.soltevo.snmp;

/**
 * Told before and after each pass of updates of an SnmpSource. endTransaction comes
 * after a timed-out pass too; the callback asks the source whether it timed out.
 */
public interface SnmpSourceXactCallback {

    public void startTransaction( SnmpSource src );

    public void endTransaction( SnmpSource src );
}
