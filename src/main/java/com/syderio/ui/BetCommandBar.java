/*
 * Shows four buttons for a turn request and swaps them for a slider when the user picks a raise.
 * The final choice becomes one call on the socket manager. showRequestCMD must run before any tap,
 * because every handler and showSlider read the stored request. Each send goes through sent(),
 * which hides the slider and the whole command bar first.
 */
package com.syderio.ui;

import com.syderio.common.PKUtils;
import com.syderio.network.ITXSocketManager;
import com.syderio.network.TXSocketManager;
import com.syderio.pokerengin.R;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.event.RequestCmdData;
import com.syderio.ui.utils.I18NUtil;

/**
 * The action buttons for the turn the server asks for: fold, check or call, bet or raise (through
 * a slider from the least raise to all the stack) and all in. A tap sends the action and slides
 * the command bar away.
 */
public class BetCommandBar extends PkGroup {
	private RequestCmdData request;
	private final PkButton fold;
	private final PkButton check;
	private final PkButton raise;
	private final PkButton allIn;
	private final SliderBar slider;

	public BetCommandBar(HoldemUi ui, float width, float height) {
		super(ui);
		setSize(width, height);
		touchable = true;
		fold = button(0, R.string.gametable_fold);
		check = button(1, R.string.gametable_check);
		raise = button(2, R.string.gametable_raise);
		allIn = button(3, R.string.gametable_allin);
		slider = new SliderBar(ui, width, height);
		slider.moveToPoint(rect.x, rect.y);
		addChild(slider);
		slider.setVisible(false);
		// Slider result: a value that reaches bet + stack is sent as all in. Otherwise it is a
		// raise when the user's bet plus the call is above zero, else a bet. With bet 100 and
		// stack 900, a value of 1000 sends allIn().
		slider.addEventListener("FINISHED", new IEventListener() {
			@Override
			public boolean onReceivingEvent(Event event) {
				long to = (long) slider.getValue();
				if (to >= request.bet + request.stack) {
					sent().allIn();
				} else if (request.bet + request.call > 0) {
					sent().raise(to);
				} else {
					sent().bet(to);
				}
				return true;
			}
		});
		slider.addEventListener("CANCEL", new IEventListener() {
			@Override
			public boolean onReceivingEvent(Event event) {
				showSlider(false);
				return true;
			}
		});
	}

	private PkButton button(final int index, int text) {
		PkButton b = new PkButton(gameUi, I18NUtil.s(text), false, rect.width * 0.22f, rect.height * 0.75f);
		// Each of the four buttons is 22% of the bar wide, placed 24.5% apart after a 3% margin,
		// so index 3 spans 76.5% to 98.5%. The 12.5% top offset centres the 75% height.
		b.moveToPoint(rect.x + rect.width * (0.03f + 0.245f * index), rect.y + rect.height * 0.125f);
		b.addEventListener("CLICK", new IEventListener() {
			@Override
			public boolean onReceivingEvent(Event event) {
				onClick(index);
				return true;
			}
		});
		addChild(b);
		return b;
	}

	private void onClick(int index) {
		if (index == 0) {
			sent().fold();
		} else if (index == 1) {
			if (request.cmdType == RequestCmdData.CMD_CHECK) {
				sent().check();
			} else {
				sent().call();
			}
		} else if (index == 2) {
			slider.setLabel(raise.getText());
			// The slider opens at the least raise, with bet + stack as the other bound.
			slider.setDiff(request.bet + request.stack, request.minRaise);
			slider.setValue(request.minRaise);
			showSlider(true);
		} else {
			sent().allIn();
		}
	}

	/**
	 * The table connection, with the command bar sliding away as the action goes.
	 */
	private ITXSocketManager sent() {
		showSlider(false);
		((HoldemUi) gameUi).commandBar.hide();
		return TXSocketManager.getInstance();
	}

	private void showSlider(boolean show) {
		slider.setVisible(show);
		fold.setVisible(!show);
		// Check is hidden on an all-in request. Raise is also hidden whenever the least raise is
		// not below the stack plus the bet already in.
		check.setVisible(!show && request.cmdType != RequestCmdData.CMD_ALLIN);
		raise.setVisible(!show && request.cmdType != RequestCmdData.CMD_ALLIN && request.minRaise < request.bet + request.stack);
		allIn.setVisible(!show);
	}

	public void showRequestCMD(RequestCmdData data) {
		request = data;
		check.setText(data.cmdType == RequestCmdData.CMD_CHECK ? I18NUtil.s(R.string.gametable_check)
				: I18NUtil.s(R.string.gametable_call) + " " + PKUtils.formatCoin(data.call));
		raise.setText(I18NUtil.s(data.bet + data.call > 0 ? R.string.gametable_raise : R.string.gametable_bet));
		allIn.setText(I18NUtil.s(R.string.gametable_allin) + " " + PKUtils.formatCoin(data.stack));
		showSlider(false);
	}
}
