/*
 * Bottom-of-table command bar that uses a MoveAnimation to slide between a hidden spot below the
 * table and its visible spot. It shows one child per panel mode: a text label, the bet commands,
 * the pre-commands or a slider. The show* methods set the mode and call show(), which replays the
 * slide-in and refreshes which child is visible. hide() slides the bar out, and when the animation
 * reports FINISHED while hidden, the mode falls back to the label. In buy-in mode, the slider's
 * FINISHED sends the chosen buy-in and its CANCEL leaves the seat; both then hide the bar.
 */
package com.syderio.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syderio.network.TXSocketManager;
import com.syderio.pokerengin.R;
import com.syderio.ui.animations.MoveAnimation;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.event.RequestBuyinData;
import com.syderio.ui.event.RequestCmdData;
import com.syderio.ui.event.TouchEvent;
import com.syderio.ui.utils.I18NUtil;
import com.syderio.utils.UILog;

public class CommandBar extends PkContainer implements IEventListener {

	public static final int PANEL_MODE_NORMAL = 0;
	public static final int PANEL_MODE_PRE = 1;
	public static final int PANEL_MODE_SLIDER = 2;
	public static final int PANEL_MODE_NONE = Integer.MAX_VALUE;

	public static final int SLIDER_MODE_NONE = 0;
	public static final int SLIDER_MODE_BUYIN = 1;
	public static final int SLIDER_MODE_BET = 2;
	public static final int SLIDER_MODE_RAISE = 3;

	private boolean isHidden = false;

	/**
	 * Starts in label mode, so a new bar shows the seat-selection prompt.
	 */
	private int panelMode = PANEL_MODE_NONE;

	private int sliderMode = SLIDER_MODE_BUYIN;// 滑动条

	private PkBitmap barBg;

	/**
	 * These defaults stay in force when initpos matches no resolution case, for example X_LARGE,
	 * which has no branch there.
	 */
	private float LABEL_SIZE = 21;
	private float CMD_HEIGHT = 46;

	private SliderBar sliderBar;

	private BetCommandBar betCmd;
	private PreCommandBar preCmd;

	private MoveAnimation moveAnimation;

	/**
	 * startX/startY is the hidden spot just below the table background and showX/showY is the
	 * visible spot; show() and hide() animate between them.
	 */
	private float startX;
	private float startY;
	private float showX;
	private float showY;

	private PkLabel mUiText;

