/*
 * Lists the tables of the chosen level and opens the game for the one tapped. The level and
 * hide-full choices live in HoldemServerApi, so the screen comes back as it was left. onResume
 * reloads the list each time the screen shows, and a level change reloads it at once. The reply of
 * getTableList is handed to Utils.post, which parses it and then replaces the adapter's rows.
 */
package com.syderio.pokerking;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerking.widget.HoldemTableAdapter;
import com.syderio.pokerkingprovip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The table lobby: the tables of a level (GETTABLES) with blinds, buy-ins and seats taken, full
 * ones hidden on request; picking one asks for its table info and opens the game table (a table
 * too large for the screen is refused). The level and the hide-full choice are kept.
 */
public class HoldemTableActivity extends BaseMainActivity {
	private HoldemTableAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class may already have finished this screen; then no view is set and adapter
		// stays null, which onResume checks before loading.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.holdem_table);
		final HoldemServerApi api = HoldemServerApi.getInstance();
		ListView list = (ListView) findViewById(R.id.table_list);
		adapter = new HoldemTableAdapter(list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject table = (JSONObject) adapter.getItem(position);
				// Marks that the game was opened from this list, so back in GameActivity returns
				// to the lobby.
				api.setGameBackShowTable(true);
				Utils.startGame(HoldemTableActivity.this, null, table.getString("tableId"));
			}
		});

		CheckBox hideFull = (CheckBox) findViewById(R.id.table_hide_full);
		hideFull.setChecked(api.isHideFull());
		adapter.setHidefull(api.isHideFull());
		hideFull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				api.setHideFull(checked);
				adapter.setHidefull(checked);
				// Only redraws the rows already loaded; no new request is made.
				adapter.notifyDataSetChanged();
			}
		});

		RadioGroup levels = (RadioGroup) findViewById(R.id.table_levels);
		String[] names = getResources().getStringArray(R.array.table_levels);
		for (int i = 0; i < names.length; i++) {
			RadioButton b = new RadioButton(this);
			// Ids are the level index plus one: level 0 gets id 1 and level 2 gets id 3. The
			// listener below undoes the offset.
			b.setId(i + 1);
			b.setText(names[i]);
			b.setTextColor(getResources().getColor(R.color.text));
			levels.addView(b);
		}
		// The listener is set after this check, so restoring the saved level loads nothing here;
		// onResume does the first load.
		levels.check(api.getSelectTableType() + 1);
		levels.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				api.setSelectTableType(checkedId - 1);
				load();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			load();
		}
	}

	private void load() {
		HoldemSocketApi.getInst().getTableList(String.valueOf(HoldemServerApi.getInstance().getSelectTableType()),
				new QAsyncStringHandler() {
					@Override
					public void onCompleted(int status, final String content, Object cookie) {
						Utils.post(new Runnable() {
							@Override
							public void run() {
								JSONObject reply = JSONObject.parseObject(content);
								JSONArray tables = reply.getJSONArray("tables");
								List<JSONObject> rows = new ArrayList<JSONObject>();
								// A reply with no "tables" array gives an empty list.
								for (int i = 0; tables != null && i < tables.size(); i++) {
									rows.add(tables.getJSONObject(i));
								}
								adapter.setData(rows);
							}
						});
					}

					// A failed request leaves the rows already shown.
					@Override
					public void onThrowable(Throwable t, Object cookie) {
					}
				});
	}
}
