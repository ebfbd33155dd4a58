/*
 * Builds the crocodile-themed slot scene on top of BaseGameScene. init layers cross-fading green
 * and red backgrounds, a house, a pulsing sunshine sprite, fog and a drifting particle field onto
 * backFrame. createLight puts two crocodile heads and two fires on slotBg; hideLight and showLight
 * toggle those fires, so createLight must have run first. Each of the three win tiers plays a
 * sound, clears earlier win sprites, adds tier-sized fire sprites on slotBg, and adds mirrored
 * left/right pairs on frontFrame that are recorded in winAnimations. The left fire sprite's timer
 * hides the static fires while it runs and calls clearWinAnimation when it ends, which also shows
 * the crocodile heads again.
 */
package com.syderio.slotfriends.slots;

import android.opengl.GLES20;

import com.syderio.casino.client.api.GameEvent;
import com.syderio.common.PKUtils;
import com.syderio.slotfriends.BaseSlotActivity;
import com.syderio.slotfriends.SlotFriendsActivity;
import com.syderio.slotfriends.constant.ConfigEnum;
import com.syderio.slotfriends.entity.Player1007;
import com.syderio.slotfriends.entity.PlayerAvatar;
import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.res.SlotResManager1008;
import com.syderio.slotfriends.scene.BaseGameScene;
import com.syderio.slotfriends.util.ConfigHelper;
import com.syderio.slotfriends.util.F2MusicManager;
import com.syderio.slotfriends.util.Point;

