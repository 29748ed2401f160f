/*
 * Keeps a two-layer view of a filer's settings, keyed by dotted strings. cache holds values read
 * from the filer; the get* readers fill it lazily, one whole group at a time, either through
 * command modules or by parsing /etc/rc, /etc/resolv.conf and /etc/nsswitch.conf. changes holds
 * only the edits that differ from cache: setValue validates and records an edit, getValue prefers
 * it over the saved value, and getSavedValue sends a key to its group's reader. saveChanges asks
 * for a password, runs the save* writers in a fixed order, then empties both tables so the next
 * read reloads. The buttons drive reload, a popup of pending edits built by the desc* helpers, and
 * save.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CIFSCmdModule;
import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.cmd.LicenseCmdModule;
import com.soltevo.cmd.MaxfilesCmdModule;
import com.soltevo.cmd.NDMPDCmdModule;
import com.soltevo.cmd.NFSCmdModule;
import com.soltevo.cmd.OptionsCmdModule;
import com.soltevo.cmd.RWFileCmdModule;
import com.soltevo.cmd.RoutedCmdModule;
import com.soltevo.cmd.SnmpCmdModule;
import com.soltevo.cmd.TimezoneCmdModule;
import com.soltevo.gui.DialogManager;

import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Both Hashtables map dotted keys such as "cifs.name" to String values. setValue keeps the rule
 * that a key stays in changes only while its edited value differs from the saved value. Making
 * that comparison first loads the key's group into cache, so any key stored in changes also has a
 * cache entry. The desc* helpers rely on that entry when they read the old value.
 */
public class FilerConfigPanel extends Panel implements ConfigManager
{
    /**
     * Host name handed to every command module this panel builds.
     */
    String filerName;
    
    /**
     * Shows the reload confirmation and every alert, including the per-item save errors after
     * which a save keeps going.
     */
    DialogManager dialogManager;
    /**
     * Source of the password each filer command needs. A null answer makes a reader throw
     * AuthException and makes saveChanges return without sending anything.
     */
    PasswordManager passwordManager;
    /**
     * May be null; when set, it is told to reload after the tables are emptied by a reload or a
     * finished save.
     */
    ConfigClient configClient;
    
    /**
     * Saved values read from the filer. A reader stores its whole group per query, so looking up
     * "cifs.name" also stores the other CIFS keys that reader reads, and later lookups of those
     * keys cost no filer call. Emptied by reloadSettings and at the end of a finished save.
     */
    Hashtable cache;
    
    /**
     * Pending edits, keyed like cache. It is empty exactly when there is nothing to view or save,
     * which is what unsavedChanges reports.
     */
    Hashtable changes;
    
    /**
     * The buttons are compared by identity in action(). Once updateButtons has run, View and Save
     * are enabled only while changes is non-empty.
     */
    Button reloadSettingsButton;
    Button viewChangesButton;
    Button saveChangesButton;
    
    /**
     * Parallel arrays for the mapped descAttr: the entry at index i of a values array is shown as
     * the entry at index i of its choices array. With onoffValues and yesnoChoices, "on" shows as
     * Yes and "off" as No. onezeroValues pairs "1" with Yes, matching how getSNMP stores
     * snmp.init.
     */
    String [] onoffValues = {"on", "off"};
    String [] offonValues = {"off", "on"};
    String [] onezeroValues = {"1", "0"};
    String [] yesnoChoices = {"Yes", "No"};
    
    /**
     * Only the "not licensed" marker is mapped; any other license value, such as a license code,
     * is shown as it is.
     */
    String [] licenseValues = {"not licensed"};
    String [] licenseChoices = {"Not Licensed"};
    
    /**
     * A CIFS authority value of "/" is shown as "/etc/passwd"; other authority values appear
     * unchanged.
     */
    String [] cifsauthValues = {"/"};
    String [] cifsauthChoices = {"/etc/passwd"};
    
    /**
     * Only stores its arguments and builds the buttons; no filer call happens until a value is
     * first read. updateButtons is not called here, so View and Save start in AWT's default
     * enabled state. viewChanges does nothing while the table is empty.
     */
    public FilerConfigPanel(String filerName, DialogManager dialogManager, PasswordManager passwordManager, ConfigClient configClient)
    {
        this.filerName = filerName;
        this.dialogManager = dialogManager;
        this.passwordManager = passwordManager;
        this.configClient = configClient;
        
        cache = new Hashtable();
        changes = new Hashtable();
        
        add(reloadSettingsButton = new Button("Reload Settings"));
        add(viewChangesButton = new Button("View Changes"));
        add(saveChangesButton = new Button("Save Changes"));
    }
    
    /**
     * True whenever at least one edit is pending. reloadSettings, viewChanges and updateButtons
     * decide from this alone.
     */
    public boolean unsavedChanges()
    {
        return (changes.isEmpty() ? false : true);
    }
    
    /**
     * Called after every recorded edit, reload and finished save, so View and Save track whether
     * changes holds anything. Uses the AWT 1.0 enable(boolean) form.
     */
    public void updateButtons()
    {
        boolean hasChanges = unsavedChanges();
        viewChangesButton.enable(hasChanges);
        saveChangesButton.enable(hasChanges);
    }
    
    /**
     * AWT 1.0 event hook: sends a press to the matching handler by comparing the event target with
     * each button. It returns true for every event, including ones from other components, which
     * marks them handled so they are not passed on to the container.
     */
    public boolean action(Event evt, Object what)
    {
        if (evt.target == reloadSettingsButton)
            reloadSettings();
        else if (evt.target == viewChangesButton)
            viewChanges();
        else if (evt.target == saveChangesButton)
            saveChanges();
        return true;
    }
    
    /**
     * Discards pending edits after confirmation and empties cache instead of reading anything. The
     * filer is then queried again lazily the next time a value is asked for.
     */
    public void reloadSettings()
    {
        // If changes, see if user wants to cancel prior to reloading.
        if (unsavedChanges())
            if (!dialogManager.poseConfirm("There are unsaved changes. Discard them and reload settings from filer?"))
                return;
        
        // Clear everything out.
        changes.clear();
        // Dropping cache matters as much as dropping changes: while a stale entry stayed,
        // getSavedValue would keep returning it instead of going back to the filer.
        cache.clear();
        // Disables View and Save now that changes is empty.
        updateButtons();
        
        // Tell any other panels that configuration has been reloaded.
        if (configClient != null)
            configClient.reloadSettings();
    }
    
    /**
     * Only acts when something is pending, so the alert never comes up empty.
     */
    public void viewChanges()
    {
        if (unsavedChanges())
        {
            // Each desc* helper returns an empty string for a group with no edits and one "\n
            // label: old -> new" line per edited key. The alert therefore lists just the edited
            // settings, in this fixed group order. For example, turning NFS on and nothing else
            // gives the heading followed by "NFS Enabled: No -> Yes".
            dialogManager.poseAlert("\nConfiguration changes:" + descLicense() + descNFS() + descCIFS() + descSNMP() + descOption() + descRouted() + descRC() + descNDMPD() + descResolv() + descNSSwitch() + descTimezone());
        }
    }
    
    public void saveChanges()
    {
        // Passes true where the readers pass their forceRefresh flag. A null result stops the save
        // before any filer call and leaves every edit pending.
        String password = passwordManager.getPassword(true);
        if (password == null)
            return;
        
        // Each save method shows per-item failures as alerts and goes on. An exception that leaves
        // a save method, such as AuthException, is shown in an alert and skips every later step
        // and the clearing below. The edits then stay pending, including ones already applied.
        try
        {
            // Licenses go first. setValue checks a protocol enable through getValue, which sees
            // pending license edits, so an enable accepted because of a new license is sent after
            // that license edit in the same run.
            if (changes.get("nfs.license") != null || changes.get("cifs.license") != null || changes.get("http.license") != null)
                saveLicense(password);
            
            // Each guarded call runs only when one of its group's keys is pending. The key lists
            // match the ones getSavedValue sends to the same group's reader.
            if (changes.get("nfs.enable") != null)
                saveNFS(password);
            
            // saveCIFS sends the changed CIFS fields, commits, then applies any enable edit, so a
            // CIFS enable edit on its own still leads to a commit.
            if (changes.get("cifs.enable") != null || changes.get("cifs.ip0") != null || changes.get("cifs.ip1") != null || changes.get("cifs.ip2") != null || changes.get("cifs.ip3") != null || changes.get("cifs.codepage") != null || changes.get("cifs.comment") != null || changes.get("cifs.name") != null || changes.get("cifs.workgroup") != null || changes.get("cifs.workdom") != null || changes.get("cifs.auth") != null || changes.get("cifs.semantics") != null)
                saveCIFS(password);
            
            // saveSNMP changes the running SNMP settings; saveRC, called below without a guard,
            // writes the same edits into /etc/rc.
            if (changes.get("snmp.init") != null || changes.get("snmp.contact") != null || changes.get("snmp.location") != null || changes.get("snmp.community1.perm") != null || changes.get("snmp.community1.name") != null || changes.get("snmp.community2.perm") != null || changes.get("snmp.community2.name") != null || changes.get("snmp.community3.perm") != null || changes.get("snmp.community3.name") != null || changes.get("snmp.community4.perm") != null || changes.get("snmp.community4.name") != null || changes.get("snmp.community5.perm") != null || changes.get("snmp.community5.name") != null || changes.get("snmp.community6.perm") != null || changes.get("snmp.community6.name") != null || changes.get("snmp.community7.perm") != null || changes.get("snmp.community7.name") != null || changes.get("snmp.community8.perm") != null || changes.get("snmp.community8.name") != null || changes.get("snmp.traphost1") != null || changes.get("snmp.traphost2") != null || changes.get("snmp.traphost3") != null || changes.get("snmp.traphost4") != null || changes.get("snmp.traphost5") != null || changes.get("snmp.traphost6") != null || changes.get("snmp.traphost7") != null || changes.get("snmp.traphost8") != null)
                saveSNMP(password);
            
            // The timezone is set live here and also written into /etc/rc by saveRC.
            if (changes.get("timezone") != null)
                saveTimezone(password);
            
            // saveRoute sends nothing; a gateway edit reaches the filer only through the /etc/rc
            // and /etc/dgateways rewrites that follow.
            if (changes.get("route.default") != null)
                saveRoute(password);
            
            // The NDMP and routed enables are also reflected in /etc/rc by saveRC.
            if (changes.get("ndmpd.enable") != null)
                saveNDMPD(password);
            
            if (changes.get("routed.enable") != null)
                saveRouted(password);
            
            // The maxfiles edit goes only through its command module; no file rewrite below
            // includes it.
            if (changes.get("wafl.maxfiles") != null)
                saveMaxfiles(password);
            
            // These are always called; each checks for its own changes.
            saveRC(password);
            // saveDGateways acts only on a non-empty gateway edit.
            saveDGateways(password);
            // saveResolv and saveNSSwitch each return before touching any file when none of their
            // keys is pending.
            saveResolv(password);
            saveNSSwitch(password);
            
            // The options that saveRC wrote into /etc/rc are also set on the running filer here,
            // one command per edited option.
            saveOption(password);
            
            // Warn that a reboot is needed if the default route or
            // CIFS license were changed.
            if (changes.get("route.default") != null ||
                changes.get("cifs.license") != null && cache.get("cifs.license").equals("not licensed") && !changes.get("cifs.license").equals("not licensed"))
                dialogManager.poseAlert("\nThe following configuration changes will not take effect until the filer is rebooted:" + descAttr("Default Gateway", "route.default") + descAttr("CIFS License", "cifs.license"));
            
            // Clear everything out.
            changes.clear();
            // Runs even when some steps only posted an alert, so an edit the filer refused is
            // dropped here as well, and the next read shows what the filer actually holds.
            cache.clear();
            updateButtons();
            
            // Tell any other panels that configuration has been reloaded.
            if (configClient != null)
                configClient.reloadSettings();
        }
        catch (AuthException e)
        {
            // Pressing Save again with another password resends every pending edit, starting from
            // the first step.
            dialogManager.poseAlert("Password incorrect, please try again.");
        }
        catch (Exception e)
        {
            String errorMessage = e.getMessage();
            // An exception with message "timeout" shows "Error saving changes: timeout"; one with
            // no message shows "Error saving changes.".
            dialogManager.poseAlert("Error saving changes" + (errorMessage != null ? (": " + errorMessage) : "."));
        }
    }
    
