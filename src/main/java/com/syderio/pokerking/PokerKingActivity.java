/*
 * Runs a startup screen that checks the network and server configuration and then logs in
 * automatically. init starts a CheckNetWork background task and resets card-cache and socket
 * state. The task's onPostExecute either stops on a forced update, starts the auto-login, or shows
 * a dialog chosen by its status code. The activity is the login handler. A LoginException sends
 * the user to LoginActivity, and any other failure shows a server error that can finish the
 * activity through run().
 */
package com.syderio.pokerking;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syderio.common.PKAsyncTask;
import com.syderio.common.StringUtils;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.components.SizeDispatcherFrameLayout;
import com.syderio.pokerking.api.ConfUtil;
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
 * 检查网络后自动登陆
 * 
 */
public class PokerKingActivity extends PKActivity implements QAsyncStringHandler, Runnable, IEventListener {

	/**
	 * Replaced with a fresh task on each init.
	 */
	private CheckNetWork	networkCheck = null;
	private SizeDispatcherFrameLayout sizeDispatcherLayout;
	private TextView loadingTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		HoldemApplication.app.initSize(dm.widthPixels,dm.heightPixels);
		
		
		setContentView(R.layout.startup);
		sizeDispatcherLayout = (SizeDispatcherFrameLayout) findViewById(R.id.Splash);
		sizeDispatcherLayout.setKeepScreenOn(true);
		sizeDispatcherLayout.addEventListener("SIZE_CHANGED",this);
		loadingTv = (TextView) findViewById(R.id.loading_lb);
		
		final TextView forgot = (TextView)findViewById(R.id.forgotTv);
	  	SpannableStringBuilder  forgotbuilder = new SpannableStringBuilder (Html.fromHtml(Utils.getForgotHtml()));  
	  	
		forgotbuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 192, 0)),0,forgotbuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		forgot.setText(forgotbuilder);
		forgot.setMovementMethod(LinkMovementMethod.getInstance());
		if(!HoldemServerApi.showForgot){
			forgot.setVisibility(View.GONE);
		}		
		FeedbackUtil.initContact(this, (TextView) findViewById(R.id.contactUsTv));
		// The activity is logged here and again in finish, so the two entries can be matched to
		// one instance.
		Log.i("CheckNetWork", "CheckNetWork"+this);
		init();

	}
	
	@Override
	public void finish() {
		Log.i("finish", "finish"+this);
		super.finish();
	}
	@Override
	public boolean onReceivingEvent(Event event) {
		// Handles a resize by rescaling resources and updating the socket screen size. It returns
		// the rescale result, and false for any other event type.
		if("SIZE_CHANGED".equals(event.getType())){
			SizeChangeEvent sizeChangeEvent = (SizeChangeEvent)event;
			boolean ret =  PkResouceMng.getInst().adjustOnSizeChange((int)sizeChangeEvent.getOldWidth(), (int)sizeChangeEvent.getOldHeight(),true);
			HoldemSocketApi.getInst().updateScreenSize();
			return ret;
		}
		return false;
	}
	//初始化（检查网络并断开旧连接）
	protected void init() {	
		// setActivity must come before execute, because doInBackground reads the system service
		// through the activity.
		networkCheck = new CheckNetWork();	
		networkCheck.setActivity(this);
		// The task is built on the line above, so this status check runs against a task that has
		// not yet started.
		if(networkCheck.getStatus() != PKAsyncTask.Status.RUNNING){
			networkCheck.execute();
		}
		HoldemServerApi.needShowUpdate = true;
		HoldemApplication.app.getPokerCard().clearCache();
		HoldemSocketApi socketapi = HoldemSocketApi.getInst();		
		// The old session and game socket are torn down only when connected. The background task
		// may already be running while this happens.
		if (socketapi.isConnected()) {
			socketapi.getUserData().clearSession();
			socketapi.getGameSocket().disconnect();
		}
		HoldemServerApi.getInstance().setNeedUpdateInfo(false);
	}
	
	//点击back时关闭Activity并退出
	@Override
	public void onBackPressed() {		
		finish();
		// Finishes the activity first, then shuts down the socket API.
		HoldemSocketApi.exit();
	}
	//登陆成功之后调用
	@Override
	public void onCompleted(int code, String s, Object param) {
		Utils.startActivity(this, MainMenuActivity.class);	
	}

	//登陆失败调用
	@Override
	public void onThrowable(Throwable t, Object param) {
		HoldemSocketApi.getInst().getGameSocket().disconnect();
		if (t instanceof LoginException) {
			// A LoginException opens the manual login screen directly, without parsing an error
			// message.
			Utils.startActivity(this, LoginActivity.class);
		} else {
			// The activity is passed as the final Runnable, and its run() finishes it.
			Utils.showMessage(this, Utils.getString(R.string.cannot_connect_server), null, null,this);
		}
	}

	@Override
	public void run() {
		finish();
	}

	
	/**
	 * Performs the network and configuration checks off the UI thread and turns the outcome into
	 * one status code. It keeps a reference to the activity set through setActivity.
	 */
	protected static class CheckNetWork extends PKAsyncTask<Object, Object, Integer> {

		private PokerKingActivity activity;		
		public void setActivity(PokerKingActivity activity){			
			this.activity=activity;
		}
		// 0:正常 1:网络不可用 2:网络未连接 3:服务器维护 4:无法连接服务器
		@Override
		protected Integer doInBackground(Object... params) {
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// The checks run in order and the first failure wins. For example, no active network
			// returns 1 before the connection state or the configuration is examined.
			if (info == null || !info.isAvailable())
				return 1;
			if (!info.isConnected())
				return 2;
			// getConf results of -2 and -3 map to codes 3 and 4. The maintenance flag is consulted
			// only when getConf returns neither of those values.
			long conf = ConfUtil.getConf();
			if (conf == -2)
				return 3;
			if (conf == -3)
				return 4;
			if (ConfUtil.maintenance)
				return 3;
			return 0;
		}

		@Override
		protected void onPostExecute(final Integer result) {		
			// A forced update takes priority over every status code. The method returns after the
			// version check and never starts a login.
			if(Utils.isForceUpdate(this.activity)){
				Utils.checkVersionExpired(this.activity);
				return;
			}
			if(result==0){
				// The activity receives the login callbacks through onCompleted and onThrowable.
				HoldemServerApi.getInstance().autoLogin(activity,activity);
			}else{
				// The dialog is posted through Utils.post rather than shown directly.
				Utils.post(new Runnable() {
					@Override
					public void run() {						
						switch (result) {
						case 1:
							// For codes 1 and 2, the activity is passed in the third argument, not
							// in the final one as for codes 3 and 4.
							Utils.showMessage(activity, Utils.getString(R.string.network_not_available), activity,null);
							break;
						case 2:
							Utils.showMessage(activity, Utils.getString(R.string.network_not_connected), activity,null);
							break;
						case 3:
							// A non-blank server notice is rendered as HTML, coloured like the
							// forgot link, and shown with the maintenance message.
							if(StringUtils.isNotBlank(ConfUtil.notify)){
								SpannableStringBuilder  builder = new SpannableStringBuilder (Html.fromHtml(ConfUtil.notify));  						
								builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 192, 0)),0,builder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								Utils.showMessage(activity, Utils.getString(R.string.server_maintenance), builder,null,null,activity);
							}else{
								Utils.showMessage(activity, Utils.getString(R.string.server_maintenance), null,null,activity);
							}

							break;
						case 4:
							Utils.showMessage(activity, Utils.getString(R.string.cannot_connect_server), null,null,activity);							
							break;
						}
					}
				});
			}
		}
	}

}
