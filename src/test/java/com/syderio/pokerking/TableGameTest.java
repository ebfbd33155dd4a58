package com.syderio.pokerking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.syderio.RealMediaStore;
import com.syderio.network.ITXSocketManager;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.DataCenter;
import com.syderio.pokerking.util.ScreenSolution1024_600;
import com.syderio.pokerking.util.ScreenSolution480_320;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;
import com.syderio.standin.Table;
import com.syderio.test.BlockChatLayout;
import com.syderio.ui.HoldemUi;
import com.syderio.ui.PkButton;
import com.syderio.ui.PkContainer;
import com.syderio.ui.PkSprite;
import com.syderio.ui.Pot;
import com.syderio.ui.Seat;
import com.syderio.ui.SliderBar;
import com.syderio.ui.utils.PokerSoundMng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The poker table against the stand-in's table 2 (5 seats, stand-in opponents in seats 0
 * and 2): sit and buy in through the slider, stand up, leave; then whole hands through the
 * command bar; chat and blocking it, a gift, the reconnect.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land", shadows = RealMediaStore.class)
public class TableGameTest extends ServerTestBase {
	/**
	 * The account, activity and server-side table of the running test, all set by atTable; the UI
	 * keeps its own JSON copy of the table.
	 */
	private Account me;
	private GameActivity game;
	private Table table;

	/** Logged in as a fresh account (10,000 coins), at table 2 as a watcher. */
	private void atTable() {
		me = server.newAccount("tess@example.com", "pw", "Tess");
		login(me);
		table = server.tables.byId(2);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		i.putExtra("game_type", "normal");
		i.putExtra("tableID", 2);
		game = Robolectric.buildActivity(GameActivity.class, i).setup().get();
		// The table counts as shown once the UI has its players array.
		play(new Condition() {
			@Override
			public boolean ok() {
				return ui().players != null;
			}
		});
	}

	private HoldemUi ui() {
		return game.getHoldemUi();
	}

