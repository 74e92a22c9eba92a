package com.veltatix.engine.core.editor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veltatix.engine.core.EffectRender;
import com.veltatix.engine.effect.fx.EffectFx;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Every render call is forwarded only while a render is bound. Otherwise it does nothing, and the
 * bitmap getters return null.
 */
public abstract class Editor {
    protected EffectRender render;

    private String id;
    /**
     * Stays null until setName is called, since no constructor sets it.
     */
    private String name;

    protected boolean enabled = true;

    /**
     * Instantiate editor with a random ID
     *
     * @param render renderer
     * @deprecated use {@link #Editor(EffectRender, String)}
     */
    @Deprecated
    protected Editor(EffectRender render) {
        this.render = render;
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Instantiate editor
     *
     * @param render renderer
     * @param id     editor ID, a random one is generated when empty
     */
    protected Editor(EffectRender render, String id) {
        this.render = render;
        // A null or empty id falls back to a random UUID string, so every editor built through a
        // constructor has a non-empty id.
        if (TextUtils.isEmpty(id)) {
            this.id = UUID.randomUUID().toString();
        } else {
            this.id = id;
        }
    }

    /**
     * Pass post effects to {@link #render}
     *
     * @param effectFx effects to add
     */
    public void addPostEffects(List<EffectFx> effectFx) {
        if (this.render != null) {
            this.render.addPostEffects(effectFx);
        }
    }

    /**
     * Pass pending effects to {@link #render}
     *
     * @param effectFx effects to add
     */
    protected void addPendingEffects(List<EffectFx> effectFx) {
        if (this.render != null) {
            this.render.addPendingEffects(effectFx);
        }
    }

    protected void addPendingEffectQueue(ConcurrentLinkedQueue<EffectFx> pendingEffects) {
        if (this.render != null) {
            this.render.addPendingEffectQueue(pendingEffects);
        }
    }

    /**
     * Pass a texture to {@link #render} for release
     *
     * @param id texture id
     */
    protected void addTextureToRelease(int id) {
        if (this.render != null) {
            this.render.addTextureToRelease(id);
        }
    }

    protected void releasePendingEffects() {
        if (this.render != null) {
            this.render.releasePendingEffects();
        }
    }

    protected void releaseTextures() {
        if (this.render != null) {
            this.render.releaseTextures();
        }
    }

    /**
     * Bind render
     *
     * @param render {@link EffectRender}
     */
    public void setRender(EffectRender render) {
        // Replaces the reference only: the previous render is not released. Passing null leaves
        // the editor unbound.
        this.render = render;
    }

    public void flushSdk() {
        if (this.render != null) {
            this.render.flushSdk();
        }
    }

    protected void flushPostEffects() {
        if (this.render != null) {
            this.render.flushPostEffects();
        }
    }

    public void release() {
        if (this.render != null) {
            this.render.release();
        }
    }

    public void releaseAll() {
        if (this.render != null) {
            this.render.releaseAll();
        }
    }

    /**
     * Unbind {@link #render}
     */
    public void detach() {
        // Only drops the reference, so the render's resources are not released here. Call release
        // or releaseAll first if they should be freed.
        this.render = null;
    }

    /**
     * get editor ID
     *
     * @return ID
     */
    public String getId() {
        return id;
    }

    /**
     * Is bound to {@link #render}
     *
     * @return true or false
     */
    public boolean hasRender() {
        return render != null;
    }

    /**
     * Is enable
     *
     * @return true or false
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * name
     *
     * @return #name
     */
    public String getName() {
        return name;
    }

    /**
     * set name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set enable
     *
     * @param enabled enable
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * set id
     *
     * @param id id
     */
    protected void setId(String id) {
        // Stored as given. Unlike the constructor, a null or empty id is not replaced with a
        // random one.
        this.id = id;
    }

    /**
     * Obtain bitmap from {@link EffectRender#getBitmap(int, int, int)}
     *
     * @return null when no render is bound
     */
    public Bitmap getBitmap(int width, int height, int id) {
        if (this.render != null) {
            return this.render.getBitmap(width, height, id);
        }
        return null;
    }

    /**
     * Obtain bitmap from {@link EffectRender#getBitmapWithTexture(int, int, Bitmap)}
     *
     * @return null when no render is bound
     */
    public Bitmap getBitmapWithTexture(int width, int height, Bitmap src) {
        if (this.render != null) {
            return this.render.getBitmapWithTexture(width, height, src);
        }
        return null;
    }

    /**
     * Obtain bitmap from {@link EffectRender#getBitmapScaled(int, int, int, Bitmap)}
     *
     * @return null when no render is bound
     */
    public Bitmap getBitmapScaled(int width, int height, int id, Bitmap original) {
        if (this.render != null) {
            return this.render.getBitmapScaled(width, height, id, original);
        }
        return null;
    }

    /** The id of the splice editor this one is a picture of, null for an editor of its own. */
    private String spliceId;

    public String getSpliceId() {
        return spliceId;
    }

    protected void setSpliceId(String spliceId) {
        this.spliceId = spliceId;
    }

    public String getParentId() {
        return spliceId;
    }

    /** The task a confirmed edit is recorded under: the splice editor's, for one of its pictures. */
    public String getCurrentTask() {
        return spliceId;
    }

    /** The key the editor's undo and redo records are kept under: its own id. */
    public String getRecordKey() {
        return getId();
    }

    /** The editor's id, under the name the effect editors use. */
    public String getEditorId() {
        return getId();
    }

    protected void setEditorId(String id) {
        setId(id);
    }

    /** Frees the editor's render resources and lets go of its render. */
    public void destroy() {
        releaseAll();
        detach();
    }
}
