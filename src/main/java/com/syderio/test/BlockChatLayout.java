/*
 * Shows the players seated at a table of five or nine seats, each with a thumbnail, a name and a
 * lock icon, and lets the user add or remove a seat's player in the shared DataCenter.blockList.
 * It also switches two global flags, DataCenter.blockSpecator and DataCenter.blockAllChat. The
 * constructor picks the layout from PositionUtil.getTableMaxPlayer(), binds the views into arrays
 * by seat index and wires the click handlers. addUser, removeUser and removeAllUser fill and clear
 * seats while holding the same lock on content as the lock clicks, so a seat never changes in the
 * middle of a click. The panel slides down from above the top edge to show and slides back up to
 * hide, each in 200 ms, and the temp close and temp open calls hide it and later restore it
 * through tempClosed.
 */
package com.syderio.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syderio.gengine.NetworkThumbView;
import com.syderio.pokerking.util.DataCenter;
import com.syderio.pokerking.util.PositionUtil;

/**
 * Seat index i ties together thumbs[i], names[i] and locks[i]. The last four methods implement
 * CheckIfNeedTempOpenClose on top of the appear and disappear animations.
 */
public class BlockChatLayout extends RelativeLayout implements CheckIfNeedTempOpenClose{
	/**
	 * The inflated seat layout. It also serves as the monitor for every read and write of the seat
	 * arrays and their tags.
	 */
	View content = null;
	/**
	 * Sized 5 or 9 in the constructor and indexed by seat number from 0.
	 */
	NetworkThumbView thumbs[] = null;
	ImageView locks[] = null ; 
	TextView names[] = null ;
	
	ImageView blockSpectatorToggle = null;
	ImageView blockAllChatToggle = null;
	Button closeButton = null;
	
	
	/**
	 * Set only when checkIfNeedTempClose hides a panel that was open. checkIfNeedTempOpen reads it
	 * and then clears it.
	 */
	boolean tempClosed = false ;
	
