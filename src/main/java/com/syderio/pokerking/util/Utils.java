/*
 * Static helpers shared by the poker client's screens. The `showMessage` overloads funnel into
 * private `_showMessage` builders. Each builder falls back to the inherited `currentActivity` when
 * no context is given. Table joining is a chain: `startGame` with a table id text fetches table
 * info over `HoldemSocketApi`, then builds a game `Intent` aimed at the class chosen by
 * `getGameClass`. Update prompts read static version fields on `HoldemServerApi`.
 * `encode`/`decode` share a key derived from the device IMEI or a stored emulator id. The rest are
 * formatting, hashing, URL, reminder-alarm and fullscreen helpers.
 */
package com.syderio.pokerking.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.AES;
import com.syderio.common.MD5;
import com.syderio.common.PKApplication;
import com.syderio.common.PKUtils;
import com.syderio.common.PkBitmapHolder;
import com.syderio.common.PokerCard;
import com.syderio.common.StringUtils;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.pokerking.GameActivity;
import com.syderio.pokerking.GameActivityOld;
import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.IGame;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.GetUserInfoTask;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.broadcasts.NotifyReceiver;
import com.syderio.pokerking.widget.GiftListView;
import com.syderio.pokerking.widget.PKDialog;
import com.syderio.pokerking.widget.PkAnyDialog;
import com.syderio.pokerking.widget.UserProfileView;
import com.syderio.pokerkingprovip.R;
import com.syderio.ui.PkResouceMng;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

/**
 * The names `currentActivity`, `post`, `getString` and `startActivity` are not declared in this
 * class; they are inherited through `PKUtils`.
 */
public class Utils extends PKUtils {
    /**
     * Request codes that `showUploadHead` passes to `startActivityForResult`; the calling activity
     * must compare against these same values in `onActivityResult` to tell a camera result from an
     * album result.
     */
    public static final int ACTIVITY_CAMERA_REQUEST = 0x66E0;
    public static final int ACTIVITY_ALBUM_REQUEST = 0x66E1;
    public static final int ACTIVITY_ZOOM_REQUEST = 0x66E2;

    /**
     * Shortest form: no title, default button labels and no dismiss callback; every text overload
     * ends in the eight-argument version below.
     */
    public static void showMessage(final Context context,
                                   final CharSequence message, final Runnable yesCk,
                                   final Runnable cancelCk) {
        showMessage(context, null, message, yesCk, cancelCk, null);
    }

    public static void showMessage(final Context context, final CharSequence message, final Runnable yesCk,
                                   final Runnable cancelCk, final Runnable disMiss) {
        showMessage(context, null, message, yesCk, cancelCk, disMiss);
    }

    public static void showMessage(final Context context, final CharSequence title,
                                   final CharSequence message, final Runnable yesCk, final Runnable cancelCk,
                                   final Runnable disMiss) {
        showMessage(context, title, message, null, null, yesCk, cancelCk, disMiss);
    }

    public static void showMessage(final Context context0, final CharSequence title, final CharSequence message,
                                   final CharSequence yesLb, final CharSequence cancelLb, final Runnable yesCk,
                                   final Runnable cancelCk, final Runnable disMiss) {
        // A thread with no `Looper` cannot host the dialog code, so the call is handed to `post`.
        // Any thread that has a `Looper` builds the dialog at once.
        if (Looper.myLooper() == null) {
            post(new Runnable() {

                @Override
                public void run() {
                    _showMessage(context0, title, message, yesLb, cancelLb, yesCk,
                            cancelCk, disMiss);
                }
            });
        } else {
            _showMessage(context0, title, message, yesLb, cancelLb, yesCk,
                    cancelCk, disMiss);
        }
    }

