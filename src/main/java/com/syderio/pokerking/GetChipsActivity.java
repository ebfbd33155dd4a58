/*
 * Chip screen: it puts get_chips into the backed frame and hands the frame to a GetChipsTab. The
 * tab handles key presses first and, through addListener, receives activity results. Finishing
 * always marks the user info as needing an update.
 */
package com.syderio.pokerking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.widget.GetChipsTab;
import com.syderio.pokerkingprovip.R;

public class GetChipsActivity extends BackedBaseActivity implements ActivityForResultable {

	private GetChipsTab tabHold;
	private ActivityForResultListener activityForResultListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base onCreate may already have finished the screen when no login is recorded, so the
		// tab is not built then.
		if(isFinishing())return;
		setContentView(R.layout.get_chips);
		tabHold = new GetChipsTab(this,contentView);
		tabHold.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (tabHold.onKeyDown(keyCode, event))
		{
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		HoldemServerApi.getInstance().setNeedUpdateInfo(true);
		super.finish();
	}
	@Override
	public void addListener(ActivityForResultListener activityForResultListener){
		this.activityForResultListener=activityForResultListener;
	}
	/**
	 * Results go only to the registered listener, or nowhere when none is set. Super is not
	 * called, so the base avatar-upload handling never runs here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(activityForResultListener!=null){
			activityForResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	
}
