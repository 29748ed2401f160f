package com.soltevo.meter;

import com.soltevo.gui.StripWidget;
import com.soltevo.snmp.SnmpSource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;

/**
 * Shows a variable as a strip chart with its last value beside it. The scaler (under the
 * given id) sets the strip's full scale.
 */
public class LineTechnique extends Technique {
	protected ScalingAlgorithm scaler_;
	protected int id_;
	protected StripWidget widget_;
	protected LabelTechnique value_;
	private Panel panel_;

	public LineTechnique(String sample, ScalingAlgorithm scaler, int scalerId, StripWidget widget) {
		scaler_ = scaler;
		id_ = scalerId;
		widget_ = widget;
		value_ = new LabelTechnique(sample);
		panel_ = new Panel();
		panel_.setLayout(new BorderLayout());
		panel_.add("Center", widget);
		panel_.add("East", value_.component());
	}

	public Component component() {
		return panel_;
	}

	/**
	 * A timed-out pass or a value not yet known adds nothing.
	 */
	public void update(DisplayVariable v, SnmpSource src) {
		if ((src != null && src.timedOut()) || !v.valid()) {
			return;
		}
		scale(v.value());
		widget_.addSample(v.value());
		value_.update(v, src);
	}

	protected void scale(double x) {
		scaler_.addValue(id_, x);
		widget_.setScale((int)scaler_.scalingValue());
	}

	public void reset() {
		widget_.clear();
		scaler_.clear(id_);
	}
}
