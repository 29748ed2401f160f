package com.soltevo.snmp;

import com.soltevo.util.AppApi;
import com.soltevo.util.Pairs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//-----------------------------------------------------------------------------
//
//  ApiSnmpSource - a class to fetch SNMP data via the appliance API
//
//-----------------------------------------------------------------------------

/**
 * A class to fetch SNMP data via the appliance API
 * (over HTTP) rather than the SNMP protocol.
 */

public class ApiSnmpSource implements SnmpSource {
    /**
     * This is the pause, in milliseconds, at the end of every send(). It sets the polling rate to
     * roughly one request per second.
     */
    public final static int DEFAULT_TIMEOUT = 1000; // in millis

    private int timeout_ = DEFAULT_TIMEOUT; // 1000;

    /**
     * The uptime OID is registered in the constructor, so every request asks for it and timestamp_
     * can be set.
     */
    private final static String TIMETICKS_OID = ".1.3.6.1.2.1.1.3.0";
    protected String host_;
    protected String password_;
    Vector variables_;          // for accessing by index
    Hashtable varMappings_;     // for accessing by name
    Vector xactUpcalls_;
    boolean timedOut_;
    boolean stopped_;
    long timestamp_;            // timestamp (uptime in hundredths of a second)

    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: constructor
    //
    //-----------------------------------------------------------------------------

    /**
     * ApiSnmpSource constructor.
     * Creates a new ApiSnmpSource based on a host IP address.
     */

    public ApiSnmpSource(String host, String password) {

        host_       = host;
        password_   = password;
        variables_  = new Vector();
        varMappings_= new Hashtable();
        xactUpcalls_= new Vector();
        timedOut_   = false;
        stopped_    = false;

        // add uptime to varMappings,
        // with null callback.
        // then this one will be updated
        // (by send() below)
        addVariable( TIMETICKS_OID, null );
        
        reconnect();
    }

    /**
     * The new host and password take effect on the next send().
     */
    public void setHostPassword( String host, String password )
    {
        host_ = host;
        password_ = password;
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: constructor
    //
    //-----------------------------------------------------------------------------
    
    /**
     * ApiSnmpSource copy constructor.
     * Creates a new ApiSnmpSource based on another, copying the references.
     */
    
    public ApiSnmpSource( ApiSnmpSource source ) {
        
        // The tables are shared, not copied. Variables or callbacks added through either source
        // are seen by both. timestamp_ stays 0 until this copy's first send().
        timeout_ = source.timeout_;
        
        host_ = source.host_;
        password_ = source.password_;
        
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
     * Start to get ready for a transaction.
     * Here we don't have to do anything (don't open session etc.)
     * because we send stuff through the API interface
     */
    
    protected synchronized void reconnect() {
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: send()
    //
    //-----------------------------------------------------------------------------
    
    /**
     * Issue a transaction (i.e., make the API call to get the variables)
     */
    
    public void send() {
        
        // each pass, get timestamp, values, and send out the update.
        // Here the upcall is sent at the beginning, while for the SNMP
        // version one has to wait until the get/response is complete
        // before doing the upcall.
        
        Enumeration upcalls = xactUpcalls_.elements();
        
        // Start callbacks fire before the request. They therefore run even when the API call below
        // fails.
        while( upcalls.hasMoreElements() ) {
            ((SnmpSourceXactCallback)upcalls.nextElement()).startTransaction( this );
        }
        
        // now...send the request. read the response back and make the callbacks
        
        Pairs inputs = new Pairs();
        inputs.set("api", "/monitor/getvar");
        inputs.set("host", host_);
        
        String names = null;
        
        // This builds a comma-separated list of every subscribed OID in hashtable order. The list
        // includes the uptime OID, so it is never null.
        Enumeration e = varMappings_.keys();
        while( e.hasMoreElements() ) {
            String oidname = (String) e.nextElement();
            if (names == null) {
                names = oidname;
            } else {
                names = names + "," + oidname;
            }
        }
        inputs.set("vals", names);
        
        Pairs outputs = new Pairs();
        
        // A failure is logged and counts as a timeout. outputs then stays empty, each variable
        // below is skipped, and endTransaction still fires.
        try {
            AppApi.invoke(host_, "root", password_,
                inputs, outputs);
            timedOut_ = false;
            
        } catch (Exception appApiEx) {
            System.out.println("Exception while doing AppApi.invoke!, msg="
                + appApiEx.getMessage());
            timedOut_ = true;
        }
        
        // If the uptime value is missing or unparsable, timestamp_ keeps its previous value. All
        // updates below then carry that older timestamp.
        String s = outputs.get(TIMETICKS_OID);
        if (s == null) {
            System.out.println("No value for " + TIMETICKS_OID
                + " (TIMETICKS_OID)!");
        } else {
            try {
                timestamp_ = Long.parseLong(s);
            } catch (NumberFormatException nfe) {
                System.out.println("Unable to parse timeticks value: " + s);
            }
        }
        // now, for each name, update the oid with its value
        //
        // Note also that we save the value in the OID's value.
        
        Enumeration varEnum = varMappings_.keys();
        
        // The uptime OID is in varMappings_ too, so its SnmpSourceOID is updated along with the
        // rest.
        while( varEnum.hasMoreElements() ) {
            String varname = (String) varEnum.nextElement();
            String value = outputs.get(varname);
            if (value == null) {
                System.out.println("Can't find value for "
                    + varname + " in AppApi output!?");
                continue;
            }
            SnmpSourceOID oid = (SnmpSourceOID) varMappings_.get(varname);
            // non-numeric values are passed on as strings
            long longval;
            // "42" gives 42 and a null string. "abc" gives -1 and "abc". A negative number such as
            // "-5" gives -5 and also the string "-5".
            try {
                longval = Long.parseLong(value);
            } catch (NumberFormatException nfe) {
                longval = -1;
            }
            String sval = (longval < 0) ? value : null;
            oid.update(timestamp_, longval, sval);
        }
        
        /* final callback */
        upcalls = xactUpcalls_.elements();
        
        while( upcalls.hasMoreElements() ) {
            ((SnmpSourceXactCallback)upcalls.nextElement()).endTransaction( this );
        }
        
        // The sleep runs after endTransaction, so the caller of send() is blocked about timeout_
        // ms per pass.
        try {
            Thread.sleep( timeout_ );
        } catch ( InterruptedException ex ) {
            // The interrupt is logged and swallowed. Thread.sleep clears the interrupt flag when
            // it throws.
            System.err.println( "Interrupted" );
        }
        
    }
    
    //-----------------------------------------------------------------------------
    //
    //  PUBLIC & PROTECTED METHODS :: receive()
    //
    //-----------------------------------------------------------------------------
    
    /**
     * does nothing. we upcalled in send() and NOT here
     */
    
    public synchronized boolean receive() {
        
        // This always succeeds, because all callbacks already fired in send().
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
        
        // A duplicate OID reuses the existing entry, so each OID appears once in both tables.
        // variables_ keeps insertion order.
        if ( obj == null ) {
            
            var = new SnmpSourceOID( this, oid );
            
            varMappings_.put( oid, var );
            
            variables_.addElement( var );
            
        } else {
            
            var = (SnmpSourceOID) obj;
        }
        
        // A null callback subscribes the OID without a listener, as the constructor does for
        // uptime.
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
        if (xactUpcalls_.contains(callback)) {
            return;
        }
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
}
