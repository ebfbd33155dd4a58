/*
 * Tests the multiplayer slots lobby and room, which are drawn as an AndEngine scene graph, by
 * stepping the main looper clock. lobby logs in, enables the feature through the server's
 * configuration, starts the slots activity from the main menu's intent, and steps until a slot
 * tile exists. install unpacks the server's zip directly, so room tests skip the download. join
 * taps the tile until the engine shows the game scene, and press taps bottom-panel buttons by
 * child index. The server's slots fixture sets the reels, cuts downloads short, and records spins
 * and byte ranges.
 */
package com.syderio.slotfriends.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.holdem.SlotConfig;
import com.syderio.common.PKRemoteImageManager;
import com.syderio.pokerking.MainMenuActivity;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.slots.SlotsActivity;
import com.syderio.pokerking.util.SlotsStaticsUtil;
import com.syderio.slotfriends.SlotApi;
import com.syderio.slotfriends.entity.BuyGiftWindow;
import com.syderio.slotfriends.entity.ChipsLowPopWindow;
import com.syderio.slotfriends.entity.DownloadSlotView;
import com.syderio.slotfriends.entity.GGButtonSprite;
import com.syderio.slotfriends.entity.SlotJackpotWindow;
import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.slots.GameScene1008;
import com.syderio.slotfriends.slots.EntitySlotItem;
import com.syderio.slotfriends.util.NetworkTool;
import com.syderio.standin.Account;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.apache.commons.codec.digest.DigestUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SlotsTest extends ServerTestBase {
	/**
	 * Gives each test an empty slots root, so a slot installed by one test is not seen by the
	 * next.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private Account ann;
	private SlotsActivity act;

	@Before
	public void settings() {
		PKRemoteImageManager.SLOTS_ROOT_PATH = dir.getRoot().getPath() + File.separator;
		// Clears any game scene a previous test left on the shared API object.
		SlotApi.getApi().setScene(null);
	}

	/** Logs Ann in with these coins and opens the lobby from the main menu until its tile shows. */
	private void lobby(long coin) {
		ann = server.newAccount("ann@example.com", "pw1", "Ann");
		ann.coin = coin;
		login(ann);
		// Set before the configuration is fetched; the assertion ensures the fetch succeeded
		// before the menu is opened.
		server.conf.put("slot_with_friends", "1");
		assertTrue(ConfUtil.getConf() > 0);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.onFeelingLucky(null);
		// The activity is built from the intent the menu actually started, so the menu's routing
		// is exercised too.
		act = Robolectric.buildActivity(SlotsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		run(new Condition() {
			@Override
			public boolean ok() {
				return tile() != null;
			}
		});
		advance(0.1f);
	}

	/**
	 * Returns the first slot tile among the main scene's children, or null while the lobby is
	 * still loading.
	 */
	private EntitySlotItem tile() {
		for (int i = 0; i < act.getMainScene().getChildCount(); i++) {
			if (act.getMainScene().getChildByIndex(i) instanceof EntitySlotItem) {
				return (EntitySlotItem) act.getMainScene().getChildByIndex(i);
			}
		}
		return null;
	}

	/**
	 * A tile carries a download bar only while its slot is not installed, so null means the
	 * install finished.
	 */
	private static DownloadSlotView bar(IEntity tile) {
		for (int i = 0; i < tile.getChildCount(); i++) {
			if (tile.getChildByIndex(i) instanceof DownloadSlotView) {
				return (DownloadSlotView) tile.getChildByIndex(i);
			}
		}
		return null;
	}

	/** Runs the engine's clock (16 ms steps) until the condition holds, 10 s at most. */
	private static void run(final Condition c) {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Each poll moves the main looper on by one 16 ms frame, so engine updates and
				// timers progress while waitFor's limit still applies.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				return c.ok();
			}
		});
	}

	private static void advance(float seconds) {
		// Truncates to whole milliseconds; for example, 0.1f becomes 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void tap(IEntity e) {
		// Touches the entity's centre, converted into scene coordinates, with a down then an up
		// event, which the engine treats as a tap.
		float[] p = e.convertLocalCoordinatesToSceneCoordinates(e.getWidth() / 2, e.getHeight() / 2);
		act.getEngine().onTouchEvent(TouchEvent.obtain(p[0], p[1], TouchEvent.ACTION_DOWN));
		act.getEngine().onTouchEvent(TouchEvent.obtain(p[0], p[1], TouchEvent.ACTION_UP));
	}

	private static String text(IEntity e) {
		return ((Text) e).getText().toString();
	}

	/** Installs slot 1008 from the server's zip, through the app's unzip. */
	private void install() throws Exception {
		// Writes to the same temporary file a download would fill, then checks it against the
		// server's md5, just as the end of a download does.
		FileOutputStream out = new FileOutputStream(NetworkTool.getDownloadTmpFile("1008"));
		out.write(server.slots.zips.get("1008"));
		out.close();
		assertTrue(NetworkTool.unzipSlotZip("1008", server.slots.types.get("1008").getString("md5")));
	}

	private BaseGameScene game;

	/** Taps the installed slot's tile until its room shows. */
	private void join() {
		tap(tile());
		run(new Condition() {
			@Override
			public boolean ok() {
				return act.getGameScene() != null && act.getEngine().getScene() == act.getGameScene();
			}
		});
		game = act.getGameScene();
	}

	private IEntity button(int i) {
		// Buttons are addressed by child position in the bottom panel. The label for the bet and
		// lines buttons sits one position before each of them.
		return game.bottomPanel.getChildByIndex(i);
	}

	private static final int LINES = 3, BET = 5, MAX_BET = 6, SPIN = 7, CHAT = 8;

	/** Taps a panel button; a spin is waited for until the panel is unlocked again. */
	private void press(int i) {
		tap(button(i));
		run(new Condition() {
			@Override
			public boolean ok() {
				return ((GGButtonSprite) button(SPIN)).isEnable();
			}
		});
	}

	/** Reels with this middle row; the other rows win on no line. */
	private static int[][] board(int... middle) {
		// Builds reel c as {c, middle[c], 5 + c % 2}. For example, c = 2 gives {2, middle[2], 5}:
		// the top row runs 0 to 4 and the bottom row alternates 5 and 6.
		int[][] reels = new int[5][];
		for (int c = 0; c < 5; c++) {
			reels[c] = new int[] { c, middle[c], 5 + c % 2 };
		}
		return reels;
	}

	@Test
	public void lobbyShowsTheTypesAndATapInstallsTheSlot() {
		lobby(10000);
		final EntitySlotItem tile = tile();
		// The tile's second child is its slot name.
		assertEquals("1008", text(tile.getChildByIndex(1)));
		assertNotNull(bar(tile));
		tap(tile);
		run(new Condition() {
			@Override
			public boolean ok() {
				return bar(tile) == null;
			}
		});
		SlotConfig slot = tile.getSlot();
		assertTrue(NetworkTool.isDownloaded(slot));
		assertTrue(new File(NetworkTool.getSlotPath(slot), "symbols.png").isFile());
		// The temporary download file is removed once the slot is unpacked.
		assertFalse(new File(NetworkTool.getDownloadTmpFile("1008")).exists());
	}

	@Test
	public void aBrokenDownloadResumesWhereItStopped() {
		lobby(10000);
		final EntitySlotItem tile = tile();
		// The server cuts the download after 3000 bytes. The bar then shows "Retry" with the
		// percentage done in integer arithmetic; for example, a 12000-byte zip gives 3000 * 100 /
		// 12000 = 25%.
		server.slots.breakAfter = 3000;
		tap(tile);
		run(new Condition() {
			@Override
			public boolean ok() {
				return text(bar(tile).getChildByIndex(2)).startsWith("Retry");
			}
		});
		int size = server.slots.zips.get("1008").length;
		assertEquals("Retry " + 3000 * 100 / size + "%", text(bar(tile).getChildByIndex(2)));
		assertEquals(3000, new File(NetworkTool.getDownloadTmpFile("1008")).length());
		tap(tile);
		run(new Condition() {
			@Override
			public boolean ok() {
				return bar(tile) == null;
			}
		});
		// The second tap resumes with an HTTP Range request from byte 3000 to the last byte.
		assertEquals("bytes=3000-" + (size - 1), server.slots.lastRange);
		assertTrue(NetworkTool.isDownloaded(tile.getSlot()));
	}

	@Test
	public void aZipWhoseMd5StartsWithZeroInstalls() throws Exception {
		byte[] zip;
		int i = 0;
		// Varies only the zip comment until the archive's md5 hex starts with "0", so the install
		// is checked with an expected hash that has a leading zero.
		do {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ZipOutputStream z = new ZipOutputStream(b);
			z.putNextEntry(new ZipEntry("ver"));
			z.write('7');
			z.setComment("" + i++);
			z.close();
			zip = b.toByteArray();
		} while (!DigestUtils.md5Hex(zip).startsWith("0"));
		FileOutputStream out = new FileOutputStream(NetworkTool.getDownloadTmpFile("9"));
		out.write(zip);
		out.close();
		assertTrue(NetworkTool.unzipSlotZip("9", DigestUtils.md5Hex(zip)));
		assertTrue(new File(NetworkTool.getSlotPath("9"), "ver").isFile());
	}

	@Test
	public void anHttpsZipOpensThroughTheMobileProxy() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Reports an active mobile connection, and the proxy properties give openUrl a proxy to
		// route through.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "3128");
		try {
			assertNotNull(NetworkTool.openUrl(ctx, "https://127.0.0.1/slots/1008.zip"));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void tooFewCoinsShowTheChipsLowWindow() throws Exception {
		// The slot is installed first, so the tile tap goes toward the room rather than a
		// download. With 50 coins it opens the chips-low window instead.
		install();
		lobby(50);
		tap(tile());
		ChipsLowPopWindow w = (ChipsLowPopWindow) act.getMainScene().getChildScene();
		assertEquals("Chips low", text(w.getChildByIndex(1).getChildByIndex(1)));
		// The window's close button closes it without the client ever sending a join.
		tap(w.getChildByIndex(1).getChildByIndex(0));
		assertNull(act.getMainScene().getChildScene());
		assertFalse(server.log.contains("slotfriends.join"));
		// enough for the minimum bet, not for a spin of all 9 lines
		ann.coin = 500;
		// The client's cached balance is set too, because the room reads that value rather than
		// the server's.
		api().getUserData().setCoin(500);
		join();
		// A 9-line spin at the starting bet costs 900, which is more than the 500 coins.
		tap(button(SPIN));
		run(new Condition() {
			@Override
			public boolean ok() {
				return game.getChildScene() instanceof ChipsLowPopWindow;
			}
		});
		assertEquals(500, ann.coin);
		// After the refusal the coins are untouched and the spin button is usable again.
		assertTrue(((GGButtonSprite) button(SPIN)).isEnable());
	}

	@Test
	public void joiningSeatsThePlayerAndLeavingReturnsToTheLobby() throws Exception {
		install();
		lobby(10000);
		join();
		assertTrue(game instanceof GameScene1008);
		IEntity me = game.getMyAvatar();
		assertTrue(me.isVisible());
		assertEquals("Ann", text(me.getChildByIndex(1)));
		// Coins are shown with grouping separators.
		assertEquals("10,000", text(me.getChildByIndex(2)));
		run(new Condition() {
			@Override
			public boolean ok() {
				return text(game.jackpotText).equals("JACKPOT 50,000");
			}
		});
		// The scene switch happens during the tap itself, but the leave message reaches the server
		// asynchronously, hence the wait.
		tap(game.getBackButton());
		assertSame(act.getMainScene(), act.getEngine().getScene());
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return server.log.contains("slotfriends.leave");
			}
		});
	}

	@Test
	public void betLinesAndMaxBetChangeWhatTheSpinSends() throws Exception {
		install();
		lobby(100000);
		join();
		// Two presses move the bet to 300, and one press on lines moves it from 9 to 1.
		press(BET);
		press(BET);
		press(LINES);
		assertEquals("300", text(button(BET - 1).getChildByIndex(0)));
		assertEquals("1", text(button(LINES - 1).getChildByIndex(0)));
		server.slots.nextReels = board(6, 5, 6, 5, 6);
		press(SPIN);
		assertEquals("300", server.slots.lastSpin.getString("bet"));
		assertEquals("1", server.slots.lastSpin.getString("line"));
		// Eight more presses wrap the bet back to 100. Max bet then sends 1000 on all 9 lines, so
		// the coins go 100000 - 300 - 9000 = 90700.
		for (int i = 0; i < 8; i++) {
			press(BET);
		}
		assertEquals("100", text(button(BET - 1).getChildByIndex(0)));
		server.slots.nextReels = board(6, 5, 6, 5, 6);
		press(MAX_BET);
		assertEquals("1000", server.slots.lastSpin.getString("bet"));
		assertEquals("9", server.slots.lastSpin.getString("line"));
		assertEquals(100000 - 300 - 9000, ann.coin);
	}

	@Test
	public void aSpinChangesTheCoinsAndShowsTheWinEffectThatFits() throws Exception {
		install();
		lobby(10000);
		join();
		// A middle row of 3 3 3 pays 500 on a 900 stake: 10000 - 900 + 500 = 9600. The half second
		// of extra clock lets the reels settle before their cells are read.
		int[][] reels = board(3, 3, 3, 6, 5);
		server.slots.nextReels = reels;
		press(SPIN);
		advance(0.5f);
		for (int c = 0; c < 5; c++) {
			for (int r = 0; r < 3; r++) {
				assertEquals("the reels stop on the server's symbols", reels[c][r], game.cells[c][r].getCurrentTileIndex());
			}
		}
		assertEquals(10000 - 900 + 500, ann.coin);
		assertEquals("9,600", text(game.getMyAvatar().getChildByIndex(2)));
		assertEquals(9600, api().getUserData().getCoin());
		assertSame(SlotResManager.getInst().getTiledTextureRegion("fire_small.png"), game.lightLeftSprite.getTiledTextureRegion());
		assertFalse(game.bigWinWindow.isVisible());
		// Five 7s in the middle win 50000: 9600 - 900 + 50000 = 58700. This switches the lights to
		// the big fire texture and opens the big-win window, whose figures are read after 3.1 s.
		server.slots.nextReels = board(7, 7, 7, 7, 7);
		press(SPIN);
		assertEquals(9600 - 900 + 50000, ann.coin);
		assertSame(SlotResManager.getInst().getTiledTextureRegion("fire_big.png"), game.lightLeftSprite.getTiledTextureRegion());
		assertTrue(game.bigWinWindow.isVisible());
		advance(3.1f);
		assertEquals("50,000", text(game.winText));
		assertEquals("58,700", text(game.getMyAvatar().getChildByIndex(2)));
	}

	@Test
	public void theJackpotWindowCountsUpToTheJackpot() throws Exception {
		install();
		lobby(10000);
		join();
		// Statistics are started before the spin. Five 8s pay 100000 in line wins plus the 50090
		// jackpot.
		server.slots.nextReels = board(8, 8, 8, 8, 8);
		SlotsStaticsUtil.firstInitData(1);
		press(SPIN);
		// the room's spin is counted in the slot statistics, another player's is not
		game.handle(new GameEvent("slotfriends.onSpin", 0, true, "{\"uid\":99,\"bet\":100,\"line\":9,\"win\":500,\"coin\":1}"));
		Field f = SlotsStaticsUtil.class.getDeclaredField("Data");
		f.setAccessible(true);
		JSONObject stats = (JSONObject) f.get(null);
		// spin 1, jackpot 1, win 100000 + 50090 - 900 = 149190, and nothing lost.
		assertEquals(Arrays.asList(1, 1, 100000 + 50090 - 900, 0), Arrays.asList(stats.getIntValue("spin"),
				stats.getIntValue("jackpot"), stats.getIntValue("win"), stats.getIntValue("lost")));
		SlotJackpotWindow w = (SlotJackpotWindow) game.getChildScene();
		Text amount = (Text) w.getChildByIndex(1).getChildByIndex(0);
		// At 2.5 s the window is partway through counting up. By 5.5 s it shows the full 50,090,
		// and by 7.5 s it has closed.
		advance(2.5f);
		long part = Long.parseLong(text(amount).replace(",", ""));
		assertTrue(part > 0 && part < 50090);
		advance(3);
		assertEquals("50,090", text(amount));
		advance(2);
		assertNull(game.getChildScene());
		assertEquals(10000 - 900 + 100000 + 50090, ann.coin);
	}

	@Test
	public void aChatLineShowsInTheChatList() throws Exception {
		install();
		lobby(10000);
		join();
		tap(button(CHAT));
		// Runs the queued work so the chat dialog is shown before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("hello all");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(new Condition() {
			@Override
			public boolean ok() {
				return game.chatLayer.getChildCount() == 1;
			}
		});
		IEntity row = game.chatLayer.getChildByIndex(0);
		assertEquals("Ann:", text(row.getChildByIndex(0)));
		assertEquals("hello all", text(row.getChildByIndex(1)));
		// The sender's name and text are separate Text children of each chat row.
		assertEquals("one's own line is red", Color.RED, ((Text) row.getChildByIndex(1)).getColor());
	}

	@Test
	public void buyingAGiftTakesItsPrice() throws Exception {
		install();
		lobby(10000);
		// Set before joining, so the room shows the account's gift on the avatar. The avatar's
		// fourth child opens the gift window.
		ann.giftid = 2;
		join();
		tap(game.getMyAvatar().getChildByIndex(3));
		BuyGiftWindow w = (BuyGiftWindow) game.getChildScene();
		tap(w.getChildByIndex(1).getChildByIndex(2));
		run(new Condition() {
			@Override
			public boolean ok() {
				return game.getChildScene() == null && text(game.getMyAvatar().getChildByIndex(2)).equals("9,500");
			}
		});
		// The purchase costs 500 (10000 → 9500) and updates both the server account and the
		// client's cached balance.
		assertEquals(9500, ann.coin);
		assertEquals(9500, api().getUserData().getCoin());
	}
}
