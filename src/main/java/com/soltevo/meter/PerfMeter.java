package com.soltevo.meter;

import com.soltevo.admin.PasswordManager;
import com.soltevo.console.FilerConsolable;
import com.soltevo.gui.DialogManager;
import com.soltevo.gui.LogoWidget;
import com.soltevo.gui.StripMultiWidget;
import com.soltevo.gui.TrafficWidget;
import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceSwitch;

import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

//-----------------------------------------------------------------------------
//
//  PUBLIC PerfMeter - the Java performance meter
//
//-----------------------------------------------------------------------------

/**
 * A graphical performance meter showing NFS, HTTP and CIFS operations
 * per second as a strip chart.
 */  

public class PerfMeter extends Applet implements FilerConsolable {
    public static final Color
        SlateBlue    = new Color(106,  90, 206),
        CadetBlue    = new Color( 95, 158, 160),
        plum         = new Color(221, 160, 221),
        IndianRed    = new Color(205,  92,  92),
        Black        = new Color(  0,   0,   0),
        DarkSalmon   = new Color(233, 150, 122),
        RoyalBlue1   = new Color( 72, 118, 255),
        DarkBlue     = new Color(  0,   0, 139),
        NfsOpsColor  = new Color( 92,  92, 160),
        HttpOpsColor = new Color( 92, 205,  92),
        CifsOpsColor = IndianRed,
        StripColor   = CadetBlue;
    
    // debugging...
    public static final boolean debug = false;

    private String host_;
    private PasswordManager passwordManager_;
    private KickerThread kicker_;
    private SnmpSource snmp_;
    private Panel cardp_;
    private boolean initialized_ = false;

    /**
     * Constructor with designated console IP address.
     */

    public PerfMeter(String host) {
        host_ = host;
    }
    
    /**
     * Default constructor.
     */

    public PerfMeter() {
        // do nothing...
    }
    
    /**
     * Initialization.
     */
    
