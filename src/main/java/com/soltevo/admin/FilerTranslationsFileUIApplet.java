/*
 * Edits the filer's translation entries as a four-column table, read through
 * TranslationsFileModule and written back on Save. Handle masks off the low 16 bits of each action
 * code. Save writes the whole lineList and reloads, Insert and Modify open a frame after lockFrame
 * succeeds, and anything else, Delete included, goes to the base class.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.TranslationsFileModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class	FilerTranslationsFileUIApplet extends FilerListUIApplet
{
	LineObject hdr;
	public FilerTranslationsFileUIApplet()
	{
		try {
		  String[] labels = { "Command ", "Template ", "Result ", "Comment" };
		  hdr = new LineObject(labels);
		} catch(Exception ex) {
		}
	}
	/**
	 * Initializes the applet FilerTranslationsFileUIApplet.
	 * Called by the browser or applet viewer to inform
	 * this applet that it has been loaded into the system.
	 */
	public void	init()
	{
		super.init();
		addTableList(500, 12, this);

		addButton("Save", 1048584L );
		addButton("Insert", 131072L );
		addButton("Modify", 524288L);
		addButton("Delete", 262144L);
	}
	Vector	GetLines()
		  throws Exception
	{
		return new TranslationsFileModule(filerName, "root", "root", password, false).LoadFromFiler();
	}
	public long Supports()
	{
		return super.Supports() | 0x100000L;
	}

	public long Supports(ListObject l)
	{
		// 0x1a0000 is 1048576 + 524288 + 131072, the Save, Modify and Insert codes.
		return super.Supports(l) | Supports()
		  | 0x1a0000L;
	}

	public boolean Supports(long s)
	{
		if( (Supports() & s) == 0 ) return false;
		return true;
	}

	public boolean Handle(long action, int n)
	{
		if((action & ~0xFFFFL) == 1048576L) {
			try {
				new TranslationsFileModule(filerName, "root", "root", password, false).SaveToFiler(lineList.objs);
			} catch(Exception e) {
				String msg = e.getMessage();
				dialogManager.poseAlert("Error saving /etc/httpd.translations" + (msg != null ? (": " + msg) : "."));
				return false;
			}
			// isModified is cleared only after a successful write; a failed save has already
			// returned false.
			isModified = false;
			reload(true);
			return true;
		}
		return super.Handle(action, n);
	}

	public boolean Handle(long action, LineObject l, int n)
	{
		if( (action&~0xFFFFL) == 131072L ) {
			// If lockFrame fails, no frame opens and false is returned.
			if( !lockFrame() ) return false;
			setFrame(new NewTranslationsFrame(this, l, n));
		} else
		if( (action&~0xFFFFL) == 524288L ) {
			if( !lockFrame() ) return false;
			setFrame(new ModTranslationsFrame(this, l, n));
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
