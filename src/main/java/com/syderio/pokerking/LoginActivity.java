/*
 * Login entry screen. The sign-in, sign-up and guest buttons each open their own screen, while the
 * Facebook button posts startFacebookLogin with this activity as the result handler. Any
 * completion opens the main menu, and failures are ignored. It also shows the colored
 * forgot-password link only while HoldemServerApi.showForgot is true, and sets up the contact link
 * through FeedbackUtil.
 */
package com.syderio.pokerking;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.util.FeedbackUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

public class LoginActivity extends PKActivity implements QAsyncStringHandler{
	protected View signUpBtn;
	protected View signInBtn;
	protected View playGuestBtn;
	protected View facebookBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
			setContentView(R.layout.login_ch);
		
		signInBtn = findViewById(R.id.lg_signin_btn);
		signInBtn.setClickable(true);
		signInBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Utils.startActivity(LoginActivity.this, SignInActivity.class);
			}
		});
		
		signUpBtn = findViewById(R.id.lg_signup_btn);
		signUpBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Utils.startActivity(LoginActivity.this, SignUpActivity.class);
			}
		});
		playGuestBtn = findViewById(R.id.lg_guest_btn);
		playGuestBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Utils.startActivity(LoginActivity.this, PlayGuestActivity.class);
			}
		});
		facebookBtn = findViewById(R.id.facebook_btn);
		facebookBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Utils.post(new Runnable() {
					
					@Override
					public void run() {
						HoldemServerApi.getInstance().startFacebookLogin(LoginActivity.this, LoginActivity.this);
					}
				});
			}
		});
		
		TextView tv = (TextView) findViewById(R.id.forgotTv);
		// The text is built from HTML so its links stay, and LinkMovementMethod below makes them
		// clickable. The span covers the text from 0 to its length in rgb(255,192,0).
		SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(Utils.getForgotHtml()));
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0xff, 0xc0, 0x0));
		ssb.setSpan(fcs, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(ssb);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		if(!HoldemServerApi.showForgot){
			tv.setVisibility(View.GONE);
		}
		FeedbackUtil.initContact(this, (TextView) findViewById(R.id.contactUsTv));
	}

	/**
	 * Every completion counts as success; status and json are never checked.
	 */
	@Override
	public void onCompleted(int status, String json, Object sender) 
	{
		Utils.startActivity(this, MainMenuActivity.class);
	}

	/**
	 * A failed login leaves the user on this screen with no message.
	 */
	public void onThrowable(java.lang.Throwable t, Object sender) 
	{
		
	}
	
}
