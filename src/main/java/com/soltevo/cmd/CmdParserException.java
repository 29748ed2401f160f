package com.soltevo.cmd;

/**
 * Thrown when a command's output from the filer can't be parsed.
 */
public class CmdParserException extends Exception
{
    public CmdParserException()
    {
	super();
    }

    public CmdParserException(String msg)
    {
	super(msg);
    }
}