	public BlockChatLayout(Context context) {
		super(context);
		
		this.setBackgroundResource(R.drawable.dlg_bg);
		// The panel is centred horizontally at the top edge. For example, a screen 800 wide and a
		// panel 400 wide give leftMargin 800/2 - 400/2 = 200.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(PositionUtil.getBlockViewWidth(), PositionUtil.getBlockViewHeight());
		p.leftMargin = PositionUtil.getScreenWidth() / 2 - PositionUtil.getBlockViewWidth() / 2;
		p.topMargin = 0; 
		this.setLayoutParams(p);

		// A clickable view consumes the touches it receives, so taps on the panel's background do
		// not reach the views behind it.
		this.setClickable(true);
		
		// Only a value of exactly 5 picks the five-seat layout. Any other value takes the
		// nine-seat branch below.
		if(PositionUtil.getTableMaxPlayer() == 5)
		{
			thumbs = new NetworkThumbView[5];
			locks = new ImageView[5];
			names = new TextView[5];
			
			content = LayoutInflater.from(context).inflate(R.layout.blockchat, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    	this.addView(content, lp);
	    	
	    	thumbs[0] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb1);
	    	thumbs[1] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb2);
	    	thumbs[2] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb3);
	    	thumbs[3] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb4);
	    	thumbs[4] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb5);
	    
	    	names[0] = (TextView)content.findViewById(R.id.block_text_name1);
	    	names[1] = (TextView)content.findViewById(R.id.block_text_name2);
	    	names[2] = (TextView)content.findViewById(R.id.block_text_name3);
	    	names[3] = (TextView)content.findViewById(R.id.block_text_name4);
	    	names[4] = (TextView)content.findViewById(R.id.block_text_name5);
	    	
	    	
	    	locks[0] = (ImageView)content.findViewById(R.id.block_image_lock1);
	    	// Lock click for seat 0. A name tag of 0 means the seat is empty, so the click does
	    	// nothing. Otherwise the click flips the lock tag and updates the icon and the block
	    	// list to match. For example, with user 42 and tag false, the icon becomes lock, 42 is
	    	// added if it is absent, and the tag becomes true. A second click shows unlock,
	    	// removes 42 and sets the tag back to false.
	    	locks[0].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					synchronized(content)
					{
		    			int userNo = (Integer)names[0].getTag();
		    			if( userNo == 0 )
		    			{
		    				return ;
		    			}
		    			boolean toggled = (Boolean)locks[0].getTag();
		    			if( toggled == false )
		    			{
		    				locks[0].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[0].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					// If blockList is a List, the Integer cast selects remove(Object),
		    					// so the user number is removed as a value and is not used as a
		    					// position.
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			
		    			locks[0].setTag(!toggled);
					}
				}
			});
	    	
	    	locks[1] = (ImageView)content.findViewById(R.id.block_image_lock2);
	    	// Seats 1 to 4 repeat the seat 0 handler, each reading names and locks at its own
	    	// index. A copied handler needs its index changed in every place where it appears.
	    	locks[1].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					synchronized(content){
						int userNo = (Integer)names[1].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[1].getTag();
		    			if( toggled == false )
		    			{
		    				locks[1].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[1].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[1].setTag(!toggled);
					}
					
				}
			});
	    	
	    	locks[2] = (ImageView)content.findViewById(R.id.block_image_lock3);
	    	locks[2].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					synchronized(content){
						int userNo = (Integer)names[2].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[2].getTag();
		    			if( toggled == false )
		    			{
		    				locks[2].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[2].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[2].setTag(!toggled);
					}
					
				}
			});
	    	
	    	locks[3] = (ImageView)content.findViewById(R.id.block_image_lock4);
	    	locks[3].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					synchronized(content){
						int userNo = (Integer)names[3].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[3].getTag();
		    			if( toggled == false )
		    			{
		    				locks[3].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[3].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[3].setTag(!toggled);
					}
					
				}
			});
	    	
	    	locks[4] = (ImageView)content.findViewById(R.id.block_image_lock5);
	    	locks[4].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					synchronized(content)
					{
						int userNo = (Integer)names[4].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[4].getTag();
		    			if( toggled == false )
		    			{
		    				locks[4].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[4].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[4].setTag(!toggled);
					}
					
				}
			});
	    	
	    	// name tags hold the seated user's number (0 = empty), lock tags the blocked state
	    	for( int i = 0  ; i < 5 ; i++ )
	    	{
	    		names[i].setTag(0);
	    		locks[i].setTag(false);
	    	}
		}else{
			// Nine-seat branch, built the same way from the blockchat9 layout. Ids 1 to 5 share
			// their names with the five-seat layout, and ids 6 to 9 extend them.
			thumbs = new NetworkThumbView[9];
			locks = new ImageView[9];
			names = new TextView[9];
			
			content = LayoutInflater.from(context).inflate(R.layout.blockchat9, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    	this.addView(content, lp);
	    	
	    	thumbs[0] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb1);
	    	thumbs[1] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb2);
	    	thumbs[2] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb3);
	    	thumbs[3] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb4);
	    	thumbs[4] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb5);
	    	thumbs[5] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb6);
	    	thumbs[6] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb7);
	    	thumbs[7] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb8);
	    	thumbs[8] = (NetworkThumbView)content.findViewById(R.id.block_image_thumb9);
	    
	    	names[0] = (TextView)content.findViewById(R.id.block_text_name1);
	    	names[1] = (TextView)content.findViewById(R.id.block_text_name2);
	    	names[2] = (TextView)content.findViewById(R.id.block_text_name3);
	    	names[3] = (TextView)content.findViewById(R.id.block_text_name4);
	    	names[4] = (TextView)content.findViewById(R.id.block_text_name5);
	    	names[5] = (TextView)content.findViewById(R.id.block_text_name6);
	    	names[6] = (TextView)content.findViewById(R.id.block_text_name7);
	    	names[7] = (TextView)content.findViewById(R.id.block_text_name8);
	    	names[8] = (TextView)content.findViewById(R.id.block_text_name9);
	    	
	    	
	    	locks[0] = (ImageView)content.findViewById(R.id.block_image_lock1);
	    	// Same lock logic as the five-seat handlers, one handler per seat index from 0 to 8.
	    	locks[0].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					synchronized(content)
					{
						int userNo = (Integer)names[0].getTag();
		    			if( userNo == 0 )
		    			{
		    				return ;
		    			}
		    			boolean toggled = (Boolean)locks[0].getTag();

		    			if( toggled == false )
		    			{
		    				locks[0].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[0].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			
		    			locks[0].setTag(!toggled);
					}
				}
			});
	    	
	    	locks[1] = (ImageView)content.findViewById(R.id.block_image_lock2);
	    	locks[1].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					synchronized(content){
						int userNo = (Integer)names[1].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[1].getTag();
		    			if( toggled == false )
		    			{
		    				locks[1].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[1].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[1].setTag(!toggled);
					}
					
				}
			});
	    	
	    	locks[2] = (ImageView)content.findViewById(R.id.block_image_lock3);
	    	locks[2].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					synchronized(content){
						int userNo = (Integer)names[2].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[2].getTag();
		    			if( toggled == false )
		    			{
		    				locks[2].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[2].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[2].setTag(!toggled);
					}
					
				}
			});
	    	
	    	locks[3] = (ImageView)content.findViewById(R.id.block_image_lock4);
	    	locks[3].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					synchronized(content){
						int userNo = (Integer)names[3].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[3].getTag();
		    			if( toggled == false )
		    			{
		    				locks[3].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[3].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[3].setTag(!toggled);
					}
					
				}
			});
	    	
	    	locks[4] = (ImageView)content.findViewById(R.id.block_image_lock5);
	    	locks[4].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					synchronized(content)
					{
						int userNo = (Integer)names[4].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[4].getTag();
		    			if( toggled == false )
		    			{
		    				locks[4].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[4].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[4].setTag(!toggled);
					}
					
				}
			});
	    	
	    	
	    	locks[5] = (ImageView)content.findViewById(R.id.block_image_lock6);
	    	locks[5].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					synchronized(content){
						int userNo = (Integer)names[5].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[5].getTag();
		    			if( toggled == false )
		    			{
		    				locks[5].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[5].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[5].setTag(!toggled);
					}
					
				}
			});
	    	
	    	
	    	locks[6] = (ImageView)content.findViewById(R.id.block_image_lock7);
	    	locks[6].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					synchronized(content){
						int userNo = (Integer)names[6].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[6].getTag();
		    			if( toggled == false )
		    			{
		    				locks[6].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[6].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[6].setTag(!toggled);
					}
					
				}
			});
	    	
	    	
	    	locks[7] = (ImageView)content.findViewById(R.id.block_image_lock8);
	    	locks[7].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					synchronized(content){
						int userNo = (Integer)names[7].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[7].getTag();
		    			if( toggled == false )
		    			{
		    				locks[7].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[7].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[7].setTag(!toggled);
					}
					
				}
			});
	    	
	    	
	    	locks[8] = (ImageView)content.findViewById(R.id.block_image_lock9);
	    	locks[8].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					synchronized(content){
						int userNo = (Integer)names[8].getTag();
		    			if( userNo == 0 ) return ;
		    			boolean toggled = (Boolean)locks[8].getTag();
		    			if( toggled == false )
		    			{
		    				locks[8].setImageResource(R.drawable.lock);
		    				if( !DataCenter.blockList.contains(userNo))
		    				{
		    					DataCenter.blockList.add(userNo);
		    				}
		    			}else {
		    				locks[8].setImageResource(R.drawable.unlock);
		    				if( DataCenter.blockList.contains(userNo) )
		    				{
		    					DataCenter.blockList.remove((Integer)userNo);
		    				}
		    			}
		    			locks[8].setTag(!toggled);
					}
					
				}
			});
	    	
	    	// name tags hold the seated user's number (0 = empty), lock tags the blocked state
	    	for( int i = 0  ; i < 9 ; i++ )
	    	{
	    		names[i].setTag(0);
	    		locks[i].setTag(false);
	    	}
		}
		
    	
    	
    	// The tag mirrors DataCenter.blockSpecator at construction time. The icon is set to on
    	// only when the flag is true; otherwise the layout's default image is left in place.
    	blockSpectatorToggle = (ImageView)content.findViewById(R.id.block_image_btn1);
    	if( DataCenter.blockSpecator )
    	{
    		blockSpectatorToggle.setTag(true);
    		blockSpectatorToggle.setImageResource(R.drawable.btn_toggle_on);
    	}else {
    		blockSpectatorToggle.setTag(false);
    	}
    	
    	// A click flips the tag, the icon and the global flag together. The tag is not read back
    	// from DataCenter after construction, so a change made to the flag elsewhere is not shown
    	// here.
    	blockSpectatorToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				boolean toggled = (Boolean)blockSpectatorToggle.getTag();
				if( toggled == false )
				{
					blockSpectatorToggle.setImageResource(R.drawable.btn_toggle_on);
				}else {
					blockSpectatorToggle.setImageResource(R.drawable.btn_toggle_off);
				}
				DataCenter.blockSpecator = !toggled;
				blockSpectatorToggle.setTag(!toggled);
			}
		});
    	
    	
    	// The all-chat toggle follows the same pattern as the spectator toggle, backed by
    	// DataCenter.blockAllChat.
    	blockAllChatToggle = (ImageView)content.findViewById(R.id.block_image_btn2);
    	if( DataCenter.blockAllChat )
    	{
    		blockAllChatToggle.setTag(true);
    		blockAllChatToggle.setImageResource(R.drawable.btn_toggle_on);
    	}else {
    		blockAllChatToggle.setTag(false);
    	}
    	blockAllChatToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean toggled = (Boolean)blockAllChatToggle.getTag();
				if( toggled == false )
				{
					blockAllChatToggle.setImageResource(R.drawable.btn_toggle_on);
				}else {
					blockAllChatToggle.setImageResource(R.drawable.btn_toggle_off);
				}
				DataCenter.blockAllChat = !toggled;
				blockAllChatToggle.setTag(!toggled);
			}
		});
    	
    	// Any exception while finding or wiring the close button is swallowed. findViewById
    	// returns null for an id that is not in the layout, so in that case the panel is built
    	// without a close handler.
    	try{
	    	closeButton = (Button)content.findViewById(R.id.block_button_close);
	    	closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					disappearBlockChatTextLayout();
				}
			});
    	}catch(Exception e)
    	{
    		
    	}
	}
	
	/**
	 * Puts a user in a seat. An index outside 0 to max-1 is ignored without notice.
	 */
	public void addUser( int index , String name , int no )
	{
		synchronized(content)
		{
			if( index < 0 || index >= PositionUtil.getTableMaxPlayer())
			{
				return ;
			}
			
			// The thumbnail source is the server prefix followed by the user number, for example
			// profileImageServer + 42.
			thumbs[index].setImage(DataCenter.profileImageServer+no);
			// Storing the number in the name tag is what enables that seat's lock. The lock shows
			// whether this user is in the block list, whatever the previous occupant's state was.
			names[index].setTag(no);
			names[index].setText(name);
			locks[index].setTag(DataCenter.blockList.contains(no));
			locks[index].setImageResource(DataCenter.blockList.contains(no) ? R.drawable.lock : R.drawable.unlock);
		}
			
	}
	
	/**
	 * Empties every seat up to the table's maximum player count while holding the seat lock.
	 */
	public void removeAllUser()
	{
		synchronized(content)
		{ 
			for( int i = 0 ; i < PositionUtil.getTableMaxPlayer() ; i++ )
			{
				// Clearing a seat empties its image, name and user number but leaves the lock tag
				// as it was. addUser sets it when the seat is filled again.
				thumbs[i].setImage(null);
				names[i].setTag(0);
				names[i].setText("");
			}
		}
	
	}
	
	/**
	 * Empties a single seat. An index out of range does nothing. Because the name tag is set back
	 * to 0, the seat's lock click becomes a no-op until addUser fills the seat again.
	 */
	public void removeUser( int index )
	{
		synchronized(content){
			if( index >= 0 && index < PositionUtil.getTableMaxPlayer())
			{
				thumbs[index].setImage(null);
				names[index].setTag(0);
				names[index].setText("");
			}
		}
		
	
	}
	
	/**
	 * Converts a centre x into a left margin by subtracting half the panel width. For example,
	 * centerX 400 and width 300 give leftMargin 250. Each call installs new LayoutParams,
	 * replacing the previous position.
	 */
	public void setPosition( int centerX, int top )
	{
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(PositionUtil.getBlockViewWidth(), PositionUtil.getBlockViewHeight());
		p.leftMargin = centerX - PositionUtil.getBlockViewWidth() / 2;
		p.topMargin = top; 
		setLayoutParams(p);
	}
	
	/**
	 * INVISIBLE hides the panel but keeps its layout space, unlike GONE.
	 */
	public void setVisible( boolean show )
	{
		if( show == true )
		{
			this.setVisibility(View.VISIBLE);
		}else {
			this.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Does nothing if the panel is already visible. Otherwise it places the panel one full height
	 * above the top edge and animates it down by that height. With a height of 300, the top is
	 * -300 and the panel is drawn at 0 when the animation ends.
	 */
	public void appearBlockChatTextLayout()
	{
		if( isVisible() ) return ;
		setVisible(true);
		
		this.setPosition(PositionUtil.getScreenWidth()/2, -1 * PositionUtil.getBlockViewHeight());
		
		
		final TranslateAnimation a = new TranslateAnimation(0, 0, 0, PositionUtil.getBlockViewHeight());
		a.setDuration(200);
		// fillAfter keeps the panel drawn at its final offset until onAnimationEnd moves the real
		// layout position there.
		a.setFillAfter(true);
		Animation.AnimationListener l = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared before repositioning. Otherwise the kept +height offset
				// would be added to the new top of 0, drawing the panel one height too low.
				clearAnimation();
				BlockChatLayout.this.setPosition(PositionUtil.getScreenWidth()/2, 0);
			}
		};
		
		a.setAnimationListener(l);
		this.startAnimation(a);
		
	}
	
	/**
	 * Does nothing if the panel is already hidden. Otherwise it pins the panel at top 0 and slides
	 * it up by its height. Visibility changes only when the animation ends, so a second call
	 * within the 200 ms still passes the check and restarts the slide.
	 */
	public void disappearBlockChatTextLayout()
	{
		if(!isVisible()) return ;
		this.setPosition(PositionUtil.getScreenWidth()/2, 0);
		
		final TranslateAnimation a = new TranslateAnimation(0, 0, 0 , -1*PositionUtil.getBlockViewHeight());
		a.setDuration(200);
		// With fillAfter false the translation is not kept, and onAnimationEnd makes the panel
		// invisible so it does not reappear at top 0.
		a.setFillAfter(false);
		Animation.AnimationListener l = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				setVisible(false);
			}
		};
		
		a.setAnimationListener(l);
		this.startAnimation(a);
	}
	
	/**
	 * True only for VISIBLE. Both INVISIBLE and GONE count as hidden.
	 */
	public boolean isVisible()
	{
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Closing uses the same sliding hide as the close button.
	 */
	@Override
	public void close() {
		disappearBlockChatTextLayout();
	}

	@Override
	public void checkIfNeedTempClose() {
		if( isVisible() )
		{
			tempClosed = true;
			disappearBlockChatTextLayout();
		}
		
	}

	@Override
	public void checkIfNeedTempOpen() {
		if( !isVisible() && tempClosed )
		{
			appearBlockChatTextLayout();
		}
		tempClosed = false;
		
	}
	@Override
	public boolean isOpen() {
		return isVisible();
	}
	
}
