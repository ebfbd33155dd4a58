/*
 * Builds the poker lobby screen: it inflates the main layout, shows the unread-message badge and
 * online-player count, and wires a two-screen horizontal pager whose second screen holds the
 * player's statistics. The stats are fetched only when screen 1 is reached, and the
 * isGettingUserInfo flag stops overlapping fetches. Server replies arrive off the UI thread, so
 * every view change is posted back through Utils.post or the activity's Handler. Size-change
 * events from the root layout are passed to the resource manager and the socket API.
 */
package com.syderio.pokerking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.PkBitmapHolder;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.components.SizeDispatcherFrameLayout;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.billing.PkPaypalBill;
import com.syderio.pokerking.util.GPSUtil;
import com.syderio.pokerking.util.PopAdUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerking.widget.HorizontalPager;
import com.syderio.pokerking.widget.MainTab;
import com.syderio.pokerkingprovip.R;
import com.syderio.ui.PkResouceMng;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.event.SizeChangeEvent;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MainMenuActivity extends BaseMainActivity implements HorizontalPager.OnScreenSwitchListener, IEventListener{

	private static boolean chartBoostShowed = false;

	private Handler handler = new Handler();
	private MainTab mainTab;
	private Button blackjack_btn;
	private Button tip;
	private Button mailBtn;
	private Button lucky_btn;
	private TextView onlineTv;
	/**
	 * Static, so it outlives this activity; the version check and notification setup run once per
	 * process, not on every recreation.
	 */
	private static boolean checkVersion;
	private SizeDispatcherFrameLayout sizeDispatcherLayout;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// If super.onCreate already finished the activity, building the UI is skipped.
		if(isFinishing()){
			return;
		}
		setContentView(R.layout.main);
		sizeDispatcherLayout = ((SizeDispatcherFrameLayout)findViewById(R.id.Splash));
		sizeDispatcherLayout.setKeepScreenOn(true);
		// Size changes of the root layout reach onReceivingEvent through this registration.
		sizeDispatcherLayout.addEventListener("SIZE_CHANGED", this);
		HorizontalPager horizontalPager = (HorizontalPager)findViewById(R.id.mswx);
		horizontalPager.setOnScreenSwitchListener(this);
		LinearLayout chips=(LinearLayout)findViewById(R.id.chips_frame);
		chips.setClickable(true);
		mainTab=new MainTab((HoldemApplication)getApplication(), this);
		mainTab.show();
		lucky_btn = (Button)findViewById(R.id.lucky_btn);
		blackjack_btn = (Button)findViewById(R.id.bj_btn);
		if(!ConfUtil.isEnabledBlackjack()){
			blackjack_btn.setVisibility(View.GONE);
		}
		tip = (Button)findViewById(R.id.tip_btn);
		// The badge starts at 0 and hidden; getNewMessageCount reveals it only when the server
		// reports a positive count.
		tip.setText("0");
		tip.setVisibility(View.INVISIBLE);
		mailBtn = (Button)findViewById(R.id.mail_btn);
		mailBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Badge visibility serves as the "has unread messages" test: when hidden, only a
				// no-message notice is shown and no request is made.
				if(tip.getVisibility() != View.VISIBLE){
					Utils.showMessage(MainMenuActivity.this, Utils.getString(R.string.no_message_tip)
							,new Runnable(){
						@Override
						public void run() {
							Utils.setFullscreen(MainMenuActivity.this);
						}
					}, null);
					return;
				}
				// The dialog stays up for the request; both callbacks dismiss it on the UI thread
				// and restore fullscreen.
				final ProgressDialog pd = new ProgressDialog(MainMenuActivity.this);
				pd.show();
				QAsyncStringHandler handler = new QAsyncStringHandler(){
					@Override
					public void onThrowable(Throwable t, Object cookie) {
						Utils.post(new Runnable() {
							
							@Override
							public void run() {
								pd.dismiss();
								Utils.setFullscreen(MainMenuActivity.this);
							}
						});
					}
					@Override
					public void onCompleted(int status, String response,
							Object cookie) {
						// After a message is shown the server's remaining count replaces the
						// badge, and a count of 0 (or a reply with no body) hides it again.
						JSONObject object = JSONObject.parseObject(response);
						final int count = object == null ? 0 : object.getIntValue("count");
						Utils.post(new Runnable() {
							
							@Override
							public void run() {
								pd.dismiss();
								tip.setText(""+count);
								if(count>0)
									tip.setVisibility(View.VISIBLE);
								else
									tip.setVisibility(View.INVISIBLE);
								Utils.setFullscreen(MainMenuActivity.this);
							}
						});
					}
				};
				HoldemServerApi.getInstance().showLastMessage(MainMenuActivity.this, handler, handler);
			}
		});
		// Asks the server for the unread count that decides whether the badge appears.
		getNewMessageCount();
		Utils.fillEmptyCards((ViewGroup) findViewById(R.id.card_frame));
		onlineTv = (TextView)findViewById(R.id.onlineCountTv);
		
		// A cached count of -1 means unknown, so the label keeps its layout text until a real
		// value exists.
		long onlineCount = HoldemServerApi.getInstance().getUserData().getOnlineCount();
		if(onlineCount != -1){
			onlineTv.setText(onlineCount+"");
		}
		
		// The callback ignores the response body and rereads the count from user data, then shows
		// it only if it is no longer -1.
		HoldemServerApi.getInstance().getOnlineCount(
				new QAsyncStringHandler() {
					@Override
					public void onThrowable(Throwable t, Object cookie) {
					}
					
					@Override
					public void onCompleted(int status, String response, Object cookie) {
						Utils.post(new Runnable() {
							
							@Override
							public void run() {
								long onlineCount = HoldemServerApi.getInstance().getUserData().getOnlineCount();
								if(onlineCount != -1){
									onlineTv.setText(onlineCount+"");
								}
							}
						});
					}
				});
		
		// lucky_btn and this view share an id, so hiding it removes the slot entry.
		if(!HoldemServerApi.showSlots){
			View slotView = findViewById(R.id.lucky_btn);
			slotView.setVisibility(View.GONE);
		}
		PopAdUtil.showConnectFacebook(this);
		
		if(!checkVersion){
			checkVersion = true;
			Utils.checkVersionExpired(this);
			Utils.initNotify(this);
		}
		if(HoldemServerApi.showCheckout){
			PkPaypalBill bill = HoldemApplication.get().createCheckout();
			if(bill != null){
				bill.initPaymentEnv();
			}
		}
		if(ConfUtil.isEnabledSlotWithFirends()){
			lucky_btn.setText(Utils.getString(R.string.slot_with_firends));
		}
	}
	
	/**
	 * Non-200 replies go through onThrowable, which resets the badge to hidden "0". A reply such
	 * as {"result":1,"count":3} shows "3"; a zero count or any other result leaves the badge
	 * unchanged.
	 */
	private void getNewMessageCount(){
		HoldemServerApi.getInstance().getNewMessageCount(new QAsyncStringHandler(){
			@Override
			public void onThrowable(Throwable t, Object cookie) {
				Utils.post(new Runnable() {
					@Override
					public void run() {
						tip.setText("0");
						tip.setVisibility(View.INVISIBLE);
					}
				});
			}
			@Override
			public void onCompleted(int status, String response, Object cookie) {
				if(status!=200){
					onThrowable(null,cookie);
					return;
				}
				JSONObject obj = JSONObject.parseObject(response);
				int result = obj.getIntValue("result");
				if(result==1){
					final int count = obj.getIntValue("count");
					if(count>0){
						Utils.post(new Runnable() {
							
							@Override
							public void run() {
								tip.setText(""+count);
								tip.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}
		});
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Runs on every start, so returning to the lobby offers the daily bonus again.
		HoldemServerApi.getInstance().showDailyBonus(this);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	public void onPlayNow(View v){
		MainMenuActivity.this.quickGame();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// mainTab may be null when onCreate returned early for a finishing activity.
		if(mainTab!=null)
			mainTab.close();
	}
		
	public void onClickTable(View v){
		Utils.startActivity(MainMenuActivity.this,HoldemTableActivity.class);
	}

	public void onClickTournament(View v){
		Utils.startActivity(MainMenuActivity.this, TournamentSelectActivity.class);
	}
	
	/**
	 * Set by loadUserInfo and cleared only on failure or by onUpdateGPS. After a successful load,
	 * later switches to screen 1 keep the stats already shown.
	 */
	private boolean isGettingUserInfo = false;
	
	@Override
	public void onUserFrameClick(View v){
		HorizontalPager pager = (HorizontalPager)findViewById(R.id.mswx);
		pager.getChildCount();
		
		// Toggles between the lobby (0) and the stats screen (1). Arriving at 1 through
		// onScreenSwitched triggers loadUserInfo.
		if(pager.getCurrentScreen() == 0){
			pager.setCurrentScreen(1, true);
		}
		else{
			pager.setCurrentScreen(0, true);
		}
	}
	
	/**
	 * Parses the user-info reply on the calling thread and posts the view updates through the
	 * activity's Handler. A non-200 status clears the busy flag. A parse failure is swallowed and
	 * leaves the flag set.
	 */
	private class GetUserInfoCallback implements QAsyncStringHandler{

		@Override
		public void onCompleted(int status, String response, Object cookie) {
			if(status != 200){
				isGettingUserInfo = false;
				return;
			}
			try{
				final JSONObject userInfo = JSONObject.parseObject(response);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						View mainUser = findViewById(R.id.mainUser);
						ProgressBar bar = (ProgressBar) mainUser.findViewById(R.id.progressBar);
						bar.setVisibility(View.GONE);
						ViewGroup group = (ViewGroup)mainUser.findViewById(R.id.card_frame);
						try{
							TextView hands_played = (TextView)mainUser.findViewById(R.id.hands_played);
							TextView hands_won = (TextView)mainUser.findViewById(R.id.hands_won);
							TextView biggest_pot_won = (TextView)mainUser.findViewById(R.id.biggest_pot_won);
							TextView sit_ngos_won = (TextView)mainUser.findViewById(R.id.sit_ngos_won);
							TextView user_coins = (TextView)mainUser.findViewById(R.id.user_coins);
							TextView user_location = (TextView)mainUser.findViewById(R.id.user_location);
							LinearLayout vipView = (LinearLayout)mainUser.findViewById(R.id.vip_view);
							// The VIP row appears only when the reply has a "vip" key, and its
							// value fills the days text.
							if(userInfo.containsKey("vip")){
								vipView.setVisibility(View.VISIBLE);
								TextView user_vip = (TextView)mainUser.findViewById(R.id.user_vip);
								user_vip.setText(Utils.getString(R.string.user_vip_days, userInfo.getString("vip")));
							}
							else{
								vipView.setVisibility(View.GONE);
							}
							hands_played.setText(userInfo.getString("played"));
							hands_won.setText(userInfo.getString("wined"));
							biggest_pot_won.setText(Utils.formatCoin(userInfo.getIntValue("bestPotWin")));
							user_location.setText(userInfo.getString("location"));
							NumberFormat nf = NumberFormat.getNumberInstance();
							// Formatted with the device locale's grouping, e.g. 1234567 becomes
							// "1,234,567" in English locales.
							user_coins.setText(nf.format(userInfo.getLong("coin")));
							DecimalFormat df = new DecimalFormat("#.##");
							// The rate is a fraction: 0.4567 × 100 = 45.67, formatted with at most
							// two decimals as "45.67%"; 0.5 gives "50%".
							sit_ngos_won.setText(df.format(userInfo.getDouble("sitAGoRate") * 100)+"%");
							String bestHand = userInfo.getString("bestHand");
							// "None" returns before the group is cleared, so the placeholder cards
							// from fillEmptyCards stay.
							if("None".equals(bestHand))
								return;
							group.removeAllViews();
							// The bar is escaped because split takes a regex. The string needs at
							// least seven fields, since indices 2 to 6 are read.
							String cards[] = bestHand.split("\\|");
							// Each card's width comes from a dimension resource, so it scales with
							// the screen.
							int width = Math.round(mainUser.getResources().getDimension(R.dimen.layx30));
							// the five cards of the best hand are fields 2..6
							for(int i=2;i<7;i++){
								ImageView cardView = new ImageView(MainMenuActivity.this);
								PkBitmapHolder card = HoldemApplication.app.getPokerCard().getCard(cards[i]);
								card.requested();
								cardView.setImageBitmap(card.getBitmap());
								cardView.setTag(card);
								// Each card has a fixed width and its height follows the bitmap.
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
								// The 5-pixel left margin is in raw pixels, not
								// density-independent units.
								lp.setMargins(5, 0, 0, 0);
								group.addView(cardView,lp);
							}
						}
						catch(JSONException e){
						}
					}
				});
			}
			catch(Exception e){
			}
		}
		@Override
		public void onThrowable(Throwable t, Object cookie) {
			isGettingUserInfo = false;
		}
		
	}
	

	private void loadUserInfo() {
		// Skips the request while one is pending or a previous load succeeded.
		if(isGettingUserInfo)
			return;
		isGettingUserInfo = true;
		View mainUser = findViewById(R.id.mainUser);
		ProgressBar bar = (ProgressBar) mainUser.findViewById(R.id.progressBar);
		// Shows the spinner that the success callback hides once the stats are filled in.
		bar.setVisibility(View.VISIBLE);
		HoldemServerApi api = HoldemServerApi.getInstance();
		api.getUserInfo(api.getUserData().getUserId(), new GetUserInfoCallback());
	}

	@Override
	public void onScreenSwitched(int screen) {
		// Only the stats screen needs data; returning to the lobby does nothing.
		if(screen == 1){
			loadUserInfo();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Asks for confirmation first. OK finishes the activity and shuts down the socket API on
		// the UI thread; cancel runs the no-op Utils.nullRun.
		Utils.showMessage(this, Utils.getString(R.string.leave_game_title), Utils.getString(R.string.leave_game_content),
				Utils.getString(R.string.leave_game_ok), Utils.getString(R.string.leave_game_cancel), Utils.postToUI(new Runnable() {
					public void run() {
						MainMenuActivity.this.finish();
						HoldemSocketApi.exit();
					}
				}), Utils.nullRun, null);
	}

	public void onUpdateGPS(View v){
		try{
			GPSUtil.updateGPS(this, Utils.postToUI(new Runnable() {
				
				@Override
				public void run() {
					// Clearing the flag forces loadUserInfo to fetch again, so the new location
					// appears even after an earlier successful load.
					isGettingUserInfo = false;
					loadUserInfo();
				}
			}));
		}
		catch (Exception e) {
			Log.e("BaseMainActivity", e.getLocalizedMessage());
		}
	}
	

	@Override
	public boolean onReceivingEvent(Event event) {
		if("SIZE_CHANGED".equals(event.getType())){
			SizeChangeEvent e = (SizeChangeEvent)event;
			// Old dimensions are cast to int for the resource manager. The socket API is then told
			// to refresh its screen size, and the manager's result is returned as the handled
			// flag.
			boolean result =  PkResouceMng.getInst().adjustOnSizeChange((int)e.getOldWidth(),(int)e.getOldHeight(),true);
			HoldemSocketApi.getInst().updateScreenSize();
			return result;
		}
		// Events of any other type are not handled here.
		return false;
	}
}
