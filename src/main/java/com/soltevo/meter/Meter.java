package com.soltevo.meter;

/**
 * A row of titled dials.
 */
public class Meter extends Line {
}
