package com.soltevo.meter;

import com.soltevo.gui.StripMultiWidget;
import com.soltevo.snmp.SnmpSource;

/**
 * Shows a DisplayCollectionVariable as a stacked strip chart, each member in its colour; the
 * scale follows their sum.
 */
public class StripMultiTechnique extends LineTechnique {

	public StripMultiTechnique(String sample, ScalingAlgorithm scaler, int scalerId, StripMultiWidget widget) {
		super(sample, scaler, scalerId, widget);
	}

	public void update(DisplayVariable v, SnmpSource src) {
		if ((src != null && src.timedOut()) || !v.valid()) {
			return;
		}
		DisplayCollectionVariable dcv = (DisplayCollectionVariable)v;
		scale(dcv.value());
		((StripMultiWidget)widget_).addSamples(dcv.values(), dcv.colors());
		value_.update(v, src);
	}
}
