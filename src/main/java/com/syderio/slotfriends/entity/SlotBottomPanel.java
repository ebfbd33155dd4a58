/*
 * Builds the slot game's bottom control bar, keeps the player's selected line count and bet, and
 * reports each button press by emitting a named event. The constructor lays out a background, six
 * buttons and two labels, registers the buttons as scene touch areas, seeds line and bet from the
 * current slot configuration and wires the click handlers. The bet and line buttons cycle their
 * values within the configuration's limits. The spin and max-bet buttons lock every control
 * through onSpinning until onSpinEnd turns them back on. hide and show slide the bar by its own
 * height from a stored rest position and switch touch registration to match.
 */
package com.syderio.slotfriends.entity;

import com.syderio.casino.client.holdem.SlotConfig;
import com.syderio.common.PKUtils;
import com.syderio.slotfriends.SlotApi;
import com.syderio.slotfriends.SlotFriendsActivity;
import com.syderio.slotfriends.constant.ConfigEnum;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.scene.BaseGameScene;
import com.syderio.slotfriends.util.ConfigHelper;
import com.syderio.slotfriends.util.DataMessage;
import com.syderio.slotfriends.util.Point;
import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * 下侧栏
 *
 */
public class SlotBottomPanel extends EmitterEntity {

    private final BaseGameScene scene;
    private final BaseGameActivity activity;
    private final VertexBufferObjectManager vbom;

    /**
     * Rest position, captured once after setPosition. hide, show and autoShow all measure against
     * it, so moving the panel by any other means makes autoShow misjudge whether the bar is shown.
     */
    private final Point pos;
    private Sprite panelBg;        // 下侧栏背景
    private GGButtonSprite paytableBtn;    // 支付表格
    private GGButtonSprite linesBtn;        // 线条设置
    private Sprite betBg;
    private GGButtonSprite betBtn;                // 下注额
    private GGButtonSprite maxBetBtn;        // 最大下注额
    private GGButtonSprite spinBtn;            // 旋转

    private Text linesText;
    private Text betText;

    private GGButtonSprite chatBtn;            // 聊天

    /**
     * Current selections, returned by getLine and getBet. Only the click handlers below change
     * them, and each change is followed by updateTextShow.
     */
    private int line;
    private int bet;

