// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.EaseLinear;

/** Moves two float values (such as x and y) together from start to end values over the duration, linearly. */
public abstract class DoubleValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	protected final float mFromValueA;
	protected final float mToValueA;
	protected final float mFromValueB;
	protected final float mToValueB;

	/**
	 * Only this linear form without a listener exists here; AndEngine also has constructors that
	 * take a listener and an ease function.
	 */
	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB) {
		super(pDuration, null);
		this.mFromValueA = pFromValueA;
		this.mToValueA = pToValueA;
		this.mFromValueB = pFromValueB;
		this.mToValueB = pToValueB;
	}

	protected DoubleValueSpanEntityModifier(final DoubleValueSpanEntityModifier pModifier) {
		super(pModifier);
		this.mFromValueA = pModifier.mFromValueA;
		this.mToValueA = pModifier.mToValueA;
		this.mFromValueB = pModifier.mFromValueB;
		this.mToValueB = pModifier.mToValueB;
	}

	protected abstract void onSetValues(final IEntity pEntity, final float pValueA, final float pValueB);

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetValues(pEntity, this.mFromValueA, this.mFromValueB);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		final float p = EaseLinear.getInstance().getPercentage(this.getSecondsElapsed(), this.mDuration);
		this.onSetValues(pEntity, this.mFromValueA + p * (this.mToValueA - this.mFromValueA), this.mFromValueB + p * (this.mToValueB - this.mFromValueB));
	}
}
