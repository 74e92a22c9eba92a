/*
 * A Markwon plugin that draws bullet list items with a coloured BulletSpan and passes ordered
 * items to whatever ListItem span factory was registered before it. configureSpansFactory reads
 * the existing factory, then installs a lambda that checks each item's list type and either builds
 * a BulletSpan or delegates. It first lets the static ISurgeon hook take over through
 * InstrumentAPI.support.
 */
package com.aliyun.tongyi.markwon.plugin;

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
        if (InstrumentAPI.support(surgeon, "335367537")) {
            surgeon.surgeon$dispatch("335367537", new Object[]{this, builder});
            return;
        }
        // Read before setFactory replaces it; calling getFactory afterwards would return the new
        // lambda itself.
        final SpanFactory factory = builder.getFactory(ListItem.class);
        builder.setFactory(ListItem.class, (configuration, props) -> {
            if (CoreProps.LIST_ITEM_TYPE.require(props) == CoreProps.ListItemType.BULLET) {
                // The level is required but the bullet looks the same on every level
                CoreProps.BULLET_LIST_ITEM_LEVEL.require(props);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28 (P), BulletSpan takes a gap width of 30 px, the resolved colour
                    // and a bullet radius of 5 px; Context.getColor needs API 23, which this
                    // branch guarantees.
                    return new BulletSpan(30, context.getColor(colorId), 5);
                } else {
                    // Older versions get the platform defaults for gap, colour and radius.
                    return new BulletSpan();
                }

            }
            // Non-bullet items go to the previous factory; if none was registered, no span is
            // applied.
            if (factory != null) {
                return factory.getSpans(configuration, props);
            }
            return null;
        });
    }

}
