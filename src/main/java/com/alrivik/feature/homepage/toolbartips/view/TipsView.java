/*
 * Contract shared by both tip styles. bind stores the config and fills the text.
 * setSpeakerLocation positions the measured view using anchor and parent sizes. Open and close
 * taps go to the listener and the display control.
 */
package com.alrivik.feature.homepage.toolbartips.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;

public interface TipsView {

    void bind(@NonNull ToolbarTipsConfig config);

    @NonNull
    ToolbarTipsConfig getConfig();

    void setSpeakerLocation(int anchorLeft, int anchorTop, int anchorWidth, int anchorHeight, int parentWidth, int parentHeight);

    @NonNull
    View getView();

    /**
     * May return null. The bubble view returns null, and the card returns a fixed 315x108dp param.
     */
    @Nullable
    FrameLayout.LayoutParams getViewLayoutParam();

    void onThemeChange();

    void setDisplayControl(TipsDisplayControl control);

    void setListener(TipsActionListener listener);

    interface TipsActionListener {

        String ACTION_OPEN = "open";
        String ACTION_CLOSE = "close";

        /**
         * The empty default lets a listener override only the actions it cares about.
         */
        default void onAction(ToolbarTipsConfig config, String action) {

        }
    }
}
