/*
 * Runs Facebook sign-in through the Facebook SDK Session API and passes the resulting access token
 * to the game server through HoldemSocketApi. facebookConnect and startFacebook each pick or build
 * a session, make it the active one, open it for reading with the shared permissions list, and
 * register a status callback. FBStatusCallback links the token to the current account with
 * bindFacebook, while FBStatusLoginCallback signs in with it through loginFacebook. Both store the
 * token and its expiry in the socket API's user data before calling the server, and both keep the
 * progress dialog up until the server replies. clearSession reverses this by closing the active
 * session, wiping the shared preferences file and clearing the stored user session.
 */
package com.syderio.pokerking.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.TokenCachingStrategy;
import com.syderio.common.WrapHandler;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.PKActivity;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

import javax.security.auth.login.LoginException;

public class FacebookUtil {
    /**
     * Read permissions passed to every open request. It starts as the empty list, so no extra
     * permissions are asked for unless a caller reassigns it.
     */
    public static List<String> permissions = Collections.EMPTY_LIST;

    /**
     * Status callback for the bind path used by facebookConnect. The one-argument constructor
     * leaves pd null, so every dialog access checks for null first.
     */
    private static class FBStatusCallback implements Session.StatusCallback {
        private final QAsyncHandler<String> callback;
        private ProgressDialog pd;

        public FBStatusCallback(QAsyncHandler<String> callback) {
            this.callback = callback;
        }

        public FBStatusCallback(QAsyncHandler<String> callback, ProgressDialog pd) {
            this.callback = callback;
            this.pd = pd;
        }

        @Override
        public void call(final Session session, SessionState sessionState, Exception exception) {
            // The session can report several states as it opens. Only an opened session triggers
            // the server call, and only a failed login triggers an error.
            if (session.isOpened()) {
                HoldemSocketApi.getInst().getUserData().setAccessToken(session.getAccessToken());
                // The expiry is stored as epoch milliseconds, and clearSession treats any value
                // above zero as meaning a token is held.
                HoldemSocketApi.getInst().getUserData().setAccessExpires(session.getExpirationDate().getTime());
                HoldemSocketApi.getInst().bindFacebook(session.getAccessToken(), new WrapHandler<String>(callback) {
                    @Override
                    public void doSuccess(String resp, Object ctx)
                            throws Exception {
                        // On success the dialog is only dismissed; the result itself reaches the
                        // wrapped callback through WrapHandler.
                        if (pd != null) {

                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onThrowable(Throwable t, Object ctx) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        super.onThrowable(t, ctx);
                    }

                });

                // The dialog is shown again as non-cancelable, so it stays up until the bind
                // handler dismisses it.
                if (pd != null) {

                    pd.dismiss();
                    pd.setCancelable(false);
                    pd.show();
                }
            } else {
                // Intermediate states such as opening fall through here and do nothing, so the
                // caller hears back only on success or on a failed login.
                if (session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // The failure is reported with a null throwable and a null context, so the
                    // handler must accept nulls.
                    callback.onThrowable(null, null);
                }
            }
        }
    }

