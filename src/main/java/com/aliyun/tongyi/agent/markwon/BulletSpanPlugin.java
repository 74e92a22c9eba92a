/*
 * Swaps Markwon's list-item span factory so bullet items get a BulletSpan coloured from a
 * resource, while other item types go to the factory registered before. The constructor only
 * stores the context and colour id, and the colour is resolved each time a bullet item is
 * rendered.
 */
package com.aliyun.tongyi.agent.markwon;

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
    /**
     * When InstrumentAPI reports support for a method's id on this flag, that method hands its
     * arguments to the flag and returns without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private Context context;
    /**
     * 定义了颜色资源的ID，使用 @ColorRes 注解确保这个资源ID在编译时被检查。
     */
    @ColorRes
    private int colorId;

    /**
     * 构造函数，初始化 BulletSpanPlugin 实例。
     *
     * @param context 应用上下文
     * @param colorId 用于项目符号的颜色资源ID
     */
    public BulletSpanPlugin(Context context, @ColorRes int colorId) {
        this.context = context;
        this.colorId = colorId;
    }

    /**
     * 配置 MarkwonSpansFactory，自定义列表项的项目符号样式。
     *
     * @param builder MarkwonSpansFactory 的构建器
     */
    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1859231999")) {
            surgeon.surgeon$dispatch("1859231999", new Object[]{this, builder});
            return;
        }
        // The earlier factory is captured before setFactory replaces it, because the default
        // branch delegates to it.
        final Class<ListItem> type = ListItem.class;
        // 获取默认的列表项的 SpanFactory 实现
        final SpanFactory factory = builder.getFactory(type);
        // 设置自定义的 SpanFactory
        builder.setFactory(type, (configuration, props) -> {
            // 根据列表项的类型来决定如何处理
            switch (CoreProps.LIST_ITEM_TYPE.require(props)) {
                case BULLET:
                    // 获取当前列表的深度
                    int level = CoreProps.BULLET_LIST_ITEM_LEVEL.require(props);
                    // 创建并返回 BulletSpan，定义项目符号的样式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                        // The colour-and-radius constructor exists only from API 28. It uses a gap
                        // width of 20 and a bullet radius of 10 px, and older devices get the
                        // platform default bullet.
                        return new BulletSpan(20, context.getColor(colorId), 10);
                    }else {
                        return new BulletSpan();
                    }
                default:
                    // 如果不是无序列表，使用默认的 SpanFactory 渲染
                    return factory != null ? factory.getSpans(configuration, props) : null;
            }
        });
    }
}
