// Stand-in for the Facebook SDK 3 legacy Facebook class (sign-in service not available here).
package com.facebook.android;

public class Facebook {
}
