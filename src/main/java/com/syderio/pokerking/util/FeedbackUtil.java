package com.syderio.pokerking.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.syderio.pokerkingprovip.R;

/**
 * The "contact us" link and the feedback mail.
 */
public class FeedbackUtil {
	private static final String SUPPORT_MAIL = "support@cardgame.example";

	public static void initContact(Activity activity, TextView view) {
		if (view == null) {
			return;
		}
		view.setText(Html.fromHtml(Utils.getSupportHtml()));
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Opens a mail to support, with the app name and version as the subject.
	 */
	public static void feedBackEmail(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, Utils.getString(R.string.app_name) + " " + Utils.getAppVersionName(activity));
		try {
			activity.startActivity(Intent.createChooser(intent, null));
		} catch (ActivityNotFoundException e) {
		}
	}
}
