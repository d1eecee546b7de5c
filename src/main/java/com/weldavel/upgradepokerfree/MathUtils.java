package com.weldavel.upgradepokerfree;

public class MathUtils {
	/**
	 * Linear blend from a at t = 0 to b at t = 1, e.g. t 0.5 between 0 and 0.55 gives 0.275.
	 */
	public static float lerp(float t, float a, float b) {
		return a + (b - a) * t;
	}
}
