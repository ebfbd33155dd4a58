package com.syderio.pokerking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.GameListenerAdapter;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerking.widget.AvatarWidget;
import com.syderio.pokerking.widget.GiftListView;
import com.syderio.pokerking.widget.MyProgressBar;
import com.syderio.pokerking.widget.PkAnyDialog;
import com.syderio.pokerkingprovip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The friends list: the player's friends (GETFRIENDS), the players with the most chips
 * (GETTOPRANK) or those found by nickname (SEARCHFRIENDS), each with avatar, name and level.
 * Tapping a player offers the profile, a gift, and removing the friend or asking to be friends
 * (the request reaches that player's mail, where it is accepted or rejected).
 */
public class FriendListActivity extends BaseMainActivity {
	private static final int FRIENDS = 0;
	private static final int TOP = 1;
	private static final int FOUND = 2;
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private BaseAdapter adapter;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.friend_list);
		ListView list = (ListView) findViewById(R.id.friend_list);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return users.size();
			}

			@Override
			public Object getItem(int position) {
				return users.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = LayoutInflater.from(FriendListActivity.this).inflate(R.layout.friend_item, parent, false);
				}
				JSONObject u = users.get(position);
				((TextView) row.findViewById(R.id.user_name)).setText(u.getString("screenName"));
				// as GetUserInfoTask shows it: the whole part the level, the first decimal the progress
				double lev = u.getDoubleValue("level");
				((TextView) row.findViewById(R.id.level_num)).setText("Lv." + (int) lev);
				((MyProgressBar) row.findViewById(R.id.level_progress)).setProgress((int) ((lev - (int) lev) * 10 + 1e-9));
				AvatarWidget head = (AvatarWidget) row.findViewById(R.id.user_head);
				head.setImageResource(R.drawable.person);
				head.setAvatarId(u.getLong("userId"));
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setEmptyView(findViewById(R.id.friend_empty));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				actions(users.get(position));
			}
		});
		tab(R.id.friend_tab_friends, FRIENDS);
		tab(R.id.friend_tab_top, TOP);
		tab(R.id.friend_search_btn, FOUND);
		load(FRIENDS);
	}

	private void tab(int button, final int what) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load(what);
			}
		});
	}

	private void load(final int what) {
		QAsyncHandler<String> h = new QAsyncHandler<String>() {
			@Override
			public void onCompleted(int status, String json, Object cookie) {
				final JSONArray found = JSONObject.parseObject(json).getJSONArray("users");
				Utils.post(new Runnable() {
					@Override
					public void run() {
						mode = what;
						users.clear();
						for (int i = 0; found != null && i < found.size(); i++) {
							users.add(found.getJSONObject(i));
						}
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onThrowable(Throwable t, Object cookie) {
			}
		};
		HoldemSocketApi api = HoldemSocketApi.getInst();
		if (what == FRIENDS) {
			api.findFriends(1, h);
		} else if (what == TOP) {
			api.getTopRank(h);
		} else {
			api.searchFriends(1, ((TextView) findViewById(R.id.friend_search)).getText().toString().trim(), h);
		}
	}

	private void actions(JSONObject user) {
		final long uid = user.getLongValue("userId");
		final PkAnyDialog d = new PkAnyDialog(this);
		d.setTitle(user.getString("screenName"));
		d.addButton(getString(R.string.friend_profile), new Runnable() {
			@Override
			public void run() {
				d.dismiss();
				Utils.showUserProfile(FriendListActivity.this, uid);
			}
		});
		d.addButton(getString(R.string.friend_gift), new Runnable() {
			@Override
			public void run() {
				d.dismiss();
				sendGift(uid);
			}
		});
		final HoldemSocketApi api = HoldemSocketApi.getInst();
		if (mode == FRIENDS) {
			d.addButton(getString(R.string.friend_remove), new Runnable() {
				@Override
				public void run() {
					d.dismiss();
					api.removeFriend(uid, new QAsyncHandler<String>() {
						@Override
						public void onCompleted(int status, String json, Object cookie) {
							Utils.post(new Runnable() {
								@Override
								public void run() {
									load(FRIENDS);
								}
							});
						}

						@Override
						public void onThrowable(Throwable t, Object cookie) {
						}
					});
				}
			});
		} else if (uid != api.getUserData().getUserId()) {
			d.addButton(getString(R.string.friend_add), new Runnable() {
				@Override
				public void run() {
					d.dismiss();
					api.requestFriend(uid, replied(R.string.friend_request_sent, R.string.friend_request_failed));
				}
			});
		}
		d.show();
	}

	/**
	 * The gift shop for the player: BUYGIFT takes the price from the chips (kept from the reply).
	 */
	private void sendGift(long uid) {
		Utils.showGift(this, uid, new GiftListView.BuyGiftObserver() {
			@Override
			public void onBuyGift(long touid, int gfId) {
				Map<String, String> p = new HashMap<String, String>();
				p.put("u", String.valueOf(touid));
				p.put("g", String.valueOf(gfId));
				HoldemSocketApi.getInst().getMessageCenter().askBuyGift(p,
						new GameListenerAdapter<String>(replied(R.string.gift_sent, R.string.gift_failed)));
			}

			@Override
			public void coinNotEnough() {
				Utils.showMessage(FriendListActivity.this, getString(R.string.gift_no_coins), null, null);
			}
		});
	}

	/** Tells whether the server took the request; a reply with coins updates the player's. */
	private QAsyncHandler<String> replied(final int ok, final int failed) {
		return new QAsyncHandler<String>() {
			@Override
			public void onCompleted(int status, String json, Object cookie) {
				JSONObject r = JSONObject.parseObject(json);
				if (r.containsKey("coin")) {
					HoldemSocketApi.getInst().getUserData().setCoin(r.getLongValue("coin"));
				}
				Utils.showMessage(FriendListActivity.this, getString(r.getIntValue("result") == 1 ? ok : failed), null, null);
			}

			@Override
			public void onThrowable(Throwable t, Object cookie) {
				Utils.showMessage(FriendListActivity.this, getString(failed), null, null);
			}
		};
	}
}
