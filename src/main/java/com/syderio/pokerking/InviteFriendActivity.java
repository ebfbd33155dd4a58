/*
 * Shows the invite screen and hands the contacts work to InviteFriendsHold, which asks for the
 * contacts permission with its own request code.
 */
package com.syderio.pokerking;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syderio.pokerking.widget.InviteFriendsHold;
import com.syderio.pokerkingprovip.R;

/**
 * Invites contacts by e-mail (InviteFriendsHold); loads them again once contacts may be read.
 */
public class InviteFriendActivity extends BaseMainActivity {
	private InviteFriendsHold hold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.invite_friend);
		hold = new InviteFriendsHold(this);
		hold.init();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only that code is handled here. A refused or cancelled request, with empty results,
		// loads nothing, and other codes go to the base class.
		if (requestCode == InviteFriendsHold.PERMISSIONS_REQUEST_READ_CONTACTS) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				hold.TrygGetEmails();
			}
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
