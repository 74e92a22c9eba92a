/*
 * A DinamicX widget node that shows markdown text in a MarkwonTextView. Template attributes arrive
 * through the onSet*Attribute methods and are stored in fields; onCreateView builds the view and
 * keeps it in _markdownView. onRenderView and onMeasure act on that view only once it exists,
 * either created here or copied in by onClone, which also carries the stored attributes. Every
 * override first lets $surgeonFlag handle the call through surgeon$dispatch when InstrumentAPI
 * reports support for its key.
 */
package com.aliyun.tongyi.dinamicx.register;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.infra.util.MarkwonUtil;
import com.aliyun.tongyi.markwon.view.MarkwonTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.HashMap;

public class DXTYMarkdownViewWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Attribute ids compared against attrId in the setters and default-value methods. Each setter
     * stores only the ids it recognises and passes every other id to the superclass.
     */
    public static final long DXTYMARKDOWNVIEW_FONTSIZE = 2639694846181456986L;
    public static final long DXTYMARKDOWNVIEW_MAXCONTAINERWIDTH = -1437631117456231942L;
    public static final long DXTYMARKDOWNVIEW_TAILFADEEFFECT = 4846365315939966069L;
    public static final long DXTYMARKDOWNVIEW_TEXT = 38178040921L;
    public static final long DXTYMARKDOWNVIEW_TYMARKDOWNVIEW = 5925511489379862169L;

    /**
     * Both doubles start at -1, the same value getDefaultValueForDoubleAttr reports for their ids.
     */
    private double fontSize = -1;
    private double maxContainerWidth = -1;
    private boolean tailFadeEffect = false;
    private String text;
    /**
     * Set by onCreateView or copied from another node by onClone. onRenderView compares the passed
     * view against it, and onMeasure checks it for null.
     */
    private MarkwonTextView _markdownView;

    /**
     * Returns a fresh node with every field at its initial value; the node argument is not read.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object node) {
            if (InstrumentAPI.support($surgeonFlag, "102394240")) {
                return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("102394240", new Object[]{this, node});
            }
            return new DXTYMarkdownViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object node) {
        if (InstrumentAPI.support($surgeonFlag, "-1735267543")) {
            return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("-1735267543", new Object[]{this, node});
        }
        return new DXTYMarkdownViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isNew) {
        if (InstrumentAPI.support($surgeonFlag, "-614035549")) {
            $surgeonFlag.surgeon$dispatch("-614035549", new Object[]{this, oldWidgetNode, new Boolean(isNew)});
            return;
        }
        // For a null or differently typed node the method returns before super.onClone, so neither
        // base nor local state is copied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXTYMarkdownViewWidgetNode)) {
            return;
        }

        super.onClone(oldWidgetNode, isNew);
        DXTYMarkdownViewWidgetNode tyMarkdownView = (DXTYMarkdownViewWidgetNode) oldWidgetNode;
        this.fontSize = tyMarkdownView.fontSize;
        this.maxContainerWidth = tyMarkdownView.maxContainerWidth;
        this.tailFadeEffect = tyMarkdownView.tailFadeEffect;
        this.text = tyMarkdownView.text;
        // Only the reference is copied, so both nodes point at the same MarkwonTextView.
        // _layoutRecord is not copied, and the new node starts with an empty map.
        this._markdownView = tyMarkdownView._markdownView;
    }

    @Override
    protected View onCreateView(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "-270029796")) {
            return (View) $surgeonFlag.surgeon$dispatch("-270029796", new Object[]{this, context});
        }
        _markdownView = createMarkdownView(context);
        return _markdownView;
    }

    /**
     * Builds the view with a Markwon instance from MarkwonUtil's builder for this context and
     * gives it a hardware layer.
     */
    private MarkwonTextView createMarkdownView(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1371546182")) {
            return (MarkwonTextView) $surgeonFlag.surgeon$dispatch("1371546182", new Object[]{this, context});
        }
        MarkwonTextView markwonTextView = new MarkwonTextView(context);
        markwonTextView.setMarkwon(MarkwonUtil.INSTANCE.getMarkwonTextViewBuilder(context).build());
        markwonTextView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return markwonTextView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (InstrumentAPI.support($surgeonFlag, "-2093261474")) {
            $surgeonFlag.surgeon$dispatch("-2093261474", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        // Views other than the one this node created get only the base rendering.
        if (view == _markdownView) {
            _markdownView.setData(text);
            // request a layout pass only the first time a given text is rendered
            if (!Boolean.TRUE.equals(_layoutRecord.get(text))) {
                _layoutRecord.put(text, true);
                requestLayout();
            }
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        if (InstrumentAPI.support($surgeonFlag, "231341340")) {
            $surgeonFlag.surgeon$dispatch("231341340", new Object[]{this, context, view, new Long(eventId)});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Keyed by text; HashMap accepts a null key, so null text is tracked too. Entries are never
     * removed, leaving one entry per distinct text this node has rendered. Rendering "a", "a",
     * then "b" requests layout on the first and third calls only.
     */
    private final HashMap<String, Boolean> _layoutRecord = new HashMap<>();

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (InstrumentAPI.support($surgeonFlag, "-214430307")) {
            $surgeonFlag.surgeon$dispatch("-214430307", new Object[]{this, new Integer(widthSpec), new Integer(heightSpec)});
            return;
        }
        // Only the size of widthSpec is read; its mode is ignored. The child is measured at
        // exactly that width, so a spec of size 1080 gives a node 1080 wide and as tall as the
        // child measured.
        int width = View.MeasureSpec.getSize(widthSpec);

        if (_markdownView != null) {
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.UNSPECIFIED);
            _markdownView.measure(childWidthSpec, childHeightSpec);
            setMeasuredDimension(width, _markdownView.getMeasuredHeight());
        } else {
            // Before the view exists there is nothing to measure, so the node takes the full width
            // with zero height.
            setMeasuredDimension(width, 0);
        }
    }

    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        if (InstrumentAPI.support($surgeonFlag, "-1792548184")) {
            $surgeonFlag.surgeon$dispatch("-1792548184", new Object[]{this, new Long(attrId), value});
            return;
        }
        if (attrId == DXTYMARKDOWNVIEW_TEXT) {
            this.text = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    @Override
    protected void onSetDoubleAttribute(long attrId, double value) {
        if (InstrumentAPI.support($surgeonFlag, "-1597922464")) {
            $surgeonFlag.surgeon$dispatch("-1597922464", new Object[]{this, new Long(attrId), new Double(value)});
            return;
        }
        if (attrId == DXTYMARKDOWNVIEW_FONTSIZE) {
            this.fontSize = value;
        } else if (attrId == DXTYMARKDOWNVIEW_MAXCONTAINERWIDTH) {
            this.maxContainerWidth = value;
        } else {
            super.onSetDoubleAttribute(attrId, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long attrId, int value) {
        if (InstrumentAPI.support($surgeonFlag, "1240987403")) {
            $surgeonFlag.surgeon$dispatch("1240987403", new Object[]{this, new Long(attrId), new Integer(value)});
            return;
        }
        if (attrId == DXTYMARKDOWNVIEW_TAILFADEEFFECT) {
            // Any non-zero value counts as true, so 1 or 2 both enable it; 0, the reported
            // default, disables it.
            this.tailFadeEffect = (value != 0);
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public double getDefaultValueForDoubleAttr(long attrId) {
        if (InstrumentAPI.support($surgeonFlag, "-338728887")) {
            return (double) $surgeonFlag.surgeon$dispatch("-338728887", new Object[]{this, new Long(attrId)});
        }
        // Matches the field initializers, so an unset attribute reads as -1.
        if (attrId == DXTYMARKDOWNVIEW_FONTSIZE) {
            return -1;
        } else if (attrId == DXTYMARKDOWNVIEW_MAXCONTAINERWIDTH) {
            return -1;
        }
        return super.getDefaultValueForDoubleAttr(attrId);
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (InstrumentAPI.support($surgeonFlag, "-188807528")) {
            return (int) $surgeonFlag.surgeon$dispatch("-188807528", new Object[]{this, new Long(attrId)});
        }
        if (attrId == DXTYMARKDOWNVIEW_TAILFADEEFFECT) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }
}
