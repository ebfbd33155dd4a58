package com.syderio.pokerking.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A message dialog: an optional title, a message or a view, a yes button (OK unless labelled) and
 * a no button when it has a label or an action. A button closes the dialog and runs its action;
 * the dismiss action runs whenever the dialog closes.
 */
public class PKDialog extends PkAnyDialog {
	public static final ViewGroup.LayoutParams FILL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private CharSequence yesLabel;
	private CharSequence noLabel;
	private Runnable yesCk;
	private Runnable cancelCk;

	public PKDialog(Context context) {
		super(context);
	}

	public void setYesLabel(CharSequence label) {
		this.yesLabel = label;
	}

	public void setNoLabel(CharSequence label) {
		this.noLabel = label;
	}

	public void setYesCk(Runnable r) {
		this.yesCk = r;
	}

	public void setCancelCk(Runnable r) {
		this.cancelCk = r;
	}

	@Override
	public void show() {
		Context ctx = getContext();
		buttons.removeAllViews();
		addButton(yesLabel != null ? yesLabel : ctx.getString(android.R.string.ok), closing(yesCk));
		if (noLabel != null || cancelCk != null) {
			addButton(noLabel != null ? noLabel : ctx.getString(android.R.string.cancel), closing(cancelCk));
		}
		super.show();
	}

	private Runnable closing(final Runnable action) {
		return new Runnable() {
			@Override
			public void run() {
				dismiss();
				if (action != null) {
					action.run();
				}
			}
		};
	}
}
