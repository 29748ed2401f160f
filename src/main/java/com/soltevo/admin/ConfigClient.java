package com.soltevo.admin;

/**
 * Told by a ConfigManager to show its values again, after a save or a reload.
 */
public interface ConfigClient
{
    public void reloadSettings();
}
