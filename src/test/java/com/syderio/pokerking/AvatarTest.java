/*
 * Follows one avatar change end to end. The menu's upload command offers a dialog, and item 1 asks
 * for an album picture; the test answers with a solid red JPEG and passes the crop screen's result
 * back. The menu then uploads over HTTPS and redraws its head view. Progress is read from the
 * centre pixel of that view, gray before and red after.
 */
package com.syderio.pokerking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.Utils;
import com.syderio.standin.Account;
import com.syderio.standin.MenuCommands;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The avatar: album → crop → upload over HTTPS to the stand-in → the main menu shows it.
 */
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest extends ServerTestBase {

	private static int centre(ImageView v) {
		// A drawable that is not a bitmap counts as 0, transparent black, which matches neither
		// the gray nor the red check.
		if (!(v.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void anAlbumPictureIsCroppedUploadedAndShown() throws Exception {
		HttpsURLConnection.setDefaultSSLSocketFactory(MenuCommands.sslContext().getSocketFactory());
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		final MainMenuActivity m = MainMenuTest.menu(ann).get();
		final ImageView head = (ImageView) m.findViewById(com.syderio.pokerkingprovip.R.id.my_user_head);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return centre(head) == Color.GRAY;
			}
		});
		// Collects request codes the menu hands on to its listeners, to show the album result
		// reached them.
		final List<Integer> forwarded = new ArrayList<Integer>();
		m.addListener(new ActivityForResultListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				forwarded.add(requestCode);
			}
		});

		m.onUploadHead(null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(Utils.ACTIVITY_ALBUM_REQUEST, pick.requestCode);
		// A 400x300 bitmap erased to red and saved at JPEG quality 100 in the cache directory
		// serves as the picked file.
		Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		red.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		Intent crop = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		CropImage c = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		// The crop activity's own result code and intent are passed back unchanged, as the system
		// would on return.
		shadowOf(m).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// JPEG encoding can shift the colour, so the check allows a range: red above 200
				// and green below 60.
				return Color.red(centre(head)) > 200 && Color.green(centre(head)) < 60;
			}
		});
		assertTrue(server.menu.avatars.containsKey(ann.uid));
		assertTrue(forwarded.contains(Utils.ACTIVITY_ALBUM_REQUEST));
	}
}
