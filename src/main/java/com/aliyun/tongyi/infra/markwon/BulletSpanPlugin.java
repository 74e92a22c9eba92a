/*
 * A Markwon plugin that replaces the span factory for list items. Bullet items get a BulletSpan,
 * tinted with the color resource given to the constructor on API 28 and later. Every other item
 * type is handed to whatever factory was registered for ListItem before this plugin ran, so
 * ordered items keep their earlier spans only if that factory already exists when this method
 * runs.
 */
package com.aliyun.tongyi.infra.markwon;

import android.content.Context;
import android.os.Build;
import android.text.style.BulletSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.ListItem;

public class BulletSpanPlugin extends AbstractMarkwonPlugin {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Kept for the plugin's lifetime and used to resolve colorId each time a bullet span is
     * created.
     */
    private Context context;
    @ColorRes
    private int colorId;

    public BulletSpanPlugin(Context context, @ColorRes int colorId) {
        this.context = context;
        this.colorId = colorId;
    }

    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-133937910")) {
            surgeon.surgeon$dispatch("-133937910", new Object[]{this, builder});
            return;
        }
        Class<ListItem> listItemClass = ListItem.class;
        // keep the previously registered factory for non-bullet list items
        final SpanFactory factory = builder.getFactory(listItemClass);
        // The lambda runs per list item while rendering, reading the item type from that node's
        // props; require throws if Markwon did not set the prop.
        builder.setFactory(listItemClass, (configuration, props) -> {
            final CoreProps.ListItemType listItemType = CoreProps.LIST_ITEM_TYPE.require(props);
            if (listItemType == CoreProps.ListItemType.BULLET) {
                final int level = CoreProps.BULLET_LIST_ITEM_LEVEL.require(props);
                // colored bullet with custom gap and radius needs API 28
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ? new BulletSpan(30, context.getColor(colorId), 5)
                        : new BulletSpan();
            }

            // When no earlier factory was registered, non-bullet items get no span at all.
            return factory != null ? factory.getSpans(configuration, props) : null;
        });
    }
}
