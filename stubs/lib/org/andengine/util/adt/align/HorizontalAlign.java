// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
	CENTER
}
