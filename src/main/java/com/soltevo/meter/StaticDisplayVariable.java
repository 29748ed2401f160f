package com.soltevo.meter;

/**
 * A fixed text, such as the filer's name.
 */
public class StaticDisplayVariable extends DisplayVariable {
	private String text_;

	public StaticDisplayVariable(String text) {
		text_ = text;
	}

	public boolean valid() {
		return true;
	}

	public String text() {
		return text_;
	}
}
