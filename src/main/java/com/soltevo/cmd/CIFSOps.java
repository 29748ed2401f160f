package com.soltevo.cmd;

/**
 * Base of the rows of the CIFS share/access list: a share, its option rows and its access rows.
 * The owner and parent they use come from LineObject; each row kind supplies its own cells,
 * supported operations and handling.
 */
public abstract class CIFSOps extends LineObject
{
}
