package com.alrivik.feature.personal.login;

import android.content.Context;
import android.view.View;

import com.alrivik.ui.resource.ResHelper;

/**
 * The personal centre's sign-in helpers: the look its dialogs share.
 */
public class PersonalLoginHelper {

    /** The sign-in dialogs' panel: white, with round corners. */
    public static void initDialogView(Context context, View dialogView) {
        if (dialogView == null) {
            return;
        }
        dialogView.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(16f),
                ResHelper.getColor("default_background_white")));
    }
}
