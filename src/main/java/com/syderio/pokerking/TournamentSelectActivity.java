/*
 * Lets the player pick a sit-and-go type on a seek bar where each type takes 100 progress units,
 * showing its blinds, fee and prize. The confirm button is enabled only when the player's coins
 * cover the fee. The list is the cached HoldemSocketApi.getSitAndGoTypeList, or, when
 * HoldemServerApi.serverVersion exceeds 2000, a fresh tournamentGettourtypes reply that replaces
 * it. The chosen index is read from and saved back to HoldemServerApi so the bar reopens on it,
 * and fillTypeText uses the seek bar's tag to skip redraws within the same index.
 */
package com.syderio.pokerking;

import android.app.ProgressDialog;
import android.app.Service;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

import java.util.Arrays;
import java.util.List;

public class TournamentSelectActivity extends BaseMainActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private static final ColorFilter BLACK_CF = new LightingColorFilter(0xff000000, 0xff000000);
    private TextView blindTv, feeTv, prizeTv;
    private SeekBar seekBar;
    private Button yesBtn;
    private Button noBtn;
    /**
     * Read by index: fillTypeText and onClick both map progress / 100 into this list.
     */
    private List<JSONObject> sitNgoTyps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.tournment_select);
        View bgView = findViewById(R.id.tournament_bg);
        Drawable drawable = bgView.getBackground();
        drawable.setAlpha(230);

        blindTv = (TextView) findViewById(R.id.tournament_blind);
        feeTv = (TextView) findViewById(R.id.tournament_fee);
        prizeTv = (TextView) findViewById(R.id.tournament_prize);

        seekBar = (SeekBar) findViewById(R.id.tournament_seekbar);

        sitNgoTyps = HoldemSocketApi.getInst().getSitAndGoTypeList();

        yesBtn = (Button) findViewById(R.id.msg_yes);
        noBtn = (Button) findViewById(R.id.msg_no);
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);

        int selectedTournType = HoldemServerApi.getInstance().getSelectTourType();
        // Saved index scaled to progress units, so index 2 becomes 200.
        final int progress = selectedTournType * 100;
        if (HoldemServerApi.serverVersion > 2000) {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setTitle(R.string.loading);
            pd.show();
            // The confirm button and labels stay disabled while the list loads; only a reply with
            // result 1 enables them again, and a thrown error just closes the dialog.
            yesBtn.setEnabled(false);
            blindTv.setEnabled(false);
            feeTv.setEnabled(false);
            prizeTv.setEnabled(false);
            HoldemSocketApi.getInst().tournamentGettourtypes(5, new QAsyncStringHandler() {
                @Override
                public void onThrowable(Throwable t, Object context) {
                    pd.dismiss();
                }

                @Override
                public void onCompleted(int code, final String content, Object context) {
                    Utils.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject retObj = JSONObject.parseObject(content);
                            int ret = retObj.getIntValue("result");
                            if (ret == 1) {

                                yesBtn.setEnabled(true);
                                blindTv.setEnabled(true);
                                feeTv.setEnabled(true);
                                prizeTv.setEnabled(true);

                                JSONArray types = retObj.getJSONArray("data");
                                // Replaces the cached list, so the bar range and later clicks use
                                // the server's types.
                                sitNgoTyps = Arrays.asList((JSONObject[]) types.toArray(new JSONObject[0]));

                                seekBar.setOnSeekBarChangeListener(TournamentSelectActivity.this);
                                // One 100-unit step per type: 4 types give a max of 300 and
                                // indexes 0 to 3.
                                seekBar.setMax((sitNgoTyps.size() - 1) * 100);
                                seekBar.setProgress(progress);

                                // Drawn without vibration; if setProgress already drew this index
                                // through onProgressChanged, the tag check makes this call return
                                // early.
                                fillTypeText(progress, false);
                            }
                            pd.dismiss();
                        }
                    });
                }

            });
        } else {
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setMax((sitNgoTyps.size() - 1) * 100);
            seekBar.setProgress(progress);

            fillTypeText(progress, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == yesBtn) {
            try {
                // Integer division snaps progress to a type, so 250 selects index 2.
                int index = seekBar.getProgress() / 100;
                JSONObject obj = sitNgoTyps.get(index);
                startTournmentGame(obj.getIntValue("type"));
                // Saved only after startTournmentGame returns; any exception in this block is
                // swallowed, and then nothing is saved.
                HoldemServerApi.getInstance().setSelectTourType(index);
            } catch (Throwable t) {
            }

        } else {
            // Any other clicked view, including noBtn, acts as Back.
            onBackPressed();
        }
    }

    private void fillTypeText(int progress) {
        fillTypeText(progress, true);
    }

    private void fillTypeText(int progress, boolean needVibrator) {
        try {
            // progress / 100 is integer division before Math.round, so 299 gives 2.
            int round = Math.round(progress / 100);
            // The tag holds the index last drawn; returning on the same index also limits
            // vibration to one pulse per index change.
            if (seekBar.getTag() != null && round - (Integer) seekBar.getTag() == 0) {
                return;
            }

            // An out-of-range index draws nothing and leaves the tag unchanged.
            if (round >= sitNgoTyps.size()) {
                return;
            }
            long playerCoin = HoldemServerApi.getInstance().getUserData().getCoin();
            seekBar.setTag(round);

            JSONObject obj = sitNgoTyps.get(round);
            int fee = obj.getIntValue("fee");
            blindTv.setText("$" + Utils.formatCoin(obj.getIntValue("smallBlind")) +
                    "/" + Utils.formatCoin(obj.getIntValue("bigBlind")));
            feeTv.setText("$" + Utils.formatCoin(fee));
            prizeTv.setText("$" + Utils.formatCoin(obj.getIntValue("prize")));

            // A fee of 500 with 300 coins disables the confirm button and greys the labels.
            boolean enabled = fee <= playerCoin;

            try {
                yesBtn.setEnabled(enabled);
                blindTv.setEnabled(enabled);
                feeTv.setEnabled(enabled);
                prizeTv.setEnabled(enabled);

                // Only user drags vibrate: onProgressChanged passes fromUser, and the initial
                // calls pass false.
                if (!needVibrator) {
                    return;
                }
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(20);
                }
            } catch (Exception e) {
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fillTypeText(progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
