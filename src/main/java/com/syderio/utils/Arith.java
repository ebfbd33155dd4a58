package com.syderio.utils;

import java.math.BigDecimal;

/**
 * Decimal arithmetic on doubles, without the binary rounding of plain double operators.
 */
public class Arith {

	private static final int DIV_SCALE = 10;

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double div(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DIV_SCALE,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