    public SlotBottomPanel(BaseGameScene scene) {
        this.scene = scene;
        this.activity = scene.getActivity();
        this.vbom = activity.getVertexBufferObjectManager();

        ITextureRegion region = SlotResManager.getInstance().getTextureRegion("stot_pan_bg.png");
        // The panel spans the camera width and is as tall as the background texture. setPosition
        // places its centre, so y = half height + Bottom puts the lower edge at the Bottom offset.
        // For example, a height of 120 with Bottom 0 gives a centre y of 60.
        float bottom = ConfigHelper.getInstance().getFloat(ConfigEnum.Bottom);
        setSize(SlotFriendsActivity.CAMERA_WIDTH, region.getHeight());
        setPosition(ConfigHelper.getInstance().getFloat(ConfigEnum.CameraCenterX), region.getHeight() / 2 + bottom);

        pos = new Point(getX(), getY());

        // The background is centred in the panel's local coordinates, and setWidth stretches it
        // across the full panel width.
        panelBg = new Sprite(getWidth() / 2, getHeight() / 2, region, vbom);
        panelBg.setWidth(getWidth());
        attachChild(panelBg);

        region = SlotResManager.getInstance().getTextureRegion("slot_paytable.png");
        paytableBtn = new GGButtonSprite(140.6f, 64.0f, region, vbom);
        attachChild(paytableBtn);

        Sprite linesBg = new Sprite(276.0f, 71.2f, SlotResManager.getInstance().getTextureRegion("slot_lines_bg.png"), vbom);
        attachChild(linesBg);
        linesBtn = new GGButtonSprite(277.2f, 42.6f, SlotResManager.getInstance().getTextureRegion("slot_lines.png"), vbom);
        attachChild(linesBtn);

        betBg = new Sprite(426.2f, 72.7f, SlotResManager.getInstance().getTextureRegion("slot_bet_bg.png"), vbom);
        attachChild(betBg);
        betBtn = new GGButtonSprite(430.2f, 44.9f, SlotResManager.getInstance().getTextureRegion("slot_bet.png"), vbom);
        attachChild(betBtn);

        maxBetBtn = new GGButtonSprite(737.1f, 65.6f, SlotResManager.getInstance().getTextureRegion("slot_betmax.png"), vbom);
        attachChild(maxBetBtn);

        spinBtn = new GGButtonSprite(891.9f, 66.2f, SlotResManager.getInstance().getTextureRegion("slot_spin.png"), vbom);
        attachChild(spinBtn);

        // One configured size is used for both labels.
        int fontSize = (int) SlotResManager.getInst().getConfig("SPIN_WIN_TEXT_SIZE");
        Font font = ResourceManager.getInstance().getFont(FontEnum.Bold, fontSize);
        // The initial strings fix each AndEngine Text's character capacity: 4 characters for lines
        // and 15 for the bet. Later setText values must fit within those lengths.
        linesText = new Text(45, 71, font, "9999", vbom);
        linesText.setColor(Color.WHITE);
        // The labels are children of their background sprites, so their coordinates are relative
        // to those sprites rather than to the panel.
        linesBg.attachChild(linesText);

        font = ResourceManager.getInstance().getFont(FontEnum.Bold, fontSize);
        betText = new Text(60.4f, 67.2f, font, "000000000000000", vbom);
        betText.setColor(Color.WHITE);
        betBg.attachChild(betText);

        chatBtn = new GGButtonSprite(1006.6f, 95.0f, SlotResManager.getInstance().getTextureRegion("slot_chat.png"), vbom);
        attachChild(chatBtn);

        enableTouch();

        // 检测SlotConfig，并保存当前的数值
        final SlotConfig config = SlotApi.getInst().getCurrentSlot();

        // The line count starts at the configured maximum and the bet at the minimum. config is
        // final because the listeners below capture it.
        line = config.line;
        bet = config.minBet;
        updateTextShow();

        // 初始化监听器
        spinBtn.setOnClickListener(new GGButtonSprite.GGOnClickListener() {
            @Override
            public void onClick(Sprite btn, float x, float y) {
                // Controls are locked before the event goes out, so listeners already see the
                // disabled state.
                onSpinning();
                emit("onSpinClick", null);
            }
        });
        maxBetBtn.setOnClickListener(new GGButtonSprite.GGOnClickListener() {
            @Override
            public void onClick(Sprite btn, float x, float y) {
                // Raises bet and line to their maxima and emits a change event only for a value
                // that actually changes, then spins like the spin button. Example: with bet 200,
                // maxBet 1000 and line already at its maximum, only onBetChange(1000) is sent
                // before onSpinClick.
                if (bet != config.maxBet) {
                    bet = config.maxBet;
                    emit("onBetChange", new DataMessage(bet));
                }
                if (line != config.line) {
                    line = config.line;
                    emit("onLineChange", new DataMessage(line));
                }
                updateTextShow();

                onSpinning();
                emit("onSpinClick", null);
            }
        });
        betBtn.setOnClickListener(new GGButtonSprite.GGOnClickListener() {
            @Override
            public void onClick(Sprite btn, float x, float y) {
                // Steps by minBet and wraps to minBet once past maxBet. With min 100 and max 500
                // the sequence is 100, 200, 300, 400, 500, then 100. With min 300 and max 1000 it
                // is 300, 600, 900, then 1200 wraps back to 300.
                bet += config.minBet;
                if (bet > config.maxBet) {
                    bet = config.minBet;
                }
                updateTextShow();
                emit("onBetChange", new DataMessage(bet));
            }
        });
        linesBtn.setOnClickListener(new GGButtonSprite.GGOnClickListener() {
            @Override
            public void onClick(Sprite btn, float x, float y) {
                line++;
                if (line > config.line) {
                    line = 1;
                }
                updateTextShow();
                emit("onLineChange", new DataMessage(line));
            }
        });
        paytableBtn.setOnClickListener(new GGButtonSprite.GGOnClickListener() {
            @Override
            public void onClick(Sprite btn, float x, float y) {
                emit("onPayTable", null);
            }
        });
        chatBtn.setOnClickListener(new GGButtonSprite.GGOnClickListener() {
            @Override
            public void onClick(Sprite btn, float x, float y) {
                emit("onChatClick", null);
            }
        });
    }

