/*
 * Markwon syntax-highlighting plugin that also maps the Prism4j theme's colors onto Markwon's code
 * styling. create builds it with no default language. configureTheme applies the stored theme when
 * Markwon sets up its theme.
 */
package com.aliyun.tongyi.markwon;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.syntax.Prism4jTheme;
import io.noties.markwon.syntax.SyntaxHighlightPlugin;
import io.noties.prism4j.Prism4j;

public class CodePlugin extends SyntaxHighlightPlugin {

    /**
     * Kept here so configureTheme can read the same theme that was passed to the superclass.
     */
    private final Prism4jTheme theme;

    public CodePlugin(@NonNull Prism4j prism4j,
                      @NonNull Prism4jTheme theme,
                      @Nullable String defaultLanguage) {
        super(prism4j, theme, defaultLanguage);
        this.theme = theme;
    }

    @NonNull
    public static CodePlugin create(@NonNull Prism4j prism4j,
                                    @NonNull Prism4jTheme theme) {
        return new CodePlugin(prism4j, theme, null);
    }

    @Override
    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        // Code text color and code background come from the Prism4j theme, while code block
        // backgrounds are set transparent.
        builder.codeTextColor(theme.textColor())
                .codeBackgroundColor(theme.background())
                .codeBlockBackgroundColor(Color.TRANSPARENT);
    }
}
