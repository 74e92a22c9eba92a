/*
 * Hosts a nested document, built from a template looked up by id, inside a frame layout.
 * Attributes given through updateAttr record the template id, the data string, the parent extra
 * data and whether the child gets its own script engine. Rendering waits until measureView: it
 * builds a new child document when the template id changed, pushes state data, then reloads or
 * diffs the data and swaps the child's body view into the container. The component registers with
 * the owning document on construction and bind, and unregisters on unbind and onDestroy; appear
 * and theme events are forwarded to the child document when one exists.
 */
package com.uc.ubox.samurai;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.delegate.IUBoxScriptEngineDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container Component: can encapsulate other component
 */
public class SAComponent extends SAView {

    /**
     * Set when a new non-empty template id arrives and cleared only at the end of a completed
     * render; it gates building a new child document and swapping the views.
     */
    private boolean mTemplateChanged;
    private boolean mChildEngineEnable;

    /**
     * Pending data for the next render, cleared once it is applied, so a later measure with no new
     * data returns early.
     */
    private String mData;
    private String mTemplateId;
    private String mTemplate;
    private SADocument mChildDoc;

    private final String TAG_DATA = "data";
    private final String TAG_TAMPLATE = "template";
    private final String TAG_EXTRA_DATA = "extra-data";

    public final String CHILD_INDEX = "child_index";
    public final String PARENT_EXTRA = "parent";
    private final String CHILD_ENGINE_ENABLE = "child_engine_enable";

    /**
     * Width and height in px handed to each new child document; measureView fills in the width if
     * it is still zero.
     */
    private float[] mSize = new float[]{0f, 0f};

    /**
     * A value of -1 means no index was set; only a non-negative index is passed into the child's
     * state data.
     */
    private int mChildIndex = -1;
    private String mParentExtraData;

    private SAFrameLayout mContainer;

    static {
        ReportUtil.addClassCallTime(602521285);
    }

    public SAComponent(Context context, View view, SADocument doc) {
        super(context, view, doc);
        mContainer = (SAFrameLayout) mView;
        mDoc.registerSubComponents(this);
    }

    /**
     * Each early return leaves the flags and pending data untouched, so the render is tried again
     * on the next measure.
     */
    private void renderData() {
        if (TextUtils.isEmpty(mTemplateId)) return;

        if (TextUtils.isEmpty(mData)) return;
        // The template is fetched only after an id change; otherwise the template from the last
        // fetch is reused.
        if (mTemplateChanged && mDoc.getITemplateDelegate() != null) {
            //load new template
            mTemplate = mDoc.getITemplateDelegate().getTemplateById(mTemplateId);
        }
        if (mTemplate == null) return;

        if (mTemplateChanged) {
            IUBoxScriptEngineDelegate scriptEngineDelegate = null;
            // With the child engine enabled, null is passed in place of the parent's script
            // engine.
            if (!mChildEngineEnable) {
                scriptEngineDelegate = mDoc.getScriptEngine();
            }
            mChildDoc = new SADocument(this.mContext, mTemplate, null, mSize[0], mSize[1], mDoc.getAssetsPath()
                    , mDoc.getActionListener(), mDoc.getITemplateDelegate(), mDoc.getResDelegate(),scriptEngineDelegate);
            mChildDoc.addActionListener(mDoc.getActionListener());
            mChildDoc.addActionListenerInListAll(mDoc.getActionListenerList());

            mChildDoc.setResDelegate(mDoc.getResDelegate());
            mChildDoc.addMonitorListener(mDoc.getMonitorListener());
            mChildDoc.initTheme(SADocument.nativeGetTheme(mDoc.mCore));
            if (mChildDoc.getBodyView() != null) {
                mChildDoc.getBodyView().setParent(this);
            }
        }

        // Data is only applied once a child document exists.
        if (mChildDoc == null) return;
        // State data goes in before the data itself is reloaded or diffed.
        appendExtraStateData();
        updateData();
        if (mTemplateChanged) {
            SAView bodyView = mChildDoc.getBodyView();
            if (bodyView == null) return;
            ViewGroup viewGroup = (ViewGroup) bodyView.getInnerView();
            if (viewGroup == null) return;
            // Android refuses to add a view that already has a parent, so the body view is
            // detached first.
            if (viewGroup.getParent() != null) {
                ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
            }
            mContainer.removeAllViews();
            mContainer.addView(viewGroup);
        }
        mTemplateChanged = false;
        mData = null;
    }

