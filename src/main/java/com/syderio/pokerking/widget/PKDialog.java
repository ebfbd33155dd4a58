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
 * A message dialog: an optional title, a message or a view, a yes button (OK unless labelled) and
 * a no button when it has a label or an action. A button closes the dialog and runs its action;
 * the dismiss action runs whenever the dialog closes.
 */
public class PKDialog extends Dialog {
	public static final ViewGroup.LayoutParams FILL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private CharSequence title;
	private CharSequence message;
	private View messageView;
	private CharSequence yesLabel;
	private CharSequence noLabel;
	private Runnable yesCk;
	private Runnable cancelCk;
	private Runnable dismissCk;

	public PKDialog(Context context) {
		super(context);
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

	public void setDismiss(Runnable r) {
		this.dismissCk = r;
	}

	@Override
	public void show() {
		Context ctx = getContext();
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		if (title != null) {
			TextView t = new TextView(ctx);
			t.setText(title);
			t.setTextSize(18);
			root.addView(t);
		}
		if (messageView != null) {
			root.addView(messageView);
		} else if (message != null) {
			TextView m = new TextView(ctx);
			m.setText(message);
			root.addView(m);
		}
		LinearLayout buttons = new LinearLayout(ctx);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.addView(button(yesLabel != null ? yesLabel : ctx.getString(android.R.string.ok), yesCk));
		if (noLabel != null || cancelCk != null) {
			buttons.addView(button(noLabel != null ? noLabel : ctx.getString(android.R.string.cancel), cancelCk));
		}
		root.addView(buttons);
		setContentView(root);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissCk != null) {
					dismissCk.run();
				}
			}
		});
		super.show();
	}

	private Button button(CharSequence label, final Runnable action) {
		Button b = new Button(getContext());
		b.setText(label);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (action != null) {
					action.run();
				}
			}
		});
		return b;
	}
}
