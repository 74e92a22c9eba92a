package com.uc.compass.export.module;

import android.content.Context;
import android.view.View;

import com.uc.compass.export.WebCompass;

import java.util.Map;

/** The host's pages that are no web page (a swiper's native page), made from the page's data. */
public interface ICustomPageFactory {
    interface ICustomPage {
        View getView();

        void onResume();

        void onPause();

        void onDestroy();

        void onHandleBackEvent();
    }

    ICustomPage create(Context context, Map pageData, WebCompass.App app);
}
