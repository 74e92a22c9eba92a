package com.alrivik.perception.base.data;

/**
 * A scene perception message pushed to the app: the scene and business it is for, its bubble
 * style, its push id and type, when it was triggered (ms), and its business's extra part.
 */
public class ScenePerceptionData<T> {
    private final String sceneId;
    private final String business;
    private final String style;
    private final String pushId;
    private final String type;
    private final long tTime;
    private final T extra;

    public ScenePerceptionData(String sceneId, String business, String style, String pushId, String type, long tTime, T extra) {
        this.sceneId = sceneId;
        this.business = business;
        this.style = style;
        this.pushId = pushId;
        this.type = type;
        this.tTime = tTime;
        this.extra = extra;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getBusiness() {
        return business;
    }

    public String getStyle() {
        return style;
    }

    public String getPushId() {
        return pushId;
    }

    public String getType() {
        return type;
    }

    public long getTTime() {
        return tTime;
    }

    public T getExtra() {
        return extra;
    }
}
