/*
 * Extends Markwon's syntax-highlight plugin so it keeps its Prism4j theme and applies that theme's
 * text and background colours to Markwon's code styling.
 */
package com.aliyun.tongyi.agent.markwon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.syntax.Prism4jTheme;
import io.noties.markwon.syntax.SyntaxHighlightPlugin;
import io.noties.prism4j.Prism4j;

public class CodePlugin extends SyntaxHighlightPlugin {
    private static transient ISurgeon $surgeonFlag;
    private final Prism4jTheme theme;

    public CodePlugin(@NonNull Prism4j prism4j, @NonNull Prism4jTheme theme, @Nullable String fallbackLanguage) {
        super(prism4j, theme, fallbackLanguage);
        this.theme = theme;
    }

    @NonNull
    public static CodePlugin create(@NonNull Prism4j prism4j, @NonNull Prism4jTheme theme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1039322637")) {
            // The dispatched result is cast to CodePlugin, so the hook must return one.
            return (CodePlugin) surgeon.surgeon$dispatch("-1039322637", new Object[]{prism4j, theme});
        }
        return new CodePlugin(prism4j, theme, null);
    }

    @Override
    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "466939532")) {
            surgeon.surgeon$dispatch("466939532", new Object[]{this, builder});
            return;
        }
        // Inline code text and background follow the theme. The code block background is set to 0,
        // a fully transparent ARGB colour, so the Markwon theme paints no fill behind blocks.
        builder.codeTextColor(theme.textColor())
                .codeBackgroundColor(theme.background())
                .codeBlockBackgroundColor(0);
    }
}
