package com.soltevo.meter;

import com.soltevo.gui.TrafficWidget;

/**
 * Tells a traffic light whether the filer answers: green up, red down, dark unknown.
 */
public class TrafficSignal {
	static final int RED = 0;
	static final int GREEN = 1;

	private TrafficWidget widget_;

	public TrafficSignal(TrafficWidget widget) {
		widget_ = widget;
	}

	public void up() {
		widget_.setLight(GREEN);
	}

	public void down() {
		widget_.setLight(RED);
	}

	public void unknown() {
		widget_.setLight(-1);
	}
}
