package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

/**
 * Holds configuration values by key: the saved ones read from the filer and the pending edits.
 */
public interface ConfigManager
{
    public void setValue(String key, String value, boolean forceRefresh)
	throws AuthException, ConfigValueException, Exception;

    public String getValue(String key, boolean forceRefresh) throws AuthException, Exception;

    public String getSavedValue(String key, boolean forceRefresh) throws AuthException, Exception;
}
