package com.syderio.billing.util;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.syderio.common.CrashHandler;
import com.syderio.common.PKApplication;
import com.syderio.common.PKUtils;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.ActivityForResultListener;
import com.syderio.pokerking.ActivityForResultable;
import com.syderio.pokerking.api.HoldemSocketApi;

import org.json.JSONObject;

public class BillHold implements ActivityForResultListener {

    private static BillHold hold = new BillHold();

    public static BillHold getHold(){
        return hold;
    }

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    private static String TAG = "PokerKing";

    // The helper object
    IabHelper mHelper;

    public void init() {
        if(mHandler == null) {
            mHandler = new Handler();

            // Create the helper, passing it our context and the public key to verify signatures with
            String base64EncodedPublicKey =null;
            mHelper = new IabHelper(PKApplication.app, base64EncodedPublicKey);


            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(false);


            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            Log.d(TAG, "Starting setup.");
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");

                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.e(TAG, result.getMessage());
                        return;
                    }

                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful.");
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        CrashHandler.getInstance().logException(e);
                    }
                }
            });
        }
    }


    private Handler mHandler;



    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished( IabResult result, Inventory inventory ) {
            Log.i( TAG, "Query inventory finished." );

            // Is it a failure?
            if ( result.isFailure() ) {
                Log.i( TAG, "Query inventory failure." + result.getMessage() );
                return;
            }

            Log.i( TAG, "Query inventory was successful." );

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
            for(String sku : inventory.getAllOwnedSkus()){
                Purchase purchase = inventory.getPurchase(sku);
                if(purchase != null && verifyDeveloperPayload(purchase)) {
                    Log.i( TAG, purchase.getOriginalJson() );
                    verify(purchase);
                }
            }

            Log.i( TAG, "Initial inventory query finished; enabling main UI." );
        }
    };


    protected void buyChips(String productId,String payload){
        try {
            ((ActivityForResultable) PKUtils.currentActivity).addListener(this);
            mHelper.launchPurchaseFlow(PKUtils.currentActivity, productId, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        }catch (Throwable e){

        }
    }

    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        /*
         * TODO: verify that the developer payload of the purchase is correct.
         * It will be the same one that you sent when initiating the purchase.
         *
         * WARNING: Locally generating a random string when starting a purchase
         * and verifying it here might seem like a good approach, but this will
         * fail in the case where the user purchases an item on one device and
         * then uses your app on a different device, because on the other device
         * you will not have access to the random string you originally
         * generated.
         *
         * So a good developer payload has these characteristics:
         *
         * 1. If two different users purchase an item, the payload is different
         * between them, so that one user's purchase can't be replayed to
         * another user.
         *
         * 2. The payload must be such that you can verify it even when the app
         * wasn't the one who initiated the purchase flow (so that items
         * purchased by the user on one device work on other devices owned by
         * the user).
         *
         * Using your own server to store and verify developer payloads across
         * app installations is recommended.
         */

        return true;
    }

    // Listener that's called when a purchase flow finishes
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.i( TAG, "Purchase finished: " + result + ", purchase: " + purchase );

            if ( result.isFailure() ) {
                return;
            }

            if ( !verifyDeveloperPayload( purchase )) {
                return;
            }

            verify(purchase);

        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                    if (result.isSuccess()) {
                        Log.d(TAG, "Consumption successful. Provisioning.");
                    }
                    Log.d(TAG, "End consumption flow.");
                }
            };


    public void verify(final Purchase purchase) {
        String sig = purchase.getSignature();
        HoldemSocketApi.getInst().verifyGoogleInappHttp2(purchase.getOriginalJson(), sig, new QAsyncStringHandler() {
            @Override
            public void onThrowable(Throwable error, Object object) {
                CrashHandler.getInstance().logException(error);
            }

            @Override
            public void onCompleted(int statusCode, String responseString, Object object) {
                try{
                    JSONObject jo = new JSONObject(responseString);
                    int result = jo.getInt("result");
                    switch (result){
                        case 1:
                            Log.d(TAG, "Purchase stat " + purchase.getPurchaseState());
                            // the server accepted the purchase, so consume it on the UI thread
                            PKUtils.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                                    } catch (IabHelper.IabAsyncInProgressException e) {
                                        CrashHandler.getInstance().logException(e);
                                    }
                                }
                            });
                            break;
                    }
                }catch (Exception e){
                    CrashHandler.getInstance().logException(e);
                }
            }


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mHelper.handleActivityResult(requestCode, resultCode, intent);
    }

    public void destroy() {
        try {
            mHelper.dispose();
        } catch (IabHelper.IabAsyncInProgressException e) {
            CrashHandler.getInstance().logException(e);
        }
    }
}
