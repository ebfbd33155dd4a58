package com.syderio.pokerking.widget;

import android.app.Activity;
import android.content.Intent;

import com.syderio.pokerking.PaypalActivity;

/**
 * Offers to pay a chip product with PayPal; accepting opens the PayPal page for the product.
 */
public class PaypalDialog extends PkAnyDialog {
	private String payId;

	public PaypalDialog(final Activity activity) {
		super(activity);
		setTitle("PayPal");
		addButton(activity.getString(android.R.string.ok), new Runnable() {
			@Override
			public void run() {
				dismiss();
				Intent intent = new Intent(activity, PaypalActivity.class);
				intent.putExtra("id", payId);
				activity.startActivity(intent);
			}
		});
		addButton(activity.getString(android.R.string.cancel), new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}
}
