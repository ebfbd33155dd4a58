package com.syderio.common.math;

import java.util.Random;

public class RandomUtils {
	private static final Random RANDOM = new Random();

	/**
	 * A value in 0..n-1.
	 */
	public static int nextInt(int n) {
		return RANDOM.nextInt(n);
	}
}
