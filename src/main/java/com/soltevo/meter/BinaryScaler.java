package com.soltevo.meter;

/**
 * A scale of low times a power of two, at most low * 2^size: the smallest that holds every
 * sample in the history. It grows at once when a sample is over it, and shrinks only every
 * recompute samples.
 */
public class BinaryScaler extends ScalingAlgorithm {
	private long low_;
	private long size_;
	private double scale_;
	private int count_ = 0;

	public BinaryScaler(long low, long size) {
		low_ = low;
		size_ = size;
		scale_ = low;
	}

	public void addValue(int id, double v) {
		super.addValue(id, v);
		count_++;
		if (v > scale_ || count_ % recompute_ == 0) {
			scale_ = fit(max());
		}
	}

	public void clear(int id) {
		super.clear(id);
		scale_ = fit(max());
	}

	double fit(double m) {
		double s = low_;
		for (long k = 0; k < size_ && s < m; k++) {
			s *= 2;
		}
		return s;
	}

	public double scalingValue() {
		return scale_;
	}
}
