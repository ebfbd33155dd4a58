/*
 * Loads one user's profile off the main thread and fills the given view with it. The background
 * step fetches JSON text for the first user id and parses it with fastjson. A null reply or a
 * parse error gives null, which the UI step treats as nothing to show.
 */
package com.syderio.pokerking.api;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syderio.pokerking.widget.AvatarWidget;
import com.syderio.pokerking.widget.MyProgressBar;
import com.syderio.pokerkingprovip.R;

public class GetUserInfoTask extends AsyncTask<Long, Void, JSONObject> {
  private View view;

  public GetUserInfoTask(View view) {
    this.view = view;
  }

  @Override
  protected JSONObject doInBackground(Long... userIds) {
    // Only the first id is used; any further ids are ignored.
    String info =
        HoldemServerApi.getInstance().getUserInfo(userIds[0].longValue());
    if (info == null) {
      return null;
    }
    try {
      return JSONObject.parseObject(info);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(JSONObject result) {

    if (result == null) {
      return;
    }
    TextView userName = (TextView) view.findViewById(R.id.user_name);
    AvatarWidget avatar = (AvatarWidget) view.findViewById(R.id.user_head);
    MyProgressBar progress = (MyProgressBar) view.findViewById(R.id.level_progress);
    TextView level = (TextView) view.findViewById(R.id.level_num);

    userName.setText(result.getString("screenName").trim());
    avatar.setImageResource(R.drawable.person);
    avatar.setAvatarId(result.getLong("userId"));

    double lev = result.getDouble("level");
    int wholeLevel = (int) lev;
    // The progress bar shows tenths of the next level. For example, 3.3 gives 3.3 - 3 = 0.2999…,
    // times 10 is 2.999…, and adding 1e-9 makes the cast give 3 instead of 2.
    progress.setProgress((int) ((lev - wholeLevel) * 10 + 1e-9));
    level.setText("Lv." + wholeLevel);
  }
}
