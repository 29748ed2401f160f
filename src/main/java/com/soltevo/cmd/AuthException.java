package com.soltevo.cmd;

/**
 * Thrown when the filer refuses a command's credentials; the message is what the filer sent.
 */
public class AuthException extends Exception
{
    public AuthException()
    {
	super();
    }

    public AuthException(String msg)
    {
	super(msg);
    }
}
