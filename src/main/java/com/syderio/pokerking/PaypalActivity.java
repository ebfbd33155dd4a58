/*
 * Shows the PayPal purchase page for one item inside a WebView. The page address joins the mobile
 * server, "paypalbuy/", the intent's "id" extra and the session query string. Back keys walk the
 * web history first. Leaving, by the back button or by a cancel redirect, returns to the chip
 * purchase screen.
 */
package com.syderio.pokerking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

public class PaypalActivity extends BaseMainActivity {
	
	private WebView _webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The superclass may already have finished the activity; in that case no view is built.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.paypal_go);
		ViewGroup contentView = (ViewGroup)findViewById(R.id.contentView);
		final ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar);
		final Intent intent = getIntent();
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		_webView = new WebView(this);
		contentView.addView(_webView, llp);
		// The purchase page needs JavaScript.
		_webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebViewClient(new WebViewClient() {  
	        // Returning false lets the WebView load every URL itself; a URL containing
	        // /notify/cancel/ also triggers back navigation.
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	          Log.i("GetChips", url);
	          // /notify/cancel
	          // if it is cancel the paypal buy
	          if (url.contains("/notify/cancel/")) {
	        	  onBackPressed();
	          }
	          return false;
	        }  
	        @Override  
			public void onPageFinished(WebView view, String url) {
	          // Hides the spinner after any page finishes, including later redirects.
	          pb.setVisibility(View.GONE);
	        }
		});
        _webView.loadUrl(HoldemServerApi.getInstance().getMobileServer() + "paypalbuy/" + intent.getStringExtra("id") + "?" + HoldemServerApi.getInstance().getSessionUrl());
        _webView.requestFocus(View.FOCUS_DOWN);
	}
	
	@Override
	public void onBackPressed() {
		if (_webView.canGoBack()) {
			_webView.goBack();
		} else {
			goBack();
		}
	}

	@Override
	public void onBackClick(View view) {
		goBack();
	}
	
	private void goBack() {
		// Opens the chip screen explicitly and finishes, instead of relying on the back stack.
		Utils.startActivity(this, GetChipsActivity.class);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
