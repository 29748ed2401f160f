package com.soltevo.snmp;

import Snmp.SnmpOID;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One subscribed variable of an SnmpSource: its OID and the callbacks told of each
 * new value. It is an SNMP OID, so that the source can add it to its request PDU.
 */
public class SnmpSourceOID extends SnmpOID {

    private SnmpSource  source_;
    private Vector      callbacks_ = new Vector();

    public SnmpSourceOID( SnmpSource source, String oid ) {
        super( oid );
        source_ = source;
    }

    public String oidName() {
        return toString();
    }

    /**
     * A callback already registered is not added twice.
     */
    public synchronized void addCallback( SnmpSourceCallback callback ) {
        if ( !callbacks_.contains( callback ) ) {
            callbacks_.addElement( callback );
        }
    }

    /**
     * Tell every callback of the new value, on every pass (rates need the unchanged
     * samples too).
     */
    public void update( long timestamp, long longval, String sval ) {
        Enumeration e = callbacks_.elements();
        while ( e.hasMoreElements() ) {
            ((SnmpSourceCallback) e.nextElement()).update( source_, oidName(), timestamp, longval, sval );
        }
    }
}
