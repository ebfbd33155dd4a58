/*
 * Wraps each screen's layout in a shared frame. The first call to setContentView or getContentView
 * inflates pk_content_backed through the superclass once. Every later content view then goes into
 * the contentView container and replaces whatever it held.
 */
package com.syderio.pokerking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syderio.pokerkingprovip.R;

public class BackedBaseActivity extends BaseMainActivity {

  protected LinearLayout contentView;

  /**
   * The null check keeps the frame from being inflated twice, because contentView is only ever set
   * here.
   */
  protected void ensureLayout() {
    if (contentView == null) {
      super.setContentView(R.layout.pk_content_backed);
      contentView = (LinearLayout) findViewById(R.id.contentView);
    }
  }

  public LinearLayout getContentView() {
     ensureLayout();
    return contentView;
  }


  @Override
  public void setContentView(int layoutResID) {
    ensureLayout();
    // The layout is inflated with a null parent, so its root layout params are dropped and the
    // match-parent params added below are used instead.
    View view = LayoutInflater.from(this).inflate(layoutResID, null);
    contentView.removeAllViews();
    contentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));
  }

  @Override
  public void setContentView(View view) {
    ensureLayout();
    contentView.removeAllViews();
    contentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    ensureLayout();
    contentView.removeAllViews();
    contentView.addView(view, params);
  }

}
