package com.soltevo.util;

/**
 * Base64 text of a byte array, on one line, as the HTTP Authorization header takes it.
 */
public class Base64
{
	public static String encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
