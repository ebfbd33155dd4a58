package com.syderio.pokerking.billing;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.util.Utils;

/**
 * Buys chips through the PayPal page, which the web server builds for the product: there is nothing
 * to set up here. A product button (GetChipsTab) carries its product, a JSON object with "money" and
 * "id", as its tag; the PayPal dialog opens the page for the id. PkCheckoutBill buys through Google
 * Play instead.
 */
public class PkPaypalBill implements View.OnClickListener {

	public void init() {
	}

	public void initPaymentEnv() {
	}

	@Override
	public void onClick(View v) {
		Object product = v.getTag();
		if (product instanceof JSONObject) {
			buyChips((JSONObject) product);
		}
	}

	protected void buyChips(JSONObject product) {
		HoldemServerApi.getInstance().buyChips(Utils.currentActivity, product);
	}
}
