/*
 * Runs a startup screen that signs the player in as a guest without any input. onCreate sizes the
 * app to the display, builds the splash layout and then calls init, which resets cached card data,
 * the socket session and the Facebook session before asking the server API for a guest login. The
 * activity itself is the login handler: onCompleted opens the main menu, while onThrowable shows
 * an error dialog. Some dialogs lead to LoginActivity, and others hand over the activity as a
 * Runnable, whose run() finishes it.
 */
package com.syderio.pokerking;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syderio.common.StringUtils;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.components.SizeDispatcherFrameLayout;
import com.syderio.pokerking.api.FacebookUtil;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.FeedbackUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.ui.PkResouceMng;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.event.SizeChangeEvent;

import javax.security.auth.login.LoginException;

/**
 * 自动匿名登陆
 * 
 */
public class PlayGuestActivity extends PKActivity implements QAsyncStringHandler, Runnable, IEventListener{

	private SizeDispatcherFrameLayout sizeDispatcherLayout;
	private TextView loadingTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The application is given the screen size in pixels before the layout is inflated.
		HoldemApplication.app.initSize(dm.widthPixels,dm.heightPixels);
		
		
		setContentView(R.layout.startup);
		sizeDispatcherLayout = (SizeDispatcherFrameLayout) findViewById(R.id.Splash);
		sizeDispatcherLayout.setKeepScreenOn(true);
		// The splash layout reports resizes as "SIZE_CHANGED" events, which are handled in
		// onReceivingEvent.
		sizeDispatcherLayout.addEventListener("SIZE_CHANGED",this);
		loadingTv = (TextView) findViewById(R.id.loading_lb);
		
		final TextView forgot = (TextView)findViewById(R.id.forgotTv);
	  	SpannableStringBuilder  forgotbuilder = new SpannableStringBuilder (Html.fromHtml(Utils.getForgotHtml()));  
	  	
		// The colour span covers the whole text, from 0 to its length, and
		// SPAN_EXCLUSIVE_INCLUSIVE extends it over text appended at the end.
		forgotbuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 192, 0)),0,forgotbuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		forgot.setText(forgotbuilder);
		// LinkMovementMethod is needed for links from the HTML to respond to taps.
		forgot.setMovementMethod(LinkMovementMethod.getInstance());
		if(!HoldemServerApi.showForgot){
			forgot.setVisibility(View.GONE);
		}		
		FeedbackUtil.initContact(this, (TextView) findViewById(R.id.contactUsTv));
		init();

	}
	@Override
	public boolean onReceivingEvent(Event event) {
		// Rescales resources from the old width and height and reports the new size to the socket
		// API. The adjustment result becomes the return value. Any other event type returns false.
		if("SIZE_CHANGED".equals(event.getType())){
			SizeChangeEvent sizeChangeEvent = (SizeChangeEvent)event;
			boolean ret =  PkResouceMng.getInst().adjustOnSizeChange((int)sizeChangeEvent.getOldWidth(), (int)sizeChangeEvent.getOldHeight(),true);
			HoldemSocketApi.getInst().updateScreenSize();
			return ret;
		}
		return false;
	}
	//初始化（断开旧连接后匿名登陆）
	protected void init() {	
		HoldemServerApi.needShowUpdate = true;
		HoldemApplication.app.getPokerCard().clearCache();
		HoldemSocketApi socketapi = HoldemSocketApi.getInst();		
		// The session is cleared and the game socket is dropped only when a connection exists, so
		// the guest login starts without an earlier user's data.
		if (socketapi.isConnected()) {
			socketapi.getUserData().clearSession();
			socketapi.getGameSocket().disconnect();
		}
		HoldemServerApi.getInstance().setNeedUpdateInfo(false);
		FacebookUtil.clearSession();

		// The activity is passed as both arguments, so the result arrives in onCompleted or
		// onThrowable.
		HoldemServerApi.getInstance().autoGuest(this, this);
	}
	

	//点击back时关闭Activity并退出
	@Override
	public void onBackPressed() {		
		finish();
		// The activity finishes before the socket API exits.
		HoldemSocketApi.exit();
	}
	//登陆成功之后调用
	@Override
	public void onCompleted(int code, String s, Object param) {
		// Opens the main menu but does not finish this activity.
		Utils.startActivity(this, MainMenuActivity.class);	
	}

	//登陆失败调用
	@Override
	public void onThrowable(Throwable t, Object param) {
		// The game socket is disconnected first, whatever the error type.
		HoldemSocketApi.getInst().getGameSocket().disconnect();
		if (t instanceof LoginException) {
			String errorStr = t.getMessage();

			// The message of a LoginException is read as JSON. Its "errorMsg" object holds an
			// "error" field.
			JSONObject json = JSONObject.parseObject(errorStr);
			JSONObject errorMsg = json.getJSONObject("errorMsg");
			// Every login-error dialog below shares this runnable, which opens LoginActivity.
			Runnable runnable = new Runnable(){
				@Override
				public void run() {
					Utils.startActivity(PlayGuestActivity.this, LoginActivity.class);
				}};			
			if(errorMsg!=null){
				String error = errorMsg.getString("error");
				// Only a numeric "error" value reaches the switch. A non-numeric value, a missing
				// "errorMsg" and unlisted codes all show signup_error. For example, "501" shows
				// signup_limit, and "42" falls to the default case.
				if(StringUtils.isNumeric(error)){
					int errorCode = Integer.parseInt(error);
					switch(errorCode){

					case 500:
						Utils.showMessage(this, Utils.getString(R.string.signup_error),runnable, null);
						break;
					case 501:
						Utils.showMessage(this, Utils.getString(R.string.signup_limit), runnable, null);  
						break;
					case 115:
						Utils.showMessage(this, Utils.getString(R.string.udid_error),runnable, null);
						break;
					case 111:
						Utils.showMessage(this, Utils.getString(R.string.user_banned), runnable, null);  
						break;
					default:
						Utils.showMessage(this, Utils.getString(R.string.signup_error),runnable, null);
						break;
					}		
				}else{
					Utils.showMessage(this, Utils.getString(R.string.signup_error),runnable, null);
				}
			}else{
				Utils.showMessage(this, Utils.getString(R.string.signup_error),runnable, null);			
			}				

		} else {
			// For errors other than LoginException, the activity is passed as the last argument,
			// and its run() finishes it.
			Utils.showMessage(this, Utils.getString(R.string.cannot_connect_server), null, null,this);
		}
	}

	@Override
	public void run() {
		finish();
	}


	

}
