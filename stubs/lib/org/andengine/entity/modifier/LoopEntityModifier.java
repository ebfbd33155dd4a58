// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

/** Runs a modifier again and again, for ever. */
public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier mModifier;

	/**
	 * Only the endless form exists here; AndEngine's version also takes a loop count and a loop
	 * listener.
	 */
	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this.mModifier = pEntityModifier;
	}

	protected LoopEntityModifier(final LoopEntityModifier pModifier) {
		this(pModifier.mModifier.deepCopy());
	}

	@Override
	public LoopEntityModifier deepCopy() {
		return new LoopEntityModifier(this);
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float left = pSecondsElapsed;
		while (true) {
			final float used = this.mModifier.onUpdate(left, pEntity);
			left -= used;
			if (!this.mModifier.isFinished()) {
				break;
			}
			this.mModifier.reset();
			if (left <= 0 || used <= 0) {
				break;
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		this.mModifier.reset();
	}
}
