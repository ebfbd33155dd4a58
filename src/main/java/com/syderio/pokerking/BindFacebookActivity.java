/*
 * Uses the startup layout as a loading screen, with the forgot and contact links hidden, and then
 * starts facebookConnect. Success opens the main menu. A failure that carries a throwable shows a
 * "fail" message whose dismissal goes back. A failure without one goes back at once.
 */
package com.syderio.pokerking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.FacebookUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

public class BindFacebookActivity extends PKActivity {
	
	private TextView loadingTv;
	
    /**
     * Runs last in onCreate, after loadingTv has its text, so the login label shows while the
     * connect runs.
     */
    protected void init()
    {
        FacebookUtil.facebookConnect(this, new QAsyncStringHandler()
        {
            @Override
            public void onCompleted(int status, String response, Object sender)
            {
            	Utils.startActivity(BindFacebookActivity.this, MainMenuActivity.class);
            }
        	public void onThrowable(java.lang.Throwable t, Object sender) 
			{
        		if(t!=null){
        			Utils.showMessage(BindFacebookActivity.this, "fail", "fail", null, null, new Runnable() {
						
						@Override
						public void run() {
							onBackPressed();
						}
					});
        		} else {
        			onBackPressed();
        		}
			};
        });
    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);
		
		TextView tv = (TextView) findViewById(R.id.forgotTv);
		tv.setVisibility(View.GONE);
		
		tv = (TextView) findViewById(R.id.contactUsTv);
		tv.setVisibility(View.GONE);

		loadingTv = (TextView) findViewById(R.id.loading_lb);
		loadingTv.setText(Utils.getString(R.string.login_as, "Facebook Account"));
		
		init();
		
	}
}
