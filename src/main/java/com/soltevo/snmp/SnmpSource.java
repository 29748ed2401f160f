package com.soltevo.snmp;

//-----------------------------------------------------------------------------
//
//  PUBLIC INTERFACE SnmpSource
//
//-----------------------------------------------------------------------------

/**
 * An interface to SNMP data, whether fetched over the
 * network using the SNMP protocol, or fetched via a
 * local API to the appliance.
 * <P>
 * To use SNMP data, one adds a series of subscriptions
 * for particular variables. Thereafter, one can
 * add a transaction callback, and issue a series of
 * <code>send()</code> calls, each of which fires the
 * transaction callback, updates all of the subscriptions,
 * and fires the associated subscription callbacks.
 */

public interface SnmpSource {

    /**
     * Set new hostname and/or password
     */
    
        void setHostPassword( String hostname, String password );

    /**
     * Send the transaction.
     */

    void send();

    /**
     * Receive the transaction, and perform the callbacks.
     */

    boolean receive();

    //-------------------------------------------------------------------------
    //
    //  SUBSCRIPTION MANAGEMENT
    //
    //-------------------------------------------------------------------------


    public void addVariable( String oid, SnmpSourceCallback callback );
    /**
     * A transaction callback receives startTransaction before and endTransaction after each pass
     * of updates. Both implementations here ignore a callback that is already registered.
     */
    public void addXactCallback( SnmpSourceXactCallback callback );
    /**
     * Removing a callback that is not registered does nothing in the implementations here.
     */
    public void removeXactCallback( SnmpSourceXactCallback callback );

    //-------------------------------------------------------------------------
    //
    //  TERMINATION CONDITIONS
    //
    //-------------------------------------------------------------------------

    /**
     * Did the last receive time out?
     */

    boolean timedOut();

    /**
     * Did the last receive terminate the SnmpSource (and shut off all transactions)?
     */

    boolean stopped();

    //-------------------------------------------------------------------------
    //
    //  INFORMATION
    //
    //-------------------------------------------------------------------------

    public long upTime();
}
