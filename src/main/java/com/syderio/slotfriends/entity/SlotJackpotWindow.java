/*
 * A modal overlay scene that pops a jackpot image over a half-transparent black backdrop and
 * counts the amount up on it. show attaches it as the owning scene's child scene and scales the
 * image in over 0.3 s. doShow then runs ChipsTextEntityModifier from 0 to the jackpot, waits 1 s,
 * scales the image out over 0.5 s and finally clears the child scene. The font, size, colour and
 * text position come from SlotResManager configuration values.
 */
package com.syderio.slotfriends.entity;

import com.syderio.slotfriends.constant.ConfigEnum;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.scene.BaseScene;
import com.syderio.slotfriends.util.ConfigHelper;
import com.syderio.slotfriends.util.Point;
import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Jackpot的对话框
 *
 */
public class SlotJackpotWindow extends CameraScene {

    private BaseScene scene;
    private Sprite sprite;
    private Text chipsText;

    public SlotJackpotWindow(BaseScene scene) {
        super(scene.getActivity().getCamera());

        ConfigHelper configHelper = ConfigHelper.getInstance();
        // The camera size is read as ints and used for a dimming rectangle that covers the whole
        // view.
        float cameraWidth = configHelper.getInt(ConfigEnum.CameraWidth);
        float cameraHeight = configHelper.getInt(ConfigEnum.CameraHeight);

        Rectangle rect = new Rectangle(getWidth() / 2, getHeight() / 2, cameraWidth, cameraHeight, scene.getVbom());
        attachChild(rect);

        this.scene = scene;
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);

        // 显示窗口
        SlotResManager resManager = SlotResManager.getInst();
        sprite = new Sprite(getWidth() / 2, getHeight() / 2,
                resManager.getTextureRegion("win_jackpot.png"),
                scene.getVbom());
        attachChild(sprite);

        // The configuration values are cast directly, so an entry of another type throws
        // ClassCastException here.
        FontEnum fontEnum = (FontEnum) resManager.getConfig("POP_JACKPOT_FONT");
        int fontSize = (int) resManager.getConfig("POP_JACKPOT_FONT_SIZE");
        Font font = ResourceManager.getInstance().getFont(fontEnum, fontSize);

        Point textPos = (Point) resManager.getConfig("POP_JACKPOT_TEXT_POS");
        Color color = (Color) resManager.getConfig("POP_JACKPOT_FONT_COLOR");
        // The 13-character initial string sets the text's capacity, which the counted jackpot
        // amount must fit within.
        chipsText = new Text(textPos.x, textPos.y, font, "9999999999999", scene.getVbom());
        chipsText.setColor(color);
        sprite.attachChild(chipsText);

        // With the scene background off, only the 50% black rectangle darkens the scene
        // underneath.
        setBackgroundEnabled(false);
    }

    public void show(final long jackpot) {
        // In AndEngine the last argument makes the child scene modal for touch, so the underlying
        // scene stops receiving touches while the window is open.
        scene.setChildScene(this, false, false, true);
        setVisible(true);
        // Unregistering first keeps repeated show calls from adding the window to the touch areas
        // twice.
        scene.unregisterTouchArea(this);
        scene.registerTouchArea(this);

        // Pending animations are cleared and the scale and text reset, so calling show again
        // restarts the whole sequence from an empty popup.
        this.clearEntityModifiers();
        chipsText.clearEntityModifiers();
        sprite.clearEntityModifiers();

        sprite.setScale(0);
        chipsText.setText("0");

        sprite.registerEntityModifier(new ScaleModifier(0.3f, 0, 1, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                doShow(jackpot);
            }
        }));
    }

    private void doShow(final long jackpot) {
        // Runs the chain count-up, then the 1 s delay on this scene, then a 0.5 s scale-out. Each
        // step is started from the previous step's finish callback, so the order is strict.
        chipsText.registerEntityModifier(new ChipsTextEntityModifier(5, 0, jackpot, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                        sprite.registerEntityModifier(new ScaleModifier(0.5f, 1, 0, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                                // Removing the child scene closes the window once the scale-out
                                // reaches 0.
                                scene.clearChildScene();
                            }
                        }));
                    }
                }));
            }
        }));
    }
}
