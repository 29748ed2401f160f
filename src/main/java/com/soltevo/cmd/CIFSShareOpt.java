/*
 * Represents one option line of a share, such as its user limit or force group, shown as prefix
 * plus value under the share. Like CIFSAccess, it passes two action codes to its share and turns
 * 262144 into clearing the option on the filer. Passing an empty value makes CIFSSharesCmdModule
 * send "-nomaxusers" or "-noforcegroup".
 */
package com.soltevo.cmd;

import com.soltevo.admin.FilerCIFSSharesUIApplet;

import java.awt.GridBagConstraints;

public class CIFSShareOpt extends CIFSOps
{
	public CIFSShare share;
	public String prefix;
	public String value;
	public boolean ismaxusers;

	public CIFSShareOpt()
	{
	}

	public CIFSShareOpt(String prefix, String value, CIFSShare share)
	{
		this.prefix = prefix;
		this.value = value;
		// The prefix must match exactly as LoadFromFiler builds it, including the "=". Any other
		// prefix is treated as the force group option when cleared.
		ismaxusers = prefix.equals("... user limit=");
		this.share = share;
		// The share is held twice: share for callers, and parent for Supports and Handle.
		parent = share;
	}

	public String listString()
	{
		return "             " + prefix + value;
	}

	public String[] listStrings()
	{
		return new String[] {" ", prefix + value};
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
		return 0xc0000L | parent.Supports();
	}

	public boolean Supports(long action)
	{
		if ((Supports() & action) == 0)
			return false;
		return true;
	}

	public boolean Handle(long action, int flags)
	{
		// the low 16 bits carry sub-flags, the rest selects the action
		long major = action & ~0xffffL;
		FilerCIFSSharesUIApplet app = (FilerCIFSSharesUIApplet)owner;

		// These two codes act on the whole share and go to it without a password prompt.
		if (major == 131072L || major == 2097152L)
			return parent.Handle(action, flags);
		else
		{
			//clear the share option
			String password = app.passwordManager.getPassword(false);
			if (password == null)
				return false;

			if (major == 262144L)
			{
				// A failure is shown and returns false. The list reloads only after success.
				try
				{
					CIFSSharesCmdModule cmod = new CIFSSharesCmdModule(app.filerName, "root", "root", password, false);
					// The parent's name identifies the share, so parent must be a CIFSShare.
					if (ismaxusers)
					{
						cmod.ModifyShareMaxusers(((CIFSShare)parent).name, "");
					}
					else
					{
						cmod.ModifyShareForcegroup(((CIFSShare)parent).name, "");
					}
					// The list reloads only after the option was cleared.
					app.reload(true);
				}
				catch (ArrayIndexOutOfBoundsException aioob) {}
				catch (Exception e)
				{
					app.dialogManager.poseAlert("Error clearing share option: " + e.getMessage());
					return false;
				}
				return true;
			}

			// action is not supported here, let the owner handle it
			if (owner != null)
			{
				return owner.Handle(action, this, flags);
			}
			else
			{
				return false;
			}
		}
	}
}
