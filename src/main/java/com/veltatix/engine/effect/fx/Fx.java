package com.veltatix.engine.effect.fx;

import com.veltatix.engine.operation.CommandRecorder;
import com.veltatix.engine.utils.EditorGson;

import java.io.Serializable;

/**
 * Base of every editable effect object: its id (uuid), its tag ("filter", "caption",
 * "paint.context", "container" ...), its type label (EditorGson writes the registered label of
 * its class as "gsonType" itself, so the field is not saved), its place in the render order and
 * the recorder that keeps its undoable changes (not saved with it). The undo records save effect
 * objects with Java serialization.
 */
public abstract class Fx implements Serializable {

    private String uuid;
    private String tag;
    private transient String gsonType;
    private int renderIndex;
    protected transient CommandRecorder commandRecorder;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGsonType() {
        return gsonType;
    }

    public void setGsonType(String gsonType) {
        this.gsonType = gsonType;
    }

    public int getRenderIndex() {
        return renderIndex;
    }

    public void setRenderIndex(int renderIndex) {
        this.renderIndex = renderIndex;
    }

    public void setCommandRecorder(CommandRecorder commandRecorder) {
        this.commandRecorder = commandRecorder;
    }

    /** Pushes the values kept in this object to the SDK effect it is bound to. */
    public void bindToEffect() {
    }

    /** Takes over the state of another effect object of the same kind. */
    public void bindToEffect(Fx effect) {
    }

    public String toJson() {
        return EditorGson.toJson4(this);
    }

    /** A deep copy of the same class, made through its JSON form. */
    public Fx copy() {
        return EditorGson.fromJson2(toJson(), getClass());
    }
}
