package com.soltevo.admin;

/**
 * Thrown when a configuration value is refused. forceValue, when not null, is the value the field
 * should show instead.
 */
public class ConfigValueException extends Exception
{
    String forceValue;

    public ConfigValueException(String msg)
    {
	this(msg, null);
    }

    public ConfigValueException(String msg, String forceValue)
    {
	super(msg);
	this.forceValue = forceValue;
    }
}
