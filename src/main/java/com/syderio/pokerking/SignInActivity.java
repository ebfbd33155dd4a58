/*
 * Provides the email and password sign-in screen. The keyboard action on the password field and
 * the sign-in button both call onLogin. A loggingIn flag keeps a second request from starting
 * while one is pending. The login itself runs through ThreadUtil, and the LoginHandler callbacks
 * reset the flag and then post their UI work through a Handler created in onCreate. Success opens
 * the main menu and finishes this screen. Failure shows a message, and back or cancel return to
 * LoginActivity.
 */
package com.syderio.pokerking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syderio.common.ThreadUtil;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.FeedbackUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

public class SignInActivity extends PKActivity {
    protected TextView forgot;
    private EditText userText;
    private EditText pwdText;
    /**
     * The Handler is created in onCreate, on the main thread, so the runnables that LoginHandler
     * posts run there.
     */
    private Handler handle;
    /**
     * Created on the first login attempt and reused on later ones.
     */
    private Dialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin2);

        userText = (EditText) findViewById(R.id.et_email);
        pwdText = (EditText) findViewById(R.id.et_pwd);

        // When an account email is returned, it prefills the email field.
        String myEmail = Utils.getAccountEmail(this);
        if (myEmail != null)
            userText.setText(myEmail);

        View signonBtn = findViewById(R.id.lg_signin_btn);
        // Fires for any editor action on the password field. Returning false leaves the default
        // handling of the action in place.
        pwdText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onLogin();
                return false;
            }
        });

        signonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });

        handle = new Handler();

        forgot = (TextView) findViewById(R.id.forgotTv);
        SpannableStringBuilder forgotbuilder = new SpannableStringBuilder(Html.fromHtml(Utils.getForgotHtml()));

        forgotbuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 192, 0)), 0, forgotbuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        forgot.setText(forgotbuilder);
        forgot.setMovementMethod(LinkMovementMethod.getInstance());
        if (!HoldemServerApi.showForgot) {
            forgot.setVisibility(View.GONE);
        }
        FeedbackUtil.initContact(this, (TextView) findViewById(R.id.contactUsTv));
    }

    private boolean loggingIn = false;

    private void onLogin() {

        // Repeated triggers are ignored while a login is pending. The flag is cleared only by a
        // LoginHandler callback.
        if (loggingIn)
            return;
        loggingIn = true;
        if (progressBarDialog == null) {
            progressBarDialog = new Dialog(SignInActivity.this, R.style.dialog);
            progressBarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            // Removing the window background leaves only the inflated progress layout visible.
            progressBarDialog.getWindow().setBackgroundDrawable(null);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.progressbar_dialog, null);
            progressBarDialog.setContentView(view);
        }
        progressBarDialog.show();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The field values are read inside the worker runnable, and the result goes to a
                // new LoginHandler.
                HoldemServerApi.getInstance().login(userText.getText().toString(), pwdText.getText().toString(), new LoginHandler());
            }
        });

    }

    private class LoginHandler implements QAsyncStringHandler {

        @Override
        public void onThrowable(Throwable t, Object param) {
            // The flag is reset on the callback's own thread before the dialog is closed on the
            // main thread.
            loggingIn = false;
            handle.post(new Runnable() {
                @Override
                public void run() {
                    if (progressBarDialog.isShowing())
                        progressBarDialog.cancel();
                    Utils.showMessage(SignInActivity.this, Utils.getString(R.string.signin_failed), null, null);
                    // The game socket is disconnected after the failure message is shown.
                    HoldemSocketApi.getInst().getGameSocket().disconnect();
                }
            });
        }

        @Override
        public void onCompleted(int code, String s, Object param) {

            loggingIn = false;
            handle.post(new Runnable() {
                @Override
                public void run() {
                    if (progressBarDialog.isShowing())
                        progressBarDialog.cancel();
                    Utils.startActivity(SignInActivity.this, MainMenuActivity.class);
                    // Finishing after starting the main menu removes the sign-in screen from the
                    // back stack.
                    finish();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Opens LoginActivity without finishing this screen.
        Utils.startActivity(this, LoginActivity.class);
    }

    public void onCancel(View view) {
        // Behaves the same as back: it opens LoginActivity and ignores the view.
        Utils.startActivity(this, LoginActivity.class);
    }
}