	public CommandBar(HoldemUi holdemUi) {
		super(holdemUi);
		touchable = true;
		initpos();
		this.paint.setColor(0x88000000);

		barBg = new PkBitmap(holdemUi, "cmd_bar_bg", false);
		// The height chosen in initpos is replaced here by the background bitmap's own height,
		// which then sizes the bar and all four children.
		CMD_HEIGHT = barBg.rect.height;
		setSize(holdemUi.makeViewX(holdemUi.getScreenWidth()), CMD_HEIGHT);// 还原屏幕宽度

		sliderBar = new SliderBar(holdemUi, rect.width, rect.height);
		this.addChild(sliderBar);
		sliderBar.setLabel(I18NUtil.s(R.string.gametable_cmd_buyin));
		sliderBar.moveToPoint(rect.x, rect.y);
		moveAnimation = new MoveAnimation(holdemUi, this);
		moveAnimation.setAnimationTime(200);
		moveAnimation.addEventListener("FINISHED", this);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(LABEL_SIZE);
		paint.setTypeface(PkResouceMng.getTypeface());

		mUiText = new PkLabel(holdemUi, null, paint, rect.width, rect.height, 3);
		this.addChild(mUiText);
		mUiText.setAutoExpanding(true);
		mUiText.setMinDim(50, 0);
		mUiText.moveToPoint(rect.x, rect.y);
		mUiText.setText(I18NUtil.s(R.string.gametable_tips_pleaseselectaseat));

		// Acts only in buy-in mode: it sends the slider's value, cast to int, as the buy-in and
		// slides the bar away.
		sliderBar.addEventListener("FINISHED", new IEventListener() {

			@Override
			public boolean onReceivingEvent(Event event) {
				if (sliderMode == SLIDER_MODE_BUYIN) {
					// 点买

					// 执行房间操作
					TXSocketManager.getInstance().requestBuyin((int) sliderBar.getValue());
					hide();
				}
				return true;
			}
		});
		// In buy-in mode, cancelling the slider gives up the seat instead of buying in.
		sliderBar.addEventListener("CANCEL", new IEventListener() {

			@Override
			public boolean onReceivingEvent(Event event) {
				if (sliderMode == SLIDER_MODE_BUYIN) {
					// 点买
					// 执行房间操作
					TXSocketManager.getInstance().userLeaveSeat();
					hide();
				}
				return true;
			}
		});

		betCmd = new BetCommandBar(holdemUi, rect.width, rect.height);
		this.addChild(betCmd);

		preCmd = new PreCommandBar(holdemUi, rect.width, rect.height);
		this.addChild(preCmd);

		startX = 0;
		float offsetY = holdemUi.makeViewY(holdemUi.getScreenVerticalOffset());
		float offsetX = holdemUi.makeViewX(holdemUi.getScreenHorizontalOffset());
		// Example: a background height of 640, a bar height of 46 and a vertical offset of 0 give
		// startY 640 (just below the table) and showY 594 (the bar's bottom flush with the table
		// bottom).
		startY = holdemUi.getBackgroundHeight() + offsetY;
		// A negative horizontal offset shifts both spots right by the same amount, so the slide
		// stays purely vertical.
		if (offsetX < 0) {
			showX = -offsetX;
			startX = showX;
			showY = holdemUi.getBackgroundHeight() - rect.height + offsetY;
		} else {
			showX = 0;
			showY = holdemUi.getBackgroundHeight() - rect.height + offsetY;
		}

		// The bar is placed at the visible spot first; show() then replays the slide from
		// startX/startY, starting in label mode.
		this.moveToPoint(showX, showY);

		barBg.moveToPoint(showX, showY);

		show();
	}
    /**
     * Set when a queued pre-command fired on a command request and the bar hid. It lets showPreCMD
     * re-enter pre mode and is cleared once the hide animation finishes.
     */
    private boolean preToHidden;
	@Override
	public boolean onReceivingEvent(Event event) {
		if ("FINISHED".equals(event.getType())) {

			if (isHidden) {
				panelMode = PANEL_MODE_NONE;
				preToHidden=false;
			}

			return true;
		}
		return false;
	}

	/**
	 * Picks the bar height and label text size by screen resolution; resolutions without a case
	 * keep the field defaults.
	 */
	private void initpos() {
		switch (PkResouceMng.getInst().getScreenRes()) {
		case SMALL:
			CMD_HEIGHT = 52;
			LABEL_SIZE = 14;
			break;
		case MEDIUM:
			CMD_HEIGHT = 52;
			LABEL_SIZE = 16;
			break;
		case LARGE:
			CMD_HEIGHT = 52;
			LABEL_SIZE = 20;
			break;
		case XXX_LARGE:
			CMD_HEIGHT = 112;
			LABEL_SIZE = 45;
			break;
		case XX_LARGE:
			CMD_HEIGHT = 84;
			LABEL_SIZE = 32;
			break;
		}

	}

	/**
	 * Hides all four children, then shows only the one matching panelMode; an unknown mode leaves
	 * all of them hidden.
	 */
	private void checkStatus() {
		sliderBar.setVisible(false);
		mUiText.setVisible(false);
		betCmd.setVisible(false);
		preCmd.setVisible(false);
		if (panelMode == PANEL_MODE_NONE) {
			mUiText.setVisible(true);
		} else if (panelMode == PANEL_MODE_NORMAL) {
			betCmd.setVisible(true);
		} else if (panelMode == PANEL_MODE_PRE) {
			preCmd.setVisible(true);
		} else if (panelMode == PANEL_MODE_SLIDER) {
			sliderBar.setVisible(true);
		}
	}

	/**
	 * Stops any running slide before reconfiguring, so a show during a hide restarts the slide
	 * from the hidden spot.
	 */
	public void show() {
		isHidden = false;
		moveAnimation.stop();
		moveAnimation.setStartingPosition(startX, startY);
		moveAnimation.setDestination(showX, showY);
		moveAnimation.play();
		checkStatus();

	}

	public void reset() {
		preCmd.reset();
	}


	public boolean isHidden() {
		return isHidden;
	}

