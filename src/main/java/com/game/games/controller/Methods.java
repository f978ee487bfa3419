/*
 * Blocks and restores touch input for a whole activity window by setting or clearing
 * FLAG_NOT_TOUCHABLE; calls must come in pairs, or the screen stays frozen.
 */
package com.game.games.controller;

import android.app.Activity;
import android.view.WindowManager;

public class Methods {

    public static void disabletouch(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public static void enabletouch(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
