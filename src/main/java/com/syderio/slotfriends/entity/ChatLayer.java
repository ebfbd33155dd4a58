/*
 * Holds chat messages and lays them out as a vertical list inside a scroll view cell, in the order
 * they were added with the first at the top. addMessage only stores a message; nothing is drawn
 * until sortMessage rebuilds every row from the whole list, so callers add and then call
 * sortMessage.
 */
package com.syderio.slotfriends.entity;

import com.syderio.slotfriends.SlotApi;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.scene.BaseScene;
import com.syderio.slotfriends.scene.ChatMessage;
import com.syderio.slotfriends.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.util.adt.color.Color;

public class ChatLayer extends ScrollViewCell{
	/**
	 * Every message added is kept, and sortMessage redraws all of them on each call.
	 */
	private List<ChatMessage> messages=new ArrayList<ChatMessage>();
	private List<IEntity> entities=new ArrayList<IEntity>();
	private BaseScene scene;
	private Font font;
	public ChatLayer(BaseScene scene,float sx, float sy, float width,
			float height) {
		super(sx, sy, width, height);
		this.scene=scene;
		init();
	}

	public void init() {
	}

	public void addMessage(ChatMessage m){
		messages.add(m);
	}
	
	public void sortMessage(){
		detachChildren();
		entities.clear();
		float viewW = getWidth();
		float offsety = 0;
		// One font for all rows, made on the first call and kept.
		if (font == null)
			font = ResourceManager.getInstance().newFont(FontEnum.Default,
				24, 1024);
		for(int i=0;i<messages.size();i++){
			ChatMessage msg=messages.get(i);
			// Each row is an invisible rectangle holding the name, wrapped at 150 wide, and the
			// content at x 160, wrapped to the remaining width.
			Rectangle nullRect=new Rectangle(viewW*0.5f, offsety+2, viewW, 1, scene.getVbom());
			nullRect.setAlpha(0);
			nullRect.setAnchorCenter(0.5f, 0);
			attachChild(nullRect);
			Text nameT=new Text(0, 0, font, msg.name+":", scene.getVbom());
			nameT.setAnchorCenter(0, 1);
			nameT.setAutoWrap(AutoWrap.LETTERS);
			nameT.setAutoWrapWidth(150);
			nameT.setColor(Color.WHITE);
			nullRect.attachChild(nameT);
			Text valueT=new Text(0, 0, font, msg.content, scene.getVbom());
			valueT.setAnchorCenter(0, 1);
			valueT.setAutoWrap(AutoWrap.LETTERS);
			valueT.setAutoWrapWidth(viewW-150-10);
			valueT.setColor(Color.WHITE);
			nullRect.attachChild(valueT);
			// A row is as tall as its taller text, at least 20; a one-line name 24 high beside
			// content wrapped to 48 gives a 48-high row and advances offsety by 50.
			float cellH = Math.max(Math.max(valueT.getHeight(), 20), nameT.getHeight());
			nullRect.setHeight(cellH);
			nameT.setPosition(0, cellH);
			valueT.setPosition(160, cellH);
			offsety+=cellH+2;
			entities.add(nullRect);
			// The current user's rows are recoloured red after layout; all others stay white.
			if(msg.userId==SlotApi.getApi().getUserData().getUserId().longValue()){
				nameT.setColor(Color.RED);
				valueT.setColor(Color.RED);
			}

		}
		// The first pass only measures; this pass places rows top-down. With rows 24 and 48 high
		// the cell becomes 76 high, the first row's top sits at 76 and the second's at 50.
		this.setHeight(offsety);
		for (int i = 0; i < entities.size(); i++) {
			
			IEntity e = entities.get(i);
			e.setAnchorCenter(0.5f, 1);
			e.setY(offsety);
			offsety-=e.getHeight()+2;
		
		}
	}

}
