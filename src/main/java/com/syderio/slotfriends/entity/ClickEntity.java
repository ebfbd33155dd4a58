/*
 * Turns an entity into a button: touches switch it between normal, pressed and disabled, each
 * tinted by changeState, and a registered listener is called on clicks. In plain mode a click
 * fires on release inside the bounds after a press. With long click enabled, it fires at once on
 * press, again after one second and then every 0.05 seconds until release, driven by chained
 * DelayModifiers.
 */
package com.syderio.slotfriends.entity;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public class ClickEntity extends Entity {
	private GGOnClickListener mOnClickListener;
	public enum State {
		NORMAL, PRESSED, DISABLED
	}
	private State state = State.NORMAL;
	private boolean longClick=false;
	public void setLongClick(boolean longClick) {
		this.longClick = longClick;
	}
	public ClickEntity(float pX, float pY) {
		super(pX, pY, 0, 0);
	}
	public ClickEntity() {
		super(0, 0);
	}
	public ClickEntity(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
	@Override
	public boolean onAreaTouched(TouchEvent event, float pLocalX, float pLocalY) {
		// Every touch is consumed, even when disabled, so entities beneath do not receive it.
		if(state==State.DISABLED){
			return true;
		}
		if (event.isActionDown()) {
			changeState(State.PRESSED);
			// The modifier-count check keeps a second down event from starting another repeat
			// chain while one is already running.
			if(longClick&&getEntityModifierCount() == 0){
				if(mOnClickListener!=null)
					mOnClickListener.onClick(this, pLocalX, pLocalY);
				registerEntityModifier(new DelayModifier(1, repeatClickListener));
			}
		}else if (!event.isActionCancel()&&contains(event.getX(), event.getY())) {
			if (event.isActionUp()&&state==State.PRESSED) {
				changeState(State.NORMAL);
				// In long-click mode, clicks have already fired while held, so release only stops
				// the chain; clearEntityModifiers removes every modifier on this entity, not only
				// the delays.
				if(longClick){
					clearEntityModifiers();
				}
					
				if(!longClick&&mOnClickListener!=null)
					mOnClickListener.onClick(this, pLocalX, pLocalY);
			}else if (event.isActionOutside()&&state==State.PRESSED) {
				changeState(State.NORMAL);
				if(longClick){
					clearEntityModifiers();
				}
			}
		}else{
			changeState(State.NORMAL);
			if(longClick){
				clearEntityModifiers();
			}
		}

		return true;
	}

	private IEntityModifier.IEntityModifierListener repeatClickListener=new IEntityModifier.IEntityModifierListener() {

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			
		}
		
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			// Reschedules itself while still pressed; holding for 1.2 seconds fires on press, at
			// 1.0, then about every 0.05 seconds until release.
			if(state==State.PRESSED){
				if(mOnClickListener!=null)
					mOnClickListener.onClick(ClickEntity.this, 0, 0);
				registerEntityModifier(new DelayModifier(0.05f, this));
			}
				
		}
	};
	private void changeState(State newState) {
		if (newState == this.state) {
			return;
		}
		this.state = newState;
		if (newState == null) {
			newState = State.NORMAL;
		}
		switch (newState) {
		case NORMAL:
			setColor(Color.WHITE);
			break;
		case PRESSED:
			// Pressed darkens to 35% and disabled to 50% brightness; normal restores white.
			setColor(0.35f, 0.35f, 0.35f);
			break;
		case DISABLED:
			setColor(0.5f, 0.5f, 0.5f);
			break;

		default:
			setColor(Color.WHITE);
			break;
		}
	}
	public void setEnable(boolean b){
		changeState(b?State.NORMAL:State.DISABLED);
	}
	public void setOnClickListener(GGOnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
	public static interface GGOnClickListener {
		public void onClick(ClickEntity entity, float x, float y);
	}
	
	@Override
	public boolean contains(float pX, float pY) {
		// Invisible entities never count as hit, and a pointer leaving the bounds while pressed
		// resets the state so a later release outside does not click.
		if(!isVisible()){
			return false;
		}
		boolean res = super.contains(pX, pY);
		if(!res&&state==State.PRESSED){
			changeState(State.NORMAL);
		}
		return res;
	}	
}
