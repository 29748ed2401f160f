package com.soltevo.snmp;

import Snmp.SnmpAPI;
import Snmp.SnmpException;
import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpVarBind;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//-----------------------------------------------------------------------------
//
//  RealSnmpSource - REAL SNMP DATA
//
//-----------------------------------------------------------------------------

/**
 * Uses the SNMP protocol to fetch real SNMP data over the net.
 */

public class RealSnmpSource implements SnmpSource {
    public static final boolean debug = false;
    
    /**
     * This is the pause, in milliseconds, after each send and between polls in receive().
     */
    public final static int DEFAULT_TIMEOUT = 1000; // in millis

    private int timeout_ = DEFAULT_TIMEOUT; // 1000;
    
    protected SnmpAPI      api_;
    protected String       host_;
    protected SnmpPDU      sendPDU_;
    protected SnmpSession  session_;
    
    public final static String TIMETICKS_OID = ".1.3.6.1.2.1.1.3.0";

    Vector      variables_;
    Hashtable   varMappings_;
    Vector      xactUpcalls_;
    boolean     timedOut_;
    boolean     stopped_;
    long        timestamp_;
    
    /**
     * This is the request id from the last send(). receive() waits for the reply with this id.
     */
    int         pduId_;
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: constructor
    //
    //-----------------------------------------------------------------------------
    
    /**
     * RealSnmpSource constructor.
     * Creates a new RealSnmpSource based on a host IP address.
     */
    
