/*
 * Builds a smooth curve of cumulative value against time from a map of timestamps to counts, with
 * times made relative to ref and the point (0,0) prepended as the origin. The constructor tries
 * LOESS first, then linear interpolation, then a curve that is constantly 0. value() shifts an
 * absolute time onto the same relative axis and returns 0 outside the sampled span. xMax is read
 * from the last entry, so it is the largest offset only when the map iterates keys in ascending
 * order, as a TreeMap does.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.util.Map;

import org.apache.commons.math3.analysis.UnivariateFunction;

import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.apache.commons.math3.analysis.interpolation.LoessInterpolator;
import org.apache.commons.math3.exception.MathIllegalArgumentException;

public class LinearSpeedFunction implements UnivariateFunction {

	private static final String TAG = LinearSpeedFunction.class.getSimpleName();
	private final long ref;
	private UnivariateFunction internalFunction;
	private double xMin;
	private double xMax;

	public LinearSpeedFunction(long ref, Map<Long, Long> results) {
		this.ref = ref;
		// One extra slot in each array holds the origin point ahead of the map entries.
		double[] xset = new double[results.size() + 1];
		double[] yset = new double[results.size() + 1];
		xset[0] = 0;
		xMin = xset[0];
		yset[0] = 0;
		int index = 1;
		for (Map.Entry<Long, Long> entry : results.entrySet()) {
			// Example: with ref=1000, an entry (1250, 16384) becomes x=250, y=16384.
			xset[index] = entry.getKey() - ref;
			yset[index] = entry.getValue();
			index++;

		}
		xMax = xset[xset.length - 1];

		try {

			// If LOESS rejects the points by throwing MathIllegalArgumentException, linear
			// interpolation is tried. An empty map leaves only the origin, which also fails the
			// linear interpolator's two-point minimum.
			internalFunction = new LoessInterpolator().interpolate(xset, yset);
			BaseCloudcheckLogger.debug(TAG, "LoessInterpolator");
		} catch (MathIllegalArgumentException e) {
			try {
				internalFunction = new LinearInterpolator().interpolate(xset, yset);
				BaseCloudcheckLogger.debug(TAG, "LinearInterpolator");
			} catch (MathIllegalArgumentException e2) {
				// Too few points or non-increasing x: the curve reads 0, as outside the sampled span.
				internalFunction = new UnivariateFunction() {
					@Override
					public double value(double x) {
						return 0d;
					}
				};
				BaseCloudcheckLogger.debug(TAG, "no interpolation possible");
			}
		}

	}

	@Override
	public double value(double x) {

		// Example: with ref=1000 and xMax=750, value(1250) evaluates the curve at 250, while
		// value(1800) gives 800 and returns 0.
		double xV = x - ref;
		double y;
		if ((xV < xMin) || (xV > xMax)) {

			BaseCloudcheckLogger.debug(TAG, String.format("### error while trying to interpolate %.2f out of valid range [%.2f,%.2f]", xV, xMin, xMax));
			y = 0d;
		} else {
			y = internalFunction.value(xV);
		}
		return y;
	}

}
