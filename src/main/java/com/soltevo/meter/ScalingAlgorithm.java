package com.soltevo.meter;

import java.util.Vector;

/**
 * Picks the full-scale value of one or more strips from the samples they showed last. Each
 * strip adds its samples under its own id (id 0 exists from the start, addScaler() makes
 * more); all of them share the one scale.
 */
public abstract class ScalingAlgorithm {
	protected int historyLength_ = 1;
	protected int recompute_ = 1;
	protected Vector histories_ = new Vector();

	public ScalingAlgorithm() {
		addScaler();
	}

	public void setHistoryLength(int n) {
		historyLength_ = n;
	}

	public void setRecompute(int n) {
		recompute_ = n;
	}

	public int addScaler() {
		histories_.addElement(new Vector());
		return histories_.size() - 1;
	}

	public void addValue(int id, double v) {
		Vector h = (Vector)histories_.elementAt(id);
		h.addElement(Double.valueOf(v));
		while (h.size() > historyLength_) {
			h.removeElementAt(0);
		}
	}

	public void clear(int id) {
		((Vector)histories_.elementAt(id)).removeAllElements();
	}

	/**
	 * The largest sample of every history.
	 */
	protected double max() {
		double m = 0;
		for (int i = 0; i < histories_.size(); i++) {
			Vector h = (Vector)histories_.elementAt(i);
			for (int j = 0; j < h.size(); j++) {
				m = Math.max(m, ((Double)h.elementAt(j)).doubleValue());
			}
		}
		return m;
	}

	public abstract double scalingValue();
}
