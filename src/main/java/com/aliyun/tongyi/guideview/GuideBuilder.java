/*
 * Collects components, a visibility listener and overlay settings, then build hands them to a new
 * Guide. Each setter writes straight into one shared Configuration and returns the builder, so
 * calls can be chained. build nulls every field afterwards, so one builder yields one guide.
 * Calling a setter, addComponent or build again after build fails on the null fields.
 */
package com.aliyun.tongyi.guideview;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    /**
     * Components keep the order they were added, and build copies them into an array in that same
     * order.
     */
    private List<Component> components = new ArrayList<>();
    private OnVisibilityChangedListener visibilityListener;
    private Configuration configuration = new Configuration();
    /**
     * Interface definition for a callback to be invoked when the layer changed .
     */
    public interface OnVisibilityChangedListener {
        /**
         * Called when the guide layer has been dismiss.
         */
        void onDismiss();

        /**
         * Called when the guide layer has been shown.
         */
        void onShown();
    }

    /**
     * No null check is done and duplicates are not removed, so the same component can be passed to
     * the guide twice.
     */
    public GuideBuilder addComponent(Component component) {
        this.components.add(component);
        return this;
    }

    /**
     * @return the guide
     */
    public Guide build() {
        Guide guide = new Guide();
        // toArray fills this presized array, so the guide gets an array exactly as long as the
        // list, for example length 2 after two addComponent calls.
        Component[] array = new Component[components.size()];
        guide.setComponents(components.toArray(array));
        guide.setConfiguration(configuration);
        guide.setOnVisibilityChangedListener(visibilityListener);
        // Clearing these fields after build means the guide becomes the only holder of the
        // Configuration and listener. Later changes through this builder cannot alter a guide that
        // was already built.
        components = null;
        configuration = null;
        visibilityListener = null;
        return guide;
    }


    public GuideBuilder setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Out-of-range values fall back to 0 instead of being clamped. For example, 300 and -1
        // both store 0, while 255 is kept.
        if (alpha < 0 || alpha > 255) {
            alpha = 0;
        }
        configuration.mAlpha = alpha;
        return this;
    }

    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        configuration.mAutoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setFullingColorId(@ColorRes int collingColorRes) {
        configuration.mFullingColorId = collingColorRes;
        return this;
    }

    public GuideBuilder setCorner(int corner) {
        if (corner < 0) {
            configuration.mCorner = 0;
        }
        configuration.mCorner = corner;
        return this;
    }

    public GuideBuilder setGraphStyle(int graphStyle) {
        configuration.mGraphStyle = graphStyle;
        return this;
    }

    public GuideBuilder setPadding(int padding) {
        if (padding < 0) {
            configuration.mPadding = 0;
        }
        configuration.mPadding = padding;
        return this;
    }

    public GuideBuilder setPaddingBottom(int paddingBottom) {
        if (paddingBottom < 0) {
            configuration.mPaddingBottom = 0;
        }
        configuration.mPaddingBottom = paddingBottom;
        return this;
    }

    public GuideBuilder setPaddingLeft(int paddingLeft) {
        if (paddingLeft < 0) {
            configuration.mPaddingLeft = 0;
        }
        configuration.mPaddingLeft = paddingLeft;
        return this;
    }

    public GuideBuilder setPaddingRight(int paddingRight) {
        if (paddingRight < 0) {
            configuration.mPaddingRight = 0;
        }
        configuration.mPaddingRight = paddingRight;
        return this;
    }

    public GuideBuilder setPaddingTop(int paddingTop) {
        if (paddingTop < 0) {
            configuration.mPaddingTop = 0;
        }
        configuration.mPaddingTop = paddingTop;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        configuration.mOutsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        configuration.mOverlayTarget = overlayTarget;
        return this;
    }

    /**
     * The view reference and the id below are stored side by side in the Configuration. Neither
     * setter clears the other.
     */
    public GuideBuilder setTargetView(View viewTarget) {
        configuration.mTargetView = viewTarget;
        return this;
    }

    public GuideBuilder setTargetViewId(@IdRes int viewTargetId) {
        configuration.mTargetViewId = viewTargetId;
        return this;
    }

}
