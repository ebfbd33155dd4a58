/*
 * Drives a long value from mFromValue to mToValue over the duration and leaves applying it to
 * subclasses. The engine's base duration modifier calls onManagedInitialize once with the start
 * value, then onManagedUpdate on each frame with the eased value. Subclasses implement the two
 * abstract setters and decide what the value changes on the entity.
 */
package com.syderio.slotfriends.entity;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves one long value from a start to an end value over the duration, shaped by an ease
 * function (the long twin of the engine's SingleValueSpanEntityModifier).
 */
public abstract class SingleLongValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	protected final long mFromValue;
	protected final long mToValue;
	protected final IEaseFunction mEaseFunction;

	public SingleLongValueSpanEntityModifier(float pDuration, long pFromValue, long pToValue) {
		this(pDuration, pFromValue, pToValue, null, null);
	}

	public SingleLongValueSpanEntityModifier(float pDuration, long pFromValue, long pToValue, IEaseFunction pEaseFunction) {
		this(pDuration, pFromValue, pToValue, null, pEaseFunction);
	}

	public SingleLongValueSpanEntityModifier(float pDuration, long pFromValue, long pToValue, IEntityModifier.IEntityModifierListener pEntityModifierListener) {
		this(pDuration, pFromValue, pToValue, pEntityModifierListener, null);
	}

	public SingleLongValueSpanEntityModifier(float pDuration, long pFromValue, long pToValue, IEntityModifier.IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		mFromValue = pFromValue;
		mToValue = pToValue;
		// A null ease falls back to linear, so onManagedUpdate never works with a null function.
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	/**
	 * Copy constructor for subclasses; the ease function instance is shared with the source
	 * modifier.
	 */
	protected SingleLongValueSpanEntityModifier(SingleLongValueSpanEntityModifier pModifier) {
		super(pModifier);
		mFromValue = pModifier.mFromValue;
		mToValue = pModifier.mToValue;
		mEaseFunction = pModifier.mEaseFunction;
	}

	protected abstract void onSetInitialValue(IEntity pItem, long pValue);

	protected abstract void onSetValue(IEntity pItem, float pPercentageDone, long pValue);

	@Override
	protected void onManagedInitialize(IEntity pItem) {
		onSetInitialValue(pItem, mFromValue);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		// Example: from 1000 to 3000 with a quarter done gives 1000 + round(0.25 * 2000) = 1500;
		// the product is taken in double because a float cannot hold every integer above 2^24.
		float percentageDone = mEaseFunction.getPercentage(getSecondsElapsed(), mDuration);
		onSetValue(pItem, percentageDone, mFromValue + Math.round(percentageDone * (double) (mToValue - mFromValue)));
	}
}
