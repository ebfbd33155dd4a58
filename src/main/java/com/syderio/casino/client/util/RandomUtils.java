package com.syderio.casino.client.util;

/**
 * The socket client's name for com.syderio.common.math.RandomUtils.
 */
public class RandomUtils extends com.syderio.common.math.RandomUtils {
}