    public synchronized void init() {        
        // Only initialize the panel/graph and start the
        // kicker thread once.
        if (initialized_) {
            return;
        }
        
        // A host passed to the constructor or to setConsole() wins. Otherwise the host comes from
        // the page that loaded the applet, which needs an applet context.
        if (host_ == null) {
            /* get the ip address this class came from */
            host_ = getDocumentBase().getHost();
        }
        
        // inner panel needs grid bag layout
        GridBagLayout      gridBag = new GridBagLayout();
        GridBagConstraints gbc     = new GridBagConstraints();
        // A gridheight of REMAINDER makes the logo and traffic light each end their column.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.anchor     = GridBagConstraints.EAST;
        GridBagConstraints iGbc    = new GridBagConstraints();
        iGbc.anchor    = GridBagConstraints.EAST;
        GridBagConstraints cgbc    = new GridBagConstraints();
        GridBagConstraints sgbc    = new GridBagConstraints();
        sgbc.gridheight= 10;
        sgbc.gridwidth = GridBagConstraints.REMAINDER;
        setLayout(gridBag);
        
        // everything goes on a white background...
        setBackground(Color.white);

        // add logo
        LogoWidget logo = new LogoWidget();
        gridBag.setConstraints(logo, gbc);
        add(logo);

        // start up snmp
        snmp_ = SnmpSourceSwitch.newSnmpSource(host_, null);

        // add traffic light
        TrafficWidget tlight = new TrafficWidget(2, 15);
        // The traffic light is driven from the same source as the strip chart.
        new UpDown(snmp_).start(new TrafficSignal(tlight));
        gridBag.setConstraints(tlight, gbc);
        add(tlight);

        // a single strip here...
        cardp_ = new Panel();
        cardp_.setLayout( new CardLayout() );

        Line line  = new Line();

        final long LOW  = 100;
        final long SIZE = 25;
        ScalingAlgorithm scaler = new BinaryScaler(LOW,SIZE);
        int sweep = 45;
        scaler.setHistoryLength( sweep );
        scaler.setRecompute( 10 );
        // The strip widget's initial scale is the scaler's current value, truncated to int.
        StripMultiWidget sm = new StripMultiWidget(
            (int)scaler.scalingValue(), 90, 40 );
        StripMultiTechnique mst = new StripMultiTechnique(
            "MMMMMM", scaler, 0, sm );

        // create our display variable
        DisplayCollectionVariable dv = new DisplayCollectionVariable(snmp_);

        DisplayVariable dvnfs = new DisplayVariable(
            snmp_,
            new DeltaVarOID( ".1.3.6.1.4.1.789.1.3.2.2.1.0" )
        );
        dv.attachVariable( dvnfs, NfsOpsColor );


        DisplayVariable dvhttp = new DisplayVariable(
            snmp_,
            new DeltaVarOID( ".1.3.6.1.4.1.789.1.1000.1.3.2.0" )
        );
        dv.attachVariable( dvhttp, HttpOpsColor );


        // CIFS ops are the sum of several counters
        DisplayVariable dvcifs = new DisplayVariable( snmp_ );

        // vcifs is only a temporary. Each new DeltaVarOID is handed to dvcifs before the variable
        // is reassigned.
        DeltaVarOID vcifs;
        vcifs = new DeltaVarOID( ".1.3.6.1.4.1.789.1.1000.1.2.2.0" );
        dvcifs.attachVariable( vcifs );
        vcifs = new DeltaVarOID( ".1.3.6.1.4.1.789.1.1000.1.2.3.0" );
        dvcifs.attachVariable( vcifs );
        vcifs = new DeltaVarOID( ".1.3.6.1.4.1.789.1.1000.1.2.4.0" );
        dvcifs.attachVariable( vcifs );
        vcifs = new DeltaVarOID( ".1.3.6.1.4.1.789.1.1000.1.2.5.0" );
        dvcifs.attachVariable( vcifs );
        vcifs = new DeltaVarOID( ".1.3.6.1.4.1.789.1.1000.1.2.6.0" );
        dvcifs.attachVariable( vcifs );
        vcifs = new DeltaVarOID( ".1.3.6.1.4.1.789.1.1000.1.2.7.0" );
        dvcifs.attachVariable( vcifs );
        vcifs = new DeltaVarOID( ".1.3.6.1.4.1.789.1.1000.1.2.8.0" );
        dvcifs.attachVariable( vcifs );

        dv.attachVariable( dvcifs, CifsOpsColor );
        
        line.add( "Ops/sec", dv, mst );

        cardp_.add( "Strip", line );

        // then layout...
        gridBag.setConstraints( cardp_, cgbc );
        add( cardp_ );

        // The kicker must exist before setHostPassword(), which delegates to it. passwordManager_
        // is whatever setConsole() stored before init, or null.
        kicker_ = new KickerThread(this, snmp_, passwordManager_);
        setHostPassword(host_, null);
        kicker_.start();

        // This is set only after everything is built, so an init that throws part way will rebuild
        // on the next call.
        initialized_ = true;
    }

    /**
     * A page left and visited again gets stop() then start(). A stopped kicker cannot run again,
     * so a new one takes over its source; a password it held stays with that source.
     */
    public synchronized void start() {
        if (!kicker_.keepRunning_) {
            kicker_ = new KickerThread(this, kicker_.snmp_, passwordManager_);
            setHostPassword(host_, null);
            kicker_.start();
        }
    }

    /**
     * stop() and destroy() both assume init has created kicker_.
     */
    public synchronized void stop() {
        super.stop();
        kicker_.stopRunning();
    }
    
    public synchronized void destroy() {
        kicker_.stopRunning();
        super.destroy();
    }

    /**
     * This only stores values. It has an effect only if called before init(), which reads host_
     * and passwordManager_. dm is ignored.
     */
    public void setConsole(String host, PasswordManager pm, DialogManager dm) {
        host_ = host;
        passwordManager_ = pm;
    }
    
    /**
     * This is valid only after init(), because kicker_ is created there.
     */
    public void setHostPassword(String host, String password) {
        kicker_.setHostPassword(host, password);
    }
}