    /**
     * Builds an instance of c through its public (Context, String, TokenCachingStrategy)
     * constructor. Any reflective failure is printed and turns into a null return, so callers must
     * check for null.
     */
    public static <T> T newFacebookSession(Class<T> c, Context context, String applicationId, TokenCachingStrategy strategy) {
        try {
            Constructor<T> constructor = c.getConstructor(Context.class, String.class, TokenCachingStrategy.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context, applicationId, strategy);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the global application id and also passes it to the builder, so the new session carries
     * the app's Facebook id.
     */
    public static Session newSession(Context c) {
        Settings.setApplicationId(HoldemSocketApi.FACEBOOK_API);
        return new Session.Builder(c).setApplicationId(HoldemSocketApi.FACEBOOK_API).build();
    }

    /**
     * Login entry point. It uses the given session or, if that is null, a new one. A session that
     * is fresh or holds a cached token is opened directly. Any other state goes through
     * openActiveSession, which may show the login UI. Every path reports to FBStatusLoginCallback.
     */
    public static void startFacebook(Activity activity, Session session, QAsyncHandler<String> callback, ProgressDialog pd) {
        setFacebookId(activity, HoldemSocketApi.FACEBOOK_API);

        Session currentSession = session;
        if (currentSession == null) {
            currentSession = newSession(activity);
        }
        Session.setActiveSession(currentSession);

        if (currentSession.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
            currentSession.openForRead(new Session.OpenRequest(activity).setPermissions(permissions).setCallback(new FBStatusLoginCallback(callback,pd)));
        } else if (currentSession.getState().equals(SessionState.CREATED)) {
            currentSession.openForRead(new Session.OpenRequest(activity).
                    setPermissions(permissions).setCallback(new FBStatusLoginCallback(callback,pd)));
        } else {
            Session.openActiveSession(activity, true, permissions, new FBStatusLoginCallback(callback,pd));
        }

    }

    public static void setFacebookId(Context context, String applicationId) {
        // Turn off login through the native Facebook app
        RefUtil.setFieldValue(SessionLoginBehavior.SSO_WITH_FALLBACK,
                "allowsKatanaAuth", false);
        Settings.setApplicationId(applicationId);
    }

    /**
     * Only a session whose application id is still null gets the app's id, written into its
     * applicationId field by reflection; a null session is left alone.
     */
    public static void setSession(Session session) {
        if (session != null && session.getApplicationId() == null
                && !HoldemSocketApi.FACEBOOK_API.equals(session.getApplicationId())) {
            RefUtil.setFieldValue(session, "applicationId",
                    HoldemSocketApi.FACEBOOK_API);
        }
    }

    /**
     * Bind entry point. It clears the cache and shows the dialog before branching. A session that
     * is not open is restored from the activity's saved state or newly built, then opened as in
     * startFacebook but with FBStatusCallback. A session that is already open skips Facebook
     * entirely and binds its token at once.
     */
    public static void facebookConnect(final PKActivity activity, QAsyncHandler<String> callback) {

        CacheUtil.clear();
        setFacebookId(activity, HoldemSocketApi.FACEBOOK_API);
        Session currentSession = Session.getActiveSession();
        setSession(currentSession);

        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setTitle(Utils.getString(
                R.string.login_as, "Facebook Account"));
        // The dialog is shown here for both branches and dismissed only by the handlers or the
        // status callback, so every branch must end in one of them.
        pd.show();
        if (currentSession == null || !currentSession.isOpened()) {
            // No token caching strategy is passed, so the session is rebuilt only from the saved
            // bundle.
            if (activity.savedInstanceState != null) {
                currentSession = Session.restoreSession(activity, null,
                        new FBStatusCallback(callback, pd), activity.savedInstanceState);
                setSession(currentSession);
            }

            // This runs when there was no saved state or restoring it returned null.
            if (currentSession == null) {
                currentSession = FacebookUtil.newSession(activity);
                setSession(currentSession);
            }
            Session.setActiveSession(currentSession);
            if (currentSession.getState().equals(
                    SessionState.CREATED_TOKEN_LOADED)) {
                currentSession.openForRead(new Session.OpenRequest(activity)
                        .setPermissions(permissions).setCallback(
                                new FBStatusCallback(callback, pd)));
            } else if (currentSession.getState().equals(SessionState.CREATED)) {
                currentSession.openForRead(new Session.OpenRequest(activity)
                        .setPermissions(permissions).setCallback(
                                new FBStatusCallback(callback, pd)));
            } else {
                Session.openActiveSession(activity, true, permissions,
                        new FBStatusCallback(callback, pd));
            }
        } else {
            final Session session = currentSession;
            // Unlike the status callbacks, this path updates only the token and leaves the stored
            // expiry as it was.
            HoldemSocketApi.getInst().getUserData()
                    .setAccessToken(session.getAccessToken());
            WrapHandler h = new WrapHandler<String>(callback) {
                @Override
                public void doSuccess(String resp, Object ctx)
                        throws Exception {
                    pd.dismiss();


                }

                @Override
                public void onThrowable(Throwable t, Object ctx) {
                    pd.dismiss();
                    super.onThrowable(t, ctx);
                }
            };
            HoldemSocketApi.getInst().bindFacebook(session.getAccessToken(), h);
        }
    }

    /**
     * The Facebook session is closed only while a token with a positive expiry is stored. Any
     * exception is swallowed, including the case where there is no active session. The preferences
     * file and user data are cleared either way.
     */
    public static void clearSession() {

        HoldemSocketApi api = HoldemSocketApi.getInst();
        if (api.getUserData().getAccessToken() != null
                && api.getUserData().getAccessExpires() > 0) {
            try {
                Session.getActiveSession().closeAndClearTokenInformation();
            } catch (Exception ignore) {
            }
        }
        SharedPreferences sp = HoldemApplication.app.getSharedPreferences(
                HoldemServerApi.SHARED_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear() removes every key in the SHARED_KEY preferences file, not just Facebook entries,
        // and commit() writes the change synchronously.
        editor.clear();
        editor.commit();
        api.getUserData().clearSession();
    }


    /**
     * Same flow as FBStatusCallback, but for startFacebook. It signs in with loginFacebook instead
     * of binding and reports a failed login as a LoginException.
     */
    public static class FBStatusLoginCallback implements Session.StatusCallback {
        private final QAsyncHandler<String> callback;
        private ProgressDialog pd;

        public FBStatusLoginCallback(QAsyncHandler<String> callback) {
            this.callback = callback;
        }

        public FBStatusLoginCallback(QAsyncHandler<String> callback, ProgressDialog pd) {
            this.callback = callback;
            this.pd =pd;
        }

        @Override
        public void call(final Session session, SessionState sessionState, Exception exception) {
            if (session.isOpened()) {
                HoldemSocketApi.getInst().getUserData().setAccessToken(session.getAccessToken());
                HoldemSocketApi.getInst().getUserData().setAccessExpires(session.getExpirationDate().getTime());
                HoldemSocketApi.getInst().loginFacebook(session.getAccessToken(), new WrapHandler<String>(callback) {
                    @Override
                    public void doSuccess(String resp, Object ctx)
                            throws Exception {
                        if (pd != null) {

                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onThrowable(Throwable t, Object ctx) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        super.onThrowable(t, ctx);
                    }

                });

                // The dialog is reopened as non-cancelable so it stays up until the loginFacebook
                // handler dismisses it.
                if (pd != null) {

                    pd.dismiss();
                    pd.setCancelable(false);
                    pd.show();
                }
            } else {
                if (session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
                    // Any exception from dismiss is swallowed, so the caller is still told of the
                    // failure below.
                    if (pd != null) {
                        try {
                            pd.dismiss();
                        } catch (Exception e) {

                        }

                    }
                    callback.onThrowable(new LoginException(), null);
                }
            }
        }
    }
}
