package com.soltevo.util;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Pairs {

	public Pairs()
	{
		this(null);
	}

	public Pairs(String queryString)
	{
		if (queryString != null)
		{
			addCGIEncodedValues(queryString);
		}
	}

	/**
	 * The table that stores the key/value strings
	 */
	private Hashtable table = new Hashtable();

	/**
	 * Adds the CGI encoded values from the queryString to the values already
	 * stored
	 */
	public void addCGIEncodedValues(String cgiEncodedQueryString)
    {
		// Parse the string into attr=val attr=val...
		StringTokenizer pairTokenizer = new StringTokenizer(cgiEncodedQueryString, "&");
		while (pairTokenizer.hasMoreTokens())
		{
			// get "attr=val"
			String nameValPair = pairTokenizer.nextToken();

			// get the individual name value pieces
			StringTokenizer nameValTokenizer = new StringTokenizer(nameValPair, "=");

			String name  = null;
			if (nameValTokenizer.hasMoreTokens())
			{
			    name = nameValTokenizer.nextToken();
			}
			String val   = null;
			if (nameValTokenizer.hasMoreTokens())
			{
			    val = nameValTokenizer.nextToken();
			}

			if (val == null) {
				System.out.println("Bad name/val format: " + nameValPair);
			} else {
				val = decodeCGI(val);

				// Add the attr/val pair
				set(name, val);
			}
		} // end of parsing loop
	}

	/**
	 * Set a value in the hash table
	 */
	public void set(String key, String val) {
		table.put(key, val);
	}

	/**
	 * Returns a value from the hash table associated with the key
	 */
	public String get(String key) {
		return (String) table.get(key);
	}

	public Enumeration getNames( )
	{
		return table.keys();
	}

	/**
	 * @return CGI-escaped representation of this Pairs object
	 */
	public String toEncodedString() {
		return toCgiString(true);
	}

	/**
	 * @return representation of this Pairs object
	 */
	public String toDecodedString() {
		return toCgiString(false);
	}

	/**
	 * @return String representation of this Pairs object
	 */
	public String toCgiString(boolean encode) {

		String ret = "";
		boolean first = true;

		Enumeration keys = table.keys();

		while (keys.hasMoreElements()) {
		    String key = (String)keys.nextElement();
			String value = (String) table.get(key);
			if (encode) {
				value = URLEncoder.encode(value);
			}
			if (first) {
				first = false;
				ret = key + "=" + value;
			} else {
				ret += "&" + key + "=" + value;
			}
		}

		return ret;
	}


	private String decodeCGI(String in) {
		StringBuffer ret = new StringBuffer();

		// Variables
		int p = 0;  // the index position within "in" that is under consideration

		int len = in.length();

		while (p < len) {
			char c = in.charAt(p++);
			if (c != '%' || p + 2 > len) {
				// a plain '+' stands for a space; a '%' without two chars after it stays as it is
				ret.append(c == '+' ? ' ' : c);
			} else {
				// We take the next two chars and get their hex vals

				char h1 = in.charAt(p++);
				char h2 = in.charAt(p++);
				int i1 = hexval(h1);
				int i2 = hexval(h2);
				if (i1 < 0) {
					System.err.println("Bad hex char: " + h1);
					i1 = 0;
				}
				if (i2 < 0) {
					System.err.println("Bad hex char: " + h2);
					i2 = 0;
				}
				c = (char) (i1 * 16 + i2);

				ret.append(c);
			}
		}

		return ret.toString();
	}

	public String toString()
	{
		return toCgiString(true);
	}

	private int hexval(char c) {
		String lowerHexDigits = "0123456789abcdef";
		String upperHexDigits = "0123456789ABCDEF";
		int h1 = lowerHexDigits.indexOf(c);
		if (h1 >= 0) {
			return h1;
		}
		int h2 = upperHexDigits.indexOf(c);
		if (h2 >= 0) {
			return h2;
		}
		return -1;
	}
}
