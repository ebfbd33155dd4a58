// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Moves two float values (such as x and y) together from start to end values over the duration. */
public abstract class DoubleValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	protected final float mFromValueA;
	protected final float mToValueA;
	protected final float mFromValueB;
	protected final float mToValueB;
	protected final IEaseFunction mEaseFunction;

	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFromValueA = pFromValueA;
		this.mToValueA = pToValueA;
		this.mFromValueB = pFromValueB;
		this.mToValueB = pToValueB;
		this.mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	protected DoubleValueSpanEntityModifier(final DoubleValueSpanEntityModifier pModifier) {
		super(pModifier);
		this.mFromValueA = pModifier.mFromValueA;
		this.mToValueA = pModifier.mToValueA;
		this.mFromValueB = pModifier.mFromValueB;
		this.mToValueB = pModifier.mToValueB;
		this.mEaseFunction = pModifier.mEaseFunction;
	}

	protected abstract void onSetInitialValues(final IEntity pEntity, final float pValueA, final float pValueB);

	protected abstract void onSetValues(final IEntity pEntity, final float pPercentageDone, final float pValueA, final float pValueB);

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetInitialValues(pEntity, this.mFromValueA, this.mFromValueB);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		final float p = this.mEaseFunction.getPercentage(this.getSecondsElapsed(), this.mDuration);
		this.onSetValues(pEntity, p, this.mFromValueA + p * (this.mToValueA - this.mFromValueA), this.mFromValueB + p * (this.mToValueB - this.mFromValueB));
	}
}
