// Stand-in for the In-app Billing helper's purchase (billing service not available here).
package com.syderio.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final String developerPayload;
	private final int purchaseState;

	public Purchase(String originalJson, String signature) throws JSONException {
		JSONObject o = new JSONObject(originalJson);
		this.originalJson = originalJson;
		this.signature = signature;
		// Reads only payload and state; the real class also parses sku, order id and token.
		this.developerPayload = o.optString("developerPayload");
		this.purchaseState = o.optInt("purchaseState");
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	@Override
	public String toString() {
		return "Purchase:" + originalJson;
	}
}