    /**
     * Parses with Integer.valueOf and accepts the value only inside the inclusive range from
     * minimum to maximum. Surrounding spaces, non-digits or a number beyond int range fail to
     * parse and end in the same exception as an out-of-range value. With minimum 2, "2" passes,
     * while "1", " 3" and "x" all raise errmsg.
     */
    void ValidateIntegerValue(String value, int minimum, int maximum, String errmsg) throws ConfigValueException
    {
        try
        {
            int intvalue = Integer.valueOf(value);
            if (intvalue >= minimum && intvalue <= maximum)
                return;
        }
        catch (Exception e)
        {
        }
        // Reached for both a parse failure and an out-of-range number; the two cases are not told
        // apart.
        throw new ConfigValueException(errmsg);
    }
    
    /**
     * Passes when the license key reads as anything other than null or the "not licensed" marker.
     * The read goes through getValue, so a license edit still pending counts. Any exception from
     * the read, AuthException included, is swallowed and ends in the same ConfigValueException,
     * which also carries fixedValue.
     */
    void ValidateLicense(String attribName, String errmsg, String fixedValue) throws ConfigValueException
    {
        try
        {
            String license = getValue(attribName, false);
            if (license != null && !license.equals("not licensed"))
                return;
        }
        catch (Exception e)
        {
        }
        throw new ConfigValueException(errmsg, fixedValue);
    }
    
    /**
     * Accepts exactly four dot-separated decimal parts, each from 0 to 255. Each pass parses from
     * begin up to the next dot or the end of the string, then moves begin past that dot. Tracing
     * "1.2.3": the fourth pass starts with begin 6, at or past the length 5, and fails.
     * "1.2.3.4.5" survives four passes with begin 8, which is not beyond its length 9, so it fails
     * at the end check.
     */
    void ValidateIPAddress(String value, String errmsg) throws ConfigValueException
    {
        try
        {
            int begin = 0;
            for (int i = 0; i < 4; i++)
            {
                // Rejects an empty part, which covers a leading dot, two dots in a row, and a
                // string that runs out before the fourth part.
                if (begin >= value.length() || value.charAt(begin) == '.')
                    throw new Exception();
                    
                int end = value.indexOf('.', begin);
                if (end < 0)
                    end = value.length();
                
                // Integer.valueOf throws on non-digit text, and the catch below turns that into
                // the ConfigValueException.
                int intvalue = Integer.valueOf(value.substring(begin, end));
                if (intvalue < 0 || intvalue > 255)
                    throw new Exception();
                
                begin = end + 1;
            }
            
            if (begin > value.length())
                return;
            
            throw new Exception();
        }
        catch (Exception e)
        {
        }
        throw new ConfigValueException(errmsg);
    }
    
    /**
     * Validates by key, then records the edit. A validation failure throws before changes is
     * touched, so any earlier pending value for the key stays. Keys with no rule here go straight
     * to recording. The comparison at the end can reach the filer, so this can also throw
     * AuthException when the key's group is not cached yet.
     */
    public void setValue(String key, String value, boolean forceRefresh) throws AuthException, ConfigValueException, Exception
    {
        if (key.equals("raidtimeout"))
        
            ValidateIntegerValue(value, 2, Integer.MAX_VALUE, "RAID Timeout must be an integer greater than 1");
        
        else if (key.equals("raid.reconstruct_speed"))
        
            ValidateIntegerValue(value, 1, 10, "RAID Timeout must be an integer (1-10)");
        
        else if (key.equals("wafl.maxdirsize"))
        
            ValidateIntegerValue(value, 1, Integer.MAX_VALUE, "Maximum Directory File Size must be an integer greater than 0");
        
        else if (key.equals("wafl.maxfiles"))
        
            ValidateIntegerValue(value, Integer.valueOf(getSavedValue("wafl.maxfiles", forceRefresh)), Integer.MAX_VALUE, "Maximum Number of Files must be an integer not less than the current value of " + getSavedValue("wafl.maxfiles", forceRefresh));
        
        else if (key.equals("httpd.timeout"))
        
            ValidateIntegerValue(value, 1, Integer.MAX_VALUE, "Request Timeout must be an integer greater than 0");
        
        else if (key.equals("httpd.log.max_file_size"))
        
            ValidateIntegerValue(value, 0, Integer.MAX_VALUE, "Maximum Log File Size must be an integer greater than or equal to 0");
        
        else if (key.equals("nfs.enable"))
        {
            // Only turning the service on needs a license; "off" is accepted without a lookup. The
            // CIFS and HTTP branches below follow the same rule.
            if (value.equals("on"))
                ValidateLicense("nfs.license", "NFS must be licensed before it can be enabled", "off");
        }
        else if (key.equals("cifs.enable"))
        {
            if (value.equals("on"))
                ValidateLicense("cifs.license", "CIFS must be licensed before it can be enabled", "off");
        }
        else if (key.equals("httpd.enable"))
        {
            if (value.equals("on"))
                ValidateLicense("http.license", "HTTP must be licensed before it can be enabled", "off");
        }
        else if (key.equals("dns.enable"))
        {
            if (value.equals("on"))
            {
                // Reads through getValue, so a domain edited earlier in the session satisfies the
                // check. Setting the domain before enabling DNS works; the reverse order is
                // refused. A failed read here is not caught and leaves setValue with that
                // exception.
                String domain = getValue("dns.domainname", false);
                if ((domain == null) ||
                    (domain.length() == 0))
                    throw new ConfigValueException("Must specify DNS Domain before DNS can be enabled.", "off");
                
                // At least one of the three server slots must be non-empty, pending edits
                // included. A read failure ends the scan, and found keeps whatever it had reached
                // by then.
                boolean found = false;
                try
                {
                    for (int i = 1; i <= 3; i++)
                    {
                        String server = getValue("dns.server" + i, false);
                        if (server != null && server.length() > 0)
                            found = true;
                    }
                }
                catch (Exception e)
                {
                }
                
                if (!found)
                    throw new ConfigValueException("Must specify at least one DNS Server before DNS can be enabled.", "off");
            }
        }
        else if (key.equals("nis.enable"))
        {
            // Same domain rule as DNS, checked against nis.domainname; NIS has no server check.
            if (value.equals("on"))
            {
                String domain = getValue("nis.domainname", false);
                if ((domain == null) ||
                    (domain.length() == 0))
                    throw new ConfigValueException("Must specify NIS Domain before NIS can be enabled.", "off");
            }
        }
        else if (key.equals("dns.server1") || key.equals("dns.server2") || key.equals("dns.server3"))
        {
            // An empty string is accepted and clears the slot; saveResolv then writes no
            // nameserver line for it.
            if (value.length() > 0)
                ValidateIPAddress(value, "Must be a valid IP Address in decimal dot notation.");
        }
        
        // Removing first makes getValue return the saved value rather than the old edit. Setting a
        // key back to its saved value therefore drops the edit: with saved "off", setting "on"
        // stores "on", and setting "off" again leaves changes without the key.
        changes.remove(key);
        if (!getValue(key, forceRefresh).equals(value))
            changes.put(key, value);
        // Enables or disables View and Save to match the updated table.
        updateButtons();
    }
    
    /**
     * Pending edit first, then the saved value. This is the value the validation rules and the
     * file rewriters see.
     */
    public String getValue(String key, boolean forceRefresh) throws AuthException, Exception
    {
        String value = (String)changes.get(key);
        if (value == null)
            value = getSavedValue(key, forceRefresh);
        return value;
    }
    
    /**
     * Only on a cache miss does it pick a reader by key. Each reader queries the filer, stores its
     * whole group in cache and returns cache.get(key). A key named in no branch returns null
     * without any filer call. A reader that does not store the requested key also returns null,
     * and the next lookup queries again because cache still lacks it.
     */
    public String getSavedValue(String key, boolean forceRefresh) throws AuthException, Exception
    {
        String value = (String)cache.get(key);
        
        if (value == null)
        {
            if (key.equals("nfs.enable"))
                value = getNFS(key, forceRefresh);
            else if (key.equals("cifs.enable") || key.equals("cifs.ip0") || key.equals("cifs.ip1") || key.equals("cifs.ip2") || key.equals("cifs.ip3") || key.equals("cifs.codepage") || key.equals("cifs.comment") || key.equals("cifs.name") || key.equals("cifs.workgroup") || key.equals("cifs.auth") || key.equals("cifs.semantics") || key.equals("cifs.workdom"))
                value = getCIFS(key, forceRefresh);
            else if (key.equals("snmp.init") || key.equals("snmp.contact") || key.equals("snmp.location") || key.equals("snmp.community1.perm") || key.equals("snmp.community1.name") || key.equals("snmp.community2.perm") || key.equals("snmp.community2.name") || key.equals("snmp.community3.perm") || key.equals("snmp.community3.name") || key.equals("snmp.community4.perm") || key.equals("snmp.community4.name") || key.equals("snmp.community5.perm") || key.equals("snmp.community5.name") || key.equals("snmp.community6.perm") || key.equals("snmp.community6.name") || key.equals("snmp.community7.perm") || key.equals("snmp.community7.name") || key.equals("snmp.community8.perm") || key.equals("snmp.community8.name") || key.equals("snmp.traphost1") || key.equals("snmp.traphost2") || key.equals("snmp.traphost3") || key.equals("snmp.traphost4") || key.equals("snmp.traphost5") || key.equals("snmp.traphost6") || key.equals("snmp.traphost7") || key.equals("snmp.traphost8"))
                value = getSNMP(key, forceRefresh);
            else if (key.equals("nfs.license") || key.equals("cifs.license") || key.equals("http.license"))
                value = getLicense(key, forceRefresh);
            else if (key.equals("autosupport.enable") || key.equals("autosupport.mailhost") || key.equals("autosupport.noteto") || key.equals("autosupport.to") || key.equals("autosupport.from") || key.equals("cifs.guest_account") || key.equals("cifs.scopeid") || key.equals("cifs.generic_account") || key.equals("cifs.oplocks.enable") || key.equals("cifs.home_dir") || key.equals("dns.enable") || key.equals("dns.domainname") || key.equals("httpd.enable") || key.equals("httpd.rootdir") || key.equals("httpd.timeout") || key.equals("httpd.timewait.enable") || key.equals("httpd.log.max_file_size") || key.equals("ip.path_mtu_discovery.enable") || key.equals("nis.enable") || key.equals("nis.domainname") || key.equals("nfs.big_endianize_fileid") || key.equals("nfs.per_client_stats.enable") || key.equals("nfs.tcp.enable") || key.equals("nfs.v3.enable") || key.equals("pcnfsd.enable") || key.equals("pcnfsd.umask") || key.equals("nfs.webnfs.enable") || key.equals("nfs.webnfs.rootdir.set") || key.equals("nfs.webnfs.rootdir") || key.equals("nfs.v2.df_2gb_lim") || key.equals("minra") || key.equals("no_atime_update") || key.equals("raidtimeout") || key.equals("raid.reconstruct_speed") || key.equals("raid.scrub.enable") || key.equals("wafl.maxdirsize") || key.equals("nfs.mount_rootonly") || key.equals("wafl.root_only_chown") || key.equals("telnet.hosts"))
                value = getOption(key, forceRefresh);
            else if (key.equals("rc.rdate") || key.equals("rc.savecore") || key.equals("route.default"))
                value = getRC(key, forceRefresh);
            else if (key.equals("ndmpd.enable"))
                value = getNDMPD(key, forceRefresh);
            else if (key.equals("routed.enable"))
                value = getRouted(key, forceRefresh);
            else if (key.equals("dns.search") || key.equals("dns.server1") || key.equals("dns.server2") || key.equals("dns.server3"))
                value = getResolv(key, forceRefresh);
            else if (key.equals("nsswitch.hosts") ||  key.equals("nsswitch.passwd") ||  key.equals("nsswitch.shadow") ||  key.equals("nsswitch.group") ||  key.equals("nsswitch.netgroup"))
                value = getNSSwitch(key, forceRefresh);
            else if (key.equals("timezone"))
                value = getTimezone(key, forceRefresh);
            else if (key.equals("wafl.maxfiles"))
                value = getMaxfiles(key, forceRefresh);
        }
        
        return value;
    }
    
