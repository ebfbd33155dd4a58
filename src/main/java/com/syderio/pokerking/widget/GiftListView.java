/*
 * Shows a gift shop panel: a list of gift categories beside a grid of the gifts in the selected
 * category, plus the player's coin balance. Construction inflates the layout and requests both the
 * gift list and the balance. The gift list reply reaches onCompleted, where fillCate groups gifts
 * by category and swaps both adapters' lists on the UI thread. A category click points the grid at
 * that category's list in the shared map. A gift click opens a buy dialog whose buy button either
 * asks the observer to buy or reports too few coins, then runs closeFunc, so setObserver and
 * setCloseFunc must be called before a buy is pressed.
 */
package com.syderio.pokerking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.PKApplication;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftListView extends FrameLayout implements QAsyncHandler<JSONObject>,
        AdapterView.OnItemClickListener,Loadingable {


    /**
     * Runs after the buy button is pressed, whatever the outcome; the dialog's close button does
     * not run it.
     */
    private Runnable closeFunc;

    /**
     * Root inflated from gift_list; every child view is looked up from it.
     */
    private View upView;
    /**
     * Holds the category rows, the category-to-gifts map and the highlighted row; onItemClick and
     * fillCate both write it.
     */
    private GiftCateAdapter cateAdapter;

    public void setCloseFunc(Runnable closeFunc) {
        this.closeFunc = closeFunc;
    }

    /**
     * Receives the outcome of the buy button: onBuyGift with the recipient id and numeric gift id
     * when the cached coin covers the price, coinNotEnough otherwise.
     */
    public interface BuyGiftObserver {
        void onBuyGift(long touid,int gfId);
        void coinNotEnough();
    }

    /**
     * Backs the gift grid; onItemClick and fillCate replace its list whole rather than editing it.
     */
    private class GiftAdapter extends BaseAdapter {

        private List<JSONObject> list = new ArrayList<JSONObject>();

        @Override
        public int getCount() {
            // The list comes from a map lookup, so a null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; the grid click handler reads list directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gift_item, null);
                GftHold hold = new GftHold();

                hold.imageView = (ImageView) convertView.findViewById(R.id.giftImage);
                hold.giftName = (TextView) convertView.findViewById(R.id.giftName);
                hold.giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);

                convertView.setTag(hold);
            }

            JSONObject obj = list.get(position);
            GftHold hold = (GftHold) convertView.getTag();
            final String id = obj.getString("id");

            // The tag records which gift id this possibly reused view now shows, and the
            // placeholder is set first so an earlier gift's image is not left showing while the
            // new one loads.
            hold.imageView.setTag(id);
            hold.imageView.setImageResource(R.drawable.loading);

            // The URL is the gift image server plus the id plus .png, so gift 12 loads the server
            // path followed by 12.png; the id also serves as the loader's key.
            PKApplication.app.getImageManager().loadImage(hold.imageView,
                    HoldemServerApi.getInstance().getUserData().getGiftImageServer() + id + ".png",
                    id, true);

            hold.giftPrice.setText("$" + obj.getString("price"));
            hold.giftName.setText(obj.getString("name"));

            return convertView;
        }
    }

    private class GftHold {
        ImageView imageView;
        TextView giftName;
        TextView giftPrice;
    }

    private class GftCateHold {
        ImageView imageView;
        TextView textView;
        TextView tagView;
    }

    /**
     * Backs the category list; each row's JSON carries a pid added by fillCate for its icon.
     */
    private class GiftCateAdapter extends BaseAdapter {

        /**
         * Category id to its gifts, built in fillCate; the same list objects are handed to the
         * gift grid.
         */
        Map<String, List<JSONObject>> cateMap;
        /**
         * Row drawn with the highlight; it starts at 0 and changes only on a category click.
         */
        private int selectIndex = 0;

        private List<JSONObject> list = new ArrayList<JSONObject>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gift_cate_item, null);
                GftCateHold hold = new GftCateHold();

                hold.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
                hold.textView = (TextView) convertView.findViewById(R.id.textView1);
                hold.tagView = (TextView) convertView.findViewById(R.id.selected_tag);

                convertView.setTag(hold);
            }

            JSONObject obj = list.get(position);
            GftCateHold hold = (GftCateHold) convertView.getTag();
            hold.imageView.setImageResource(R.drawable.loading);

            // "pid" is not sent by the server. fillCate stores the id of the category's first gift
            // there, so the category icon is that gift's image (none when it has no gift).
            final String id = obj.getString("pid");
            hold.imageView.setTag(id);

            if (id != null)
            PKApplication.app.getImageManager().loadImage(hold.imageView,
                    HoldemServerApi.getInstance().getUserData().getGiftImageServer()
                            + id + ".png",
                    id, true);
            hold.textView.setText(obj.getString("name"));

            // Only the selected row gets the friend_select_bg color; other rows clear it, because
            // reused rows may still carry it.
            if (selectIndex == position) {
                convertView.setBackgroundDrawable(new ColorDrawable(convertView.getResources().getColor(R.color.friend_select_bg)));
            } else {
                convertView.setBackgroundDrawable(null);
            }
            return convertView;
        }
    }

    /**
     * Recipient of a bought gift, passed to onBuyGift.
     */
    private long userId;
    private GiftAdapter giftAdapter;
    private TextView yourChipsTv;

    public void setObserver(BuyGiftObserver observer) {
        this.observer = observer;
    }

    /**
     * Sets the recipient and refreshes the balance label.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        getMyCoin();
    }

    private BuyGiftObserver observer;

    public GiftListView(Context context) {
        super(context);
        init();
    }

    /**
     * True from init until the gift list request completes or fails; read through isInLoading.
     */
    private Boolean isLoading = false;

    public GiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Wires both adapters before sending the request, because the posted swap in fillCate writes
     * to them.
     */
    private void init() {
        this.upView = LayoutInflater.from(getContext()).inflate(R.layout.gift_list, null);
        addView(upView);

        ListView gifCateList = (ListView) upView.findViewById(R.id.giftListView);
        cateAdapter = new GiftCateAdapter();

        gifCateList.setAdapter(cateAdapter);
        gifCateList.setOnItemClickListener(this);

        GridView gridView = (GridView) upView.findViewById(R.id.gridview);
        giftAdapter = new GiftAdapter();
        gridView.setAdapter(giftAdapter);

        yourChipsTv = (TextView) upView.findViewById(R.id.yourChips);
        // Shows the cached coin balance at once; getMyCoin replaces it when the server answers.
        yourChipsTv.setText(Utils.getString(R.string.your_chips) + "$" +
                Utils.formatCoinAll(HoldemServerApi.getInstance().getUserData().getCoin()));

        // Inside the constructor no loading listener can be set yet, so only isLoading marks the
        // start.
        isLoading = true;
        if (this.loadingListener != null) {
            this.loadingListener.onLoadStart();
        }

        // The reply arrives in this view's onCompleted or onThrowable.
        HoldemServerApi.getInstance().getGiftList(this);

        getMyCoin();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final Dialog dialog = new Dialog(getContext(),R.style.dialog);

                LinearLayout lay = new LinearLayout(dialog.getContext());
                lay.setOrientation(LinearLayout.VERTICAL);

                // The dialog content is sized from the layx500 by layx350 dimensions.
                int w =  (int)getContext().getResources().getDimension(R.dimen.layx500);
                int h =  (int)getContext().getResources().getDimension(R.dimen.layx350);

                dialog.addContentView(lay,new LinearLayout.LayoutParams(w,h));
                View v = LayoutInflater.from(getContext()).inflate(R.layout.gift_item_buy, null);

                v.setLayoutParams(PKDialog.FILL);
                lay.addView(v);

                final ImageView imageView = (ImageView) v.findViewById(R.id.giftImage);
                imageView.setImageResource(R.drawable.loading);

                // Reads the tapped gift straight from the grid's list, since getItem returns null;
                // the position matches that list because the grid shows it in order.
                final JSONObject obj = giftAdapter.list.get(position);
                final String pid = obj.getString("id");

                imageView.setTag(pid);

                ((AnimationDrawable)imageView.getDrawable()).start();

                PKApplication.app.getImageManager().loadImage(imageView,
                        HoldemServerApi.getInstance().getUserData().getGiftImageServer()
                                + pid + ".png",
                        pid, true);

                TextView textView = (TextView) v.findViewById(R.id.giftName);
                textView.setText(obj.getString("name"));

                Button buyBtn = (Button) v.findViewById(R.id.buyBtn);
                // getIntValue yields 0 for a missing price, so such a gift always passes the coin
                // check.
                final int price = obj.getIntValue("price");

                buyBtn.setText(Utils.getString(R.string.buy_)+"$"+price);


                dialog.show();

                buyBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Compares against the cached user coin rather than the label filled by
                        // getMyCoin; an equal price and balance counts as enough, so a price of
                        // 500 with 500 coins buys.
                        if (price > HoldemServerApi.getInstance().getUserData().getCoin()) {
                            observer.coinNotEnough();
                        } else {
                            // pid must parse as an int; otherwise parseInt throws
                            // NumberFormatException.
                            observer.onBuyGift(userId, Integer.parseInt(pid));
                        }

                        // Both outcomes close the dialog and then the panel through closeFunc.
                        dialog.dismiss();
                        closeFunc.run();
                    }
                });

                Button closeBtn = (Button) v.findViewById(R.id.closeBtn);
                closeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes only the dialog; the panel stays open and closeFunc does not run.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Asks the server for the balance; errors are ignored, so the label keeps its earlier text.
     */
    private void getMyCoin() {
        HoldemServerApi.getInstance().getMyCoin(new QAsyncHandler<Long>() {
            @Override
            public void onThrowable(Throwable t, Object caller) {

            }

            @Override
            public void onCompleted(int code, Long content, Object caller) {
                // The reply may arrive off the UI thread, so the label is set in a posted
                // runnable.
                Utils.post(new Runnable() {
                    @Override
                    public void run() {
                        yourChipsTv.setText(Utils.getString(R.string.your_chips) + "$" +
                                Utils.formatCoinAll(content));
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the highlight and points the grid at the tapped category's gift list; both
        // adapters are notified so the highlight and the grid redraw.
        cateAdapter.selectIndex = position;

        JSONObject obj = cateAdapter.list.get(position);
        giftAdapter.list = cateAdapter.cateMap.get(obj.getString("id"));
        giftAdapter.notifyDataSetChanged();
        cateAdapter.notifyDataSetChanged();
    }

    /**
     * Loading ends once fillCate has posted the swap of the adapter lists.
     */
    @Override
    public void onCompleted(int code, JSONObject result, Object caller) {
        fillCate(result);
        isLoading = false;
        if (this.loadingListener != null){
            this.loadingListener.onLoadComplete();
        }
    }

    @Override
    public void onThrowable(Throwable t, Object caller) {
        // A failed request ends loading without touching the lists, so earlier categories stay
        // shown.
        isLoading = false;
        if (this.loadingListener != null){
            this.loadingListener.onLoadComplete();
        }
    }

    @Override
    public boolean isInLoading() {
        return this.isLoading;
    }

    private LoadingListener loadingListener;
    @Override
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Builds categories from "categorys" in order and groups "gifts" under their "classifyId".
     * Every classifyId must name a listed category; a category without gifts gets no icon. A
     * duplicate category id appears twice in the list but shares one gift list.
     */
    private void fillCate(JSONObject obj) {
        // Built locally and published only in the posted runnable, so the adapters never see a
        // half-filled list.
        List<JSONObject> list = new ArrayList<JSONObject>();
        Map<String, List<JSONObject>> map = new HashMap<String, List<JSONObject>>();

        JSONArray arr = obj.getJSONArray("categorys");
        int len = arr.size();

        for (int i = 0; i < len; i++) {
            JSONObject cate = arr.getJSONObject(i);
            list.add(cate);
            final String id = cate.getString("id");
            // A repeated category id keeps its first list.
            if (!map.containsKey(id)) {
                map.put(id, new ArrayList<JSONObject>());
            }
        }

        arr = obj.getJSONArray("gifts");
        int len1 = arr.size();
        for (int j = 0; j < len1; j++) {
            JSONObject gift = arr.getJSONObject(j);
            // For categories A and B and gifts g1 in A, g2 in B and g3 in A, the map ends as A to
            // [g1, g3] and B to [g2].
            map.get(gift.getString("classifyId")).add(gift);
        }

        // each category shows the image of its first gift; one without gifts shows none
        for (int i = 0; i < len; i++) {
            JSONObject catejson = list.get(i);
            List<JSONObject> gifts = map.get(catejson.getString("id"));
            catejson.put("pid", gifts.isEmpty() ? null : gifts.get(0).getString("id"));
        }

        // With no categories the lists keep their previous contents and no refresh is posted.
        if (list.size() == 0) {
            return;
        }

        // The adapters' lists are swapped on the UI thread, together with their notifies.
        Utils.post(new Runnable() {
            @Override
            public void run() {
                cateAdapter.list = list;
                cateAdapter.cateMap = map;
                // The grid starts on the first category's gifts; selectIndex is not reset here.
                JSONObject json = cateAdapter.list.get(0);
                giftAdapter.list = cateAdapter.cateMap.get(json.getString("id"));
                cateAdapter.notifyDataSetChanged();
                giftAdapter.notifyDataSetChanged();
            }
        });
    }
}