	/**
	 * Does not call checkStatus, so the current child keeps drawing while the bar slides out.
	 */
	public void hide() {
		isHidden = true;
		moveAnimation.setStartingPosition(showX, showY);
		moveAnimation.setDestination(startX, startY);
		moveAnimation.play();
        closeAssit();
	}



	@Override
	protected void doDraw(Canvas canvas) {
        // The background follows the bar's animated position each frame; after it, only the child
        // for the current mode is drawn.
        barBg.moveToPoint(rect.x, rect.y);
        barBg.doDraw(canvas);
		if (panelMode == PANEL_MODE_NONE) {
			mUiText.onDraw(canvas);
		} else if (panelMode == PANEL_MODE_NORMAL) {
			betCmd.onDraw(canvas);
		} else if (panelMode == PANEL_MODE_PRE) {
			preCmd.onDraw(canvas);
		} else if (panelMode == PANEL_MODE_SLIDER) {
			sliderBar.onDraw(canvas);
		}
	}

	public boolean isShowBuyin() {
		return panelMode == PANEL_MODE_SLIDER && sliderMode == SLIDER_MODE_BUYIN;
	}

	/**
	 * Example: coins 500, maxBuyin 2000 and minBuyin 200 give a slider range of 200 to 500
	 * starting at 200. With coins 100 the minimum exceeds the cap, so the error is logged and the
	 * mode stays as it was.
	 */
	public void showBuyin(RequestBuyinData event) {
		// 判断是否符合逻辑
		long maxBuyin = event.coins > event.maxBuyin ? event.maxBuyin : event.coins;
		if (event.minBuyin > maxBuyin) {
			UILog.e(new RuntimeException(String.format("(coin: %s ,max: %s ,min: %s )Max must great than min.",
					event.coins, event.maxBuyin, event.minBuyin)));
			return;
		}
		panelMode = PANEL_MODE_SLIDER;
		sliderMode = SLIDER_MODE_BUYIN;
		sliderBar.setDiff(maxBuyin, event.minBuyin);
		sliderBar.setValue(event.minBuyin);

		show();
	}

	public void showSelect() {
		panelMode = PANEL_MODE_NONE;
		mUiText.setText(I18NUtil.s(R.string.gametable_tips_pleaseselectaseat));
		show();
	}

	public void showWaiting() {
		panelMode = PANEL_MODE_NONE;
		mUiText.setText(I18NUtil.s(R.string.gametable_tips_pleasewaitfornexthand));
		show();
	}

	public boolean isRequestBuyin() {
		return panelMode == PANEL_MODE_SLIDER && sliderMode == SLIDER_MODE_BUYIN;
	}

	public boolean isRequestCMD() {
		return panelMode == PANEL_MODE_NORMAL;
	}

	/**
	 * In pre mode the request is first offered to the queued pre-command. If preCmd fires it, the
	 * bar hides instead of asking; otherwise the bar switches to the bet commands for this
	 * request.
	 */
	public void showRequestCMD(RequestCmdData data) {
		if (panelMode == PANEL_MODE_PRE) {
			if (preCmd.fireCommand(data.cmdType)) {
                preToHidden=true;
                hide();
                return;
            }
		}
		panelMode = PANEL_MODE_NORMAL;
		betCmd.showRequestCMD(data);
		show();
	}

	/**
	 * Re-entering pre mode while already in it is skipped, so the slide-in is not replayed, unless
	 * the last pre-command hid the bar.
	 */
	public void showPreCMD() {
        if (panelMode==PANEL_MODE_PRE && !preToHidden){
            return;
        }
        panelMode = PANEL_MODE_PRE;
        preToHidden=false;
		show();
	}

	protected HoldemUi getUi() {
		return (HoldemUi) gameUi;
	}

    /**
     * Called from hide() so the assist bar on HoldemUi does not stay open after the command bar
     * leaves.
     */
    public void closeAssit() {
        if (getUi().assistBar.isVisible){
            getUi().assistBar.hide();
        }
    }

	@Override
	public boolean onTouch(TouchEvent event) {

		return super.onTouch(event);
	}

	@Override
	public void dispose() {
		super.dispose();
		barBg.dispose();
		sliderBar.dispose();
		moveAnimation.stop();
	}

}
