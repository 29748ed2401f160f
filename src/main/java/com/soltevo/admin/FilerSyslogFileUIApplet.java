/*
 * Edits the filer's syslog configuration as a table of lines, read through SyslogFileModule and
 * written back on Save. Handle matches button codes after masking off the low 16 bits. Save is
 * handled by itself, while New Action, New Selector, New Comment and Modify each open an edit
 * frame once lockFrame succeeds, and other codes go to the base class.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.SyslogFileModule;
import com.soltevo.cmd.commentLine;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class	FilerSyslogFileUIApplet extends FilerListUIApplet
{
	/**
	 * Column header built from three labels; listString, listStrings and listConstraints all take
	 * their values from it.
	 */
	LineObject hdr;
	public FilerSyslogFileUIApplet()
	{
		try {
		  String[] labels = { "Action ", "Priority ", "Facility" };
		  hdr = new LineObject(labels);
		} catch(Exception ex) {
		}
	}
	/**
	 * Initializes the applet FilerSyslogFileUIApplet.
	 * Called by the browser or applet viewer to inform
	 * this applet that it has been loaded into the system.
	 */
	public void	init()
	{
		super.init();
		addTableList(500, 12, this);

		// 1048584 is 1048576 plus 8; Handle masks out the low 16 bits, so this button matches the
		// 1048576 save branch.
		addButton("Save", 1048584L );
		addButton("New Action", 131072L );
		addButton("New Selector", 2097152L );
		addButton("New Comment", 1073741824L );
		addButton("Modify", 524288L);
		addButton("Delete", 262144L);
	}
	Vector	GetLines()
		  throws Exception
	{
		return new SyslogFileModule(filerName, "root", "root", password, false).LoadFromFiler();
	}
	public long Supports()
	{
		// 0x100000 equals 1048576, the masked Save code.
		return super.Supports() | 0x100000L;
	}

	public long Supports(ListObject l)
	{
		// 0x400a0000 is 1073741824 + 524288 + 131072, the New Comment, Modify and New Action
		// codes; New Selector's 2097152 is not among them.
		return super.Supports(l) | Supports()
		  | 0x400a0000L;
	}

	public boolean Supports(long s)
	{
		// True when s shares at least one bit with the list-wide set; the per-line set from
		// Supports(ListObject) is not consulted.
		if( (Supports() & s) == 0 ) return false;
		return true;
	}

	public boolean Handle(long action, int n)
	{
		if((action & ~0xFFFFL) == 1048576L) {
			try {
				new SyslogFileModule(filerName, "root", "root", password, false).SaveToFiler(lineList.objs);
			} catch(Exception e) {
				String msg = e.getMessage();
				dialogManager.poseAlert("Error saving /etc/syslog.conf" + (msg != null ? (": " + msg) : "."));
				// On failure isModified stays set and nothing is reloaded, so the edits remain in
				// the list.
				return false;
			}
			isModified = false;
			reload(true);
			return true;
		}
		return super.Handle(action, n);
	}

	public boolean Handle(long action, LineObject l, int n)
	{
		if( (action&~0xFFFFL) == 131072L ) {
			if( !lockFrame() ) return false;
			/* make sure we are inserting after some selector, not action */
			if (l.parent != l) {
				l = l.parent;
				n = lineList.indexOf(l);
				lineList.select(n);
			}
			setFrame(new NewActionFrame(this, l, n));
		} else
		if( (action&~0xFFFFL) == 2097152L ) {
			if( !lockFrame() ) return false;
			setFrame(new NewSelectorFrame(this, l, n));
		} else
		if( (action&~0xFFFFL) == 1073741824L ) {
			if( !lockFrame() ) return false;
			setFrame(new NewCommentFrame(this, l, n));
		} else
		if( (action&~0xFFFFL) == 524288L ) {
			if( !lockFrame() ) return false;
			// Comment lines get the comment frame, lines with three columns the selector frame,
			// and any other line the action frame.
			if( l instanceof commentLine )
			  setFrame(new ModCommentFrame(this, l, n));
			else if( l.cols.length == 3 )
			  setFrame(new ModSelectorFrame(this, l, n));
			else setFrame(new ModActionFrame(this, l, n));
		} else
		  return super.Handle(action, l, n);
		return true;
	}

	public String listString()
	{
		return hdr.listString();
	}
	public String[] listStrings()
	{
		return hdr.listStrings();
	}

	public GridBagConstraints[] listConstraints()
	{
		return hdr.listConstraints();
	}

}
