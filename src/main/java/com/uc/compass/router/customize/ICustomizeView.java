package com.uc.compass.router.customize;

import android.view.View;

/** A host's own view shown in a compass screen (DefaultCustomizeActivity), handed over through ViewCache. */
public interface ICustomizeView {
    View getView();

    void onStart();

    void onStop();

    void onDestroy();
}
