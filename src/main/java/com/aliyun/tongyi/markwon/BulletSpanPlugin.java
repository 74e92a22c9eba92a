/*
 * Markwon plugin that replaces the span factory for list items, so bullet items get a BulletSpan
 * colored from a color resource. Other list items, such as ordered ones, are still built by the
 * factory that was registered before it. That earlier factory is captured once, when the spans
 * factory is configured, and is called from the new lambda.
 */
package com.aliyun.tongyi.markwon;

import android.content.Context;
import android.os.Build;
import android.text.style.BulletSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.ListItem;

public class BulletSpanPlugin extends AbstractMarkwonPlugin {
    /**
     * Used only to resolve colorId to a color int when a bullet span is built on API 28 and above.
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
        // Captured before the replacement so non-bullet items can be delegated to it; it is null
        // if no factory was registered.
        SpanFactory factory = builder.getFactory(ListItem.class);
        builder.setFactory(ListItem.class, (configuration, props) -> {
            // bullet items get a custom span; others fall back to the previous factory
            if (CoreProps.LIST_ITEM_TYPE.require(props) ==
                    CoreProps.ListItemType.BULLET) {

                CoreProps.BULLET_LIST_ITEM_LEVEL.require(props);

                // The three-argument constructor (gap width 20 px, color, bullet radius 10 px)
                // exists only from API 28, so older devices get a default BulletSpan without the
                // custom color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return new BulletSpan(20, context.getColor(colorId), 10);
                }

                return new BulletSpan();
            }

            if (factory != null) {
                return factory.getSpans(configuration, props);
            }

            // Returning null gives this item no span.
            return null;
        });
    }
}
