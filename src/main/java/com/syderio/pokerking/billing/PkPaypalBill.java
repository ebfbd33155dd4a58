package com.syderio.pokerking.billing;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.util.Utils;

/**
 * Buys chips through the PayPal page. A product button carries its product (a JSON object with
 * "id") as its tag.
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
