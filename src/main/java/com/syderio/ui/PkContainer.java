package com.syderio.ui;

import com.syderio.ui.event.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A sprite with child sprites, which move with it. It hands touches to its visible, touchable
 * children, the last added first; drawing the children is up to the subclass.
 */
public class PkContainer extends PkSprite {
	protected final List<PkSprite> children = new ArrayList<PkSprite>();

	public PkContainer(GameUi gameUi) {
		super(gameUi);
	}

	public void addChild(PkSprite child) {
		children.add(child);
	}

	@Override
	public void moveToPoint(float x, float y) {
		float dx = x - rect.x;
		float dy = y - rect.y;
		super.moveToPoint(x, y);
		for (PkSprite child : children) {
			child.moveToPoint(child.rect.x + dx, child.rect.y + dy);
		}
	}

	public PkSprite getChildAt(int index) {
		return children.get(index);
	}

	public int numOfChildren() {
		return children.size();
	}

	@Override
	public boolean onTouch(TouchEvent event) {
		for (int i = children.size() - 1; i >= 0; i--) {
			PkSprite child = children.get(i);
			if (child.isVisible && child.touchable && child.rect.contains(event.x, event.y) && child.onTouch(event)) {
				return true;
			}
		}
		return false;
	}
}
