/*
 * Represents one user or group access entry under a CIFS share in the shares list, giving its
 * display text and grid layout and acting on list actions. Supports merges its own action bits
 * with those of the parent share. Handle sends two action codes on to the parent, deletes this
 * entry on the filer for 262144 after asking for the password, and passes any other action to the
 * owner. The owner must be a FilerCIFSSharesUIApplet, because Handle casts it before it checks the
 * action.
 */
package com.soltevo.cmd;

import com.soltevo.admin.FilerCIFSSharesUIApplet;

import java.awt.GridBagConstraints;

public class CIFSAccess extends CIFSOps
{
	/**
	 * True when usergroup names a group. It is shown as the "{g}" suffix and sent as the "-g" form
	 * when the entry is deleted.
	 */
	public boolean isgroup;
	public String usergroup;
	public String rights;
	/**
	 * Indent placed before the entry text in the second column of listStrings.
	 */
	public static final String SHIFTER = "        ";
	public static final String SEPARATOR = " / ";
	String password;

	public CIFSAccess()
	{
	}

	public CIFSAccess(String rights, String usergroup, boolean isgroup, CIFSShare parent)
	{
		this.usergroup = usergroup;
		this.isgroup = isgroup;
		this.rights = rights;
		this.parent = parent;
	}

	public String listString()
	{
		// For example, group "staff" with rights "Full Control" gives "staff{g} / Full Control"
		// after the fixed indent.
		return "                        " + usergroup + (isgroup?"{g}":"") + SEPARATOR + rights;
	}

	public String[] listStrings()
	{
		// The first column is a single space so the entry lines up under its share row, and
		// listConstraints makes the second cell two columns wide.
		return new String[]{" ", SHIFTER + usergroup + (isgroup?"{g}":"") + SEPARATOR + rights};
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
		// parent must be set, as the four-argument constructor does; the no-argument constructor
		// does not set it.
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

		// These two codes go to the parent share unchanged and act on the whole share, so no
		// password is asked for them.
		if (major == 131072L || major == 2097152L)
			return parent.Handle(action, flags);
		else
		{
			//delete user/group
			password = app.passwordManager.getPassword(false);
			// A null password ends the action with false before any command is sent.
			if (password == null)
				return false;

			if (major == 262144L)
			{
				// A failed delete is shown and returns false. The list reloads only after a
				// successful delete.
				try
				{
					CIFSSharesCmdModule cmod = new CIFSSharesCmdModule(app.filerName, "root", "root", password, false);
					// The parent is cast to CIFSShare to get the share name, so it must be one.
					cmod.DeleteAccess(((CIFSShare)parent).name, isgroup, usergroup);
					app.reload(true);
				}
				catch (ArrayIndexOutOfBoundsException aioob) {}
				catch (Exception e)
				{
					app.dialogManager.poseAlert("Error deleting access of " + usergroup + ": " + e.getMessage());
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
