package com.syderio.pokerking;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syderio.gengine.NetworkThumbView;
import com.syderio.net.ImageTaskObserver;
import com.syderio.net.NetImageLib;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends and profiles, invitations, the gift shop, and the image loading under them,
 * against the stand-in server.
 */
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest extends ServerTestBase {

	/** The device's contacts: e-mail rows (type, address). */
	public static class Contacts extends ContentProvider {
		/**
		 * Returns the same three rows for any query: a type-1 address, a row whose data is no
		 * address, and a type-2 address. The invite test expects only the two real addresses to be
		 * listed.
		 */
		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Email.TYPE,
					ContactsContract.CommonDataKinds.Email.DATA });
			c.addRow(new Object[] { "1", "amy@mail.test" });
			c.addRow(new Object[] { "2", "no address" });
			c.addRow(new Object[] { "2", "dan@mail.test" });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Reports the provider as created; it keeps no state.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Encodes a 16x16 bitmap filled with one colour as PNG bytes, so a loaded avatar can be
	 * recognised by its centre pixel.
	 */
	static byte[] png(int colour) {
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Returns the centre pixel of a bitmap-backed drawable, or 0 when there is none yet. 0 is
	 * fully transparent, which none of the opaque test colours are, so it means "not loaded".
	 */
	static int centre(ImageView v) {
		if (!(v.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	void befriend(Account a, Account b) {
		// Replaces both players' friend sets with each other alone, so the friendship is mutual
		// and any earlier friends are dropped.
		server.menu.friends.put(a.uid, new LinkedHashSet<Long>(Arrays.asList(b.uid)));
		server.menu.friends.put(b.uid, new LinkedHashSet<Long>(Arrays.asList(a.uid)));
	}

	/** The friend list, opened from the main menu. */
	static FriendListActivity friends(MainMenuActivity m) {
		// Invokes the main menu's friends handler with no view and returns the activity it
		// started.
		m.onFriendsClick(null);
		return (FriendListActivity) MainMenuTest.next().get();
	}

	/** Waits until the list shows these names, in order. */
	static ListView shows(FriendListActivity f, final String... names) {
		final ListView list = (ListView) f.findViewById(R.id.friend_list);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Both the adapter count and the laid-out children must match, because names are
				// searched only in child views that exist.
				if (list.getAdapter().getCount() != names.length || list.getChildCount() != names.length) {
					return false;
				}
				for (int i = 0; i < names.length; i++) {
					// Row i must contain names[i], so the order is checked as well.
					if (findText(list.getChildAt(i), names[i]) == null) {
						return false;
					}
				}
				return true;
			}
		});
		return list;
	}

	/** Taps the row and the action with this label. */
	static void act(ListView list, int row, int action) {
		// The row click opens an action dialog; the action is then found in the latest dialog by
		// its string resource's text.
		list.performItemClick(list.getChildAt(row), row, row);
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				RuntimeEnvironment.getApplication().getString(action)).performClick();
	}

	static void waitForDialog(final String... texts) {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				Dialog d = ShadowDialog.getLatestDialog();
				for (String t : texts) {
					// A null or closed dialog, or any missing text, keeps the wait going, so all
					// the texts must show in the same open dialog.
					if (d == null || !d.isShowing() || findText(d.getWindow().getDecorView(), t) == null) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void friendsAreListedFoundAskedAcceptedAndRemoved() {
		final Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		final Account bob = server.newAccount("bob@mail.test", "pw2", "Bob");
		Account carl = server.newAccount("carl@mail.test", "pw3", "Carl");
		// For this level of 4.5 the profile is expected to show "Lv.4".
		carl.level = 4.5;
		carl.coin = 54321;
		befriend(ann, carl);
		server.menu.avatars.put(carl.uid, png(Color.BLUE));
		// Clears any cached image under Carl's uid, so the blue one must come from the server.
		HoldemApplication.app.getImageManager().clearCache(String.valueOf(carl.uid));
		FriendListActivity f = friends(MainMenuTest.menu(ann).get());
		final ListView list = shows(f, "Carl");
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// The row's head image turning blue at its centre marks Carl's avatar as loaded.
				return centre((ImageView) list.getChildAt(0).findViewById(R.id.user_head)) == Color.BLUE;
			}
		});

		act(list, 0, R.string.friend_profile);
		waitForDialog("Carl", "Lv.4", f.getString(R.string.profile_coins, Utils.formatCoinAll(54321)));
		ShadowDialog.getLatestDialog().findViewById(R.id.profile_close).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		f.findViewById(R.id.friend_tab_top).performClick();
		shows(f, "Carl", "Ann", "Bob");

		// a search by nickname, and a request to the player found: it reaches Bob's mail
		((EditText) f.findViewById(R.id.friend_search)).setText("bo");
		f.findViewById(R.id.friend_search_btn).performClick();
		act(shows(f, "Bob"), 0, R.string.friend_add);
		waitForDialog(f.getString(R.string.friend_request_sent));
		// The first mail in Bob's box names Ann as its sender.
		assertEquals(ann.uid, server.menu.mail.get(bob.uid).get(0).getLongValue("fromUser"));

		// Bob accepts it from his mail: both lists hold the other
		api().logout(f, null);
		final MainMenuActivity m = MainMenuTest.menu(bob).get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return m.findViewById(R.id.tip_btn).getVisibility() == View.VISIBLE;
			}
		});
		m.findViewById(R.id.mail_btn).performClick();
		MainMenuTest.click("Ann", m.getString(R.string.accept));
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// The accept has gone through once the server has Bob in Ann's set.
				return server.menu.friends.get(ann.uid).contains(bob.uid);
			}
		});
		FriendListActivity g = friends(m);
		act(shows(g, "Ann"), 0, R.string.friend_remove);
		// Called with no names, this waits for the list to empty.
		shows(g);
		assertFalse(server.menu.friends.get(ann.uid).contains(bob.uid));
		// The removal cleared both sides, Bob's set too.
		assertTrue(server.menu.friends.get(bob.uid).isEmpty());
	}

	@Test
	public void onlineFriendsLeaveOutTheOffline() {
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		Account carl = server.newAccount("carl@mail.test", "pw3", "Carl");
		befriend(ann, carl);
		login(ann);
		Reply<String> r = new Reply<String>();
		api().findOnlineFriends(r);
		waitFor(r);
		// Carl is a friend but never logged in, so the reply leaves him out, and exactly one
		// GETONLINEFRIENDS request was made.
		assertFalse(r.result.contains("Carl"));
		assertEquals(1, server.count("GETONLINEFRIENDS"));
	}

	@Test
	public void invitesTheChosenContactsByEmail() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		final Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		MainMenuActivity m = MainMenuTest.menu(ann).get();
		m.onInviteFriend(null);
		InviteFriendActivity a = (InviteFriendActivity) MainMenuTest.next().get();
		// Before reading contacts, the invite screen asks for the contacts permission with request
		// code 998.
		assertEquals(998, shadowOf(a).getLastRequestedPermission().requestCode);
		// Discards whatever activity the screen started so far, so that later checks see only what
		// the invite button starts.
		shadowOf(a).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		// Grants the permission in the shadow, then feeds the result back as the system would
		// after the prompt.
		a.onRequestPermissionsResult(998, new String[] { Manifest.permission.READ_CONTACTS },
				new int[] { PackageManager.PERMISSION_GRANTED });
		final ListView list = (ListView) a.findViewById(R.id.emailList);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Two rows, because the "no address" row is dropped; row 1 being checked shows
				// that the rows come pre-selected.
				return list.getChildCount() == 2 && list.isItemChecked(1);
			}
		});
		assertEquals("dan@mail.test", ((TextView) list.getChildAt(1)).getText().toString());

		// none chosen: nothing is sent
		((CheckBox) a.findViewById(R.id.selectAll)).setChecked(false);
		a.findViewById(R.id.inviteBtn).performClick();
		// With every box cleared, the button starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		((CheckBox) a.findViewById(R.id.selectAll)).setChecked(true);
		a.findViewById(R.id.inviteBtn).performClick();
		// The started activity is a chooser; the actual send intent is carried in its
		// EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		// The chosen contacts go out as BCC, followed by one extra address the app adds.
		assertEquals(Arrays.asList("amy@mail.test", "dan@mail.test", "support@mail.example"),
				Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_BCC)));
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return server.social.invited.containsKey(ann.uid);
			}
		});
		// The server records only the chosen contacts, not the added address.
		assertEquals(Arrays.asList("amy@mail.test", "dan@mail.test"), server.social.invited.get(ann.uid));
	}

	/** For two seconds, with the UI thread idle, the list knows of every row its adapter has. */
	static void toldOfEachRow(ListView list) throws InterruptedException {
		// Polls for up to two seconds, stopping early as soon as the list's count and its
		// adapter's count differ. The final assert fails on any such mismatch, such as adapter
		// changes the list was never told about.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end && list.getAdapter().getCount() == list.getCount()) {
			Thread.sleep(10);
		}
		assertEquals(list.getCount(), list.getAdapter().getCount());
	}

	@Test
	public void contactsAndGiftsReachTheirListsOnTheUiThread() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		Account bob = server.newAccount("bob@mail.test", "pw2", "Bob");
		befriend(ann, bob);
		MainMenuActivity m = MainMenuTest.menu(ann).get();
		m.onInviteFriend(null);
		// The invite list is the first to be checked, then the gift dialog's category list.
		toldOfEachRow((ListView) MainMenuTest.next().get().findViewById(R.id.emailList));
		act(shows(friends(m), "Bob"), 0, R.string.friend_gift);
		toldOfEachRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.giftListView));
	}

	@Test
	public void theGiftShopSellsWithinTheChips() {
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		Account bob = server.newAccount("bob@mail.test", "pw2", "Bob");
		befriend(ann, bob);
		JSONObject none = new JSONObject();
		// Adds a category with id 9 and no gifts, to check that choosing an empty category empties
		// the grid.
		none.put("id", 9);
		none.put("name", "No gifts");
		server.gifts.categorys.add(none);
		FriendListActivity f = friends(MainMenuTest.menu(ann).get());
		ListView list = shows(f, "Bob");
		act(list, 0, R.string.friend_gift);
		final GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		final ListView cates = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.giftListView);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Three categories (this empty one plus the server's two), two gifts, and the
				// second gift's image loaded.
				return cates.getChildCount() == 3 && grid.getChildCount() == 2
						&& centre((ImageView) grid.getChildAt(1).findViewById(R.id.giftImage)) != 0;
			}
		});
		assertTrue(findText(cates, "Big gifts") != null && findText(grid, "Beer") != null);
		// Position 2 is the added empty category, so the grid must drop to no items.
		cates.performItemClick(cates.getChildAt(2), 2, 2);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return grid.getAdapter().getCount() == 0;
			}
		});

		// the car costs more than the chips: refused
		cates.performItemClick(cates.getChildAt(1), 1, 1);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return grid.getChildCount() == 2 && findText(grid, "Car") != null;
			}
		});
		// Gift 1 in this category is the car, priced above Ann's chips.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.buyBtn).performClick();
		waitForDialog(f.getString(R.string.gift_no_coins));
		// The refusal happens on the device: no BUYGIFT request is sent.
		assertEquals(0, server.count("BUYGIFT"));

		// the beer: its price leaves the chips, and Bob has it
		act(list, 0, R.string.friend_gift);
		final GridView grid2 = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return grid2.getChildCount() == 2;
			}
		});
		grid2.performItemClick(grid2.getChildAt(1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.buyBtn).performClick();
		waitForDialog(f.getString(R.string.gift_sent));
		// A fresh account's 10,000 less the beer's 500 leaves 9,500, both on the server and in the
		// local user data.
		assertEquals(9500, ann.coin);
		assertEquals(9500, api().getUserData().getCoin());
		// Bob now holds gift 2, the beer.
		assertEquals(2, bob.giftid);
	}

	@Test
	public void thumbsComeBackFromTheLocalCache() {
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		server.menu.avatars.put(ann.uid, png(Color.GREEN));
		String url = server.apiUrl() + "/head/" + ann.uid;
		android.app.Activity a = Robolectric.setupActivity(android.app.Activity.class);
		final NetworkThumbView v = new NetworkThumbView(a);
		a.setContentView(v);
		v.setImage(url);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return centre(v) == Color.GREEN;
			}
		});
		// memory forgets it and the server has another: the local cache still has the first
		NetImageLib.memcache.remove(url);
		server.menu.avatars.put(ann.uid, png(Color.RED));
		final NetworkThumbView w = new NetworkThumbView(a);
		a.setContentView(w);
		w.setImage(url);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Waits for any image at all, then checks that it is the cached green and not the
				// server's red.
				return centre(w) != 0;
			}
		});
		assertEquals(Color.GREEN, centre(w));
	}

	@Test
	public void aThumbTheServerRefusesIsReportedAsFailed() {
		final String url = server.apiUrl() + "/no-such-thumb.png";
		// A one-element array, so the anonymous observer can set the flag.
		final boolean[] failed = new boolean[1];
		ImageTaskObserver ob = new ImageTaskObserver() {
			@Override
			public void onFinish(NetImageLib.Task task) {
			}

			@Override
			public void onFailed(NetImageLib.Task task) {
				// Failures of other tasks are ignored; only the task whose id is this URL sets the
				// flag.
				failed[0] |= url.equals(task.id);
			}
		};
		NetImageLib.getInstance().addObserver(ob);
		// The URL is passed for both arguments, and onFailed matches the task id against it.
		NetImageLib.getInstance().addTask(url, url);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return failed[0];
			}
		});
		// NetImageLib is a shared instance, so the observer is removed to keep it out of later
		// tests.
		NetImageLib.getInstance().removeObserver(ob);
	}
}
