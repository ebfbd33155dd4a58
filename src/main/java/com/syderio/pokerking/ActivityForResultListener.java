package com.syderio.pokerking;

import android.content.Intent;

/**
 * Takes the activity results of a screen for a helper that started another activity from it.
 */
public interface ActivityForResultListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
