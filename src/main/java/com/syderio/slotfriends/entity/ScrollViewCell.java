package com.syderio.slotfriends.entity;

import org.andengine.entity.Entity;

/**
 * A cell of a scrolling list: an entity with a size.
 */
public class ScrollViewCell extends Entity {
	public ScrollViewCell(float pWidth, float pHeight) {
		this(0, 0, pWidth, pHeight);
	}

	public ScrollViewCell(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
