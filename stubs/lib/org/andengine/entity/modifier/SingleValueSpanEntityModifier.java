// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.EaseLinear;

/** Moves one float value from a start to an end value over the duration, linearly. */
public abstract class SingleValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	protected final float mFromValue;
	protected final float mToValue;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	protected SingleValueSpanEntityModifier(final SingleValueSpanEntityModifier pModifier) {
		super(pModifier);
		this.mFromValue = pModifier.mFromValue;
		this.mToValue = pModifier.mToValue;
	}

	protected abstract void onSetValue(final IEntity pEntity, final float pValue);

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetValue(pEntity, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		// Always linear in this stub; AndEngine's span modifiers can also take an ease function
		// that shapes the percentage.
		final float percentageDone = EaseLinear.getInstance().getPercentage(this.getSecondsElapsed(), this.mDuration);
		this.onSetValue(pEntity, this.mFromValue + percentageDone * (this.mToValue - this.mFromValue));
	}
}