    public static void showUserInfoMessage(final Context context0,
                                           final long userId, final CharSequence title, final CharSequence yesLabel,
                                           final CharSequence noLabel, final Runnable yesCk, final Runnable cancelCk) {
        // Same `Looper` check as the text dialog, so the friend layout is only inflated on a
        // thread that can run UI code.
        if (Looper.myLooper() == null) {
            post(new Runnable() {

                @Override
                public void run() {
                    _showUserInfoMessage(context0, userId, title, yesLabel,
                            noLabel, yesCk, cancelCk);
                }
            });
        } else {
            _showUserInfoMessage(context0, userId, title, yesLabel, noLabel,
                    yesCk, cancelCk);
        }
    }

    private static void _showUserInfoMessage(final Context context0,
                                             final long userId, final CharSequence title, final CharSequence yesLabel,
                                             final CharSequence noLabel, final Runnable yesCk, final Runnable cancelCk) {
        // The view is shown first and filled later: `GetUserInfoTask` receives the same view and
        // the user id, so the dialog may appear with the empty `friend_item` layout until the task
        // completes.
        LayoutInflater layoutInflater = LayoutInflater.from(context0);
        View view = layoutInflater.inflate(R.layout.friend_item, null);
        showMessage(context0, title, view, yesLabel, noLabel, yesCk,
                cancelCk);
        new GetUserInfoTask(view).execute(userId);
    }

    public static void showMessage(final Context context0,
                                   final CharSequence title, final View content, final CharSequence yesLabel,
                                   final CharSequence noLabel, final Runnable yesCk, final Runnable cancelCk) {
        // Same thread routing as the text overloads, but the body is a caller-supplied `View` and
        // there is no dismiss callback.
        if (Looper.myLooper() == null) {
            post(new Runnable() {

                @Override
                public void run() {
                    _showMessage(context0, title, content, yesLabel, noLabel,
                            yesCk, cancelCk);
                }
            });
        } else {
            _showMessage(context0, title, content, yesLabel, noLabel, yesCk,
                    cancelCk);
        }
    }

    private static void _showMessage(final Context context0,
                                     final CharSequence title, final View content, final CharSequence yesLabel,
                                     final CharSequence noLabel, final Runnable yesCk, final Runnable cancelCk) {
        Context context = context0;
        // With a null context the dialog attaches to the inherited `currentActivity`, but only
        // while it exists and is not finishing. Otherwise the request is dropped without any
        // message.
        if (context == null) {
            if (isCurContextActive()) {
                context = currentActivity;
            } else {
                return;
            }
        }

        final PKDialog dlg = new PKDialog(context);
        dlg.setTitle(title);
        dlg.setYesLabel(yesLabel);
        dlg.setNoLabel(noLabel);
        dlg.setMessageView(content);
        dlg.setYesCk(yesCk);
        dlg.setCancelCk(cancelCk);
        // Exceptions from `show()` are swallowed, so a dialog that cannot attach to its window
        // simply does not appear and the caller is not told.
        try {
            dlg.show();
        } catch (Exception e) {
        }
    }

    private static void _showMessage(final Context context0,
                                     final CharSequence title, final CharSequence message,
                                     final CharSequence yesLabel, final CharSequence noLabel,
                                     final Runnable yesCk, final Runnable cancelCk, final Runnable disMiss) {
        Context context = context0;
        // Same null-context rule as the `View` variant: fall back to the live current activity or
        // return silently.
        if (context == null) {
            if (isCurContextActive()) {
                context = currentActivity;
            } else {
                return;
            }
        }

        final PKDialog dlg = new PKDialog(context);
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setYesLabel(yesLabel);
        dlg.setNoLabel(noLabel);
        dlg.setYesCk(yesCk);
        dlg.setCancelCk(cancelCk);
        dlg.setDismiss(disMiss);

        // Catches `Throwable` rather than `Exception`, so errors raised while showing are
        // swallowed here as well.
        try {
            dlg.show();
        } catch (Throwable t) {
        }
    }

    /**
     * Shows `viewPopup` right away in a dialog using the `R.style.dialog` theme with no window
     * background. The returned `Dialog` is the caller's handle for dismissing it.
     */
    public static Dialog popup(Context context, View viewPopup) {
        final Dialog popup = new Dialog(context, R.style.dialog);
        popup.getWindow().setBackgroundDrawable(null);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.wrap_dialog, null);
        // viewPopup fills the dialog window.
        popup.setContentView(viewPopup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popup.show();
        return popup;
    }