	/** Runs the main looper and its clock (animations, timers) until the condition holds. */
	private static void play(Condition c) {
		// Fails after 15 seconds of wall time. Each round advances the looper clock 50 ms, then
		// sleeps 5 ms so the server threads can reply.
		long end = System.currentTimeMillis() + 15000;
		while (!c.ok()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt ends the wait without the condition having held.
				return;
			}
		}
	}

	/** Then lets the command bar's slide end. */
	private static void settle(Condition c) {
		play(c);
		// Half a second more of looper time lets the slide finish, so the panel's buttons are
		// where a tap will land.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A finger on the screen at the sprite's table position (fraction fx across it), lifted at once. */
	private void tap(PkSprite s, float fx) {
		HoldemUi ui = ui();
		// Table coordinates are scaled, then offset, into screen pixels; for example fx 0.675 hits
		// 67.5% across the sprite, at its vertical middle.
		tapAt((s.rect.x + s.rect.width * fx) * ui.getScale() + ui.getScreenHorizontalOffset(),
				(s.rect.y + s.rect.height / 2) * ui.getScale() + ui.getScreenVerticalOffset());
	}

	private void tapAt(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and place make one tap.
		ui().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ui().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tap(PkSprite s) {
		tap(s, 0.5f);
	}

	/** The command bar's panels: 0 slider (buy-in), 2 the actions, 3 the pre-actions. */
	private PkContainer panel(int i) {
		return (PkContainer) ui().commandBar.getChildAt(i);
	}

	private JSONObject mySeat() {
		// The user's seat entry in the UI's JSON copy of the table.
		return ui().getTable().getJSONArray("seats").getJSONObject(ui().getMySeat());
	}

	/** Taps the empty seat 1 and waits for the buy-in slider. */
	private SliderBar sitDown() {
		tap(ui().players[1]);
		settle(new Condition() {
			@Override
			public boolean ok() {
				// The slider must be showing and the server must hold seat 1 before the slider is
				// used.
				return ui().commandBar.isShowBuyin() && table.seats[1] != null;
			}
		});
		return (SliderBar) panel(0);
	}

	private void waitCoins(final long coins) {
		play(new Condition() {
			@Override
			public boolean ok() {
				// Both the server account and the local user data must show the amount.
				return me.coin == coins && api().getUserData().getCoin() == coins;
			}
		});
	}

	@Test
	public void sitBuyInStandUpAndLeave() {
		server.tables.byId(2).seats[0] = null;
		server.tables.byId(2).seats[2] = null;
		atTable();
		final SliderBar slider = sitDown();
		// The slider starts at the table's minimum of 200.
		assertEquals(200, slider.getValue(), 0);
		// A tap 67.5% across gives the 2,000 maximum and one 26.5% across gives the 200 minimum,
		// so both points lie at or beyond the track's ends.
		tap(slider, 0.675f);
		assertEquals("the table's max", 2000, slider.getValue(), 0);
		tap(slider, 0.265f);
		assertEquals("the table's min", 200, slider.getValue(), 0);
		// Child 0 of the buy-in panel cancels: the seat is freed and no coins move.
		tap(panel(0).getChildAt(0));
		play(new Condition() {
			@Override
			public boolean ok() {
				return table.seats[1] == null && ui().getMySeat() < 0 && api().getUserData().getCoin() == 10000;
			}
		});
		assertEquals("cancelling costs nothing", 10000, me.coin);

		// With only 1,500 coins, the slider's top is the player's coins rather than the table's
		// 2,000.
		me.coin = 1500;
		sitDown();
		tap(slider, 0.675f);
		assertEquals("the player's coins", 1500, slider.getValue(), 0);
		// A tap near the middle gives some value strictly between 200 and 1,500; the exact amount
		// is read back rather than assumed.
		tap(slider, 0.47f);
		final long chips = (long) slider.getValue();
		assertTrue(chips > 200 && chips < 1500);
		// Child 1 confirms the buy-in, taking the chips out of the account.
		tap(panel(0).getChildAt(1));
		waitCoins(1500 - chips);
		play(new Condition() {
			@Override
			public boolean ok() {
				return ui().getMySeat() == 1 && mySeat().getLongValue("stack") == chips;
			}
		});

		// Screen point (30, 20) is the menu, which opens the assist bar.
		tapAt(30, 20);
		assertTrue("the menu opens the assist bar", ui().assistBar.isVisible);
		// Assist button 0 stands the user up: the stack returns to the account and seat 1 is
		// freed.
		tap(ui().assistBar.getChildAt(0));
		waitCoins(1500);
		assertNull(table.seats[1]);

		sitDown();
		// Confirming straight away buys in at the default 200, leaving 1,300.
		tap(panel(0).getChildAt(1));
		waitCoins(1300);
		// After this call, back leaves the table: the 200 comes back, the watcher entry goes, and
		// no activity is started.
		api().setGameBackShowTable(true);
		game.onBackPressed();
		waitCoins(1500);
		assertTrue(game.isFinishing());
		assertFalse(table.watchers.contains(me.uid));
		assertNull("back to the lobby below", shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void playsHandsToShowdownAndFold() throws Exception {
		atTable();
		assertEquals("Bot1", ui().players[0].getData().getString("name"));
		// hand 1: the dealer is seat 0; seat 1 (the user) gets two aces, the board a third
		int[][] deck = { { 14, 4 }, { 14, 3 }, { 2, 1 }, { 7, 2 }, { 3, 1 }, { 8, 2 }, { 14, 2 }, { 13, 4 }, { 9, 1 }, { 5, 3 }, { 4, 4 } };
		for (int[] c : deck) {
			table.stackedDeck.add(c);
		}
		// The bots start slow so a pre-action can be picked before they act; each new hand waits
		// 1.5 s.
		server.tables.botDelay = 2500;
		server.tables.nextHandDelay = 1500;
		sitDown();
		tap(panel(0).getChildAt(1));
		play(new Condition() {
			@Override
			public boolean ok() {
				// Seat 1 has posted the small blind of 5 and the pre-action panel is showing.
				return panel(3).isVisible && table.seats[1].total == 5;
			}
		});
		assertEquals("the small blind posted by itself", 5, table.seats[1].total);
		assertEquals("the dealer button", 0, ui().dealerChipIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Pre-action 2 is "call any"; the bots are then sped up to 20 ms.
		tap(panel(3).getChildAt(2));
		server.tables.botDelay = 20;
		play(new Condition() {
			@Override
			public boolean ok() {
				// Preflop ends with the user's total at 10 (the big blind called) and a three-card
				// flop.
				return table.seats[1].total == 10 && ui().getTable().getJSONArray("cards").size() == 3;
			}
		});
		assertTrue("call any fired by itself", server.log.contains("CALL"));
		// The user's card 1 is an ace, rank 14.
		assertEquals("two aces", 14, mySeat().getJSONArray("cards").getJSONObject(1).getIntValue("pokerNum"));

		// flop: the user acts first; a bet through the slider
		settle(new Condition() {
			@Override
			public boolean ok() {
				return panel(2).isVisible && ui().getTable().getIntValue("turn") == 1 && !ui().commandBar.isHidden();
			}
		});
		// Writes target/table.png for viewing by hand.
		screenshot();
		// the dealt cards play the new-card sound once it is loaded, and none with Sound off
		Field pool = PokerSoundMng.class.getDeclaredField("pool");
		pool.setAccessible(true);
		ShadowSoundPool sound = shadowOf((SoundPool) pool.get(null));
		sound.notifyResourceLoaded(R.raw.new_card, true);
		assertEquals(1, sound.getResourcePlaybacks(R.raw.new_card).size());
		assertEquals("Bet", ((PkButton) panel(2).getChildAt(2)).getText());
		// Bet opens the bet slider, panel child 4; a tap 30% across sets an amount above 10, and
		// slider child 1 confirms it.
		tap(panel(2).getChildAt(2));
		SliderBar bet = (SliderBar) panel(2).getChildAt(4);
		assertTrue(bet.isVisible);
		tap(bet, 0.3f);
		final long chips = (long) bet.getValue();
		assertTrue(chips > 10);
		tap(bet.getChildAt(1));
		play(new Condition() {
			@Override
			public boolean ok() {
				// The bet adds to the 10 already put in.
				return table.seats[1].total == 10 + chips;
			}
		});
		// Turn, then river: the user checks each street. Sound is switched off after the turn's
		// card, so the river adds no playback and the count stays at 2.
		for (int street = 4; street <= 5; street++) {
			final int cards = street;
			settle(new Condition() {
				@Override
				public boolean ok() {
					return ui().getTable().getJSONArray("cards").size() == cards && ui().getTable().getIntValue("turn") == 1
							&& panel(2).isVisible && !ui().commandBar.isHidden();
				}
			});
			assertEquals("Check", ((PkButton) panel(2).getChildAt(1)).getText());
			assertEquals("the turn's card, then none for the river with Sound off", 2, sound.getResourcePlaybacks(R.raw.new_card).size());
			api().getUserData().setPlayingSound(false);
			tap(panel(2).getChildAt(1));
		}
		play(new Condition() {
			@Override
			public boolean ok() {
				return "end".equals(ui().getTable().getString("phase"));
			}
		});
		// All three seats put in 10 + chips; for example a bet of 40 makes a pot of 3 × 50 = 150.
		long pot = 3 * (10 + chips);
		assertEquals(pot, table.seats[1].win);
		// The 200 buy-in, less the 10 + chips put in, plus the pot; in that example 200 - 50 + 150
		// = 300.
		assertEquals(200 - 10 - chips + pot, mySeat().getLongValue("stack"));
		assertTrue(ui().players[1].getStatus().startsWith("Win"));
		// seatPot is private; it is read by reflection after 500 ms of looper time for the win
		// animation.
		Field seatPot = Seat.class.getDeclaredField("seatPot");
		seatPot.setAccessible(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("the won pot, moved to the seat, is cleared", 0, ((Pot) seatPot.get(ui().seats[1])).getPotAmount());
		List<ITXSocketManager.Poker> flop = new ArrayList<ITXSocketManager.Poker>();
		for (int i = 0; i < 3; i++) {
			flop.add(ui().getTable().getJSONArray("cards").getObject(i, ITXSocketManager.Poker.class));
		}
		// Feeding only the three flop cards checks that the board's fifth slot is cleared to 0.
		ui().communityCards.setCommunityCards2(flop);
		assertEquals("a shorter board leaves no card past it", 0, ui().communityCards.getChildAt(4).getCard().getCard());
		// At showdown the bot's first card shows rank 3 from the stacked deck.
		assertEquals("the bots' cards are shown", 3, ui().players[0].getData().getJSONArray("cards").getJSONObject(0).getIntValue("pokerNum"));

		// hand 2: a pre-chosen check does not answer a bet; the user folds, the hand goes on
		// without the user, then hand 3 starts
		server.tables.botDelay = 2500;
		settle(new Condition() {
			@Override
			public boolean ok() {
				return ui().getTable().getIntValue("hand") == 2 && panel(3).isVisible;
			}
		});
		// Pre-action 1 is check; it stays pressed once tapped.
		tap(panel(3).getChildAt(1));
		assertTrue(((PkButton) panel(3).getChildAt(1)).isChecked());
		server.tables.botDelay = 20;
		settle(new Condition() {
			@Override
			public boolean ok() {
				return ui().getTable().getIntValue("turn") == 1 && panel(2).isVisible && !ui().commandBar.isHidden();
			}
		});
		// The pre-chosen check did not answer the bet and was cleared.
		assertFalse("used up", ((PkButton) panel(3).getChildAt(1)).isChecked());
		final long stack = mySeat().getLongValue("stack");
		assertEquals("Call 10", ((PkButton) panel(2).getChildAt(1)).getText());
		assertEquals("Raise", ((PkButton) panel(2).getChildAt(2)).getText());
		// Child 0 folds.
		tap(panel(2).getChildAt(0));
		play(new Condition() {
			@Override
			public boolean ok() {
				return ui().getTable().getIntValue("hand") == 3;
			}
		});
		// The stack plus what was put in equals the stack at the user's turn, so nothing more was
		// lost after folding.
		assertEquals("folded for nothing", stack, table.seats[1].stack + table.seats[1].total);
	}

	/** A button of the menu's assist bar: 2 chat, 3 block chat. */
	private void menu(int button) {
		// Opens the menu first so the assist bar's buttons can be tapped.
		tapAt(30, 20);
		tap(ui().assistBar.getChildAt(button));
	}

	private static <T extends View> T first(View root, Class<T> type) {
		// A depth-first search that visits children in order and returns the root itself when it
		// matches, or null when nothing matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T v = first(((ViewGroup) root).getChildAt(i), type);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private void waitChat(final int seat, final String line) {
		play(new Condition() {
			@Override
			public boolean ok() {
				return line.equals(ui().players[seat].getChat());
			}
		});
	}

	/** A stand-in opponent speaks (a server control). */
	private void say(int seat, String msg) {
		// Runs under the server object's lock, so it cannot interleave with other code that locks
		// the server.
		synchronized (server) {
			table.chat(seat, table.seats[seat].uid, table.seats[seat].name, msg);
		}
	}

	@Test
	public void chatShowsAtTheSeatUnlessBlocked() {
		atTable();
		// A 60-second bot delay freezes the hand on seat 2's turn, leaving time for chat.
		server.tables.botDelay = 60000;
		sitDown();
		tap(panel(0).getChildAt(1));
		play(new Condition() {
			@Override
			public boolean ok() {
				return ui().getTable().getIntValue("turn") == 2 && table.seats[1].total == 5;
			}
		});
		menu(2);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		first(dialog, EditText.class).setText("hello");
		findText(dialog, "Send").performClick();
		waitChat(1, "hello");
		say(0, "hi");
		waitChat(0, "hi");

		// Seat 2's player is blocked in advance, so its lock must unblock it.
		DataCenter.blockList.add((int) table.seats[2].uid);
		menu(3);
		BlockChatLayout block = first(game.getWindow().getDecorView(), BlockChatLayout.class);
		assertTrue(block.isOpen());
		final ImageView avatar = (ImageView) block.findViewById(R.id.block_image_thumb1);
		play(new Condition() {
			@Override
			public boolean ok() {
				return avatar.getDrawable() != null;
			}
		});
		block.findViewById(R.id.block_image_lock1).performClick();
		// Lock 1 blocks seat 0; lock 3 belongs to seat 2.
		assertTrue(DataCenter.blockList.contains((int) table.seats[0].uid));
		block.findViewById(R.id.block_image_lock3).performClick();
		assertFalse("blocked before, so the lock unblocks", DataCenter.blockList.contains((int) table.seats[2].uid));
		say(0, "blocked");
		say(2, "ok");
		waitChat(2, "ok");
		// Seat 2's line arrived, while seat 0's blocked line did not show.
		assertNotEquals("blocked", ui().players[0].getChat());

		// Button 2 blocks all chat. The next table update is awaited so the message has been
		// handled before checking that it did not show.
		block.findViewById(R.id.block_image_btn2).performClick();
		final JSONObject before = ui().getTable();
		say(2, "all blocked");
		play(new Condition() {
			@Override
			public boolean ok() {
				// A different table object marks that an update has arrived.
				return ui().getTable() != before;
			}
		});
		assertNotEquals("all blocked", ui().players[2].getChat());
	}

	@Test
	public void giftForASeatedPlayerCostsItsPrice() {
		atTable();
		// Tapping a seated player opens the gift dialog; the gift at position 1 costs 500 and has
		// id 2.
		tap(ui().players[0]);
		final GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		play(new Condition() {
			@Override
			public boolean ok() {
				return grid.getAdapter().getCount() == 2;
			}
		});
		// No view is passed; the click goes by position only.
		grid.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.buyBtn).performClick();
		waitCoins(10000 - 500);
		play(new Condition() {
			@Override
			public boolean ok() {
				return ui().players[0].getData().getIntValue("gift") == 2;
			}
		});
		assertEquals(2, table.seats[0].gift);
	}

	@Test
	public void oldTableLayoutsCentreTheChipsAndPutTheVipBadgeByTheBoxHeight() {
		// 480x320 layout on an 800x480 screen: the chips move with the centred seats
		ScreenSolution480_320 small = new ScreenSolution480_320();
		// The 480-wide layout centred on 800 shifts x by 160, and 320 on 480 shifts y by 80.
		small.setScreenSize(800, 480);
		small.setMaxPlayer(9);
		assertEquals(102 + 160, small.getPrivateChipsX(0), 0);
		assertEquals(120 + 80, small.getPrivateChipsY(0), 0);
		// the VIP badge's y follows the nine-seat box's height (130), not its width (90)
		ScreenSolution1024_600 large = new ScreenSolution1024_600();
		large.setMaxPlayer(9);
		// 130 * 3 / 2 + 30 = 225.
		assertEquals(130 * 3 / 2 + 30, large.getVIPY(0));
	}

	@Test
	public void reconnectsToTheSameSeatAndStack() {
		// Alone at the table, the 200 buy-in leaves 9,800.
		server.tables.byId(2).seats[0] = null;
		server.tables.byId(2).seats[2] = null;
		atTable();
		sitDown();
		tap(panel(0).getChildAt(1));
		waitCoins(9800);
		// After the socket drops, the game finishes and starts itself again with a reconnect flag.
		server.conn(me.uid).drop();
		final Intent[] next = new Intent[1];
		play(new Condition() {
			@Override
			public boolean ok() {
				// The assignment keeps the started intent so the activity can be rebuilt from it.
				return (next[0] = shadowOf(game).getNextStartedActivity()) != null;
			}
		});
		assertTrue(game.isFinishing());
		assertTrue(next[0].getBooleanExtra("reconnect", false));
		game = Robolectric.buildActivity(GameActivity.class, next[0]).setup().get();
		play(new Condition() {
			@Override
			public boolean ok() {
				return ui().getMySeat() == 1;
			}
		});
		assertEquals(200, mySeat().getLongValue("stack"));
		// One RECONNECT request brought back seat 1 with its 200 stack, and the coins are
		// unchanged.
		assertEquals(1, server.count("RECONNECT"));
		assertEquals(9800, api().getUserData().getCoin());
	}

	private void screenshot() throws Exception {
		View v = game.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The target directory must already exist, or opening the stream throws.
		FileOutputStream out = new FileOutputStream(new File("target", "table.png"));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
