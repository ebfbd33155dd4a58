// Stand-in for the Facebook SDK 3 login behaviours (sign-in service not available here).
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK(true), SSO_ONLY(true), SUPPRESS_SSO(false);

	private boolean allowsKatanaAuth;

	SessionLoginBehavior(boolean allowsKatanaAuth) {
		this.allowsKatanaAuth = allowsKatanaAuth;
	}
}