    public static void showUploadHead(final Activity activity) {
        // Opening and immediately releasing the camera serves as a probe. Any failure here skips
        // the choice list and goes straight to the image picker.
        try {
            Camera.open().release();
        }catch(Exception ex){
            //没有相机权限
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, Utils.ACTIVITY_ALBUM_REQUEST);
            return;
        }

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.upload_head_image);
        b.setItems(R.array.upload_head, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    activity.startActivityForResult(intent, Utils.ACTIVITY_CAMERA_REQUEST);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, Utils.ACTIVITY_ALBUM_REQUEST);
                }
            }
        });
        b.show();
    }

    public static void validateHttpCode(Activity activity, int httpCode) {
        // Only 401 produces a message; every other code passes without effect.
        if (httpCode == 401) {
            showMessage(activity, "Session Invalidate!", null, null);
        }
    }

    public static void showUserProfile(Activity activity, long userId) {
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // `density` converts dp to pixels; adding 0.5f before the int cast rounds to nearest.
        float scale = dialog.getContext().getResources().getDisplayMetrics().density;
        // Leaves a 120dp horizontal and 20dp vertical margin. Example at density 2.0 on a 1280x720
        // display: 240 and 40 px are removed, giving a 1040x680 view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(display.getWidth() - (int) (scale * 120
                + 0.5f), display.getHeight() - (int) (scale * 20 + 0.5f));

        UserProfileView upv = new UserProfileView(activity);
        upv.setUserId(userId);
        // The profile view gets a callback that dismisses this dialog, so its own close control
        // can end the popup.
        upv.setCloseFun(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        });

        dialog.addContentView(upv, lp);
        dialog.show();
    }

    public static void showGift(final Activity activity, long userId,
                                GiftListView.BuyGiftObserver observer) {
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        float scale = dialog.getContext().getResources().getDisplayMetrics().density;
        // Same dp rounding as the profile popup, but with a single 20dp margin taken from both
        // width and height. Example at density 1.5: (int)(30.5) = 30 px off each side.
        int margin = (int) (scale * 20 + 0.5f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(display.getWidth() - margin,
                display.getHeight() - margin);

        GiftListView giftView = new GiftListView(dialog.getContext());
        giftView.setUserId(userId);
        giftView.setObserver(observer);
        giftView.setCloseFunc(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        dialog.addContentView(giftView, lp);
        dialog.show();
    }

    //查找用户邮箱
    public static String getAccountEmail(Activity activity) {
        String possibleEmail = null;

        try {
            // `AccountManager` is reached by reflection. Its method named `get` is invoked
            // statically with the activity to obtain the manager, then `getAccounts` lists the
            // accounts.
            Class c = Class.forName("android.accounts.AccountManager");
            Method getAccountMethod = c.getDeclaredMethod("getAccounts");
            Method accountManagerMethods[] = c.getMethods();

            for (Method method : accountManagerMethods) {
                // Reflection failures for one candidate method are caught inside the loop, so the
                // search moves on to the next method instead of aborting.
                try {
                    if (method.getName().equals("get")) {
                        Object accountManager = method.invoke(null, activity);

                        Object[] accounts = (Object[]) getAccountMethod.invoke(accountManager);
                        if (accounts.length > 0) {
                            for (int i = 0; i < accounts.length; i++) {
                                Object account = accounts[i];

                                Field name = account.getClass().getDeclaredField("name");
                                possibleEmail = (String) name.get(account);
                                // Returns the first account whose `name` field passes `isEmail`.
                                // It falls through to null when no account qualifies or when class
                                // or method lookup fails.
                                if (isEmail(possibleEmail)) {
                                    return possibleEmail;
                                }
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isEmail(String email) {
        String str = "\\b([a-zA-Z0-9%_.+\\-]+)@([a-zA-Z0-9.\\-]+?\\.[a-zA-Z]{2,6})\\b";
        Pattern p = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static void startGame(final Activity context, final String token,
                                 final String tableIdText) {
        // The progress dialog stays up until the socket reply or the error callback dismisses it.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setTitle(getString(R.string.joining_game));
        pd.show();

        HoldemSocketApi.getInst().getTableInfo(tableIdText, new QAsyncHandler<String>() {
            @Override
            public void onCompleted(int responseCode, String body, Object caller) {
                // The dialog may already be closed, for example by the user, so it is dismissed
                // only while still showing.
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                JSONObject obj = JSONObject.parseObject(body);
                int result = obj.getIntValue("result");
                // Any reply whose `result` is not 1 throws inside the callback; no game is started
                // and no message is shown from this path.
                if (result != 1) {
                    throw new IllegalStateException();
                }
                int style = obj.getIntValue("style");
                int tableId = obj.getIntValue("id");
                int maxPlayer = obj.getIntValue("max");

                boolean vipTable = obj.getBooleanValue("vip");

                // Tables with more seats than `PositionUtil` can lay out are refused with a
                // message instead of being opened.
                if (maxPlayer > PositionUtil.getMaxSupportPlayer()) {
                    showMessage(context, getString(R.string.not_support_talbe),
                            null, null);
                    return;
                }
                // The game connects to the same host and port the socket API is already using, not
                // to values from the reply.
                startGame(context, style, tableId, HoldemSocketApi.getInst()
                        .getIp(), HoldemSocketApi.getInst().getPort(),
                        vipTable);
            }

            // On failure the progress dialog is closed and a join-failed message is shown. Its
            // dismiss callback does nothing.
            @Override
            public void onThrowable(Throwable t, Object caller) {
                pd.dismiss();
                showMessage(context, getString(R.string.join_fail),
                        null, null, new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
            }
        });
    }

    public static Class<? extends IGame> getGameClass() {
        Class<? extends IGame> gameClass = GameActivityOld.class;
        // `GameActivityOld` remains the choice only when the screen resolution is null or is a
        // value not listed in the switch. Each listed size maps to `GameActivity`.
        if (PkResouceMng.getInst().getScreenRes() != null) {
            switch (PkResouceMng.getInst().getScreenRes()) {
                case SMALL:
                    gameClass = GameActivity.class;
                    break;
                case MEDIUM:
                    gameClass = GameActivity.class;
                    break;
                case LARGE:
                    gameClass = GameActivity.class;
                    break;
                case X_LARGE:
                    gameClass = GameActivity.class;
                    break;
                case XX_LARGE:
                    gameClass = GameActivity.class;
                    break;
                case XXX_LARGE:
                    gameClass = GameActivity.class;
                    break;
            }
        }
        return gameClass;
    }

    public static void startGame(Activity context, int gameStyle, int tableId,
                                 String ip, int port, boolean vipTable) {
        Class<? extends IGame> gameClass = getGameClass();

        // Style 1 launches a normal seated game. Every other style value is treated as a
        // tournament and opens with `just_view` set.
        if (gameStyle == 1) {
            Intent newGame = new Intent(context, gameClass);
            newGame.putExtra("game_type", "normal");
            newGame.putExtra("tableID", tableId);
            newGame.putExtra("ip", ip);
            newGame.putExtra("port", port);
            newGame.putExtra("vip", vipTable);
            (PKApplication.app.getPokerCard()).clearRef();
            startActivity(context, newGame);
        } else {
            Intent newGame = new Intent(context, gameClass);
            newGame.putExtra("game_type", "tour");
            newGame.putExtra("just_view", true);
            newGame.putExtra("tableID", tableId);
            newGame.putExtra("ip", ip);
            newGame.putExtra("port", port);
            newGame.putExtra("vip", vipTable);
            // The shared `PokerCard` cache drops its references before the new game screen starts,
            // in both branches.
            PKApplication.app.getPokerCard().clearRef();
            startActivity(context, newGame);
        }
    }

    /**
     * Keeps the caller's extras and action and only retargets the intent to the class chosen by
     * `getGameClass`.
     */
    public static void startGame(Activity context, Intent newGame) {
        Class<? extends IGame> gameClass = getGameClass();
        newGame.setClass(context, gameClass);
        startActivity(context, newGame);
    }

    public static void randPoker(Activity activity) {
    }

    public static void fillEmptyCards(ViewGroup holderCard) {
        // Existing children are removed first, so repeated calls always leave exactly five
        // placeholder cards.
        holderCard.removeAllViews();
        int defaultWidth = Math.round(holderCard.getResources().getDimension(R.dimen.layx30));
        int margins = 5;
        for (int i = 0; i < 5; i++) {
            ImageView image = new ImageView(holderCard.getContext());
            // Each placeholder uses the `PokerCard.NULL` bitmap. `requested()` is called once per
            // image, and the holder is stored as the view's tag so later code can find which
            // cached bitmap each image uses.
            PkBitmapHolder card = HoldemApplication.app.getPokerCard().getCard(PokerCard.NULL);
            image.setImageBitmap(card.getBitmap());
            card.requested();
            image.setTag(card);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Cards are `layx30` wide, rounded to whole pixels, with a 5-pixel left margin; height
            // wraps the bitmap.
            params.setMargins(margins, 0, 0, 0);
            holderCard.addView(image, params);
        }
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager immHide = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard only when the input method manager reports itself active, using the
        // decor view's application window token.
        if (immHide.isActive()) {
            immHide.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // A null or empty version name yields the fixed text `"Unkown version"`. If the
            // package lookup throws, the initial empty string is returned instead.
            if (versionName == null || versionName.length() <= 0) {
                return "Unkown version";
            }
        } catch (Exception e) {
        }

        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        // 2005 is returned whenever the package lookup throws.
        int versionName = 2005;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        return versionName;
    }

    /**
     * Converts the `minute` argument of `initNotify` to milliseconds for `AlarmManager`.
     */
    public static final int MILLISECONDS_IN_MINUTE = 60000;

    /**
     * An `availableVersionCode` of -1 never forces an update. Example: available 30 and installed
     * 28 gives true; available 28 and installed 28 gives false.
     */
    public static boolean isForceUpdate(Activity activity) {
        //至少要比本程序版本新
        return HoldemServerApi.availableVersionCode != -1 && HoldemServerApi.availableVersionCode > Utils.getAppVersionCode(activity);
    }

    public static void checkVersionExpired(final Activity context) {
        int curVersionCode = Utils.getAppVersionCode(context);

        // Computed the same way as `isForceUpdate`, and decides whether the user may postpone.
        final boolean forceUpdate = HoldemServerApi.availableVersionCode != -1 && HoldemServerApi.availableVersionCode > curVersionCode;

        // The prompt appears only when the `needShowUpdate` flag is set and the latest server
        // version is newer than the installed one.
        boolean needUpdate = HoldemServerApi.needShowUpdate && HoldemServerApi.lastVersionCode > curVersionCode;

        if (needUpdate) {
            // Clearing the flag before showing means the prompt appears once per time the flag is
            // set, even if the user just closes it.
            HoldemServerApi.needShowUpdate = false;
            final PkAnyDialog dialog = new PkAnyDialog(context);
            dialog.setTitle(getString(R.string.version_expired_title));
            dialog.setMessage(getString(R.string.version_expired_content));
            dialog.addButton(getString(R.string.version_expired_btn),
                    new Runnable() {

                        @Override
                        public void run() {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(ConfUtil
                                    .getDownNewVersionUrl()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent chooser = Intent.createChooser(intent, null);
                            // The download address is opened through a chooser.
                            context.startActivity(chooser);


                            // In a forced update, the activity also finishes after the download
                            // page is launched.
                            if (forceUpdate) {
                                context.finish();
                            }
                        }
                    }
            );
            // Example with installed 28: `lastVersionCode` 30 and available -1 gives an optional
            // prompt with a later button. Available 29 gives a forced prompt whose dismissal
            // finishes the activity.
            if (!forceUpdate) {
                dialog.addButton(
                        getString(R.string.version_expired_later),
                        new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
            } else {
                dialog.setDismiss(new Runnable() {
                    @Override
                    public void run() {
                        context.finish();
                    }
                });
                dialog.setTitle(getString(R.string.version_expired_title_must));
                dialog.setMessage(getString(R.string.version_expired_content_must));
            }
            dialog.show();
        }
    }

    public static String getCurrentActivityName() {
        // Reads the top activity of the single most recent task from `ActivityManager`.
        return ((ActivityManager) HoldemApplication.app.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0).topActivity
                .getClassName();
    }

    public static boolean isCurContextActive() {
        // An activity that is finishing counts as inactive, so dialog helpers will not attach to
        // it.
        return currentActivity != null && !currentActivity.isFinishing();
    }

    public static Activity getCurrentActivity() {
        if (isCurContextActive()) {
            return currentActivity;
        }
        return null;
    }
    public static FirebaseAnalytics firebaseAnalytics;

    public static String formatLearBoardCoin(long v) {
        // Values below 1000, negatives included, are formatted plainly with locale grouping.
        if (v >= 1000) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            // Above one million, no decimals are kept: 2,700,000 gives `"3M"`. Exactly 1,000,000
            // is not above the limit and gives `"1,000K"`. From 1000 to 1,000,000, up to two
            // decimals: 1500 gives `"1.5K"`, 1234 gives `"1.23K"`.
            if (v > 1000000) {
                nf.setMaximumFractionDigits(0);
                return nf.format(1.0 * v / 1000000) + "M";
            } else {
                return nf.format(1.0 * v / 1000) + "K";
            }
        } else {
            return NumberFormat.getNumberInstance().format(v);
        }
    }

    public static void initNotify(Activity act) {
        // Five alarms with request codes 0 to 4, so each keeps its own `PendingIntent`. The second
        // argument is a count of minutes; the first gives 23 * 60 = 1380 minutes, which is 23
        // hours.
        initNotify(act, 0, 23 * 60, 0);
        initNotify(act, 1, 6 * 60 * 60, 0);
        initNotify(act, 2, 12 * 60 * 60, 0);
        initNotify(act, 3, 18 * 60 * 60, 0);
        initNotify(act, 4, 24 * 60 * 60, 0);
    }

    public static final String CODE_30VIP = "30dayvip";
    public static final String CODE_60VIP = "60dayvip";
    public static final String CODE_180VIP = "180dayvip";

    public static void initNotify(Activity act, int requestCode, long minute,
                                  long offset) {
        AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        // The receiver gets the package name plus title and text strings for the reminder it
        // displays.
        Intent intent = new Intent(act, NotifyReceiver.class);
        String pkg = act.getPackageName();

        intent.putExtra("packageName", pkg);
        intent.putExtra("title", getString(R.string.app_name));
        intent.putExtra("text", getString(R.string.back_to_get_bonus));
        // The request code keeps each alarm's PendingIntent distinct. Cancelling first replaces
        // any alarm set earlier with the same code instead of adding a second one.
        PendingIntent pIntent = PendingIntent.getBroadcast(act, requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT);
        am.cancel(pIntent);
        // Delay is `minute` * 60000 ms from now. Example: 1380 * 60000 = 82,800,000 ms.
        // `RTC_WAKEUP` wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + minute * MILLISECONDS_IN_MINUTE, pIntent);
    }

    public static void initPosition() {
        // `PositionUtil` receives the screen size before a layout solution is chosen, and again
        // through `setScreenSize`.
        PositionUtil.setScreenWidth(PkResouceMng.getInst().getScreenWidth());
        PositionUtil.setScreenheight(PkResouceMng.getInst().getScreenHeight());
        PositionUtil.setScreenSize(PkResouceMng.getInst().getScreenWidth(), PkResouceMng.getInst().getScreenHeight());

        ScreenSolution screen = null;
        String tmpFlag = "800";
        // Solution 0 uses the 320x240 layout with flag `"320"`, and 1 uses 480x320 with `"480"`.
        // Any other value falls to 800x480 with the default flag `"800"`.
        switch (PKApplication.app.getSolution2()) {
            case 0:
                screen = new ScreenSolution320_240();
                tmpFlag = "320";
                break;
            case 1:
                screen = new ScreenSolution480_320();
                tmpFlag = "480";
                break;
            case 2:
            case 3:
            case 4:
                screen = new ScreenSolution800_480();
                break;
            default:
                screen = new ScreenSolution800_480();
                break;
        }
        screen.setScreenSize(PkResouceMng.getInst().getScreenWidth(), PkResouceMng.getInst().getScreenHeight());
        // Seat layouts are built for five players.
        screen.setMaxPlayer(5);
        PositionUtil.setScreen(screen, tmpFlag);
    }

    public static String getForgotHtml() {
        return HoldemServerApi.getInstance().getApiurl() == null ? getString(R.string.forgot_link, "https://pay.cardgame.example/mobile/forgotPassword")
                : getString(R.string.forgot_link, StringUtils.replace(HoldemServerApi.getInstance().getMobileServer(), "http://", "https://") + "forgotPassword");
    }

    public static String getSupportHtml() {
        // Fills the `contact_us_link` string with a `mailto` link carrying cc and bcc recipients.
        return getString(R.string.contact_us_link, "mailto:support@cardgame.example?cc=support@helpdesk.example&bcc=support@cardgame-mail.example");
    }

    public static String encode(String desKey) {
        String imei = getImei(PKApplication.app);
        // same key fallback as decode, so values written without an IMEI can be read back
        if (imei == null || imei.length() == 0) {
            imei = getEmuUUID();
        }
        // The AES key is `MD5.crypt` of the device id, and the cipher bytes are Base64-encoded
        // into a `String`. Text encoded on one device only decodes where the same id is produced.
        byte[] buf = AES.encrypt(desKey, MD5.crypt(imei));
        buf = Base64.encodeBase64(buf);
        return new String(buf);
    }

    public static String decode(String desKey) {
        String imei = getImei(PKApplication.app);
        // Same key derivation as `encode`; the two must stay in step or stored values become
        // unreadable.
        if (imei == null || imei.length() == 0) {
            imei = getEmuUUID();
        }
        byte[] dst;
        // Any failure, such as bad Base64 or a key from a different device id, returns null
        // instead of throwing.
        try {
            dst = AES.decrypt(Base64.decodeBase64(desKey.getBytes()), MD5
                    .crypt(imei));
        } catch (Throwable t) {
            return null;
        }
        return new String(dst);
    }

    public static String getEmuUUID() {
        StringBuffer sb = new StringBuffer();
        sb.append("EMULATOR");


        SharedPreferences prefs = PKApplication.app.getSharedPreferences("pkPrefrences", Context.MODE_PRIVATE);
        // The generated id is cached in the `pkPrefrences` preferences, so every call after the
        // first returns the same value.
        String deviceId = prefs.getString("emulatorDeviceId", null);

        if (deviceId != null && !deviceId.equals("")) {
            return deviceId;
        }
        SecureRandom random = new SecureRandom();
        String alphabet = "1234567890abcdefghijklmnopqrstuvw";
        for (int i = 0; i < 32; i++) {
            // (int)(nextDouble() * 100) lies in 0..99, and % 30 maps it to 0..29. Only the first
            // 30 characters of alphabet can appear.
            sb.append(alphabet.charAt((int) (random.nextDouble() * 100)
                    % 30));
        }
        // The result is 40 characters: the 8-letter prefix plus 32 random ones. Lowercasing turns
        // the prefix into `emulator`.
        deviceId = sb.toString().toLowerCase();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("emulatorDeviceId", deviceId);
        // `commit()` writes synchronously, so a call made right after this one reads the stored id
        // instead of generating another.
        editor.commit();
        return deviceId;
    }

    public static boolean isPad() {
        WindowManager wm = (WindowManager) PKApplication.app
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Inches per axis are pixels divided by the physical dpi of that axis, and the diagonal is
        // their Pythagorean sum. Example: 1920x1080 at 440 dpi gives about 4.36 and 2.45 inches, a
        // diagonal near 5.0, so not a pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return screenInches >= 6.0;
    }

    public static boolean containsEmoji(String source) {
        // Null, empty or blank input reports no emoji.
        if (StringUtils.isBlank(source)) {
            return false;
        }

        int len = source.length();

        // Works on UTF-16 chars, not code points, and stops at the first flagged char.
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // Flags any char outside the listed ranges: control chars other than tab, newline and
        // carriage return, surrogates, and 0xFFFE and 0xFFFF. Emoji above U+FFFF are stored as
        // surrogate pairs, so U+1F600 is flagged through its first half 0xD83D. BMP symbols such
        // as U+2600 fall in 0x20 to 0xD7FF and are not flagged.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    public static String getUDID() {
        return PayUtil.getIdThread(HoldemApplication.app);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPhoneName() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter.getName();
    }

    /**
     * URL 编码
     *
     * @param s
     * @return String
     */
    public static String urlEncode(String s) {
        // Null or empty input yields an empty string instead of an exception.
        if (s == null || s.length() == 0) {
            return "";
        }
        try {
            // `URLEncoder` does form encoding, so a space becomes `+` and `a b&c` becomes
            // `a+b%26c`. UTF-8 is always supported, so the wrapped exception is not expected in
            // practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * URL 解码
     *
     * @return String
     */
    public static String urlDecode(String s) {
        // Mirrors `urlEncode`: null or empty gives `""`, and a `+` decodes back to a space.
        if (s == null || s.length() == 0) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Returns 40 lowercase hex characters.
     */
    public static String SHA1(String content) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return hashAlgorithm("SHA-1", content);
    }

    /**
     * Returns 64 lowercase hex characters.
     */
    public static String SHA256(String content) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return hashAlgorithm("SHA-256", content);
    }

    private static String hashAlgorithm(String type, String content) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest algorithm = MessageDigest.getInstance(type);
        // For Latin-1 text each char is one byte, so `content.length()` covers the whole byte
        // array. Chars outside Latin-1 are replaced by `?` before hashing.
        algorithm.update(content.getBytes("iso-8859-1"), 0, content.length());
        byte[] digest = algorithm.digest();
        return convertToHex(digest);
    }


    private static String convertToHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        int i, k;
        for (k = 0; k < bytes.length; k++) {
            // Each byte yields two digits: the high nibble first, then the low one set at the end
            // of the inner loop. Masking with 0xf discards the sign extension of negative bytes.
            // Example: byte 0xA3 gives `a` then `3`.
            i = (bytes[k] >>> 4) & 0xf;
            for (int n = 0; n < 2; n++) {
                if ((i >= 0) && (i <= 9)) {
                    buf.append(((char) ('0' + i)));
                } else {
                    buf.append(((char) ('a' + (i - 10))));
                }
                i = bytes[k] & 0xf;
            }
        }
        return buf.toString();
    }

    /**
     * Another name for `setFullscreen`.
     */
    public static void hideNav(Activity activity) {
        setFullscreen(activity);
    }

    public static void setFullscreen(Activity enclosingActivity) {
        // Above API 10, system UI flags are used. From KitKat on, they include sticky immersive
        // mode with a hidden navigation bar; between those levels only the status bar is hidden.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            int targetFlags = Utils.isImmersiveAvailable() ?
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            enclosingActivity.getWindow().getDecorView().setSystemUiVisibility(targetFlags);
        } else {
            // On API 10 and lower, the window-level fullscreen flag hides the status bar instead.
            enclosingActivity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Sticky immersive mode needs API 19 (KitKat) or later.
     */
    public static boolean isImmersiveAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
