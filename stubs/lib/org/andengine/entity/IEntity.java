// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.util.adt.color.Color;

/** A node of the scene tree. Positions are the anchor point (by default the centre) in the parent's space, y up. */
public interface IEntity extends ITouchArea {
	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public boolean hasParent();

	public boolean isVisible();

	public void setVisible(final boolean pVisible);

	public int getTag();

	public void setTag(final int pTag);

	public int getZIndex();

	public void setZIndex(final int pZIndex);

	public float getX();

	public float getY();

	public void setX(final float pX);

	public void setY(final float pY);

	public void setPosition(final float pX, final float pY);

	public float getWidth();

	public float getHeight();

	public void setWidth(final float pWidth);

	public void setHeight(final float pHeight);

	public void setSize(final float pWidth, final float pHeight);

	public float getAnchorCenterX();

	public float getAnchorCenterY();

	public void setAnchorCenter(final float pAnchorCenterX, final float pAnchorCenterY);

	public float getScaleX();

	public float getScaleY();

	public void setScale(final float pScale);

	public Color getColor();

	public void setColor(final Color pColor);

	public void setColor(final float pRed, final float pGreen, final float pBlue);

	public void setAlpha(final float pAlpha);

	public int getChildCount();

	public IEntity getChildByIndex(final int pIndex);

	public void attachChild(final IEntity pEntity) throws IllegalStateException;

	public boolean detachChild(final IEntity pEntity);

	public void detachChildren();

	public boolean detachSelf();

	/** Orders the children by z-index (stable). */
	public void sortChildren();

	public void registerEntityModifier(final IEntityModifier pEntityModifier);

	public void clearEntityModifiers();

	public int getEntityModifierCount();

	/** Advances this entity's modifiers and children by pSecondsElapsed. */
	public void onUpdate(final float pSecondsElapsed);
}
