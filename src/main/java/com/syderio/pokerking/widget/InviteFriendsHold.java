/*
 * Drives an invite screen inside the given activity: init binds its views, sets up a multi-choice
 * list of contact email addresses and starts loading them. Loading needs READ_CONTACTS; without it
 * the permission is requested and nothing loads until TrygGetEmails runs again. Contacts are read
 * on a background thread and the list is swapped on the UI thread, with every row checked to match
 * the select-all box. The invite button sends the checked addresses to the server and opens a send
 * chooser with them as BCC recipients.
 */
package com.syderio.pokerking.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.syderio.common.ThreadUtil;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsHold {

	private ListView emailList;
	private CheckBox selecteAllBtn;
	private EmailAdapter mailAdapter;
	private Activity activity;
	private View invite_tips;
	private View invite_container;


	public InviteFriendsHold(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Looks ids up in the activity's content view, so init needs that layout to be set already.
	 */
	public View findViewById(int id) {
		return this.activity.findViewById(id);
	}


	/**
	 * Call once after the activity's content is set; every id looked up here must exist in that
	 * layout.
	 */
	public void init() {
		invite_container = findViewById(R.id.invite_container);
		invite_tips = findViewById(R.id.invite_tips);
		// The tips stay hidden until a load finds no addresses.
		invite_tips.setVisibility(View.INVISIBLE);

		mailAdapter = new EmailAdapter();

		emailList = (ListView) findViewById(R.id.emailList);

		emailList.setBackgroundColor(0);
		emailList.setCacheColorHint(0);

		emailList.setAdapter(mailAdapter);
		// The ListView keeps the checked state for each position; the adapter does not.
		emailList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		selecteAllBtn = (CheckBox) findViewById(R.id.selectAll);

		// Checked by default, so every address starts selected once loaded.
		selecteAllBtn.setChecked(true);

		selecteAllBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				selecteAll(isChecked);
			}
		});

		findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// List positions and mailAdapter.emails indexes line up, since the adapter shows
				// that list in order.
				int count = emailList.getCount();
				List<String> emailS = new ArrayList<>();

				for (int i = 0; i < count; ++i) {
					if (emailList.isItemChecked(i)) {
						if (Utils.isEmail(mailAdapter.emails.get(i).address))
							emailS.add(mailAdapter.emails.get(i).address);
					}
				}

				if (emailS.size() > 0) {
					// The server call takes no handler, so its result is not observed;
					// showInviteEmail then appends one more address to this same list, after the
					// call has been made.
					HoldemServerApi.getInstance().inviteFriends(emailS, null);
					showInviteEmail(emailS);
				}
			}
		});

		TrygGetEmails();
	}

	private void selecteAll(boolean select) {
		int count = emailList.getCount();

		// Sets each row present now; rows loaded later are set again in TrygGetEmails.
		for (int i = 0; i < count; ++i) {
			emailList.setItemChecked(i, select);
		}
	}

	private class EmailAdapter extends BaseAdapter {

		/**
		 * Null until the first load, then replaced whole on the UI thread.
		 */
		private ArrayList<Mail> emails;

		@Override
		public int getCount() {
			return emails == null ? 0 : emails.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused rows are CheckedTextViews from chooseable_item, and the check mark follows
			// the list's choice state.
			CheckedTextView v = (CheckedTextView) convertView;

			if (v == null) {

				v = (CheckedTextView) LayoutInflater.from(activity).inflate(R.layout.chooseable_item, null);
			}

			v.setText(emails.get(position).address);

			return v;
		}
	}

	/**
	 * Request code passed with the contacts permission request, for the activity's permission
	 * result handler.
	 */
	public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 998;

	public void TrygGetEmails() {

		// Below API 23 the manifest grant is enough and no runtime check is made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] perms = {Manifest.permission.READ_CONTACTS};
			if (ActivityCompat.checkSelfPermission(this.activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, perms, PERMISSIONS_REQUEST_READ_CONTACTS);
				return;
			}
		}

		// Contacts are read off the main thread. Swapping the list, notifying the adapter and
		// changing views happen in the posted runnable.
		ThreadUtil.backRun(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Mail> emails = getEmails();

				Utils.post(new Runnable() {
					@Override
					public void run() {
						mailAdapter.emails = emails;
						mailAdapter.notifyDataSetChanged();
						// Reapplies the select-all state to the new rows, since checks belong to
						// positions.
						selecteAll(selecteAllBtn.isChecked());
						// An empty result hides the list area and shows the tips instead.
						if (mailAdapter.emails.size() == 0) {
							invite_container.setVisibility(View.INVISIBLE);
							invite_tips.setVisibility(View.VISIBLE);
						} else {
							invite_container.setVisibility(View.VISIBLE);
							invite_tips.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		});
	}

	public class Mail {
		public String type;
		public String address;
	}

	private ArrayList<Mail> getEmails() {

		ContentResolver cr = activity.getContentResolver();

		// Queries every email row of every contact, with all columns, in default order.
		Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null,
				null,
				null,
				null);

		ArrayList<Mail> mails = new ArrayList<Mail>();
		if (emails != null) {
			if (emails.moveToFirst()) {
				do {
					// The TYPE and DATA columns hold the email's type and address.
					String emailType = emails.getString(
							emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
					String emailValue = emails.getString(
							emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

					Mail mail = new Mail();
					mail.type = emailType;
					mail.address = emailValue;

					// Rows whose address fails isEmail are dropped, and a null cursor gives an
					// empty list.
					if (Utils.isEmail(emailValue))
						mails.add(mail);

				} while (emails.moveToNext());


			}

			emails.close();
		}
		return mails;
	}

	/**
	 * Package whose presence among share targets decides whether the intent is sent to it
	 * directly.
	 */
	final String googReceiver = "com.google.android.gm";


	private void showInviteEmail(List<String> addressS) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// When that package is found the intent goes straight to it; otherwise the chooser lists
		// all text senders.
		if (checkPackageIsExist(googReceiver))
			intent.setPackage(googReceiver);

		// With a null list nothing is sent and no chooser opens.
		if (addressS == null) return;
		// Adds one fixed extra recipient to the caller's list.
		addressS.add("support@mail.example");
		// All recipients go in BCC, so they do not see one another.
		intent.putExtra(Intent.EXTRA_BCC, addressS.toArray(new String[]{}));
		intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.mail_title));
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_sub_title));
		intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mail_content));

		this.activity.startActivity(Intent.createChooser(intent, "Invite friends"));
	}

	private List<ResolveInfo> getShareTargets() {

		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pm = this.activity.getPackageManager();
		return pm.queryIntentActivities(intent, 0);
	}

	/**
	 * Matches when the activity class name of any text/plain share target contains the given
	 * string.
	 */
	public boolean checkPackageIsExist(String packname) {
		List<ResolveInfo> infos = getShareTargets();
		for (ResolveInfo info : infos) {
			// Entries without activityInfo are skipped.
			if (info.activityInfo == null)
				continue;
			if (info.activityInfo.name != null)
				Log.e("package name", info.activityInfo.name);
			if (info.activityInfo.name.contains(packname)) {
				return true;
			}
		}
		return false;
	}

	public Resources getResources() {
		return activity.getResources();
	}
}
