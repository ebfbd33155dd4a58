/*
 * Three check buttons in a row, with a click listener that lets at most one stay checked. When the
 * turn comes, fireCommand reads that choice, clears it and sends the matching action through
 * TXSocketManager, picked by the cmdType the server allows. A choice that cannot apply sends
 * nothing.
 */
package com.syderio.ui;

import com.syderio.network.ITXSocketManager;
import com.syderio.network.TXSocketManager;
import com.syderio.pokerengin.R;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.event.RequestCmdData;
import com.syderio.ui.utils.I18NUtil;

/**
 * The pre-actions chosen before the player's turn (check/fold, check, call any; one at a time);
 * fireCommand plays the chosen one when the turn comes.
 */
public class PreCommandBar extends PkGroup {
	private static final int CHECK_FOLD = 0;
	private static final int CHECK = 1;
	private static final int CALL_ANY = 2;
	private final PkButton[] options = new PkButton[3];

	public PreCommandBar(HoldemUi ui, float width, float height) {
		super(ui);
		setSize(width, height);
		touchable = true;
		int[] texts = { R.string.gametable_pre_checkfold, R.string.gametable_pre_check, R.string.gametable_pre_callany };
		for (int i = 0; i < options.length; i++) {
			final PkButton b = new PkButton(ui, I18NUtil.s(texts[i]), true, width * 0.3f, height * 0.75f);
			// The buttons start at 3%, 36% and 69% of the width and are each 30% wide; a top of
			// 0.125 of the height with 0.75 tall leaves equal margins above and below.
			b.moveToPoint(rect.x + width * (0.03f + 0.33f * i), rect.y + height * 0.125f);
			b.addEventListener("CLICK", new IEventListener() {
				@Override
				public boolean onReceivingEvent(Event event) {
					// The state is read before reset() clears it, so clicking the checked button
					// unchecks everything, while clicking another one moves the choice.
					boolean on = !b.isChecked();
					reset();
					b.setChecked(on);
					return true;
				}
			});
			options[i] = b;
			addChild(b);
		}
	}

	public void reset() {
		for (PkButton b : options) {
			b.setChecked(false);
		}
	}

	/**
	 * True if a chosen pre-action answered the request; the choice is used up either way.
	 */
	public boolean fireCommand(int cmdType) {
		int chosen = -1;
		for (int i = 0; i < options.length; i++) {
			// If several were checked, the last one wins.
			chosen = options[i].isChecked() ? i : chosen;
		}
		// The choice is cleared before anything is sent, so it is spent even when false is
		// returned.
		reset();
		ITXSocketManager mng = TXSocketManager.getInstance();
		if (chosen == CHECK_FOLD || chosen == CHECK || chosen == CALL_ANY) {
			// When checking is allowed, every choice checks, call any included. Otherwise
			// check/fold folds, and call any goes all in under CMD_ALLIN, else calls. A plain
			// check under CMD_CALL or CMD_ALLIN reaches the else and returns false.
			if (cmdType == RequestCmdData.CMD_CHECK) {
				mng.check();
			} else if (chosen == CHECK_FOLD) {
				mng.fold();
			} else if (chosen == CALL_ANY) {
				if (cmdType == RequestCmdData.CMD_ALLIN) {
					mng.allIn();
				} else {
					mng.call();
				}
			} else {
				return false;
			}
			return true;
		}
		return false;
	}
}
