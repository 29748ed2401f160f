package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

/**
 * A field of a SettingsPanel that shows configuration values read through a ConfigManager.
 */
public interface Setting
{
    /**
     * Shows the value again; unless forceLoad, a field that already holds one keeps it.
     */
    public void loadValue(boolean forceLoad, boolean committed) throws AuthException, Exception;
}
