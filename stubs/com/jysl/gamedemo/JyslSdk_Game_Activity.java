/* Stand-in for the game's main activity, which SplashActivity starts by name. */
package com.jysl.gamedemo;

import android.app.Activity;

public class JyslSdk_Game_Activity extends Activity {
}
