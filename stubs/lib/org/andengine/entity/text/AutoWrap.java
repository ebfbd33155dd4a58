// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.text;

public enum AutoWrap {
	NONE, WORDS, LETTERS
}
