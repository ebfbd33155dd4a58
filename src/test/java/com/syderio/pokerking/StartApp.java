package com.syderio.pokerking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syderio.pokerking.api.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app under Robolectric, the Android host here, against the
 * stand-in server. The base starts the server and points the settings at it; this launches the launcher
 * (PokerKingActivity) in the manifest's application, then plays the host: it lets the main looper
 * run, opens each screen that the app starts, prints each screen and dialog that shows with its
 * visible texts, and once nothing changes for a while writes target/start.png.
 * Not a test: surefire runs it only when named, with -Dtest=StartApp.
 */
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity top = Robolectric.buildActivity(PokerKingActivity.class, launch).setup().get();
		String shown = "";
		long changed = System.currentTimeMillis();
		long end = changed + 60000;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - changed < 3000) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				top = Robolectric.buildActivity(c, next).setup().get();
			}
			Dialog d = ShadowDialog.getLatestDialog();
			String now = screen(top) + (d != null && d.isShowing() ? "  -- dialog --\n" + texts(d.getWindow().getDecorView()) : "");
			if (!now.equals(shown)) {
				System.out.print(now);
				shown = now;
				changed = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		View screen = top.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		screen.draw(canvas);
		if (d != null && d.isShowing()) {
			View dv = d.getWindow().getDecorView();
			canvas.translate((screen.getWidth() - dv.getWidth()) / 2f, (screen.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		File f = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + f.getAbsolutePath());
	}

	private static String screen(Activity a) {
		return "== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished)" : "") + "\n"
				+ texts(a.getWindow().getDecorView());
	}

	/** The visible texts of a view tree, one a line; an empty field shows its hint. */
	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() == 0 && t instanceof EditText ? "(" + t.getHint() + ")" : t.getText();
			if (s != null && s.length() > 0) {
				sb.append("  [").append(v.getClass().getSimpleName()).append("] ").append(s).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
