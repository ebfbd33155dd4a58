/*
 * Lists poker tables from server JSON rows, showing id, blinds, buy-in range, seat count and
 * speed. setData keeps the full list in orgdata, narrowed to five-seat tables when PositionUtil
 * reports five as the maximum. filterData derives data from orgdata, dropping full tables while
 * hidefull is set, and only data is displayed.
 */
package com.syderio.pokerking.widget;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syderio.pokerking.util.PositionUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

import java.util.ArrayList;
import java.util.List;

public class HoldemTableAdapter extends BaseAdapter {

	/**
	 * Rows the list shows: either orgdata itself or a filtered copy of it.
	 */
	private List<JSONObject> data;
	private List<JSONObject> orgdata;
	private ListView listView;
	private boolean hidefull;

	/**
	 * Recomputes data but sends no notify, so the list shows the change only at its next refresh.
	 */
	public void setHidefull(boolean hidefull) {
		this.hidefull = hidefull;
		filterData();
	}

	public List<JSONObject> getData() {
		return data;
	}

	public void setData(List<JSONObject> data) {

		// With five as the supported maximum, only rows whose seatMax is 5 are kept; a missing
		// seatMax reads as 0 and is dropped.
		if(PositionUtil.getMaxSupportPlayer() == 5){
			List<JSONObject> list = new ArrayList<JSONObject>();
			for(JSONObject object : data){
				if(object.getIntValue("seatMax") == 5){
					list.add(object);
				}
			}
			this.orgdata = list;
		}else{
			this.orgdata = data;
		}

		filterData();
		notifyDataSetChanged();
	}

	private void filterData() {
		// Before any setData there is nothing to filter and data stays null.
		if (this.orgdata == null) return;

		if (hidefull) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject obj : this.orgdata) {
				int seatMax = obj.getIntValue("seatMax");
				int seating = obj.getIntValue("seating");
				if (this.hidefull) {
						// A table counts as full when seating equals seatMax: 6 of 6 is hidden,
						// while 5 of 6 stays.
						if (seating == seatMax) {
							continue;
						}
				}
				list.add(obj);
			}
			this.data = list;
		} else {
			this.data = this.orgdata;
		}
	}

	public HoldemTableAdapter(ListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public Object getItem(int position) {

		return this.data == null ? null : this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater lay = LayoutInflater.from(this.listView.getContext());
			convertView = lay.inflate(R.layout.table_list_item, null);
		}
		
		TextView id = (TextView) convertView.findViewById(R.id.table_id);
		TextView blind = (TextView) convertView.findViewById(R.id.table_blind);
		TextView buyin = (TextView) convertView.findViewById(R.id.table_buyin);
		TextView players = (TextView) convertView.findViewById(R.id.table_players);
		TextView speed = (TextView) convertView.findViewById(R.id.table_speed);

		JSONObject obj = data.get(position);
		// A JSONException stops the filling, and the row is still returned with whatever was set
		// so far.
		try {
			int seatMax = obj.getIntValue("seatMax");
			int seating = obj.getIntValue("seating");

			// Three cases: a full table uses table_full as HTML, a partly filled one (seating
			// above 0) uses plain table_free, and any other uses table_empty as HTML, so 0 of 9
			// takes the empty text.
			if (seating == seatMax) {
				players.setText(Html.fromHtml(Utils.getString(R.string.table_full,seating, seatMax)));
			} else if (seating > 0) {
				
				players.setText(Utils.getString(R.string.table_free,seating, seatMax));
			} else {
				players.setText(Html.fromHtml(Utils.getString(R.string.table_empty,seating, seatMax)));
			}
		
			id.setText(obj.getString("tableId"));

			speed.setText(obj.getString("speed"));
	
			int sblind = obj.getIntValue("smallBlind");
			int bblind = obj.getIntValue("bigBlind");
			
			// Blinds and buy-ins are shown as small/big and min/max, each passed through
			// formatTableCoin.
			blind.setText(Utils.formatTableCoin(sblind)+"/"+Utils.formatTableCoin(bblind));

			int minbuyin = obj.getIntValue("minBuyin");
			int maxbuyin = obj.getIntValue("maxBuyin");


			buyin.setText(Utils.formatTableCoin(minbuyin)+"/"+Utils.formatTableCoin(maxbuyin));
		
		} catch (JSONException e) {

		}

		return convertView;
	}

	public boolean isEmpty() {
		return data==null? true : data.isEmpty();
	}

}
