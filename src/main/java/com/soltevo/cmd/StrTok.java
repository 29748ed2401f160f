package com.soltevo.cmd;

/**
 * Splits a line into tokens, each call naming its own delimiter characters.
 */
public class StrTok {
    String s;
    int pos;

    public StrTok(String s) {
	this.s = s;
	pos = 0;
    }
    /**
     * Skips delimiter characters, then returns the text up to the next one (or the end) and
     * consumes that delimiter; next("") returns the rest. Null when nothing is left.
     */
    public String next(String delims) {
	return next(delims, true);
    }
    /**
     * Without skipping, a delimiter right away gives "", and only the end of the text gives null.
     */
    public String next(String delims, boolean skipLeading) {
	if (skipLeading)
	    while (pos < s.length() && delims.indexOf(s.charAt(pos)) >= 0) pos++;
	if (pos >= s.length()) return null;
	int end = pos;
	while (end < s.length() && delims.indexOf(s.charAt(end)) < 0) end++;
	String token = s.substring(pos, end);
	pos = (end < s.length()) ? end + 1 : end;
	return token;
    }
    /** The text not consumed yet, "" at the end. */
    public String remaining() {
	return s.substring(pos);
    }
    /**
     * Takes the comment, from the first '#' of the unconsumed text to the end, out of the text;
     * "" if there is none.
     */
    public String getComment() {
	int h = s.indexOf('#', pos);
	if (h < 0) return "";
	String comment = s.substring(h);
	s = s.substring(0, h);
	return comment;
    }
}
