/*
 * Looks up a string resource by id through PKApplication.app.
 */
package com.syderio.ui.utils;

import com.syderio.common.PKApplication;

public class I18NUtil {

	public static String s(int resId) {
		return PKApplication.app.getString(resId);
	}
}
