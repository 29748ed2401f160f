/*
 * Holds a global on/off flag and prints text to standard output.
 */
package com.soltevo.util;

public class Debug
{
	public static boolean isOn = false;
	
	public static void println( String visibleString )
	{
		System.out.println( visibleString );
	}
}
