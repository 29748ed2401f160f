/*
 * Reads and sets the remote host's clock and starts an rdate run there, using the inherited rsh
 * connection settings. Each public method copies host, users, password and echo flag into a fresh
 * CommandModule and runs one command through it, so setters called beforehand apply to the next
 * call. Command output is the only error channel: empty output, or text starting with 'usage:' or
 * 'rdate:', becomes a CmdParserException.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * class DateCmdModule
 *
 * This class implements commands related to system time
 */
public class DateCmdModule extends CommandModule
{
    public DateCmdModule()
    {
	super();
	new CommandModule();
	new CmdParserException();
    }

    public DateCmdModule(String filerHost)
    {
	super(filerHost);
    }

    public DateCmdModule(String filerHost, String useAsLocalUser, String useAsRemoteUser, String passwd, boolean echoWanted)
    {
	super(filerHost, useAsLocalUser, useAsRemoteUser, passwd, echoWanted);
    }

    public String getDate() throws CmdParserException, AuthException, UnknownHostException, IOException
    {
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
	// Runs through executeHidden, which wraps the command in rc_toggle_basic and reruns it plainly
	// if the shell reports the command as not found.
	String res = cmd.executeHidden("date");

	if(res.length() == 0) {
	    throw new CmdParserException("Error occured running 'date'");
	}

	return res.trim();
    }

    public void setDate(String newDateString) throws CmdParserException, AuthException, UnknownHostException, IOException
    {
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
	String res;

	// Splitting on both space and colon turns 'Sun Sep 13 09:12:19 GMT 1998' into eight tokens,
	// read here in order: weekday, month, day, hour, minute, second, zone, year.
	StringTokenizer st = new StringTokenizer(newDateString, " :");
	String day_of_the_week = null;
	if(st.hasMoreTokens()) day_of_the_week = st.nextToken();
	String month_string = null;  String month = null;
	if(st.hasMoreTokens()) month_string = st.nextToken();
	if(month_string != null) month = monthNumOf(month_string);
	String day_of_the_month = null;
	if(st.hasMoreTokens()) day_of_the_month = st.nextToken();
	String hour = null;
	if(st.hasMoreTokens()) hour = st.nextToken();
	String minute = null;
	if(st.hasMoreTokens()) minute = st.nextToken();
	String seconds = null;
	if(st.hasMoreTokens()) seconds = st.nextToken();
	String time_zone = null;
	if(st.hasMoreTokens()) time_zone = st.nextToken();
	String year = null;
	if(st.hasMoreTokens()) year = st.nextToken();

	if(year == null || month == null
	   || !isNumeric(year) || !isNumeric(day_of_the_month)
	   || !isNumeric(hour) || !isNumeric(minute) || !isNumeric(seconds)) {
	    throw new CmdParserException("Unknown date format (expecting something like 'Sun Sep 13 09:12:19 GMT 1998'");
	}

	// For the sample date this sends 'date 199809130912.19': the year as given, then each field
	// padded to two digits, with the seconds after a dot.
	res = cmd.executeHidden("date "+year+padXX(month)+padXX(day_of_the_month)
				+padXX(hour)+padXX(minute)+"."+padXX(seconds));
	res = res.trim();
	if(res.startsWith("usage:")) {
	    throw new CmdParserException(res);
	}
    }

    private static boolean isNumeric(String s)
    {
	// Null and empty strings count as numeric; any character outside 0-9 fails.
	if(s == null) return true;
	for(int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if(c < '0' || c > '9') return false;
	}
	return true;
    }

    private String monthNumOf(String mString)
    {
	final String mNames = "jan feb mar apr may jun jul aug sep oct nov dec";
	// Each month name takes four characters in the list, so 'Sep' is found at index 32 and gives 1
	// + 32/4 = 9; a name not in the list gives null.
	int mPos = mNames.indexOf(mString.toLowerCase());
	if(mPos < 0) return null;
	return Integer.toString(1 + mPos / 4);
    }

    public String doRDate(String netApp) throws CmdParserException, AuthException, UnknownHostException, IOException
    {
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
	String res;

	// buildCmd quotes the argument only if it is empty or holds a blank, quote, semicolon or hash.
	res = cmd.executev("rdate", new String[]{netApp}).trim();
	if(res.startsWith("rdate:")) {
	    throw new CmdParserException(res);
	}
	return res;
    }

    String padXX(String inp) 
    {
	// Pads or cuts to exactly two characters: '' becomes '00', '7' becomes '07', '123' becomes
	// '12'.
	switch(inp.length()) {
	case 0: return "00";
	case 1: return "0"+inp;
	default: return inp.substring(0,2);
	}
    }
}
