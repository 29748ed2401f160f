package com.soltevo.meter;

/**
 * A scale that never changes (a percentage is always out of 100).
 */
public class ConstantScaler extends ScalingAlgorithm {
	private long value_;

	public ConstantScaler(long value) {
		value_ = value;
	}

	public double scalingValue() {
		return value_;
	}
}
