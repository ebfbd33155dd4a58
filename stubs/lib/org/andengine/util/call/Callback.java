// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.util.call;

public interface Callback<T> {
	public void onCallback(T pCallbackValue);
}
