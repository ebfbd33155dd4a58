// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Moves one float value from a start to an end value over the duration, shaped by an ease function. */
public abstract class SingleValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	protected final float mFromValue;
	protected final float mToValue;
	protected final IEaseFunction mEaseFunction;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
		this.mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	protected SingleValueSpanEntityModifier(final SingleValueSpanEntityModifier pModifier) {
		super(pModifier);
		this.mFromValue = pModifier.mFromValue;
		this.mToValue = pModifier.mToValue;
		this.mEaseFunction = pModifier.mEaseFunction;
	}

	public float getFromValue() {
		return this.mFromValue;
	}

	public float getToValue() {
		return this.mToValue;
	}

	protected abstract void onSetInitialValue(final IEntity pEntity, final float pValue);

	protected abstract void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pValue);

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetInitialValue(pEntity, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		final float percentageDone = this.mEaseFunction.getPercentage(this.getSecondsElapsed(), this.mDuration);
		this.onSetValue(pEntity, percentageDone, this.mFromValue + percentageDone * (this.mToValue - this.mFromValue));
	}
}
