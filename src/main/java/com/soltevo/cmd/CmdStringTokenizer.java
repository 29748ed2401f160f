package com.soltevo.cmd;

import java.util.StringTokenizer;

/**
 * StringTokenizer that can also skip ahead to a later token.
 */
public class CmdStringTokenizer extends StringTokenizer
{
	public CmdStringTokenizer(String str)
	{
		super(str);
	}

	public CmdStringTokenizer(String str, String delims)
	{
		super(str, delims);
	}

	/**
	 * Returns the n-th token from the current position (1 is the next one), e.g. nextToken(3) on
	 * "cifs setup -w x" gives "-w". Throws NoSuchElementException when there are fewer left.
	 */
	public String nextToken(int n)
	{
		String s = null;
		for (int i = 0; i < n; i++)
			s = nextToken();
		return s;
	}
}
