// Stand-in for the Facebook SDK 3 token cache (sign-in service not available here).
package com.facebook;

public abstract class TokenCachingStrategy {
}
