package com.syderio.casino.client;

/**
 * The socket client's name for com.syderio.common.StringUtils.
 */
public class StringUtils extends com.syderio.common.StringUtils {
}