    private void updateData() {
        JSONObject statDataObj = mDoc.getExtraStateHelper().getStatDataObj();
        // optInt gives 0 when the key is missing, so the child does a full reload unless the flag
        // is exactly 1.
        if (statDataObj != null && statDataObj.optInt("diff_and_update") == 1) {
            mChildDoc.diffAndUpdateData(mData);
        } else {
            mChildDoc.reloadData(mData);
        }
    }

    private void appendExtraStateData() {
        // The parent's state replaces the child's, and the index and parent entries are then added
        // on top.
        mChildDoc.getExtraStateHelper().setBizStateData(mDoc.getExtraStateData());
        if (mChildIndex >= 0) {
            mChildDoc.getExtraStateHelper().putBizStateData(CHILD_INDEX, mChildIndex);
        }
        if (mParentExtraData != null) {
            try {
                // For example '{"a":1}' is stored as a JSON object, while "abc" fails to parse and
                // is stored as the raw string.
                JSONObject parentObj = new JSONObject(mParentExtraData);
                mChildDoc.getExtraStateHelper().putBizStateData(PARENT_EXTRA, parentObj);
            } catch (JSONException ex) {
                // not JSON: pass the raw string through
                mChildDoc.getExtraStateHelper().putBizStateData(PARENT_EXTRA, mParentExtraData);
            }
        }
    }

    @Override
    public void updateAttr(String key, String value) {
        super.updateAttr(key, value);
        switch (key) {
            case TAG_DATA:
                // Empty data is ignored, so earlier pending data is kept.
                if (!TextUtils.isEmpty(value))
                    mData = value;
                break;
            case TAG_TAMPLATE:
                // Repeating the current id does not mark the template as changed, so no rebuild
                // happens.
                if (TextUtils.isEmpty(value) || TextUtils.equals(mTemplateId, value))
                    break;
                mTemplateChanged = true;
                mTemplateId = value;
                break;
            case TAG_EXTRA_DATA:
                mParentExtraData = value;
                break;
            case CHILD_ENGINE_ENABLE:
                // Only "true", in any letter case, enables it; any other value, including null,
                // disables it.
                mChildEngineEnable = Boolean.parseBoolean(value);
                break;
            default:
                break;
        }
    }

    public SADocument getChildDoc() {
        return mChildDoc;
    }

    @Override
    public void onAppear() {
        if (null != mChildDoc) {
            mChildDoc.onAppear();
        }
    }

    @Override
    public float[] measureView(float x) {
        // Only the first positive width is kept; x is in dip and is stored in px.
        if (mSize[0] == 0 && x > 0) {
            mSize[0] = SATools.dip2px(mContext, x);
        }
        renderData();
        // Unspecified specs let the container report its natural size, which is returned in dip.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mContainer.measure(widthSpec, heightSpec);

        int width = mContainer.getMeasuredWidth();
        int height = mContainer.getMeasuredHeight();

        return new float[]{SATools.px2dip(this.mContext, width),
                SATools.px2dip(this.mContext, height)};

    }

    public void onThemeChange(int theme) {
        if (null != mChildDoc) {
            mChildDoc.onThemeChange(theme);
        }
    }

    /**
     * set child index for list
     *
     * @param childIndex index
     */
    public void setChildIndex(int childIndex) {
        this.mChildIndex = childIndex;
    }

    /**
     * save parent extra data
     */
    public void setParentExtraData(String parentExtraData) {
        this.mParentExtraData = parentExtraData;
    }

    /**
     * a default size for container
     */
    public void setSize(float width, float height) {
        this.mSize[0] = width;
        this.mSize[1] = height;
    }

    public void onDestroy() {
        // Removes this component from the document's sub-component list and its appear observers.
        mDoc.unregisterSubComponents(this);
        removeAppearEventObserver(this);
    }

    /**
     * attach current component
     */
    public void bind() {
        // Registers again after an unbind; the constructor registers as well.
        mDoc.registerSubComponents(this);

    }

    /**
     * detach current component
     */
    public void unbind() {
        mDoc.unregisterSubComponents(this);
    }
}
