/* Stand-in for the game's H5 activity, which SplashActivity starts by name. */
package com.jyslh5.web;

import android.app.Activity;

public class jyslsdkactivityweb extends Activity {
}
