/*
 * Provides configuration screens whose option fields are added by a subclass through addFields,
 * backed by a FilerConfigPanel that also serves as the ConfigManager. setConsole must run before
 * init for the panel to be added below the fields and its buttons updated; otherwise only the
 * fields appear. setValue, getValue and getSavedValue pass each call to the manager and encode the
 * outcome as a short string. "0" means success, or "0" followed by the value; "N" means no value
 * and "A" an authentication failure; "V" marks a rejected value, and "E" plus the message marks
 * any other error.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.BorderLayout;
import java.awt.Color;

/**
 * A UIApplet that deals primarily in options.  Used to abstract the
 * important, but mundane, code that is needed to handle configuration 
 * information.
 */
public abstract class FilerConfigUIApplet extends FilerTaskUIApplet 
	implements ConfigClient
{
    ConfigManager configManager;
    SettingsPanel settings;
    FilerConfigPanel configPanel;
    boolean stopped;

    /**
     * Subclasses must override this to add all the important fields to the 
     * settings panel (optionsP).
     */
    abstract void addFields(SettingsPanel optionsP);
    
    public void setConsole(String filerName, PasswordManager passwordManager,
	DialogManager dialogManager)
    {
	this.filerName = filerName;
	this.passwordManager = passwordManager;
	this.dialogManager = dialogManager;
	configPanel = new FilerConfigPanel(filerName, dialogManager,
	    passwordManager, this);
	configManager = configPanel;
    }

    public void init()
    {           
	setBackground(Color.white);

	settings = new SettingsPanel(this);
	addFields(settings);
	if(configPanel != null) 
	{
	    settings.addNonField(configPanel);
	    configPanel.updateButtons();
	}
	setLayout(new BorderLayout());
	add("Center", settings);
    }   

    public void loadValues(boolean override, boolean askpop)
	throws Exception
    {
	settings.loadValues(override, askpop);
    }

    public void reloadSettings()
    {
	try 
	{
	    loadValues(true, true);
	}
	catch(Exception e)
	{
	    String errorMessage = e.getMessage();
	    // The message is appended only when it is non-null, e.g. "Error reloading settings:
	    // timeout" rather than "Error reloading settings.".
	    dialogManager.poseAlert("Error reloading settings" + (errorMessage != null ? (": " + errorMessage) : "."));
	}
    }

    public String setValue(String name, String value, String commitstr)
    {
	try 
	{
	    // Only the exact string "true" commits; any other text, such as "TRUE", does not.
	    configManager.setValue(name, value, 
		commitstr.equals("true"));
	    return("0");
	}
	catch(AuthException ae)
	{
	    return("A");
	}
	catch(ConfigValueException ce)
	{
	    // A forced value goes between "V" and the colon, e.g. forceValue "off" with message "too
	    // large" gives "Voff:too large"; without one the result starts with "V:".
	    if(ce.forceValue != null)
		return("V" + ce.forceValue + ":" + ce.getMessage());
	    else
		return("V:" + ce.getMessage());
	}
	catch(Exception e)
	{
	    return("E" + e.getMessage());
	}
    }

    public String getValue(String name, String commitstr)
    {
	try 
	{
	    String v = configManager.getValue(name, 
		commitstr.equals("true"));
	    // A null from the manager becomes "N", so callers can tell no value from an empty one,
	    // which comes back as "0".
	    if(v == null)
		return("N");
	    return("0" + v);
	}
	catch(AuthException ae)
	{
	    return("A");
	}
	catch(ConfigValueException ce)
	{
	    if(ce.forceValue != null)
		return("V" + ce.forceValue + ":" + ce.getMessage());
	    else
		return("V:" + ce.getMessage());
	}
	catch(Exception e)
	{
	    return("E" + e.getMessage());
	}
    }

    public String getSavedValue(String name, String commitstr)
    {
	try 
	{ 
	    String v = configManager.getSavedValue(name, 
		commitstr.equals("true"));
	    if(v == null)
		return("N");
	    return("0" + v);
	}
	catch(AuthException ae)
	{
	    return("A");
	}
	catch(ConfigValueException ce)
	{
	    if(ce.forceValue != null)
		return("V" + ce.forceValue + ":" + ce.getMessage());
	    else
		return("V:" + ce.getMessage());
	}
	catch(Exception e)
	{
	    return("E" + e.getMessage());
	}
    }

    public void onUnload()
    {
	// Prompts only when the panel exists and reports unsaved changes; Cancel leaves without
	// saving.
	if(configPanel != null && configPanel.unsavedChanges())
	{
	    if(dialogManager.poseConfirm("There are unsaved changes. Click 'OK' to save now. Click 'Cancel' to proceed without saving."))
		configPanel.saveChanges();
	}
    }
}
