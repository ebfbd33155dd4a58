/*
 * Collects an email, password and screen name, checks them locally, and sends them to
 * HoldemServerApi.signUp with this activity as the reply handler. A reply with result 1 leads into
 * autoLogin, whose LoginHandler closes the spinner and opens MainMenuActivity. Failures close the
 * spinner and show a message chosen from the server's errorMsg. The signingUp flag blocks repeat
 * submissions from both the button and the keyboard action until a reply or a validation failure
 * clears it, while two text watchers rewrite the screen name and password fields as the user
 * types.
 */
package com.syderio.pokerking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syderio.common.StringUtils;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.util.EmojiFilter;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

public class SignUpActivity extends PKActivity implements QAsyncStringHandler {

    /**
     * Shown only once validation passes, and dismissed by whichever callback ends the attempt,
     * including LoginHandler after a successful sign-up.
     */
    private ProgressDialog mSpinner;
    /**
     * Set at the start of onSignup and cleared on every early return and in both reply callbacks;
     * while it is true, onSignup ignores further calls.
     */
    private boolean signingUp = false;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.signup2);

        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(Utils.getString(R.string.loading_d));

        EditText emailEditText = (EditText) findViewById(R.id.email);
        // A null account email leaves the field empty for the user to fill.
        String email = Utils.getAccountEmail(this);
        if (email != null) {
            emailEditText.setText(email);
        }

        final EditText screenName = (EditText) findViewById(R.id.screen_name);
        screenName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action on the screen name field submits the form; returning false
                // leaves the event unconsumed.
                onSignup(screenName);
                return false;
            }
        });

        ((EditText) findViewById(R.id.password)).addTextChangedListener(new PasswordTextWatcher());
        screenName.addTextChangedListener(new UserNameTextWatcher());
    }

    public void onCancel(View v) {
        Utils.startActivity(this, LoginActivity.class);
    }

    public void onSignup(View v) {
        if (signingUp) return;
        signingUp = true;

        EditText emailEditText = (EditText) findViewById(R.id.email);
        EditText passwordEditText = (EditText) findViewById(R.id.password);
        EditText nameEditText = (EditText) findViewById(R.id.screen_name);

        // Only the email is trimmed; the password and screen name are validated exactly as typed.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        String screenName = nameEditText.getText().toString();

        // Each failed check marks its field, moves focus there and clears signingUp itself,
        // because no reply callback will run to do it.
        if (StringUtils.isBlank(email)) {
            emailEditText.setError(Html.fromHtml(String.format("<font color=#c10000>%s</font>", Utils.getString(R.string.email_not_invalid))));
            emailEditText.requestFocus();
            signingUp = false;
            return;
        }

        if (!Utils.isEmail(email)) {
            emailEditText.setError(Html.fromHtml(String.format("<font color=#c10000>%s</font>", Utils.getString(R.string.email_not_invalid))));
            emailEditText.requestFocus();
            signingUp = false;
            return;
        }

        // Rejects blank passwords, passwords over 20 characters and any containing a space; a
        // 21-character password fails here.
        if (StringUtils.isBlank(password) || password.length() > 20 || password.indexOf(' ') != -1) {
            passwordEditText.setError(Html.fromHtml(String.format("<font color=#c10000>%s</font>", Utils.getString(R.string.password_invalid))));
            passwordEditText.requestFocus();
            signingUp = false;
            return;
        }

        if (StringUtils.isBlank(screenName) || StringUtils.getStrLength(screenName) > 10) {
            nameEditText.setError(Html.fromHtml(String.format("<font color=#c10000>%s</font>", Utils.getString(R.string.username_invalid))));
            nameEditText.requestFocus();
            signingUp = false;
            return;
        }

        mSpinner.show();

        // The spinner stays up until onCompleted or onThrowable runs for this request.
        HoldemServerApi.getInstance().signUp(email, password, screenName, this);
    }


    @Override
    public void onCompleted(int status, String result, Object attachment) {
        signingUp = false;
        // Any status other than 200 takes the same failure path as a thrown error, with a null
        // Throwable.
        if (status != 200) {
            onThrowable(null, attachment);
            return;
        }

        JSONObject retObj = JSONObject.parseObject(result);
        int ret = retObj.getIntValue("result");
        if (ret == 1) {
            // The spinner is left showing here; LoginHandler dismisses it when auto-login ends.
            HoldemServerApi.getInstance().autoLogin(this, new LoginHandler());
        } else {
            JSONObject errorObj = retObj.getJSONObject("errorMsg");
            // errorMsg is checked in order: a code key picks one of three messages (1 gives the
            // existing-email message, 501 or 502 the limit message, anything else the generic
            // one). An email or user key also shows the existing-email message, and any other
            // shape, including a missing errorMsg, falls back to onThrowable.
            if (errorObj != null && errorObj.containsKey("code")) {
                mSpinner.dismiss();
                int errorCode = errorObj.getIntValue("code");
                if (errorCode == 1) {
                    Utils.showMessage(this, Utils.getString(R.string.email_existed), null, null);
                } else if (errorCode == 501 || errorCode == 502) {
                    Utils.showMessage(this, Utils.getString(R.string.signup_limit), null, null);
                } else {
                    Utils.showMessage(this, Utils.getString(R.string.signup_error), null, null);
                }
            } else if (errorObj != null && errorObj.containsKey("email")) {
                mSpinner.dismiss();
                Utils.showMessage(this, Utils.getString(R.string.email_existed), null, null);
            } else if (errorObj != null && errorObj.containsKey("user")) {
                mSpinner.dismiss();
                Utils.showMessage(this, Utils.getString(R.string.email_existed), null, null);
            } else {
                onThrowable(null, attachment);
            }
        }
    }

    @Override
    public void onThrowable(final Throwable t, Object attachment) {
        signingUp = false;
        mSpinner.dismiss();
        Utils.showMessage(this,
                Utils.getString(R.string.signup_faild),
                null, null);
    }

    /**
     * Both outcomes hand their UI work to Utils.post and dismiss the spinner; any completion opens
     * the main menu, whatever its code.
     */
    private class LoginHandler implements QAsyncStringHandler {
        @Override
        public void onCompleted(int code, String content, Object context) {
            Utils.post(new Runnable() {
                @Override
                public void run() {
                    mSpinner.dismiss();
                    Utils.startActivity(SignUpActivity.this, MainMenuActivity.class);
                }
            });
        }

        @Override
        public void onThrowable(final Throwable t, Object context) {
            Utils.post(new Runnable() {
                @Override
                public void run() {
                    mSpinner.dismiss();
                    // A null Throwable shows the plain text Error instead of a localized message.
                    Utils.showMessage(SignUpActivity.this, t == null ? "Error" : t.getLocalizedMessage(), null, null);
                }
            });
        }
    }

    class UserNameTextWatcher implements TextWatcher {
        boolean mEditing = false;
        @Override
        public void afterTextChanged(Editable s) {
            synchronized (this) {
                if (!mEditing) {
                    // s.replace calls afterTextChanged again on this same watcher; mEditing makes
                    // that nested call do nothing, so the emoji filter runs once per edit instead
                    // of recursing.
                    mEditing = true;
                    String content = EmojiFilter.filter(s.toString());
                    s.replace(0, s.length(), content);
                    mEditing = false;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Attached to the password field.
     */
    class PasswordTextWatcher implements TextWatcher {
        boolean mEditing = false;

        @Override
        public void afterTextChanged(Editable s) {
            synchronized (this) {
                if (!mEditing) {
                    // Same re-entry guard as in UserNameTextWatcher.
                    mEditing = true;
                    // Drops every character above U+00FF, then every space, so typing "ab c"
                    // leaves "abc".
                    String content = s.toString().replaceAll("[^\\x00-\\xFF]", "");
                    content = content.replaceAll(" ", "");
                    s.replace(0, s.length(), content);
                    mEditing = false;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
