/*
 * Builds a plain dialog whose content is laid out anew on each show: an optional title, then a
 * custom view or a text message, then one row of buttons. Buttons are added at any time into a row
 * that lives as long as the dialog, so subclasses can clear and refill it before calling show. A
 * button only runs its action; closing is left to the action, and the dismiss action is read when
 * the dialog closes, so it can be set after show.
 */
package com.syderio.pokerking.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message (or a view in its place) and any number of buttons, each
 * running its action (which closes the dialog itself if it wants to). The dismiss action runs
 * whenever the dialog closes.
 */
public class PkAnyDialog extends Dialog {
	private CharSequence title;
	private CharSequence message;
	private View messageView;
	/**
	 * Kept across shows and protected so a subclass can clear and refill it before show.
	 */
	protected final LinearLayout buttons;
	private Runnable dismissCk;

	public PkAnyDialog(Context context) {
		super(context);
		buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setMessageView(View view) {
		this.messageView = view;
	}

	/**
	 * A null action gives a button that does nothing when clicked; the dialog stays open unless
	 * the action dismisses it.
	 */
	public void addButton(CharSequence label, final Runnable action) {
		Button b = new Button(getContext());
		b.setText(label);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (action != null) {
					action.run();
				}
			}
		});
		buttons.addView(b);
	}

	public void setDismiss(Runnable r) {
		dismissCk = r;
	}

	@Override
	public void show() {
		Context ctx = getContext();
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels; at density 2.0 this gives 32 px on each side.
		int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		if (title != null) {
			TextView t = new TextView(ctx);
			t.setText(title);
			t.setTextSize(18);
			root.addView(t);
		}
		// A message view wins over a message text; with neither, only the title and buttons are
		// shown.
		if (messageView != null) {
			root.addView(messageView);
		} else if (message != null) {
			TextView m = new TextView(ctx);
			m.setText(message);
			root.addView(m);
		}
		// The row is still attached to the root of an earlier show, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		if (buttons.getParent() != null) {
			((ViewGroup) buttons.getParent()).removeView(buttons);
		}
		root.addView(buttons);
		setContentView(root);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Read at dismiss time, so setDismiss after show still takes effect.
				if (dismissCk != null) {
					dismissCk.run();
				}
			}
		});
		super.show();
	}
}
