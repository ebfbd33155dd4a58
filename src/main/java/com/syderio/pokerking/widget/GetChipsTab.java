package com.syderio.pokerking.widget;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syderio.billing.util.PkCheckoutBill;
import com.syderio.common.ThreadUtil;
import com.syderio.pokerking.GetChipsActivity;
import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.billing.PkPaypalBill;
import com.syderio.pokerkingprovip.R;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/**
 * The chip store in the get-chips screen: one row per product, cheapest first, with a button for
 * each way to pay that the config shows (Google Play: checkout_show; PayPal: pp_show, then
 * calShowPaypal). The products are the built-in prices and ids, which PkCheckoutBill falls back
 * to, and the money_&lt;amount&gt; keys of the config's key map "&lt;package&gt;.gg", whose ids come
 * first. Each button carries its product, {money, id}, as its tag.
 */
public class GetChipsTab {
	private static final String[][] BUILT_IN = { { "2.99", "pk.10001" }, { "4.99", "pk.10002" },
			{ "9.99", "pk.10003" }, { "14.99", "pk.10004" }, { "29.99", "pk.10005" }, { "49.99", "pk.10006" },
			{ "99.99", "pk.10007" }, { "8.99", "pk.10009" }, { "15.99", "pk.10010" }, { "19.99", "pk.10011" } };

	private final GetChipsActivity activity;
	private final LinearLayout content;
	private final PkPaypalBill checkout = HoldemApplication.get().createCheckout();
	private final PkPaypalBill paypal = HoldemApplication.get().createNewBill();

	public GetChipsTab(GetChipsActivity activity, LinearLayout content) {
		this.activity = activity;
		this.content = content;
	}

	/**
	 * Loads the key map in the background, then lists the products and sets up the checkout with
	 * that map.
	 */
	public void show() {
		HoldemServerApi.getInstance().calShowPaypal();
		ThreadUtil.backRun(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> map = ConfUtil.getMapInfo(HoldemApplication.app.getPackageName() + ".gg");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (map != null) {
							PkCheckoutBill.billMap = map;
						}
						if (HoldemServerApi.showCheckout) {
							checkout.init();
						}
						fill(map);
					}
				});
			}
		});
	}

	private void fill(Map<String, String> map) {
		Map<BigDecimal, JSONObject> products = new TreeMap<BigDecimal, JSONObject>();
		for (String[] p : BUILT_IN) {
			products.put(new BigDecimal(p[0]), product(p[0], p[1]));
		}
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (e.getKey().startsWith("money_")) {
					String money = e.getKey().substring(6);
					try {
						products.put(new BigDecimal(money), product(money, e.getValue()));
					} catch (NumberFormatException ex) {
						// not an amount
					}
				}
			}
		}
		LinearLayout list = (LinearLayout) content.findViewById(R.id.chips_list);
		list.removeAllViews();
		for (JSONObject p : products.values()) {
			LinearLayout row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			TextView price = new TextView(activity);
			price.setText(activity.getString(R.string.chips_price, p.getString("money")));
			price.setTextColor(activity.getResources().getColor(R.color.text));
			price.setTextSize(18);
			row.addView(price, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			if (HoldemServerApi.showCheckout) {
				addButton(row, R.string.chips_google_play, p, checkout);
			}
			if (HoldemServerApi.showPaypal) {
				addButton(row, R.string.chips_paypal, p, paypal);
			}
			list.addView(row);
		}
	}

	private static JSONObject product(String money, String id) {
		JSONObject p = new JSONObject();
		p.put("money", money);
		p.put("id", id);
		return p;
	}

	private void addButton(LinearLayout row, int text, JSONObject product, PkPaypalBill bill) {
		Button b = new Button(activity);
		b.setText(text);
		b.setTag(product);
		b.setOnClickListener(bill);
		row.addView(b);
	}

	/**
	 * True when the store used the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
