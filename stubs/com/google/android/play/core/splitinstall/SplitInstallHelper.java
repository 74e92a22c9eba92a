// Stand-in for Play Core's split install helper (com.google.android.play.core.splitinstall), which
// the build's registries don't serve: no feature split is ever installed here, so there are no split
// resources to add to an activity.
package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.content.res.Resources;

public class SplitInstallHelper {
    public static void loadResources(Context context, Resources resources) {
    }
}
