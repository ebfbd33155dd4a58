package com.syderio.ui;

/**
 * An image sprite from a raw bitmap resource of the table.
 */
public class PkBitmap extends PkImage {

	public PkBitmap(HoldemUi ui, String src, boolean cacheable) {
		super(ui, src, cacheable);
	}
}
