/*
 * On start, the application installs the remote image manager, the Firebase Analytics instance,
 * PokerCardMngImpl and the screen size, and it reads the UDID on a background thread. The card
 * style is kept in the "pokerKing" preferences and picks Card's frame selector. A configuration
 * change recomputes sizes, and clears the card cache when the screen grew wider. The bill
 * factories return new objects, and initTapjoyOnce runs the empty initTapjoy hook at most once,
 * guarded by a static flag.
 */
package com.syderio.pokerking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syderio.common.ThreadUtil;
import com.syderio.pokerking.api.RemoteImageManager;
import com.syderio.pokerking.billing.PkPaypalBill;
import com.syderio.billing.util.PkCheckoutBill;
import com.syderio.pokerking.util.PokerCardMngImpl;
import com.syderio.pokerking.util.PositionUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.test.PokerCardMng;
import com.syderio.ui.Card;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class HoldemApplication extends com.syderio.pokerengin.HoldemApplication
{
	
	/**
	 * Set only after initTapjoy returns, so an exception there leaves the flag false for a later
	 * retry.
	 */
	private static boolean tapjoyInit = false;
	
	public static HoldemApplication get()
	{
		return (HoldemApplication) app;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		setImageManager(new RemoteImageManager());
		Utils.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
       
        PokerCardMng.stetInstance(new PokerCardMngImpl());
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        PositionUtil.setScreenSize(dm.widthPixels, dm.heightPixels);
        
        // Utils.getUDID runs off the main thread here, and its return value is discarded.
        ThreadUtil.run(new Runnable() {
			
			@Override
			public void run() {
				Utils.getUDID();
			}
		});
	}
	
	@Override
	public void switchCardStyle()
	{
		super.switchCardStyle();
		// A stored style of 0 selects the default frames; any other value selects the color
		// frames.
		if (getCardStyle() == 0)
		{
			Card.frameSelector = Card.DEFAULT_FRAME_SELECTOR;
		}
		else
		{
			Card.frameSelector = Card.COLOR_FRAME_SELECTOR;
		}
	}
	
	@Override
	public int getCardStyle()
	{
		SharedPreferences sp = this.getSharedPreferences("pokerKing", Context.MODE_PRIVATE);
		// Returns 0, the default frames, when no style has been stored.
		return sp.getInt("card_style", 0);
	}
	
	protected void initTapjoy(){}
	
    public PkPaypalBill createNewBill()
    {
    	return new PkPaypalBill();
    }
    
    public PkPaypalBill createCheckout()
    {
    	return new PkCheckoutBill();
    }
    
    protected Hashtable<String, Object> getTapjoyFlags(){return new Hashtable<String, Object>(); }
    
    public static void initTapjoyOnce()
    {
    	if (!tapjoyInit)
    	{
    		((HoldemApplication)app).initTapjoy();
        	tapjoyInit = true;
    	}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	GESTURE_THRESHOLD_DP = ViewConfiguration.get(this).getScaledTouchSlop();
    	// Sizes are re-initialized only when the new width exceeds the stored width. For example,
    	// going from 720 to 1280 pixels wide re-inits, but going back to 720 keeps the 1280 sizes.
    	if(getWidth()<dm.widthPixels){
    		
            initSize(dm.widthPixels, dm.heightPixels);
            if(getPokerCard()!=null)
            	getPokerCard().clearCache2();
    	}
    	// The current maximum player count is read first so the new screen size keeps the same
    	// table layout.
    	int tableMaxPlayerCount =PositionUtil.getTableMaxPlayer();
		PositionUtil.setScreenSize(dm.widthPixels, dm.heightPixels,tableMaxPlayerCount);
    }
    
    /**
     * Returns the first line of /proc/<pid>/cmdline. trim also removes the trailing NUL
     * characters, since these fall below the space character. Any read error yields null, and the
     * reader is closed in every case.
     */
    private static String getProcessName(int pid) {
    	BufferedReader reader = null;
    	try
    	{
    	    reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
    	    String processName = reader.readLine();
    	    if (!TextUtils.isEmpty(processName)) {
    	      processName = processName.trim();
    	    }
    	    return processName;
    	} 
    	catch (Throwable throwable) 
    	{
    	  	throwable.printStackTrace();
    	} 
    	finally 
    	{
    	  	try 
    	  	{
    	  		if (reader != null) 
    	  		{
    	      		reader.close();
    	    	}
    	  	} 
    	  	catch (IOException exception) 
    	  	{
    	    	exception.printStackTrace();
    	  	}
    	}
    	
    	return null;
  	}
}