    public RealSnmpSource( String host, String password ) {
        
        host_       = host;
        variables_  = new Vector();
        varMappings_= new Hashtable();
        xactUpcalls_= new Vector();
        timedOut_   = false;
        stopped_    = false;
        
        api_ = new SnmpAPI();   // bind step...
        api_.start();
        
        // The PDU must exist before the first addVariable(), which appends a binding to it. Uptime
        // is added first, so it is the first binding in every request.
        sendPDU_ = new SnmpPDU( api_ );
        sendPDU_.command = (byte) 0xA0;   // get-request
        
        // add uptime to varMappings,
        // with null callback.
        // then this one will be updated
        // (by receive() below)
        addVariable( TIMETICKS_OID, null );
        
        reconnect();
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: constructor
    //
    //-----------------------------------------------------------------------------
    
    /**
     * RealSnmpSource copy constructor.
     * Creates a new RealSnmpSource based on another, copying the references.
     */
    
    public RealSnmpSource( RealSnmpSource source ) {
        
        // The copy shares the API, the request PDU and the variable tables with the source, but
        // opens its own session. Variables added through the copy also change the shared PDU.
        api_  = source.api_;
        timeout_ = source.timeout_;
        
        host_ = source.host_;
        
        sendPDU_        = source.sendPDU_;
        timestamp_      = source.timestamp_;
        
        variables_      = source.variables_;
        varMappings_    = source.varMappings_;
        xactUpcalls_    = source.xactUpcalls_;
        
        timedOut_   = false;
        stopped_    = false;
        
        reconnect();
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: reconnect()
    //
    //-----------------------------------------------------------------------------
    
    /**
     * Reopen session connection (if we died etc.).
     */
    
    protected synchronized void reconnect() {
        
        session_ = new SnmpSession( api_ );
        session_.peername = host_;
        session_.retries = 10;
        session_.timeout = DEFAULT_TIMEOUT;
        
        try {
            session_.open();
            
        } catch ( SnmpException e ) {
            // Failure to open is only logged. session_ is still replaced, and later sends report
            // their own exceptions.
            System.err.println( "Sending PDU: " + e.getMessage() );
        }
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: run()
    //
    //-----------------------------------------------------------------------------
    
    /**
     * Keep sending the request PDU, pausing between sends.
     */
    
    public void run() {
        
        // This loop never returns. Send errors and interrupts are logged and the loop continues.
        // Unlike send(), it does not record the request id.
        while ( true ) {
            try {
                session_.send( sendPDU_ );
            } catch ( SnmpException ex ) {
                System.err.println( "Sending PDU" + ex.getMessage() );
            }
            
            try {
                Thread.sleep( timeout_ );
            } catch ( InterruptedException e ) {
                System.err.println( "Interrupted" );
            }
        }
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: send()
    //
    //-----------------------------------------------------------------------------
    
    /**
     * Issue a transaction.
     */
    
    public void send() {
        
        try {
            // If the send throws, pduId_ keeps the previous id, and receive() waits on that one.
            pduId_ = session_.send( sendPDU_ );
            
        } catch ( SnmpException ex ) {
            System.err.println( "Sending PDU" + ex.getMessage() );
        }
        
        try {
            // The sleep after sending gives the reply time to arrive before receive() polls.
            Thread.sleep( timeout_ );
        } catch ( InterruptedException e ) {
            System.err.println( "Interrupted" );
        }
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: receive()
    //
    //-----------------------------------------------------------------------------
    
    /**
     * Receive a transaction, and fire off the callbacks.
     */
    
    public synchronized boolean receive() {

        // block on receiving the pdu (until it arrives, times out,
        // or the session stops). when we're done, call upcalls
        
        SnmpPDU pdu = null;
        
        // Polling ends on a reply, a timeout for this id, or a stopped session. Between polls it
        // sleeps timeout_ ms.
        while (   ((pdu = session_.receive(pduId_)) == null)
            && !session_.checkTimeout(pduId_)
            && !session_.stopped())
        {
            // did we die ?
            if( !session_.isAlive() ) {
                System.out.println( "session is not alive!?" );
                // This returns false only for a dead session, and it does so before any callbacks
                // fire.
                return false;
            }
            try {
                Thread.sleep( timeout_ );
            } catch ( Exception ex ) {
            }
        }
        
        // A stopped session counts as timed out too, so callers checking only timedOut() still
        // skip the data.
        if( session_.stopped() ) {
            stopped_ = true;
            timedOut_ = true;
            
        } else if( pdu == null ||  pdu.address == null ) {   
            // A reply without a sender address is treated like a timeout.
            timedOut_ = true;
            
        } else {
            timedOut_ = false;          // hey...! we were successful...
        }
        
        /* start transaction */
        Enumeration e = xactUpcalls_.elements();        
        // Start callbacks fire here, after the reply or timeout is known. In ApiSnmpSource they
        // fire before the request.
        while ( e.hasMoreElements() ) {
            
            ((SnmpSourceXactCallback) e.nextElement()).startTransaction( this );
        }
        
        /* now for the variable bindings */
        
        if ( !timedOut_ ) {
            
            // the bindings come back in the order the variables were added
            Enumeration values  = pdu.variables.elements();
            Enumeration varList = variables_.elements();
            
            SnmpVarBind value;
            
            // Bindings beyond the registered variables are ignored. If there are fewer, the
            // remaining variables are not updated this pass.
            while ( values.hasMoreElements() ) {
                
                value =  (SnmpVarBind) values.nextElement();
                
                if ( varList.hasMoreElements() ) {
                    
                    SnmpSourceOID var =  (SnmpSourceOID) varList.nextElement();
                    
                    Object v = value.variable.toValue();
                    
                    if( v == null ) {
                        System.out.println("toValue() returns null for oid=" + var);
                    }
                    // A non-numeric value updates with 0 as its numeric part.
                    long longval = 0;
                    String sval = null;
                    if( v instanceof Number ) {
                        longval = ((Number)v).longValue();
                    } else {
                        sval = value.variable.toString();
                    }
                    
                    // Uptime was the first variable added, so its binding comes first. Later
                    // variables in the same reply are stamped with the new uptime.
                    if( var.oidName().equals( TIMETICKS_OID ) ) {
                        timestamp_ = longval;
                    }
                    var.update( timestamp_, longval, value.variable.toString() );
                }
            }
        }
        
        /* final callback */
        e = xactUpcalls_.elements();
        
        // End callbacks fire even after a timeout. Listeners must check timedOut() themselves.
        while( e.hasMoreElements() ) {
            ((SnmpSourceXactCallback)e.nextElement()).endTransaction( this );
        }
        
        // The result is true even on timeout or stop. Only a dead session gives false.
        return true;
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: addVariable()
    //
    //-----------------------------------------------------------------------------
    
    public synchronized void addVariable( String oid, SnmpSourceCallback callback ) {
        
        SnmpSourceOID var;
        
        // varMappings has a hashtable that maps
        // name to var
        // variables has just the Vector
        
        Object obj = varMappings_.get( oid );
        
        if ( obj == null ) {
            
            var = new SnmpSourceOID( this, oid );
            
            varMappings_.put( oid, var );
            
            variables_.addElement( var );
            
            // Only new OIDs get a binding. This keeps the PDU bindings in the same order as
            // variables_, which receive() relies on.
            sendPDU_.addNull( var );
            
        } else {
            
            var = (SnmpSourceOID) obj;
        }
        
        if ( callback != null ) {
            
            var.addCallback( callback );
        }
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: addXactCallback()
    //
    //-----------------------------------------------------------------------------
    
    /**
     * Add this transaction callback, unless it is already registered.
     * Used to track the transact state.
     */
    
    public synchronized void addXactCallback( SnmpSourceXactCallback callback ) {
        
        // Duplicates are detected with equals(), so a callback is never notified twice per
        // transaction.
        if ( xactUpcalls_.contains( callback) ) return;
        xactUpcalls_.addElement( callback );
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: removeXactCallback()
    //
    //-----------------------------------------------------------------------------
    
    /**
     * Remove the upcall
     */
    
    public synchronized void removeXactCallback( SnmpSourceXactCallback callback ) {
        
        xactUpcalls_.removeElement( callback );
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: timedOut()
    //
    //-----------------------------------------------------------------------------
    
    public boolean timedOut() {
        
        return timedOut_;
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: stopped()
    //
    //-----------------------------------------------------------------------------
    
    public boolean stopped() {
        
        return stopped_;
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: upTime()
    //
    //-----------------------------------------------------------------------------
    
    public long upTime() {
        
        return timestamp_;
    }
    
    /**
     * This does nothing, because the SNMP path uses no password.
     */
    public void setHostPassword( String hostname, String password )
    {
    }
}
