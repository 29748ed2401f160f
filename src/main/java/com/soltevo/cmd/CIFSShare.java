/*
 * Represents one CIFS share row in the shares list, holding its name, mount path and description,
 * plus the user limit and force group that are filled in when its options are loaded. Handle
 * deletes the share on the filer for 262144 after a password prompt and reloads the list, and it
 * passes other actions to the owner. Child entries send some of their actions up to this share.
 */
package com.soltevo.cmd;

import com.soltevo.admin.FilerCIFSSharesUIApplet;

import java.awt.GridBagConstraints;

public class CIFSShare extends CIFSOps
{
	public String name;
	public String mount;
	public String descr;
	public String maxusers;
	public String forcegroup;

	public CIFSShare()
	{
	}

	public CIFSShare(String name, String mount, String descr)
	{
		this.name = name;
		this.mount = mount;
		this.descr = descr;
	}

	public long Supports()
	{
		// Fixed action mask; CIFSAccess and CIFSShareOpt add their own bits to it.
		return 3014656L;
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

		try
		{
			FilerCIFSSharesUIApplet app = (FilerCIFSSharesUIApplet)owner;
			String password = app.passwordManager.getPassword(false);
			// A null password ends the action before anything is sent; the cast above means the
			// owner must be a FilerCIFSSharesUIApplet.
			if (password == null)
				return false;

			// Only 262144 is handled here. A failed delete is shown and returns false.
			if (major == 262144L)
			{
				CIFSSharesCmdModule cmod = new CIFSSharesCmdModule(app.filerName, "root", "root", password, false);
				cmod.DeleteShare(name);
				app.reload(true);
			}
			else if (owner != null)
			{
				return owner.Handle(action, this, flags);
			}
			// Reached after a successful delete, or when there is no owner to pass the action to.
			return true;
		}
		catch (Exception e)
		{
			((FilerCIFSSharesUIApplet)owner).dialogManager.poseAlert("Error deleting share " + name + ": " + e.getMessage());
		}
		return false;
	}

	public String listString()
	{
		return name + ' ' + mount + ' ' + descr;
	}

	public String[] listStrings()
	{
		return new String[] {name,mount,descr};
	}

	public GridBagConstraints[] listConstraints()
	{
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.anchor = GridBagConstraints.WEST;
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.anchor = GridBagConstraints.WEST;
		// gc1 is shared by the name and mount cells.
		return new GridBagConstraints[] {gc1, gc1, gc2};
	}
}