import java.io.IOException;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class GameScene1008 extends BaseGameScene {

	/**
	 * Stays null until the first onMonitor call creates both crocodiles.
	 */
	protected Sprite crocodileBigSp;
	protected Sprite crocodileSmallSp;

	/**
	 * Set by createStone, which only createLight calls; hideLight and showLight dereference these
	 * fields without a null check.
	 */
	protected AnimatedSprite fireLeft;
	protected AnimatedSprite fireRight;
	/**
	 * showMidWin hides both heads, and clearWinAnimation shows them again.
	 */
	protected Sprite leftCrocodileHead;
	protected Sprite rightCrocodileHead;

	public GameScene1008(BaseSlotActivity activity) throws IOException {
		super(activity);
	}

	@Override
	protected void initResManager() {
		// Installs this slot's resource manager for the scene, before init reads any texture
		// regions.
		SlotResManager.changeManager(new SlotResManager1008(), this);

	}

	@Override
	protected void init() throws IOException {

		super.init();

		// 初始化背景色
		ITextureRegion grayBgTR = SlotResManager.getInstance().getTextureRegion("slot_bg_bottom.jpg");
		ITextureRegion greenBgTR = SlotResManager.getInstance().getTextureRegion("slot_bg_green.png");
		ITextureRegion redBgTR = SlotResManager.getInstance().getTextureRegion("slot_bg_red.png");
		// Sprites are placed by their centre, so half the region size puts the bottom texture
		// flush in the lower-left corner. CAMERA_HEIGHT minus half the height aligns the green and
		// red layers to the top edge.
		Sprite slot_bg_bottom = new Sprite(grayBgTR.getWidth() / 2, grayBgTR.getHeight() / 2, grayBgTR, this.vbom);
		Sprite slot_bg_green = new Sprite(greenBgTR.getWidth() / 2, SlotFriendsActivity.CAMERA_HEIGHT
				- greenBgTR.getHeight() / 2, greenBgTR, this.vbom);
		Sprite slot_bg_red = new Sprite(redBgTR.getWidth() / 2, SlotFriendsActivity.CAMERA_HEIGHT
				- redBgTR.getHeight() / 2, redBgTR, this.vbom);
		// Additive blending (source alpha, one) brightens whatever lies beneath instead of
		// covering it.
		slot_bg_green.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		slot_bg_red.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		slot_bg_green.setBlendingEnabled(true);
		slot_bg_red.setBlendingEnabled(true);
		this.backFrame.attachChild(slot_bg_bottom);
		this.backFrame.attachChild(slot_bg_green);
		this.backFrame.attachChild(slot_bg_red);

		// 小木屋
		ITextureRegion house = SlotResManager.getInstance().getTextureRegion("tree_house.png");
		// Both coordinates subtract half the size, pinning the house to the top-right corner of
		// the camera.
		Sprite houseSp = new Sprite(SlotFriendsActivity.CAMERA_WIDTH - house.getWidth() / 2, SlotFriendsActivity.CAMERA_HEIGHT - house.getHeight() / 2, house, this.vbom);
		this.backFrame.attachChild(houseSp);

		// Green fades 0→1 and back while red does the reverse, each step lasting 4 s, so the two
		// swap places in an endless 8 s cycle.
		slot_bg_green.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(4f, 0, 1f), new AlphaModifier(4f, 1, 0f))));
		slot_bg_red.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(4f, 1, 0f), new AlphaModifier(4f, 0, 1f))));

		ITextureRegion light = SlotResManager.getInstance().getTextureRegion("sunshine.png");
		// The sprite's right edge sits 20 px left of the configured right value, and its top edge
		// sits on the configured top value.
		Sprite light_spot = new Sprite(ConfigHelper.getInstance().getFloat(ConfigEnum.Right) - light.getWidth() / 2 - 20,
				ConfigHelper.getInstance().getFloat(ConfigEnum.Top) - light.getHeight() / 2, light, this.vbom);
		this.backFrame.attachChild(light_spot);
		light_spot.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		light_spot.setBlendingEnabled(true);
		// Pulses between 20% and full opacity, 4 s each way, looping forever.
		light_spot.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(4f, 0.2f, 1f), new AlphaModifier(4f, 1, 0.2f))));

		ITextureRegion fogTexture = SlotResManager.getInstance().getTextureRegion("fog.png");
		// Left edge at x 0 and bottom edge at y 134.
		Sprite fog = new Sprite(fogTexture.getWidth() / 2, fogTexture.getHeight() / 2 + 134, fogTexture, this.vbom);
		this.backFrame.attachChild(fog);

		// The emitter rectangle covers the whole camera, so particles can appear anywhere on
		// screen.
		final RectangleParticleEmitter emitter = new RectangleParticleEmitter(SlotFriendsActivity.CAMERA_CENTER_X, SlotFriendsActivity.CAMERA_CENTER_Y,
				SlotFriendsActivity.CAMERA_WIDTH, SlotFriendsActivity.CAMERA_HEIGHT);
		// Emits between 10 and 20 particles per second, with at most 360 alive at once.
		final SpriteParticleSystem ps = new SpriteParticleSystem(emitter, 10, 20, 360, SlotResManager.getInst().getTextureRegion("light_spot.png"), vbom);
		ps.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0));
		ps.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		// Each particle starts invisible and drifts slightly sideways (-5 to 3) and downward (-50
		// to -5) until it expires at 9 s.
		ps.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-5f, 3f, -50f, -5f));
		ps.addParticleInitializer(new ExpireParticleInitializer<Sprite>(9f));
		// Alpha rises to 0.25 in the first second and fades to 0 between 2 and 5 s. It then jumps
		// back to 0.25 and fades out again over 6–7 s and 8–9 s, so each particle twinkles before
		// it expires.
		ps.addParticleModifier(new AlphaParticleModifier<Sprite>(0f, 1f, 0f, 0.25f));
		ps.addParticleModifier(new AlphaParticleModifier<Sprite>(2f, 5f, 0.25f, 0f));
		ps.addParticleModifier(new AlphaParticleModifier<Sprite>(6f, 7f, 0.25f, 0f));
		ps.addParticleModifier(new AlphaParticleModifier<Sprite>(8f, 9f, 0.25f, 0f));
		this.backFrame.attachChild(ps);

	}

	@Override
	protected void onMonitor(final GameEvent event) {

		super.onMonitor(event);

		// The null check limits the moving crocodiles to one pair, created on the first game
		// event.
		if (crocodileBigSp == null) createMoveCrocodile();

	}

	protected void createMoveCrocodile() {
		ITextureRegion crocodileBigTex = SlotResManager.getInstance().getTextureRegion("crocodile_move1.png");
		ITextureRegion crocodileSmallTex = SlotResManager.getInstance().getTextureRegion("crocodile_move2.png");
		crocodileBigSp = new Sprite(0, crocodileBigTex.getHeight() / 2 + 265, crocodileBigTex, vbom);
		crocodileSmallSp = new Sprite(0, crocodileSmallTex.getHeight() / 2 + 197, crocodileSmallTex, vbom);

		// A one-shot slide that does not loop: a 400 px wide sprite moves x from -200 to 200,
		// ending flush with the left edge. The big crocodile takes 4 s and the small one 5 s, at
		// fixed heights of 265 and 197.
		crocodileBigSp.registerEntityModifier(new MoveXModifier(4f, -crocodileBigSp.getWidth() / 2, crocodileBigSp.getWidth() / 2));
		crocodileSmallSp.registerEntityModifier(new MoveXModifier(5f, -crocodileSmallSp.getWidth() / 2, crocodileSmallSp.getWidth() / 2));

		backFrame.attachChild(crocodileBigSp);
		backFrame.attachChild(crocodileSmallSp);
	}

	protected void createStone() {
		ITiledTextureRegion fireTexture = SlotResManager.getInst().getTiledTextureRegion("fire.png");
		// Left edges at x 316 and 679, bottom edges at y 605; animate(100) shows each tile for 100
		// ms, and the right fire is mirrored.
		fireLeft = new AnimatedSprite(fireTexture.getWidth() / 2 + 316, fireTexture.getHeight() / 2 + 605, fireTexture, vbom);
		fireLeft.animate(100);

		fireRight = new AnimatedSprite(fireTexture.getWidth() / 2 + 679, fireTexture.getHeight() / 2 + 605, fireTexture, vbom);
		fireRight.animate(100);
		fireRight.setFlippedHorizontal(true);

		slotBg.attachChild(fireLeft);
		slotBg.attachChild(fireRight);

	}

	@Override
	protected void createLight() {
		ITextureRegion leftHead = SlotResManager.getInstance().getTextureRegion("crocodile_head.png");
		// Both heads share one region; the right copy sits at x 822 and is flipped to face the
		// other way.
		leftCrocodileHead = new Sprite(212 + leftHead.getWidth() / 2, 585 + leftHead.getHeight() / 2, leftHead, vbom);
		slotBg.attachChild(leftCrocodileHead);

		rightCrocodileHead = new Sprite(822 + leftHead.getWidth() / 2, 585 + leftHead.getHeight() / 2, leftHead, vbom);
		rightCrocodileHead.setFlippedHorizontal(true);
		slotBg.attachChild(rightCrocodileHead);

		// Called here so that fireLeft and fireRight exist before hideLight or showLight can run.
		createStone();

		ITextureRegion crocodileFront = SlotResManager.getInstance().getTextureRegion("crocodile_front.png");
		Sprite sp_front = new Sprite(673 + crocodileFront.getWidth() / 2, 177 + crocodileFront.getHeight() / 2, crocodileFront, vbom);
		// Attached to the scene itself rather than slotBg or frontFrame, so it is not inside
		// either frame.
		this.attachChild(sp_front);

	}

	@Override
	protected void hideLight() {
		fireLeft.setVisible(false);
		fireRight.setVisible(false);

	}

	@Override
	protected void showLight() {
		fireLeft.setVisible(true);
		fireRight.setVisible(true);
		// Re-enables the panel auto-show that showBigWin turns off.
		bottomPanel.autoShow(true);

	}

	@Override
	protected PlayerAvatar createPlayer(int p, float x, float y, float width, float height) {
		return new Player1007(p, x, y, width, height, this) {
			@Override
			protected String formatChips() {
				return PKUtils.formatCoinAll(this.player.chips);
			}
		};
	}

	@Override
	protected void showBigWin() {

		// Only the big tier shows bigWinWindow with the spin's win, turns off the panel's
		// auto-show, and adds a second, wider pair of win sprites.
		F2MusicManager.getInstance().playSound("megawin");
		bigWinWindow.show(spinResult.win, winText);

		clearWinAnimation();

		// Only the left fire passes removeAfterRun=true, so its 8 s timer alone hides the static
		// fires and later clears every win sprite; the right fire has no timer.
		lightLeftSprite = createAnimation("fire_big.png", 8f, new Point(313, 597), false, true);
		lightRightSprite = createAnimation("fire_big.png", 8f, new Point(683, 597), true);
		slotBg.attachChild(lightLeftSprite);
		slotBg.attachChild(lightRightSprite);

		bottomPanel.autoShow(false);
		// The bottom panel comes back 4 s after the big win starts.
		bottomPanel.delayHide(4.0f);

		AnimatedSprite left = createAnimation("win_big.png", 8f, new Point(159, 182), false);
		AnimatedSprite right = createAnimation("win_big.png", 8f, new Point(686, 182), true);

		frontFrame.attachChild(left);
		frontFrame.attachChild(right);
		winAnimations.add(left);
		winAnimations.add(right);

		AnimatedSprite left2 = createAnimation("win_big2.png", 8f, new Point(126, 173), false);
		AnimatedSprite right2 = createAnimation("win_big2.png", 8f, new Point(746, 173), true);

		frontFrame.attachChild(left2);
		frontFrame.attachChild(right2);
		winAnimations.add(left2);
		winAnimations.add(right2);

	}

	/**
	 * The win sprites use 4 s but the fire timer runs 8 s. The heads are hidden after
	 * clearWinAnimation, which would otherwise have just shown them again.
	 */
	protected void showMidWin() {
		F2MusicManager.getInstance().playSound("superwin");
		clearWinAnimation();

		lightLeftSprite = createAnimation("fire_mid.png", 8f, new Point(313, 597), false, true);
		lightRightSprite = createAnimation("fire_mid.png", 8f, new Point(683, 597), true);

		slotBg.attachChild(lightLeftSprite);
		slotBg.attachChild(lightRightSprite);

		AnimatedSprite left = createAnimation("win_mid.png", 4f, new Point(176, 189), false);
		AnimatedSprite right = createAnimation("win_mid.png", 4f, new Point(690, 189), true);

		frontFrame.attachChild(left);
		frontFrame.attachChild(right);
		winAnimations.add(left);
		winAnimations.add(right);

		leftCrocodileHead.setVisible(false);
		rightCrocodileHead.setVisible(false);
	}

	/**
	 * The lowest tier, with a 4 s fire timer and the smallest win sprites.
	 */
	protected void showSmallWin() {
		F2MusicManager.getInstance().playSound("bigwin");
		clearWinAnimation();

		lightLeftSprite = createAnimation("fire_small.png", 4f, new Point(313, 597), false, true);
		lightRightSprite = createAnimation("fire_small.png", 4f, new Point(683, 597), true);

		slotBg.attachChild(lightLeftSprite);
		slotBg.attachChild(lightRightSprite);

		AnimatedSprite left = createAnimation("win_small.png", 4f, new Point(239, 188), false);
		AnimatedSprite right = createAnimation("win_small.png", 4f, new Point(813, 188), true);

		frontFrame.attachChild(left);
		frontFrame.attachChild(right);
		winAnimations.add(left);
		winAnimations.add(right);

	}

	@Override
	public void leaveScene() {

	}

	@Override
	protected void clearWinAnimation() {
		super.clearWinAnimation();
		if (!leftCrocodileHead.isVisible()) {
			leftCrocodileHead.setVisible(true);
			rightCrocodileHead.setVisible(true);
		}

	}

	/**
	 * Overload whose sprite has no removal timer.
	 */
	protected AnimatedSprite createAnimation(String fileName, float runTime, Point p, boolean revertX) {
		return createAnimation(fileName, runTime, p, revertX, false);

	}

	protected AnimatedSprite createAnimation(String fileName, float runTime, Point p, boolean revertX, boolean removeAfterRun) {
		// The configured value is used as the per-frame duration in milliseconds, while runTime
		// only sets how long the removal timer lasts. The value must be stored as an Integer, or
		// the cast throws ClassCastException.
		int duration = (Integer) SlotResManager.getInst().getConfig("WIN_ANIMATION_TIME");

		ITiledTextureRegion texRegion = SlotResManager.getInst().getTiledTextureRegion(fileName);
		// The Point gives the lower-left corner: a 200×100 region at (313, 597) ends up centred at
		// (413, 647).
		AnimatedSprite animationSprite = new AnimatedSprite(p.x + texRegion.getWidth() / 2, p.y + texRegion.getHeight() / 2, texRegion, vbom);
		animationSprite.animate(duration);

		if (revertX) animationSprite.setFlippedHorizontal(revertX);

		if (removeAfterRun) {
			// Any modifiers already on the sprite are dropped so that the removal timer is its
			// only one.
			animationSprite.clearEntityModifiers();
			animationSprite.registerEntityModifier(new DelayModifier(runTime, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					// The static fires are hidden as soon as the timer starts, so the tier's fire
					// animation is shown in their place.
					hideLight();

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Deferred with postRunnable so that the detaching done by clearWinAnimation
					// happens outside this modifier's own callback.
					postRunnable(new Runnable() {

						@Override
						public void run() {
							clearWinAnimation();

						}
					});
				}
			}));

		}

		return animationSprite;
	}
}