    //
    // NFS Config Items
    //
    
    String getNFS(String key, boolean forceRefresh) throws AuthException, Exception
    {
        // Every reader starts this way: the password comes from getPassword(forceRefresh), and a
        // null answer becomes an AuthException before any module is built.
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            NFSCmdModule module = new NFSCmdModule(filerName, "root", "root", password, false);
            // Stored as "on" or "off" so it matches onoffValues and the "on" test in setValue.
            cache.put("nfs.enable", (module.getEnabled() ? "on" : "off"));
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    /**
     * Each save step handles failures the same way. AuthException is rethrown so saveChanges
     * stops; a CmdParserException shows its own message; any other exception shows an "Error
     * saving ..." message. After either alert the step carries on. The enable value is sent as a
     * boolean, true only for "on".
     */
    void saveNFS(String password) throws Exception
    {
        NFSCmdModule module = new NFSCmdModule(filerName, "root", "root", password, false);
        
        String enableValue = (String)changes.get("nfs.enable");
        if (enableValue != null)
        {
            try
            {
                module.setEnabled(enableValue.equals("on"));
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving nfs enable" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
    }
    
    /**
     * Shows the NFS enable as Yes or No through onoffValues and yesnoChoices.
     */
    String descNFS()
    {
        return descAttr("NFS Enabled", "nfs.enable", onoffValues, yesnoChoices);
    }
    
    //
    // CIFS Config Items
    //
    
    String getCIFS(String key, boolean forceRefresh) throws AuthException, Exception
    {
        // One module fills the enable flag, four WINS slots and six text settings into cache; the
        // requested key is then read back from cache.
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            CIFSCmdModule module = new CIFSCmdModule(filerName, "root", "root", password, false);
            
            cache.put("cifs.enable", (module.getEnabled() ? "on" : "off"));
            
            // WINS servers go into cifs.ip0 to cifs.ip3 in the order returned; unused slots get ""
            // and servers past the fourth are not stored. With two servers, ip0 and ip1 hold them
            // and ip2 and ip3 hold "".
            String [] winsservers = module.getWINS();
            for (int i = 0; i < 4; i++)
                cache.put("cifs.ip" + i, (i < winsservers.length ? winsservers[i] : ""));
            
            cache.put("cifs.codepage", module.getCodepage());
            
            cache.put("cifs.comment", module.getComment());
            
            cache.put("cifs.name", module.getName());
            
            cache.put("cifs.workgroup", module.getWorkgroup());
            
            cache.put("cifs.auth", module.getAuthority());
            
            cache.put("cifs.semantics", module.getSemantics());
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    /**
     * Sends each pending setting in a fixed order: WINS slots, codepage, comment, name, workgroup,
     * authority and semantics. Then it commits, and only after that applies the enable edit. A
     * failure in one setter is alerted and the rest still run.
     */
    void saveCIFS(String password) throws AuthException, Exception
    {
        CIFSCmdModule module = new CIFSCmdModule(filerName, "root", "root", password, false);
        
        for (int i = 0; i < 4; i++)
        {
            String winsValue = (String)changes.get("cifs.ip" + i);
            if (winsValue != null)
            {
                try
                {
                    // The slot index goes with the value, so clearing one slot to "" is sent for
                    // that slot alone.
                    module.setWINS(winsValue, i);
                }
                catch (AuthException e)
                {
                    throw e;
                }
                catch (CmdParserException cpe)
                {
                    dialogManager.poseAlert(cpe.getMessage());
                }
                catch (Exception e)
                {
                    String errorMessage = e.getMessage();
                    dialogManager.poseAlert("Error saving cifs wins server" + (errorMessage != null ? (": " + errorMessage) : "."));
                }
            }
        }
        
        String codepageValue = (String)changes.get("cifs.codepage");
        if (codepageValue != null)
        {
            try
            {
                module.setCodepage(codepageValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving cifs codepage" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        String commentValue = (String)changes.get("cifs.comment");
        if (commentValue != null)
        {
            try
            {
                module.setComment(commentValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving cifs comment" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        String nameValue = (String)changes.get("cifs.name");
        if (nameValue != null)
        {
            try
            {
                module.setName(nameValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving cifs name" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        String workgroupValue = (String)changes.get("cifs.workgroup");
        if (workgroupValue != null)
        {
            try
            {
                module.setWorkgroup(workgroupValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving cifs workgroup" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        String authorityValue = (String)changes.get("cifs.auth");
        if (authorityValue != null)
        {
            try
            {
                module.setAuthority(authorityValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving cifs authority" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        String semanticsValue = (String)changes.get("cifs.semantics");
        if (semanticsValue != null)
        {
            try
            {
                module.setSemantics(semanticsValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving cifs semantics" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        try
        {
            // The commit runs on every call: when no field above changed and saveChanges came here
            // only for an enable edit, and also when every setter above failed with an alert.
            module.commit();
        }
        catch (AuthException e)
        {
            throw e;
        }
        catch (CmdParserException cpe)
        {
            dialogManager.poseAlert(cpe.getMessage());
        }
        catch (Exception e)
        {
            String errorMessage = e.getMessage();
            dialogManager.poseAlert("Error saving cifs changes" + (errorMessage != null ? (": " + errorMessage) : "."));
        }
        
        // Enable or disable CIFS after the commit.
        
        String enableValue = (String)changes.get("cifs.enable");
        if (enableValue != null)
        {
            try
            {
                module.setEnabled(enableValue.equals("on"));
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving cifs enable" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
    }
    
    /**
     * Scalar CIFS keys show as old -> new. WINS slots use descListAttr, so a slot going from "" to
     * a server reads "added" and one going to "" reads "deleted". The authority maps "/" to
     * "/etc/passwd".
     */
    String descCIFS()
    {
        String description = descAttr("CIFS Enabled", "cifs.enable", onoffValues, yesnoChoices);
        for (int i = 0; i < 4; i++)
            description += descListAttr("CIFS Wins Server", ("cifs.ip" + i));
        description +=  (descAttr("CIFS Filer Name", "cifs.name") +
                         descAttr("CIFS Workgroup", "cifs.workgroup") +
                         descAttr("CIFS Codepage", "cifs.codepage") +
                         descAttr("CIFS Comment", "cifs.comment") +
                         descAttr("CIFS Authentication", "cifs.auth", cifsauthValues, cifsauthChoices) +
                         descAttr("CIFS Access Semantics", "cifs.semantics"));
        return description;
    }
    
    //
    // SNMP Config Items
    //
    
    String getSNMP(String key, boolean forceRefresh) throws AuthException, Exception
    {
        // All eight community slots and traphost slots are reset to "" before the filer's lists
        // are copied in, so a slot the filer has no entry for reads as empty rather than null.
        // Community rows are name then perm and fill slots in the order returned; traphost rows
        // contribute their first column.
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            for (int i = 1; i <= 8; i++)
            {
                cache.put("snmp.community" + i + ".perm", "");
                cache.put("snmp.community" + i + ".name", "");
                cache.put("snmp.traphost" + i, "");
            }
            
            SnmpCmdModule module = new SnmpCmdModule(filerName, "root", "root", password, false);
            
            // Stored as "1" or "0", the form that onezeroValues maps and that saveSNMP and saveRC
            // test.
            cache.put("snmp.init", (module.getInit() ? "1" : "0"));
            
            cache.put("snmp.contact", module.getContact());
            
            cache.put("snmp.location", module.getLocation());
            
            String [][] communities = module.getCommunities();
            for (int c = 0; c < communities.length; c++)
            {
                cache.put("snmp.community" + (c+1) + ".name", communities[c][0]);
                cache.put("snmp.community" + (c+1) + ".perm", communities[c][1]);
            }
            
            String [][] traphosts = module.getTraphosts();
            for (int t = 0; t < traphosts.length; t++)
                cache.put("snmp.traphost" + (t+1), traphosts[t][0]);
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    /**
     * Init, contact and location are set directly. Communities and traphosts are replaced slot by
     * slot: the old entry is deleted with failures ignored, then the new one is added unless the
     * slot was cleared.
     */
    void saveSNMP(String password) throws Exception
    {
        SnmpCmdModule module = new SnmpCmdModule(filerName, "root", "root", password, false);
        
        String initValue = (String)changes.get("snmp.init");
        if (initValue != null)
        {
            try
            {
                module.setInit(initValue.equals("1"));
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving snmp enable" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        String contactValue = (String)changes.get("snmp.contact");
        if (contactValue != null)
        {
            try
            {
                module.setContact(contactValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving snmp contact" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        String locationValue = (String)changes.get("snmp.location");
        if (locationValue != null)
        {
            try
            {
                module.setLocation(locationValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving snmp location" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        // For each changed community, delete the old entry (ignoring
        // failures) and add it back with the new perm and/or name, unless
        // the perm was cleared.
        
        for (int i = 1; i <= 8; i++)
        {
            // A slot counts as changed when either its perm or its name is pending; the unedited
            // half comes from cache.
            String newPerm = (String)changes.get("snmp.community" + i + ".perm");
            String newName = (String)changes.get("snmp.community" + i + ".name");
            
            if (newPerm == null && newName == null)
                continue;
            
            // Get old values.
            
            String oldPerm = (String)cache.get("snmp.community" + i + ".perm");
            String oldName = (String)cache.get("snmp.community" + i + ".name");
            
            // Delete current entry.
            
            try
            {
                // A failed delete is ignored, so a slot that was empty, with "" for both old
                // values, still goes on to the add.
                module.deleteCommunity(oldName, oldPerm);
            }
            catch (Exception e)
            {
            }
            
            // Any failures here are reported.
            
            if (newPerm != null && newPerm.length() <= 0)
                continue;
            
            // Clearing the perm to "" deletes the slot without adding anything. Otherwise the
            // merged pair is added: changing only the name of a slot holding public with perm ro
            // to ops deletes public/ro and adds ops/ro.
            try
            {
                module.addCommunity(newName != null ? newName : oldName, newPerm != null ? newPerm : oldPerm);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving snmp community" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
        
        for (int i = 1; i <= 8; i++)
        {
            String newTraphost = (String)changes.get("snmp.traphost" + i);
            
            if (newTraphost == null)
                continue;
            
            // First remove the old traphost if any.
            
            String oldTraphost = (String)cache.get("snmp.traphost" + i);
            // Only a non-empty old traphost is deleted, and a failure there is ignored. A new
            // value of "" then leaves the slot removed.
            if (oldTraphost != null && oldTraphost.length() > 0)
            {
                try
                {
                    module.deleteTraphost(oldTraphost);
                }
                catch (Exception e)
                {
                }
            }
            
            // Now add new traphost if any.
            
            if (newTraphost.length() > 0)
            {
                try
                {
                    module.addTraphost(newTraphost);
                }
                catch (AuthException e)
                {
                    throw e;
                }
                catch (CmdParserException cpe)
                {
                    dialogManager.poseAlert(cpe.getMessage());
                }
                catch (Exception e)
                {
                    String errorMessage = e.getMessage();
                    dialogManager.poseAlert("Error saving snmp traphost" + (errorMessage != null ? (": " + errorMessage) : "."));
                }
            }
        }
    }
    
    /**
     * Community slots get their own line. A slot whose old perm was "" reads as added; a new perm
     * of "" reads as deleted; anything else shows old perm and name -> new perm and name, with the
     * unedited half taken from the old. A slot going from ro public with only the name changed to
     * ops gives "SNMP Community: ro public -> ro ops".
     */
    String descSNMP()
    {
        String description =  (descAttr("SNMP Enabled", "snmp.init", onezeroValues, yesnoChoices) +
                               descAttr("SNMP Contact", "snmp.contact") +
                               descAttr("SNMP Location", "snmp.location"));
        for (int i = 1; i <= 8; i++)
        {
            String permKey = ("snmp.community" + i + ".perm");
            String nameKey = ("snmp.community" + i + ".name");
            
            String newPerm = (String)changes.get(permKey);
            String newName = (String)changes.get(nameKey);
            
            if (newPerm != null || newName != null)
            {
                String oldPerm = (String)cache.get(permKey);
                String oldName = (String)cache.get(nameKey);
                // oldPerm is non-null because getSNMP set every slot's perm to at least "" when
                // setValue loaded the group.
                if (oldPerm.length() == 0)
                    description +=  ("\n  SNMP Community: " + newPerm + " " + newName + " added");
                else if (newPerm != null && newPerm.length() == 0)
                    description +=  ("\n  SNMP Community: " + oldPerm + " " + oldName + " deleted");
                else
                    description +=  ("\n  SNMP Community: " + oldPerm + " " + oldName + " -> " +
                                     (newPerm == null ? oldPerm : newPerm) + " " + (newName == null ? oldName : newName));
            }
        }
        for (int i = 1; i <= 8; i++)
            description += descListAttr("SNMP Traphost", ("snmp.traphost" + i));
        return description;
    }
    
    //
    // License Config Items
    //
    
    String getLicense(String key, boolean forceRefresh) throws AuthException, Exception
    {
        // Each getList row is protocol then value and is stored under protocol + ".license", so a
        // row for "cifs" fills cifs.license. A protocol missing from the list leaves its key
        // unset, and each later lookup of that key queries the filer again.
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            LicenseCmdModule module = new LicenseCmdModule(filerName, "root", "root", password, false);
            
            String [][] licenseStrings = module.getList();
            for (int i = 0; i < licenseStrings.length; i++)
            {
                if (licenseStrings[i][1].equals("not licensed"))
                    cache.put(licenseStrings[i][0] + ".license", "not licensed");
                else
                    cache.put(licenseStrings[i][0] + ".license", licenseStrings[i][1]);
            }
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    void saveLicense(String password) throws Exception
    {
        LicenseCmdModule module = new LicenseCmdModule(filerName, "root", "root", password, false);
        
        saveLicense(module, "nfs");
        saveLicense(module, "cifs");
        saveLicense(module, "http");
    }
    
    /**
     * The "not licensed" marker turns into disableLicense; any other value is passed to addLicense
     * as the license text. It runs for nfs, cifs and http in that order, all on one module.
     */
    void saveLicense(LicenseCmdModule module, String protocol) throws Exception
    {
        String licenseValue = (String)changes.get(protocol + ".license");
        if (licenseValue != null)
        {
            try
            {
                if (licenseValue.equals("not licensed"))
                {
                    module.disableLicense(protocol);
                }
                else
                {
                    module.addLicense(protocol, licenseValue);
                }
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving " + protocol + " license" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
    }
    
    String descLicense()
    {
        return (descAttr("NFS License", "nfs.license", licenseValues, licenseChoices) +
                descAttr("CIFS License", "cifs.license", licenseValues, licenseChoices) +
                descAttr("HTTP License", "http.license", licenseValues, licenseChoices));
    }
    
    //
    // NDMPD Config Items
    //
    
    String getNDMPD(String key, boolean forceRefresh) throws AuthException, Exception
    {
        // Same pattern as getNFS: a single enable flag stored as "on" or "off".
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            NDMPDCmdModule module = new NDMPDCmdModule(filerName, "root", "root", password, false);
            cache.put("ndmpd.enable", (module.getEnabled() ? "on" : "off"));
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    void saveNDMPD(String password) throws Exception
    {
        NDMPDCmdModule module = new NDMPDCmdModule(filerName, "root", "root", password, false);
        
        String enableValue = (String)changes.get("ndmpd.enable");
        if (enableValue != null)
        {
            try
            {
                module.setEnabled(enableValue.equals("on"));
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving ndmp enable" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
    }
    
    String descNDMPD()
    {
        return descAttr("NDMP Enabled", "ndmpd.enable", onoffValues, yesnoChoices);
    }
    
    //
    // Routed Config Items
    //
    
    String getRouted(String key, boolean forceRefresh) throws AuthException, Exception
    {
        // Same pattern as getNFS, for the routed enable.
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            RoutedCmdModule module = new RoutedCmdModule(filerName, "root", "root", password, false);
            cache.put("routed.enable", (module.getEnabled() ? "on" : "off"));
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    void saveRouted(String password) throws Exception
    {
        RoutedCmdModule module = new RoutedCmdModule(filerName, "root", "root", password, false);
        
        String enableValue = (String)changes.get("routed.enable");
        if (enableValue != null)
        {
            try
            {
                module.setEnabled(enableValue.equals("on"));
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving routed enable" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
    }
    
    String descRouted()
    {
        // Uses the plain descAttr, so the raw "on" and "off" values are shown rather than Yes and
        // No.
        return descAttr("Routed Enabled", "routed.enable");
    }
    
    //
    // Timezone Config Items
    //
    
    String getTimezone(String key, boolean forceRefresh) throws AuthException, Exception
    {
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            TimezoneCmdModule module = new TimezoneCmdModule(filerName, "root", "root", password, false);
            // Stores the filer's timezone string unchanged; saveRC compares it against "GMT" when
            // rewriting /etc/rc.
            cache.put("timezone", module.getTimezone());
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    void saveTimezone(String password) throws Exception
    {
        TimezoneCmdModule module = new TimezoneCmdModule(filerName, "root", "root", password, false);
        
        String timezoneValue = (String)changes.get("timezone");
        if (timezoneValue != null)
        {
            try
            {
                module.setTimezone(timezoneValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving timezone" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
    }
    
    String descTimezone()
    {
        return descAttr("Timezone", "timezone");
    }
    
    //
    // Maxfiles Config Items
    //
    
    String getMaxfiles(String key, boolean forceRefresh) throws AuthException, Exception
    {
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            // A null volume name stands for the root volume; element 0 is the maximum.
            MaxfilesCmdModule module = new MaxfilesCmdModule(filerName, "root", "root", password, false, null);
            // The stored first element becomes the saved value, and setValue uses it as the lower
            // bound for new values.
            cache.put("wafl.maxfiles", module.getMaxfiles()[0]);
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    void saveMaxfiles(String password) throws Exception
    {
        MaxfilesCmdModule module = new MaxfilesCmdModule(filerName, "root", "root", password, false, null);
        
        String maxfilesValue = (String)changes.get("wafl.maxfiles");
        if (maxfilesValue != null)
        {
            try
            {
                // Any value setValue recorded here already parsed in ValidateIntegerValue, which
                // uses the same integer parsing.
                module.setMaxfiles(Integer.parseInt(maxfilesValue));
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving maxfiles" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
    }
    
    void saveRoute(String password) throws Exception
    {
        // The work is done in saveRC() and saveDGateways().
    }
    
    //
    // Option Config Items
    //
    
    String getOption(String key, boolean forceRefresh) throws AuthException, Exception
    {
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            // One getOption call returns every option as name and value rows. Each row is cached
            // under its own name, including options that no key list in this class asks for.
            OptionsCmdModule module = new OptionsCmdModule(filerName, "root", "root", password, false);
            
            String [][] options = module.getOption();
            for (int i = 0; i < options.length; i++)
                cache.put(options[i][0], options[i][1]);
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    /**
     * Pushes each edited option by name; options without a pending edit are skipped inside the
     * helper. The list holds the same keys that getSavedValue sends to getOption.
     */
    void saveOption(String password) throws Exception
    {
        OptionsCmdModule module = new OptionsCmdModule(filerName, "root", "root", password, false);
        
        saveOption(module, "autosupport.enable");
        saveOption(module, "autosupport.mailhost");
        saveOption(module, "autosupport.noteto");
        saveOption(module, "autosupport.to");
        saveOption(module, "autosupport.from");
        
        saveOption(module, "cifs.guest_account");
        saveOption(module, "cifs.scopeid");
        saveOption(module, "cifs.generic_account");
        saveOption(module, "cifs.oplocks.enable");
        saveOption(module, "cifs.home_dir");
        
        saveOption(module, "dns.enable");
        saveOption(module, "dns.domainname");
        
        saveOption(module, "httpd.enable");
        saveOption(module, "httpd.rootdir");
        saveOption(module, "httpd.timeout");
        saveOption(module, "httpd.log.max_file_size");
        saveOption(module, "httpd.timewait.enable");
        saveOption(module, "ip.path_mtu_discovery.enable");
        
        saveOption(module, "nis.enable");
        saveOption(module, "nis.domainname");
        
        saveOption(module, "nfs.big_endianize_fileid");
        saveOption(module, "nfs.per_client_stats.enable");
        saveOption(module, "nfs.tcp.enable");
        saveOption(module, "nfs.v3.enable");
        
        saveOption(module, "pcnfsd.enable");
        saveOption(module, "pcnfsd.umask");
        
        saveOption(module, "nfs.webnfs.enable");
        saveOption(module, "nfs.webnfs.rootdir.set");
        saveOption(module, "nfs.webnfs.rootdir");
        
        saveOption(module, "nfs.v2.df_2gb_lim");
        saveOption(module, "minra");
        saveOption(module, "no_atime_update");
        saveOption(module, "raidtimeout");
        saveOption(module, "raid.reconstruct_speed");
        saveOption(module, "raid.scrub.enable");
        saveOption(module, "wafl.maxdirsize");
        saveOption(module, "nfs.mount_rootonly");
        saveOption(module, "wafl.root_only_chown");
        
        saveOption(module, "telnet.hosts");
    }
    
    /**
     * The generic alert does not name the key; a CmdParserException shows its own message instead.
     */
    void saveOption(OptionsCmdModule module, String key) throws Exception
    {
        String newValue = (String)changes.get(key);
        if (newValue != null)
        {
            try
            {
                module.setOption(key, newValue);
            }
            catch (AuthException e)
            {
                throw e;
            }
            catch (CmdParserException cpe)
            {
                dialogManager.poseAlert(cpe.getMessage());
            }
            catch (Exception e)
            {
                String errorMessage = e.getMessage();
                dialogManager.poseAlert("Error saving option" + (errorMessage != null ? (": " + errorMessage) : "."));
            }
        }
    }
    
    String descOption()
    {
        // Boolean-style options map on and off to Yes and No; the rest show raw values. The DNS
        // enable and domain are described by descResolv instead.
        return (descAttr("Autosupport Enabled", "autosupport.enable", onoffValues, yesnoChoices) +
                descAttr("Autosupport Mailhosts", "autosupport.mailhost") +
                descAttr("WebNFS Enable", "nfs.webnfs.enable") +
                descAttr("WebNFS Root Directory Enable", "nfs.webnfs.rootdir.set") +
                descAttr("WebNFS Root Directory", "nfs.webnfs.rootdir") +
                descAttr("PCNFS umask", "pcnfsd.umask") +
                descAttr("Autosupport Note To", "autosupport.noteto") +
                descAttr("Autosupport To", "autosupport.to") +
                descAttr("Autosupport From", "autosupport.from") +
                descAttr("CIFS Guest Account", "cifs.guest_account") +
                descAttr("CIFS Scope ID", "cifs.scopeid") +
                descAttr("CIFS Generic Account", "cifs.generic_account") +
                descAttr("CIFS Oplock Enable", "cifs.oplocks.enable") +
                descAttr("CIFS Home Directory", "cifs.home_dir") +
                descAttr("NIS Enabled", "nis.enable", onoffValues, yesnoChoices) +
                descAttr("NIS Domain Name", "nis.domainname") +
                descAttr("HTTP Enabled", "httpd.enable", onoffValues, yesnoChoices) +
                descAttr("HTTP Root Directory", "httpd.rootdir") +
                descAttr("HTTP Request Timeout", "httpd.timeout") +
                descAttr("HTTP Maximum Log File Size", "httpd.log.max_file_size") +
                descAttr("HTTP Timewait Enabled", "httpd.timewait.enable", onoffValues, yesnoChoices) +
                descAttr("MTU Discovery", "ip.path_mtu_discovery.enable", onoffValues, yesnoChoices) +
                descAttr("NFS Big Endian File IDs", "nfs.big_endianize_fileid", onoffValues, yesnoChoices) +
                descAttr("NFS Per-Client Statistics", "nfs.per_client_stats.enable", onoffValues, yesnoChoices) +
                descAttr("NFS over TCP", "nfs.tcp.enable", onoffValues, yesnoChoices) +
                descAttr("NFS Version 3", "nfs.v3.enable", onoffValues, yesnoChoices) +
                descAttr("PCNFS Enabled", "pcnfsd.enable", onoffValues, yesnoChoices) +
                descAttr("Report Maximum of 2GB", "nfs.v2.df_2gb_lim", onoffValues, yesnoChoices) +
                descAttr("Raid Timeout", "raidtimeout") +
                descAttr("Raid Reconstruct Speed", "raid.reconstruct_speed") +
                descAttr("Raid Scrub Enabled", "raid.scrub.enable", onoffValues, yesnoChoices) +
                descAttr("Maximum Directory File Size", "wafl.maxdirsize") +
                descAttr("Minimal Read Ahead", "minra", onoffValues, yesnoChoices) +
                descAttr("No Access Time Updates", "no_atime_update", onoffValues, yesnoChoices) +
                descAttr("Only root allowed to mount", "nfs.mount_rootonly", onoffValues, yesnoChoices) +
                descAttr("Only root allowed to chown", "wafl.root_only_chown", onoffValues, yesnoChoices) +
                descAttr("Hosts allowed to telnet", "telnet.hosts"));
    }
    
    //
    // /etc/rc Config Items
    //
    
    String getRC(String key, boolean forceRefresh) throws AuthException, Exception
    {
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            // Starts from defaults (no rdate host, savecore off, no gateway), so a missing line or
            // an unreadable file still yields a value for each of the three keys.
            cache.put("rc.rdate", "");
            cache.put("rc.savecore", "off");
            cache.put("route.default", "");
            
            RWFileCmdModule rwModule = new RWFileCmdModule(filerName, "root", "root", password, false);
            
            // Ignore any read errors.
            try
            {
                String rcString = rwModule.readFile("/etc/rc");
                
                try
                {
                    StringTokenizer lines = new StringTokenizer(rcString, "\n");
                    while (lines.hasMoreTokens())
                    {
                        // Each line is split on spaces and tabs. A line that runs out of words
                        // throws inside its own try and is skipped, and a later matching line
                        // overwrites an earlier one.
                        StringTokenizer words = new StringTokenizer(lines.nextToken(), " \t");
                        try
                        {
                            String command = words.nextToken();
                            if (command.equals("rdate"))
                            {
                                // The second word is taken as the time host, so "rdate hostA"
                                // stores "hostA".
                                cache.put("rc.rdate", words.nextToken());
                            }
                            else if (command.equals("savecore"))
                            {
                                // Any line whose first word is savecore counts as on, whatever
                                // follows it.
                                cache.put("rc.savecore", "on");
                            }
                            else if (command.equals("route"))
                            {
                                // Accepts "route add default G" and the forms with "host" or "net"
                                // before "default"; "route add net default gwA 1" stores "gwA".
                                if (words.nextToken().equals("add"))
                                {
                                    String next = words.nextToken();
                                    if (next.equals("host") || next.equals("net"))
                                        next = words.nextToken();
                                    if (next.equals("default"))
                                        cache.put("route.default", words.nextToken());
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            catch (Exception e)
            {
            }
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    void saveRC(String password) throws Exception
    {
        // Rewrites /etc/rc in memory and writes it back once. The guard lists the keys whose edits
        // lead to a line change; with none pending, it returns before reading the file. Each block
        // below edits only its own lines and leaves unrelated lines where they were.
        if (changes.get("rc.rdate") == null &&
            changes.get("rc.savecore") == null &&
            changes.get("timezone") == null &&
            changes.get("route.default") == null &&
            changes.get("snmp.init") == null &&
            changes.get("snmp.contact") == null &&
            changes.get("snmp.location") == null &&
            changes.get("snmp.community1.perm") == null &&
            changes.get("snmp.community1.name") == null &&
            changes.get("snmp.community2.perm") == null &&
            changes.get("snmp.community2.name") == null &&
            changes.get("snmp.community3.perm") == null &&
            changes.get("snmp.community3.name") == null &&
            changes.get("snmp.community4.perm") == null &&
            changes.get("snmp.community4.name") == null &&
            changes.get("snmp.community5.perm") == null &&
            changes.get("snmp.community5.name") == null &&
            changes.get("snmp.community6.perm") == null &&
            changes.get("snmp.community6.name") == null &&
            changes.get("snmp.community7.perm") == null &&
            changes.get("snmp.community7.name") == null &&
            changes.get("snmp.community8.perm") == null &&
            changes.get("snmp.community8.name") == null &&
            changes.get("snmp.traphost1") == null &&
            changes.get("snmp.traphost2") == null &&
            changes.get("snmp.traphost3") == null &&
            changes.get("snmp.traphost4") == null &&
            changes.get("snmp.traphost5") == null &&
            changes.get("snmp.traphost6") == null &&
            changes.get("snmp.traphost7") == null &&
            changes.get("snmp.traphost8") == null &&
            changes.get("nfs.enable") == null &&
            changes.get("ndmpd.enable") == null &&
            changes.get("quota.enable") == null &&
            changes.get("routed.enable") == null &&
            changes.get("autosupport.enable") == null &&
            changes.get("autosupport.mailhost") == null &&
            changes.get("autosupport.noteto") == null &&
            changes.get("autosupport.to") == null &&
            changes.get("autosupport.from") == null &&
            changes.get("cifs.guest_account") == null &&
            changes.get("cifs.scopeid") == null &&
            changes.get("cifs.generic_account") == null &&
            changes.get("cifs.oplocks.enable") == null &&
            changes.get("cifs.home_dir") == null &&
            changes.get("dns.enable") == null &&
            changes.get("dns.domainname") == null &&
            changes.get("nis.enable") == null &&
            changes.get("nis.domainname") == null &&
            changes.get("httpd.enable") == null &&
            changes.get("httpd.rootdir") == null &&
            changes.get("httpd.timeout") == null &&
            changes.get("httpd.log.max_file_size") == null &&
            changes.get("httpd.timewait.enable") == null &&
            changes.get("ip.path_mtu_discovery.enable") == null &&
            changes.get("nfs.big_endianize_fileid") == null &&
            changes.get("nfs.per_client_stats.enable") == null &&
            changes.get("nfs.tcp.enable") == null &&
            changes.get("nfs.v3.enable") == null &&
            changes.get("pcnfsd.enable") == null &&
            changes.get("pcnfsd.umask") == null &&
            changes.get("nfs.webnfs.enable") == null &&
            changes.get("nfs.webnfs.rootdir.set") == null &&
            changes.get("nfs.webnfs.rootdir") == null &&
            changes.get("nfs.v2.df_2gb_lim") == null &&
            changes.get("minra") == null &&
            changes.get("no_atime_update") == null &&
            changes.get("raidtimeout") == null &&
            changes.get("raid.reconstruct_speed") == null &&
            changes.get("raid.scrub.enable") == null &&
            changes.get("wafl.maxdirsize") == null &&
            changes.get("nfs.mount_rootonly") == null &&
            changes.get("wafl.root_only_chown") == null &&
            changes.get("telnet.hosts") == null)
            return;
        
        RWFileCmdModule rwModule = new RWFileCmdModule(filerName, "root", "root", password, false);
        
        Vector vector;
        
        try
        {
            // A read failure leaves an empty list, so the write at the end creates a file holding
            // only the lines produced below.
            vector = rwModule.readFileVector("/etc/rc");
        }
        catch (Exception e)
        {
            // Assume the failure is because there is no /etc/rc file.
            vector = new Vector();
        }
        
        // Find the first line that is neither blank nor a comment; lines
        // that belong at the top are inserted there.
        int head;
        // head stops at the first line that is neither empty nor starts with "#", or at the list
        // size when there is none. In this method only the savecore insertion uses it.
        for (head = 0; head < vector.size(); head++)
        {
            String s = (String)vector.elementAt(head);
            if (s.length() > 0 && !s.startsWith("#"))
                break;
        }
        
        String rdateValue = (String)changes.get("rc.rdate");
        if (rdateValue != null)
        {
            String rdateEntry;
            
            // An empty host means no rdate line. Otherwise the first rdate line is overwritten and
            // any later ones are removed, with i-- revisiting the index a removal shifted into.
            // With no rdate line present, the new one is appended at the end.
            if (rdateValue.equals(""))
                rdateEntry = null;
            else
                rdateEntry = CommandModule.buildCmd("rdate", new String[]{rdateValue});
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (t.nextToken().equals("rdate"))
                    {
                        if (rdateEntry != null)
                        {
                            vector.setElementAt(rdateEntry, i);
                            rdateEntry = null;
                        }
                        else
                        {
                            vector.removeElementAt(i);
                            i--;
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (rdateEntry != null)
                vector.addElement(rdateEntry);
        }
        
        String savecoreValue = (String)changes.get("rc.savecore");
        if (savecoreValue != null)
        {
            String savecoreEntry;
            
            // Any value other than "off" writes a bare "savecore" line. A new line goes at head,
            // after the leading comments and blank lines, rather than at the end.
            if (savecoreValue.equals("off"))
                savecoreEntry = null;
            else
                savecoreEntry = "savecore";
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (t.nextToken().equals("savecore"))
                    {
                        if (savecoreEntry != null)
                        {
                            vector.setElementAt(savecoreEntry, i);
                            savecoreEntry = null;
                        }
                        else
                            vector.removeElementAt(i);
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (savecoreEntry != null)
                vector.insertElementAt(savecoreEntry, head);
        }
        
        String timezoneValue = (String)changes.get("timezone");
        if (timezoneValue != null)
        {
            String timezoneEntry;
            
            // GMT means no timezone line. Any other value replaces the first timezone line, or is
            // appended when there is none.
            if (timezoneValue.equals("GMT"))
                timezoneEntry = null;
            else
                timezoneEntry = CommandModule.buildCmd("timezone", new String[]{timezoneValue});
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (t.nextToken().equals("timezone"))
                    {
                        if (timezoneEntry != null)
                        {
                            vector.setElementAt(timezoneEntry, i);
                            timezoneEntry = null;
                        }
                        else
                            vector.removeElementAt(i);
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (timezoneEntry != null)
                vector.addElement(timezoneEntry);
        }
        
        // Index of the "snmp init" line; other snmp lines are kept before it.
        int last = -1;
        
        // The init line is rewritten on every run, not only when snmp.init is pending, because its
        // index is the anchor the other SNMP lines are kept before. getValue may query the filer's
        // SNMP settings here even when no SNMP key changed. A value of "0" drops the line.
        String initValue = getValue("snmp.init", false);
        String initEntry = (initValue != null && initValue.equals("0") ? null : "snmp init " + initValue);
        
        for (int i = 0; i < vector.size(); i++)
        {
            String oldEntry = (String)vector.elementAt(i);
            StringTokenizer t = new StringTokenizer(oldEntry, " \t");
            try
            {
                if (!t.nextToken().equals("snmp"))
                    continue;
                if (!t.nextToken().equals("init"))
                    continue;
                
                // The first init line is overwritten and its index recorded; init lines after it
                // are removed.
                if (initEntry != null)
                {
                    last = i;
                    vector.setElementAt(initEntry, i);
                    initEntry = null;
                }
                else
                    vector.removeElementAt(i);
            }
            catch (Exception e)
            {
            }
        }
        
        if (initEntry != null)
        {
            // With no init line in the file, one is appended and last points at it, so lines
            // inserted at last below land just before it.
            last = vector.size();
            vector.addElement(initEntry);
        }
        
        String contactValue = (String)changes.get("snmp.contact");
        if (contactValue != null)
        {
            String contactEntry;
            
            // An empty contact removes the line. A non-empty one replaces the first contact line;
            // if that line sits at or after the init line, it is moved to index last and last
            // advances, keeping init after it. [snmp init 1, snmp contact old] with last 0 becomes
            // [snmp contact new, snmp init 1] with last 1.
            if (contactValue.equals(""))
                contactEntry = null;
            else
                contactEntry = CommandModule.buildCmd("snmp", new String[]{"contact", contactValue});
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("snmp"))
                        continue;
                    if (!t.nextToken().equals("contact"))
                        continue;
                    
                    if (contactEntry != null)
                    {
                        if (i >= last && last >= 0)
                        {
                            vector.removeElementAt(i);
                            vector.insertElementAt(contactEntry, last);
                            last++;
                        }
                        else
                            vector.setElementAt(contactEntry, i);
                        contactEntry = null;
                    }
                    else
                    {
                        vector.removeElementAt(i);
                        // Removing a line that sat before the init line shifts init down one, so
                        // last follows it.
                        if (i < last)
                            last--;
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (contactEntry != null)
            {
                // With no init line (last is -1), the contact is appended; otherwise it is
                // inserted right before init.
                if (last < 0)
                {
                    vector.addElement(contactEntry);
                }
                else
                {
                    vector.insertElementAt(contactEntry, last);
                    last++;
                }
            }
        }
        
        String locationValue = (String)changes.get("snmp.location");
        if (locationValue != null)
        {
            String locationEntry;
            
            // Same placement rules as the contact, against the same moving last index.
            if (locationValue.equals(""))
                locationEntry = null;
            else
                locationEntry = CommandModule.buildCmd("snmp", new String[]{"location", locationValue});
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("snmp"))
                        continue;
                    if (!t.nextToken().equals("location"))
                        continue;
                    
                    if (locationEntry != null)
                    {
                        if (i >= last && last >= 0)
                        {
                            vector.removeElementAt(i);
                            vector.insertElementAt(locationEntry, last);
                            last++;
                        }
                        else
                            vector.setElementAt(locationEntry, i);
                        locationEntry = null;
                    }
                    else
                    {
                        vector.removeElementAt(i);
                        if (i < last)
                            last--;
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (locationEntry != null)
            {
                if (last < 0)
                {
                    vector.addElement(locationEntry);
                }
                else
                {
                    vector.insertElementAt(locationEntry, last);
                    last++;
                }
            }
        }
        
        // Communities are rewritten as a block from all eight slots, not just the edited ones, so
        // after the save the file lists exactly the configured slots.
        if (changes.get("snmp.community1.perm") != null || changes.get("snmp.community1.name") != null ||
            changes.get("snmp.community2.perm") != null || changes.get("snmp.community2.name") != null ||
            changes.get("snmp.community3.perm") != null || changes.get("snmp.community3.name") != null ||
            changes.get("snmp.community4.perm") != null || changes.get("snmp.community4.name") != null ||
            changes.get("snmp.community5.perm") != null || changes.get("snmp.community5.name") != null ||
            changes.get("snmp.community6.perm") != null || changes.get("snmp.community6.name") != null ||
            changes.get("snmp.community7.perm") != null || changes.get("snmp.community7.name") != null ||
            changes.get("snmp.community8.perm") != null || changes.get("snmp.community8.name") != null)
        {
            // Delete all existing entries.
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("snmp"))
                        continue;
                    if (!t.nextToken().equals("community"))
                        continue;
                    
                    // i-- revisits the shifted index, and last drops when the removed line sat
                    // before the init line.
                    vector.removeElementAt(i);
                    if (i < last)
                        last--;
                    i--;
                }
                catch (Exception e)
                {
                }
            }
            
            // Delete the default ro public community unless it is configured.
            
            boolean containsDefault = false;
            
            // The ro public pair is treated as present unless deleted: a delete line for it is
            // written unless some slot holds exactly perm "ro" with name "public".
            for (int i = 1; i <= 8; i++)
            {
                String perm = getValue("snmp.community" + i + ".perm", false);
                String name = getValue("snmp.community" + i + ".name", false);
                if (perm != null && perm.equals("ro") && name != null && name.equals("public"))
                    containsDefault = true;
            }
            
            if (!containsDefault)
            {
                String deleteEntry = "snmp community delete ro public";
                if (last < 0)
                    vector.addElement(deleteEntry);
                else
                {
                    vector.insertElementAt(deleteEntry, last);
                    last++;
                }
            }
            
            // Add all configured entries in order.
            
            for (int i = 1; i <= 8; i++)
            {
                // Slots with an empty perm or name write nothing, and ro public is skipped because
                // leaving out the delete line already keeps it. With slot 1 ro public and slot 2
                // rw ops, the only line written is "snmp community add rw ops", inserted before
                // the init line.
                String perm = getValue("snmp.community" + i + ".perm", false);
                String name = getValue("snmp.community" + i + ".name", false);
                if (perm == null || perm.length() <= 0 || name == null || name.length() <= 0)
                    continue;
                if (perm.equals("ro") && name.equals("public"))
                    continue;
                
                String addEntry = "snmp community add " + perm + " " + name;
                if (last < 0)
                    vector.addElement(addEntry);
                else
                {
                    vector.insertElementAt(addEntry, last);
                    last++;
                }
            }
        }
        
        // Traphosts are rebuilt the same way: every traphost line is removed, then one "snmp
        // traphost add H" line per non-empty slot is inserted in slot order before the init line.
        if (changes.get("snmp.traphost1") != null || changes.get("snmp.traphost2") != null ||
            changes.get("snmp.traphost3") != null || changes.get("snmp.traphost4") != null ||
            changes.get("snmp.traphost5") != null || changes.get("snmp.traphost6") != null ||
            changes.get("snmp.traphost7") != null || changes.get("snmp.traphost8") != null)
        {
            // Delete all existing entries.
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("snmp"))
                        continue;
                    if (!t.nextToken().equals("traphost"))
                        continue;
                    
                    vector.removeElementAt(i);
                    if (i < last)
                        last--;
                    i--;
                }
                catch (Exception e)
                {
                }
            }
            
            // Add all configured entries in order.
            
            for (int i = 1; i <= 8; i++)
            {
                String traphost = getValue("snmp.traphost" + i, false);
                if (traphost == null || traphost.length() <= 0)
                    continue;
                
                String addEntry = "snmp traphost add " + traphost;
                if (last < 0)
                    vector.addElement(addEntry);
                else
                {
                    vector.insertElementAt(addEntry, last);
                    last++;
                }
            }
        }
        
        String nfsValue = (String)changes.get("nfs.enable");
        if (nfsValue != null)
        {
            String nfsEntry;
            
            // Only nfs lines whose second word is on or off are touched; other nfs lines stay.
            // With no such line, the new one goes just before the first "options pcnfsd.enable"
            // line, or at the end when that line is absent too.
            if (nfsValue.equals("off"))
                nfsEntry = null;
            else
                nfsEntry = "nfs " + nfsValue;
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    String word = t.nextToken();
                    if (word.equals("nfs"))
                    {
                        String state = t.nextToken();
                        if (state.equals("on") || state.equals("off"))
                        {
                            if (nfsEntry != null)
                            {
                                vector.setElementAt(nfsEntry, i);
                                nfsEntry = null;
                            }
                            else
                                vector.removeElementAt(i);
                        }
                    }
                    // This test runs for every line, including lines after an nfs line was already
                    // handled. nfsEntry is null by then, so nothing more is inserted.
                    if (word.equals("options"))
                    {
                        if (t.nextToken().equals("pcnfsd.enable"))
                        {
                            if (nfsEntry != null)
                            {
                                vector.insertElementAt(nfsEntry, i);
                                nfsEntry = null;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (nfsEntry != null)
                vector.addElement(nfsEntry);
        }
        
        String ndmpdValue = (String)changes.get("ndmpd.enable");
        if (ndmpdValue != null)
        {
            String ndmpdEntry;
            
            // Same on/off replacement as for nfs, with a missing line appended at the end.
            if (ndmpdValue.equals("off"))
                ndmpdEntry = null;
            else
                ndmpdEntry = "ndmpd " + ndmpdValue;
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    String word = t.nextToken();
                    if (word.equals("ndmpd"))
                    {
                        word = t.nextToken();
                        if (word.equals("on") || word.equals("off"))
                        {
                            if (ndmpdEntry != null)
                            {
                                vector.setElementAt(ndmpdEntry, i);
                                ndmpdEntry = null;
                            }
                            else
                                vector.removeElementAt(i);
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (ndmpdEntry != null)
                vector.addElement(ndmpdEntry);
        }
        
        String quotaValue = (String)changes.get("quota.enable");
        if (quotaValue != null)
        {
            String quotaEntry;
            
            // Same on/off replacement for a quota line, appended when absent.
            if (quotaValue.equals("off"))
                quotaEntry = null;
            else
                quotaEntry = "quota " + quotaValue;
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    String word = t.nextToken();
                    if (word.equals("quota"))
                    {
                        word = t.nextToken();
                        if (word.equals("on") || word.equals("off"))
                        {
                            if (quotaEntry != null)
                            {
                                vector.setElementAt(quotaEntry, i);
                                quotaEntry = null;
                            }
                            else
                                vector.removeElementAt(i);
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (quotaEntry != null)
                vector.addElement(quotaEntry);
        }
        
        // Index of the "routed" line; the default route is kept before it.
        int lastd = -1;
        
        // Like snmp init, the routed line is rewritten on every run, because its index is the
        // anchor the default route goes before. "off" drops the line; any other value writes
        // "routed" followed by the value.
        String routedValue = getValue("routed.enable", false);
        String routedEntry = (routedValue != null && routedValue.equals("off") ? null : "routed " + routedValue);
        
        for (int i = 0; i < vector.size(); i++)
        {
            String oldEntry = (String)vector.elementAt(i);
            StringTokenizer t = new StringTokenizer(oldEntry, " \t");
            try
            {
                if (!t.nextToken().equals("routed"))
                    continue;
                
                String word = t.nextToken();
                if (!word.equals("on") && !word.equals("off"))
                    continue;
                
                if (routedEntry != null)
                {
                    lastd = i;
                    vector.setElementAt(routedEntry, i);
                    routedEntry = null;
                }
                else
                    vector.removeElementAt(i);
            }
            catch (Exception e)
            {
            }
        }
        
        if (routedEntry != null)
        {
            // The appended line becomes the anchor, so a gateway line inserted at lastd sits just
            // before it.
            lastd = vector.size();
            vector.addElement("routed " + routedValue);
        }
        
        String dgatewayValue = (String)changes.get("route.default");
        if (dgatewayValue != null)
        {
            String routeEntry;
            
            // An empty gateway removes every default route line. A value G becomes "route add
            // default G 1". Old lines are matched in the same forms getRC reads, and the new line
            // is kept before the routed line with the moving-index scheme used for the SNMP
            // contact.
            if (dgatewayValue.equals(""))
                routeEntry = null;
            else
                routeEntry = "route add default " + dgatewayValue + " 1";
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("route"))
                        continue;
                    if (!t.nextToken().equals("add"))
                        continue;
                    
                    String s = t.nextToken();
                    if (s.equals("host") || s.equals("net"))
                        s = t.nextToken();
                    if (!s.equals("default"))
                        continue;
                    
                    if (routeEntry != null)
                    {
                        if (i >= lastd && lastd >= 0)
                        {
                            vector.removeElementAt(i);
                            vector.insertElementAt(routeEntry, lastd);
                            lastd++;
                        }
                        else
                            vector.setElementAt(routeEntry, i);
                        routeEntry = null;
                    }
                    else
                    {
                        vector.removeElementAt(i);
                        if (i < lastd)
                            lastd--;
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (routeEntry != null)
            {
                if (lastd < 0)
                {
                    vector.addElement(routeEntry);
                }
                else
                {
                    vector.insertElementAt(routeEntry, lastd);
                    lastd++;
                }
            }
        }
        
        String dnsdomainValue = (String)changes.get("dns.domainname");
        if (dnsdomainValue != null)
        {
            String dnsEntry;
            
            // The domain is handled here rather than by saveRCOption, so a new domain line can go
            // just before the "options dns.enable" line. If the file has neither line, the domain
            // is appended, and the later saveRCOption call for dns.enable appends its line after
            // it.
            if (dnsdomainValue.equals(""))
                dnsEntry = null;
            else
                dnsEntry = CommandModule.buildCmd("options", new String[]{"dns.domainname", dnsdomainValue});
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("options"))
                        continue;
                    
                    String key = t.nextToken();
                    if (key.equals("dns.domainname"))
                    {
                        if (dnsEntry != null)
                        {
                            vector.setElementAt(dnsEntry, i);
                            dnsEntry = null;
                        }
                        else
                            vector.removeElementAt(i);
                    }
                    else if (key.equals("dns.enable"))
                    {
                        if (dnsEntry != null)
                        {
                            vector.insertElementAt(dnsEntry, i);
                            dnsEntry = null;
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (dnsEntry != null)
                vector.addElement(dnsEntry);
        }
        
        String nisdomainValue = (String)changes.get("nis.domainname");
        if (nisdomainValue != null)
        {
            String nisEntry;
            
            // Same placement for nis.domainname relative to the "options nis.enable" line.
            if (nisdomainValue.equals(""))
                nisEntry = null;
            else
                nisEntry = CommandModule.buildCmd("options", new String[]{"nis.domainname", nisdomainValue});
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("options"))
                        continue;
                    
                    String key = t.nextToken();
                    if (key.equals("nis.domainname"))
                    {
                        if (nisEntry != null)
                        {
                            vector.setElementAt(nisEntry, i);
                            nisEntry = null;
                        }
                        else
                            vector.removeElementAt(i);
                    }
                    else if (key.equals("nis.enable"))
                    {
                        if (nisEntry != null)
                        {
                            vector.insertElementAt(nisEntry, i);
                            nisEntry = null;
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (nisEntry != null)
                vector.addElement(nisEntry);
        }
        
        // Write each changed option unless it equals the given default.
        
        saveRCOption(vector, "autosupport.enable", "on");
        saveRCOption(vector, "autosupport.mailhost", "");
        saveRCOption(vector, "autosupport.noteto", "autosupport@vendor.example");
        saveRCOption(vector, "autosupport.to", "");
        saveRCOption(vector, "autosupport.from", "autosupport");
        saveRCOption(vector, "cifs.guest_account", "");
        saveRCOption(vector, "cifs.scopeid", "");
        saveRCOption(vector, "cifs.generic_account", "");
        saveRCOption(vector, "cifs.oplocks.enable", "on");
        saveRCOption(vector, "cifs.home_dir", "");
        saveRCOption(vector, "dns.enable", "off");
        saveRCOption(vector, "httpd.enable", "off");
        saveRCOption(vector, "httpd.rootdir", "");
        saveRCOption(vector, "httpd.timeout", "900");
        saveRCOption(vector, "httpd.log.max_file_size", "2147483647");
        saveRCOption(vector, "httpd.timewait.enable", "off");
        saveRCOption(vector, "ip.path_mtu_discovery.enable", "on");
        saveRCOption(vector, "nfs.big_endianize_fileid", "on");
        saveRCOption(vector, "nfs.per_client_stats.enable", "on");
        saveRCOption(vector, "nfs.tcp.enable", "off");
        saveRCOption(vector, "nfs.v3.enable", "on");
        saveRCOption(vector, "nis.enable", "off");
        saveRCOption(vector, "pcnfsd.enable", "off");
        saveRCOption(vector, "pcnfsd.umask", "22");
        saveRCOption(vector, "nfs.webnfs.enable", "on");
        saveRCOption(vector, "nfs.webnfs.rootdir.set", "off");
        saveRCOption(vector, "nfs.webnfs.rootdir", "");
        saveRCOption(vector, "nfs.v2.df_2gb_lim", "off");
        saveRCOption(vector, "minra", "off");
        saveRCOption(vector, "no_atime_update", "off");
        saveRCOption(vector, "raidtimeout", "24");
        saveRCOption(vector, "raid.reconstruct_speed", "4");
        saveRCOption(vector, "raid.scrub.enable", "on");
        saveRCOption(vector, "wafl.maxdirsize", "10240");
        saveRCOption(vector, "nfs.mount_rootonly", "off");
        saveRCOption(vector, "wafl.root_only_chown", "off");
        saveRCOption(vector, "telnet.hosts", "*");
        
        try
        {
            // The single write of the rebuilt file. An AuthException here stops saveChanges before
            // saveDGateways and the later steps; other failures are alerted and the save goes on.
            rwModule.writeFileVector("/etc/rc", vector);
        }
        catch (AuthException e)
        {
            throw e;
        }
        catch (CmdParserException cpe)
        {
            dialogManager.poseAlert(cpe.getMessage());
        }
        catch (Exception e)
        {
            String errorMessage = e.getMessage();
            dialogManager.poseAlert("Error saving /etc/rc" + (errorMessage != null ? (": " + errorMessage) : "."));
        }
        
        return;
    }
    
    /**
     * Replaces the first "options key ..." line with the new entry and removes later ones, or
     * appends the entry when none exists. Editing httpd.timeout to "600" turns an existing
     * "options httpd.timeout 300" line into the line CommandModule.buildCmd builds from options,
     * httpd.timeout and 600.
     */
    void saveRCOption(Vector vector, String key, String dflt)
    {
        String newValue = (String)changes.get(key);
        if (newValue != null)
        {
            String newEntry;
            if (newValue.equals(dflt))
                newEntry = null;
            else
                newEntry = CommandModule.buildCmd("options", new String[]{key, newValue});
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (t.nextToken().equals("options"))
                    {
                        if (t.nextToken().equals(key))
                        {
                            if (newEntry != null)
                            {
                                vector.setElementAt(newEntry, i);
                                newEntry = null;
                            }
                            else
                                vector.removeElementAt(i);
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (newEntry != null)
                vector.addElement(newEntry);
        }
        
        return;
    }
    
    String descRC()
    {
        // Shown as raw values, such as "Save Core Files: off -> on". A cleared gateway reads as
        // the old value followed by an arrow with nothing after it.
        return (descAttr("Synchronize Time With", "rc.rdate") +
                descAttr("Save Core Files", "rc.savecore") +
                descAttr("Default Gateway", "route.default"));
    }
    
    //
    // /etc/dgateways Config Items
    //
    
    void saveDGateways(String password) throws Exception
    {
        String newRoute = (String)changes.get("route.default");
        // Only a non-empty gateway edit updates /etc/dgateways; clearing the gateway changes
        // /etc/rc alone.
        if (newRoute == null || newRoute.length() == 0)
            return;
        
        // The saved gateway picks the line to replace. It may be "" when /etc/rc had no default
        // route, and then no line matches.
        String oldRoute = (String)cache.get("route.default");
        
        RWFileCmdModule rwModule = new RWFileCmdModule(filerName, "root", "root", password, false);
        
        Vector vector;
        
        try
        {
            vector = rwModule.readFileVector("/etc/dgateways");
        }
        catch (Exception e)
        {
            // Assume the failure is because there is no /etc/dgateways file.
            vector = new Vector();
        }
        
        // Find the first line that is neither blank nor a comment; a new
        // entry is inserted there.
        int head;
        // Same head search as in saveRC; a gateway with no line to replace is inserted there.
        for (head = 0; head < vector.size(); head++)
        {
            String s = (String)vector.elementAt(head);
            if (s.length() > 0 && !s.startsWith("#"))
                break;
        }
        
        int index = -1;
        
        // Replace the old route's entry with the new one. If the new
        // route is already listed, leave the file alone.
        
        for (int i = 0; i < vector.size(); i++)
        {
            String oldEntry = (String)vector.elementAt(i);
            StringTokenizer t = new StringTokenizer(oldEntry, " \t");
            try
            {
                String oldTarget = t.nextToken();
                // Matching uses the first word of each line. If the new gateway is already listed
                // anywhere, the method returns before writing and leaves the file as read.
                if (oldTarget.equals(newRoute))
                    return;
                if (oldTarget.equals(oldRoute))
                    index = i;
            }
            catch (Exception e)
            {
            }
        }
        
        // Lines ["# comment", "gwA 1"] with saved gwA and edit gwB become ["# comment", "gwB 1"].
        // If there were no gwA line, "gwB 1" would be inserted at index 1, after the comment.
        String newEntry = newRoute + " 1";
        
        if (index < 0)
            vector.insertElementAt(newEntry, head);
        else
            vector.setElementAt(newEntry, index);
        
        try
        {
            rwModule.writeFileVector("/etc/dgateways", vector);
        }
        catch (AuthException e)
        {
            throw e;
        }
        catch (CmdParserException cpe)
        {
            dialogManager.poseAlert(cpe.getMessage());
        }
        catch (Exception e)
        {
            String errorMessage = e.getMessage();
            dialogManager.poseAlert("Error saving /etc/dgateways" + (errorMessage != null ? (": " + errorMessage) : "."));
        }
        
        return;
    }
    
    //
    // /etc/resolv.conf Config Items
    //
    
    String getResolv(String key, boolean forceRefresh) throws AuthException, Exception
    {
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            // Starts with empty search and server slots. Nameserver lines fill dns.server1 to
            // dns.server3 in file order, and any after the third are ignored. A later search line
            // overwrites an earlier one.
            cache.put("dns.search", "");
            for (int i = 1; i <= 3; i++)
                cache.put("dns.server" + i, "");
            
            RWFileCmdModule rwModule = new RWFileCmdModule(filerName, "root", "root", password, false);
            
            // Ignore any read errors.
            try
            {
                String resolvString = rwModule.readFile("/etc/resolv.conf");
                
                int serverCount = 0;
                
                try
                {
                    StringTokenizer lines = new StringTokenizer(resolvString, "\n");
                    while (lines.hasMoreTokens())
                    {
                        StringTokenizer words = new StringTokenizer(lines.nextToken(), " \t");
                        try
                        {
                            String word = words.nextToken();
                            if (word.equals("nameserver"))
                            {
                                // nextToken("") makes the rest of the line a single token, leading
                                // spaces included, so "nameserver   nsA" yields "   nsA" before
                                // the trim.
                                if (serverCount < 3 && words.hasMoreTokens())
                                {
                                    // Could contain whitespace, so trim it.
                                    String server = words.nextToken("").trim();
                                    serverCount++;
                                    cache.put("dns.server" + serverCount, server);
                                }
                            }
                            else if (word.equals("search"))
                            {
                                if (words.hasMoreTokens())
                                {
                                    // Could contain whitespace, so trim it.
                                    String search = words.nextToken("").trim();
                                    cache.put("dns.search", search);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            catch (Exception e)
            {
            }
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    void saveResolv(String password) throws Exception
    {
        // Server edits and search edits are applied independently; the file is read once and
        // written once.
        if (changes.get("dns.search") == null &&
            changes.get("dns.server1") == null &&
            changes.get("dns.server2") == null &&
            changes.get("dns.server3") == null)
            return;
        
        RWFileCmdModule rwModule = new RWFileCmdModule(filerName, "root", "root", password, false);
        
        Vector vector;
        
        try
        {
            vector = rwModule.readFileVector("/etc/resolv.conf");
        }
        catch (Exception e)
        {
            // Assume the failure is because there is no /etc/resolv.conf file.
            vector = new Vector();
        }
        
        // Note: Each change operates on its own, and is not affected by
        // other changes.
        
        if (changes.get("dns.server1") != null || changes.get("dns.server2") != null || changes.get("dns.server3") != null)
        {
            // Delete all existing entries.
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("nameserver"))
                        continue;
                    vector.removeElementAt(i);
                    i--;
                }
                catch (Exception e)
                {
                }
            }
            
            // Add all configured entries in order.
            
            for (int i = 1; i <= 3; i++)
            {
                // All nameserver lines were removed above, and the three slots are appended at the
                // end, edited or not; empty slots write nothing. Clearing slot 2 while slots 1 and
                // 3 hold values leaves two lines, in slot order.
                String server = getValue("dns.server" + i, false);
                if (server == null || server.length() <= 0)
                    continue;
                
                String addEntry = "nameserver " + server;
                vector.addElement(addEntry);
            }
        }
        
        String searchValue = (String)changes.get("dns.search");
        if (searchValue != null)
        {
            String searchEntry = null;
            
            // A non-empty search replaces the first search line, a cleared search removes search
            // lines, and a new line goes at the end when none existed.
            if (searchValue.length() > 0)
                searchEntry = "search " + searchValue;
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, " \t");
                try
                {
                    if (!t.nextToken().equals("search"))
                        continue;
                    
                    if (searchEntry != null)
                    {
                        vector.setElementAt(searchEntry, i);
                        searchEntry = null;
                    }
                    else
                        vector.removeElementAt(i);
                }
                catch (Exception e)
                {
                }
            }
            
            if (searchEntry != null)
                vector.addElement(searchEntry);
        }
        
        try
        {
            rwModule.writeFileVector("/etc/resolv.conf", vector);
        }
        catch (AuthException e)
        {
            throw e;
        }
        catch (CmdParserException cpe)
        {
            dialogManager.poseAlert(cpe.getMessage());
        }
        catch (Exception e)
        {
            String errorMessage = e.getMessage();
            dialogManager.poseAlert("Error saving /etc/resolv.conf" + (errorMessage != null ? (": " + errorMessage) : "."));
        }
        
        return;
    }
    
    String descResolv()
    {
        // The DNS enable and domain are options, but they are listed here with the resolver
        // settings.
        String description = descAttr("DNS Enabled", "dns.enable", onoffValues, yesnoChoices) + descAttr("DNS Domain Name", "dns.domainname") + descAttr("DNS Search", "dns.search");
        
        for (int i = 1; i <= 3; i++)
            description += descListAttr("DNS Server", ("dns.server" + i));
        
        return description;
    }
    
    //
    // /etc/nsswitch.conf Config Items
    //
    
    String getNSSwitch(String key, boolean forceRefresh) throws AuthException, Exception
    {
        String password = passwordManager.getPassword(forceRefresh);
        if (password != null)
        {
            // Defaults stand for services with no line in the file; they match the defaults for
            // which saveNSSwitchService drops a service's line.
            cache.put("nsswitch.hosts", "files nis dns");
            cache.put("nsswitch.passwd", "files nis");
            cache.put("nsswitch.shadow", "files nis");
            cache.put("nsswitch.group", "files nis");
            cache.put("nsswitch.netgroup", "files nis");
            
            RWFileCmdModule rwModule = new RWFileCmdModule(filerName, "root", "root", password, false);
            
            // Ignore any read errors.
            try
            {
                String nsswitchString = rwModule.readFile("/etc/nsswitch.conf");
                
                try
                {
                    StringTokenizer lines = new StringTokenizer(nsswitchString, "\n");
                    while (lines.hasMoreTokens())
                    {
                        // Split at ':'; the trimmed left side names the key, so "hosts: files dns"
                        // sets nsswitch.hosts to "files dns". Only the text up to a second colon
                        // is kept, and a line without a colon sets nothing.
                        StringTokenizer fields = new StringTokenizer(lines.nextToken(), ":");
                        try
                        {
                            String service = fields.nextToken().trim();
                            if (fields.hasMoreTokens())
                            {
                                // Could contain whitespace, so trim it.
                                String value = fields.nextToken().trim();
                                cache.put("nsswitch." + service, value);
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            catch (Exception e)
            {
            }
        }
        else
            throw new AuthException();
        return (String)cache.get(key);
    }
    
    void saveNSSwitch(String password) throws Exception
    {
        if (changes.get("nsswitch.hosts") == null &&
            changes.get("nsswitch.passwd") == null &&
            changes.get("nsswitch.shadow") == null &&
            changes.get("nsswitch.group") == null &&
            changes.get("nsswitch.netgroup") == null)
            return;
        
        RWFileCmdModule rwModule = new RWFileCmdModule(filerName, "root", "root", password, false);
        
        Vector vector;
        
        try
        {
            vector = rwModule.readFileVector("/etc/nsswitch.conf");
        }
        catch (Exception e)
        {
            // Assume the failure is because there is no /etc/nsswitch.conf file.
            vector = new Vector();
        }
        
        // Note: Each change operates on its own, and is not affected by
        // other changes.
        
        saveNSSwitchService(vector, "nsswitch.hosts", "hosts", "files nis dns");
        // Each service is handled on its own against the same list; only edited services change
        // their lines.
        saveNSSwitchService(vector, "nsswitch.passwd", "passwd", "files nis");
        saveNSSwitchService(vector, "nsswitch.shadow", "shadow", "files nis");
        saveNSSwitchService(vector, "nsswitch.group", "group", "files nis");
        saveNSSwitchService(vector, "nsswitch.netgroup", "netgroup", "files nis");
        
        try
        {
            rwModule.writeFileVector("/etc/nsswitch.conf", vector);
        }
        catch (AuthException e)
        {
            throw e;
        }
        catch (CmdParserException cpe)
        {
            dialogManager.poseAlert(cpe.getMessage());
        }
        catch (Exception e)
        {
            String errorMessage = e.getMessage();
            dialogManager.poseAlert("Error saving /etc/nsswitch.conf" + (errorMessage != null ? (": " + errorMessage) : "."));
        }
        
        return;
    }
    
    String descNSSwitch()
    {
        return (descAttr("Hosts Service", "nsswitch.hosts") +
                descAttr("Passwd Service", "nsswitch.passwd") +
                descAttr("Shadow Service", "nsswitch.shadow") +
                descAttr("Group Service", "nsswitch.group") +
                descAttr("Netgroup Service", "nsswitch.netgroup"));
    }
    
    /**
     * A value equal to dflt removes the service's line, so the file falls back to the default
     * getNSSwitch assumes. Any other value becomes "service: value". Lines match on the exact,
     * untrimmed text before the first colon.
     */
    void saveNSSwitchService(Vector vector, String key, String service, String dflt)
    {
        String newValue = (String)changes.get(key);
        if (newValue != null)
        {
            String newEntry;
            if (newValue.equals(dflt))
                newEntry = null;
            else
                newEntry = service + ": " + newValue;
            
            for (int i = 0; i < vector.size(); i++)
            {
                String oldEntry = (String)vector.elementAt(i);
                StringTokenizer t = new StringTokenizer(oldEntry, ":");
                try
                {
                    if (t.nextToken().equals(service))
                    {
                        if (newEntry != null)
                        {
                            vector.setElementAt(newEntry, i);
                            newEntry = null;
                        }
                        else
                            vector.removeElementAt(i);
                    }
                }
                catch (Exception e)
                {
                }
            }
            
            if (newEntry != null)
                vector.addElement(newEntry);
        }
        
        return;
    }
    
    //
    // Utility Functions
    //
    
    String descAttr(String shortname, String attr)
    {
        // Reads the old value from cache, which holds an entry for each edited key. An edit of
        // timezone from "GMT" to "EST" reads "\n  Timezone: GMT -> EST".
        String newValue = (String)changes.get(attr);
        if (newValue == null)
            return "";
        String oldValue = (String)cache.get(attr);
        return ("\n  " + shortname + ": " + oldValue + " -> " + newValue);
    }
    
    /**
     * Maps both the old and the new value through the parallel arrays; a value not found in values
     * is shown raw. With licenseValues, an edit from "not licensed" to a code shows "Not Licensed
     * -> " followed by the code.
     */
    String descAttr(String shortname, String attr, String [] values, String [] choices)
    {
        String newValue = (String)changes.get(attr);
        if (newValue == null)
            return "";
        for (int i = 0; i < values.length; i++)
        {
            if (newValue.equals(values[i]))
            {
                newValue = choices[i];
                break;
            }
        }
        String oldValue = (String)cache.get(attr);
        for (int i = 0; i < values.length; i++)
        {
            if (oldValue.equals(values[i]))
            {
                oldValue = choices[i];
                break;
            }
        }
        return ("\n  " + shortname + ": " + oldValue + " -> " + newValue);
    }
    
    /**
     * For list slots where "" means empty: going from "" to X reads "X added", from X to "" reads
     * "X deleted", and anything else reads "X -> Y".
     */
    String descListAttr(String shortname, String attr)
    {
        String newValue = (String)changes.get(attr);
        if (newValue == null)
            return "";
        String oldValue = (String)cache.get(attr);
        String doc =  ("\n  " + shortname + ": ");
        if (oldValue.length() == 0)
            doc += (newValue + " added");
        else if (newValue.length() == 0)
            doc += (oldValue + " deleted");
        else
            doc += (oldValue + " -> " + newValue);
        return doc;
    }
}
