/*
 * Animates a Text between two chip amounts by writing each value it is given as a formatted coin
 * string. Each hook receives the current long value and sets it through PKUtils.formatCoin,
 * optionally eased by the function passed in. The target entity must be a Text, or the casts in
 * the hooks throw.
 */
package com.syderio.slotfriends.entity;

import com.syderio.common.PKUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ChipsTextEntityModifier  extends 	SingleLongValueSpanEntityModifier {

	public ChipsTextEntityModifier(float pDuration, long pFromValue, long pToValue) {
		
		super(pDuration, pFromValue, pToValue);
	}

	public ChipsTextEntityModifier(float pDuration, long pFromValue, long pToValue,IEaseFunction pEaseFunction ) {
		super(pDuration, pFromValue, pToValue,pEaseFunction);
	}

	public ChipsTextEntityModifier(float pDuration, long pFromValue, long pToValue,IEntityModifier.IEntityModifierListener pEntityModifierListener ) {
		super(pDuration, pFromValue, pToValue,pEntityModifierListener);
	}

	public ChipsTextEntityModifier(final float pDuration, final long pFromValue, final long pToValue,final IEntityModifier.IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromValue, pToValue,pEntityModifierListener, pEaseFunction);
	}

	protected ChipsTextEntityModifier(final SingleLongValueSpanEntityModifier pModifier) {
		super(pModifier);
	}


	/**
	 * Writes the starting amount so the text shows the first value before any update.
	 */
	@Override
	protected void onSetInitialValue(IEntity pItem, long pValue) {
		((Text)pItem).setText(PKUtils.formatCoin(pValue));
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentageDone, long pValue) {
		((Text)pItem).setText(PKUtils.formatCoin(pValue));
	}
	
	/**
	 * Returns a new instance built from this one through the protected copy constructor, so a copy
	 * carries the same duration and value range.
	 */
	@Override
	public ChipsTextEntityModifier deepCopy() throws IModifier.DeepCopyNotSupportedException {
		return new ChipsTextEntityModifier(this);
	}

}