    /**
     * Membership of paytableBtn alone stands for all six buttons, so repeated calls do not
     * register duplicates. This holds only while all six are always registered and unregistered
     * together.
     */
    private void enableTouch() {
        if (!scene.getTouchAreas().contains(paytableBtn)) {
            scene.registerTouchArea(paytableBtn);
            scene.registerTouchArea(linesBtn);
            scene.registerTouchArea(betBtn);
            scene.registerTouchArea(maxBetBtn);
            scene.registerTouchArea(spinBtn);
            scene.registerTouchArea(chatBtn);
        }
    }

    /**
     * Mirror of enableTouch, guarded the same way, so a second call does nothing.
     */
    private void disableTouch() {
        if (scene.getTouchAreas().contains(paytableBtn)) {
            scene.unregisterTouchArea(paytableBtn);
            scene.unregisterTouchArea(linesBtn);
            scene.unregisterTouchArea(betBtn);
            scene.unregisterTouchArea(maxBetBtn);
            scene.unregisterTouchArea(spinBtn);
            scene.unregisterTouchArea(chatBtn);
        }
    }

    /**
     * Clears any running move so that a show in progress does not fight this one. The panel then
     * slides down one panel height over 0.5 s, always starting from pos, so it jumps there first
     * if it was mid-animation. Touch turns off at once.
     */
    public void hide() {
        this.clearEntityModifiers();
        this.registerEntityModifier(new MoveModifier(0.5f, pos.x, pos.y, pos.x, pos.y - getHeight()));
        disableTouch();
    }

    /**
     * Slides up from the hidden spot to pos over 0.5 s and restores touch immediately, before the
     * animation ends.
     */
    public void show() {
        this.clearEntityModifiers();
        this.registerEntityModifier(new MoveModifier(0.5f, pos.x, pos.y - getHeight(), pos.x, pos.y));
        enableTouch();
    }

    public void delayHide(float delay) {
        // The delay runs on panelBg rather than on the panel, so clearEntityModifiers in hide and
        // show does not cancel it. After delay seconds it calls autoShow(true).
        panelBg.registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                autoShow(true);
            }
        }));
    }

    /**
     * Judges the state by exact equality with pos.y. While a move is in progress y matches neither
     * position, so true still triggers show and false does nothing. The player's avatar, if the
     * scene has one, takes the same visibility either way.
     */
    public void autoShow(boolean visible) {
        if (visible) {
            if (getY() != pos.y) {
                show();
            }
        } else {
            if (getY() == pos.y) {
                hide();
            }
        }

        PlayerAvatar avatar = scene.getMyAvatar();
        if (avatar != null) {
            avatar.setVisible(visible);
        }
    }

    private void updateTextShow() {
        // String concatenation turns the int into label text. The bet goes through
        // PKUtils.formatCoinAll and must stay within the label's 15-character capacity.
        linesText.setText("" + line);
        betText.setText(PKUtils.formatCoinAll(bet));
    }

    /**
     * Turns off all six panel buttons and the scene's back button. Both spin handlers call this,
     * and only onSpinEnd turns them back on.
     */
    public void onSpinning() {
        spinBtn.setEnable(false);
        maxBetBtn.setEnable(false);
        betBtn.setEnable(false);
        linesBtn.setEnable(false);
        chatBtn.setEnable(false);
        paytableBtn.setEnable(false);
        scene.getBackButton().setEnable(false);
    }

    /**
     * Exact reverse of onSpinning, re-enabling the same seven buttons.
     */
    public void onSpinEnd() {
        spinBtn.setEnable(true);
        maxBetBtn.setEnable(true);
        betBtn.setEnable(true);
        linesBtn.setEnable(true);
        chatBtn.setEnable(true);
        paytableBtn.setEnable(true);
        scene.getBackButton().setEnable(true);
    }

    public int getLine() {
        return line;
    }

    public int getBet() {
        return bet;
    }
}
