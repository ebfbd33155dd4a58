/*
 * Maps a chip price to a store product id and starts an in-app purchase through the shared
 * BillHold singleton. init runs the parent setup, starts BillHold's billing setup, and, if no map
 * is stored yet, loads a price-to-product map on a background thread into the static billMap.
 * buyChips looks up "money_<price>" in that map and falls back to a built-in table. It then either
 * launches the purchase with the user id as payload or, when ConfUtil.payToUpdate is set, shows a
 * dialog offering a newer version instead.
 */
package com.syderio.billing.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.syderio.common.ThreadUtil;
import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.billing.PkPaypalBill;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerking.widget.PkAnyDialog;
import com.syderio.pokerkingprovip.R;

import java.util.Map;

public class PkCheckoutBill extends PkPaypalBill {
    public static Map<String, String> billMap;

    @Override
    public void init() {
        super.init();
        initPaymentEnv();
        // Until the background run stores the map, billMap stays null and buyChips uses only the
        // built-in table.
        if(billMap == null){
            ThreadUtil.backRun(new Runnable() {
                @Override
                public void run() {
                    billMap = ConfUtil.getMapInfo(HoldemApplication.app.getPackageName() +".gg");
                }
            });
        }
    }

    @Override
    protected void buyChips(JSONObject obj) {
        // The price string must match exactly: "4.99" with no "money_4.99" entry in the map falls
        // through to the table and gives "pk.10002", while "5.00" matches nothing.
        String money = obj.getString("money");
        String productId = null;
        if(billMap != null){
            productId = billMap.get("money_" + money);
        }

        // fall back to the built-in product ids when the remote map has no entry
        if(productId == null){
            if("2.99".equals(money)){
                productId = "pk.10001";
            }else if("4.99".equals(money)){
                productId = "pk.10002";
            }else if("9.99".equals(money)){
                productId = "pk.10003";
            }else if("14.99".equals(money)){
                productId = "pk.10004";
            }else if("29.99".equals(money)){
                productId = "pk.10005";
            }else if("49.99".equals(money)){
                productId = "pk.10006";
            }else if("99.99".equals(money)){
                productId = "pk.10007";
            }else if("8.99".equals(money)){
                productId = "pk.10009";
            }else if("15.99".equals(money)){
                productId = "pk.10010";
            }else if("19.99".equals(money)){
                productId = "pk.10011";
            }
        }


        // An unknown price ends the call with no purchase and no dialog.
        if(productId == null){
            return;
        }



        if(ConfUtil.payToUpdate){
            notifyUpdate(Utils.getCurrentActivity());
        }else {
            // BillHold passes the user id to launchPurchaseFlow as the developer payload. It sends
            // each finished purchase to the server and consumes the purchase only when the
            // server's JSON has result 1.
            BillHold.getHold().buyChips(productId, HoldemSocketApi.getInst().getUserData().getUserId() + "");
        }
    }


    /**
     * The first button dismisses the dialog and opens the new-version download URL through a
     * system chooser; the second only dismisses it.
     */
    public static void notifyUpdate(final Activity context){
        final PkAnyDialog pad = new PkAnyDialog(context);
        pad.setTitle(Utils.getString(R.string.version_expired_title));
        pad.setMessage(Utils.getString(R.string.version_expired_content));
        pad.addButton(Utils.getString(R.string.version_expired_btn), new Runnable() {
            @Override
            public void run() {
                pad.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ConfUtil.getDownNewVersionUrl()));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent chooser = Intent.createChooser(intent, null);
                context.startActivity(chooser);
            }
        });
        pad.addButton(Utils.getString(R.string.version_expired_later), new Runnable() {
            @Override
            public void run() {
                pad.dismiss();
            }
        });
        pad.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initPaymentEnv() {
        // BillHold.init builds its helper only while its handler field is null, so repeated init
        // calls do not restart billing setup.
        BillHold.getHold().init();
    }

    public void destroy() {
    }
}
