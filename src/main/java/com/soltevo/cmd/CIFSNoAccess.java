package com.soltevo.cmd;

import java.awt.GridBagConstraints;

/**
 * The row a share lists in place of its access rows when it has none, e.g. "** no access **".
 * It only passes New Share and New Access on to its share.
 */
public class CIFSNoAccess extends CIFSOps
{
	public String text;

	public CIFSNoAccess(CIFSShare share, String text)
	{
		this.text = text;
		parent = share;
	}

	public String listString()
	{
		return "                        " + text;
	}

	public String[] listStrings()
	{
		return new String[] {" ", CIFSAccess.SHIFTER + text};
	}

	public GridBagConstraints[] listConstraints()
	{
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.anchor = GridBagConstraints.WEST;
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.anchor = GridBagConstraints.WEST;
		gc2.gridwidth = 2;
		return new GridBagConstraints[] {gc1, gc2};
	}

	public long Supports()
	{
		return parent.Supports() & (131072L | 2097152L);
	}

	public boolean Supports(long action)
	{
		if ((Supports() & action) == 0)
			return false;
		return true;
	}

	public boolean Handle(long action, int flags)
	{
		long major = action & ~0xffffL;
		if (major == 131072L || major == 2097152L)
			return parent.Handle(action, flags);
		return false;
	}
}
