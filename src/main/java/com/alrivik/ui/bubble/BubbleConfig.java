package com.alrivik.ui.bubble;

import java.util.Map;

/**
 * What a bubble shows and how: its style (which content view draws it), the typed data that the
 * code fills, the data that a configuration hands over as JSON (read into the content view's data
 * type when it binds), how long it stays, its priority, and the listeners of its state and clicks.
 */
public class BubbleConfig<T extends BubbleConfig.UIData> {
    /** One line of text (DynamicUIData). */
    public static final int STYLE_TEXT = 1;
    /** A tip with a "no" and a "yes" button (SimpleUIData). */
    public static final int STYLE_TIPS = 2;
    public static final long DEFAULT_DURATION = 5000L;

    public interface IBubbleStateListener {
        void onShow();

        void onDismiss();

        /** The bubble was given up without being shown (nowhere to show it). */
        void onAbandon();
    }

    /** A button of a tips bubble clicked; sceneJson is the configuration's data of the bubble. */
    public interface IBubbleOnClickListener {
        int ID_NO_BUTTON = 0;
        int ID_YES_BUTTON = 1;

        void onClick(int buttonId, String sceneJson);
    }

    /** A click in the bubble, at a position, with what the content view tells of it. */
    public interface IBubbleClickListener {
        void onClick(int position, Map<String, Object> clickData);
    }

    /** The data a content view binds. */
    public abstract static class UIData {
    }

    public static class SimpleUIData extends UIData {
        private String title;
        private String subtitle;
        private Map<String, String> extras;
        private String tips;
        private String leftButtonText;
        private String rightButtonText;
        private transient IBubbleOnClickListener onClickListener;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public Map<String, String> getExtras() {
            return extras;
        }

        public void setExtras(Map<String, String> extras) {
            this.extras = extras;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getLeftButtonText() {
            return leftButtonText;
        }

        public void setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
        }

        public String getRightButtonText() {
            return rightButtonText;
        }

        public void setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
        }

        public IBubbleOnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(IBubbleOnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    public static class DynamicUIData extends UIData {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /** The configuration's side of the bubble: its data as JSON and the click listener. */
    public static class BubbleData {
        private String uiData;
        private IBubbleClickListener clickListener;

        public String getUIData() {
            return uiData;
        }

        public void setUIData(String uiData) {
            this.uiData = uiData;
        }

        public IBubbleClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(IBubbleClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    private final int style;
    private final T uiData;
    private final BubbleData data = new BubbleData();
    private long duration = DEFAULT_DURATION;
    private int priority;
    private IBubbleStateListener stateListener;

    public BubbleConfig(int style, T uiData) {
        this.style = style;
        this.uiData = uiData;
    }

    /** A config of the style with empty data of the style's type (tips: SimpleUIData; others: DynamicUIData). */
    @SuppressWarnings("unchecked")
    public static <T extends UIData> BubbleConfig<T> create(int style) {
        UIData uiData = style == STYLE_TIPS ? new SimpleUIData() : new DynamicUIData();
        return new BubbleConfig<>(style, (T) uiData);
    }

    public int getStyle() {
        return style;
    }

    public T getUIData() {
        return uiData;
    }

    public BubbleData getData() {
        return data;
    }

    public long getDuration() {
        return duration;
    }

    /** How long the bubble stays, in milliseconds; 0 or less keeps the default. */
    public void setDuration(long duration) {
        this.duration = duration > 0 ? duration : DEFAULT_DURATION;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public IBubbleStateListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(IBubbleStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
