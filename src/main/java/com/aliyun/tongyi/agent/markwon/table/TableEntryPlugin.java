/*
 * Builds a Markwon plugin that holds a TableEntryTheme and adds the GFM tables extension to the
 * commonmark parser. The create factories all end at the package-private constructor. A Context
 * becomes a TableTheme, and a TablePlugin supplies its own theme. A ThemeConfigure fills a fresh
 * TableTheme.Builder. Each resulting TableTheme is wrapped by TableEntryTheme.create. The plugin
 * only stores that theme and returns it from theme(); its only parser change is made in
 * configureParser. Like the other methods, each factory first checks InstrumentAPI.support for
 * $surgeonFlag and returns the dispatched value when supported.
 */
package com.aliyun.tongyi.agent.markwon.table;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tables.TableTheme;
import io.noties.markwon.recycler.table.TableEntryTheme;

import java.util.Collections;

import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.parser.Parser;

/**
 * Table plugin that registers the GFM tables extension with the parser
 */
public class TableEntryPlugin extends AbstractMarkwonPlugin {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public static TableEntryPlugin create(@NonNull Context context) {

        if (InstrumentAPI.support($surgeonFlag, "548843133")) {
            return (TableEntryPlugin) $surgeonFlag.surgeon$dispatch("548843133",new Object[]{context});
        }

        // Chains to the TableTheme overload, so a theme derived from a context gets the same
        // wrapping as one passed in directly.
        return create(TableTheme.create(context));
    }

    @NonNull
    public static TableEntryPlugin create(@NonNull TableTheme theme) {

        if (InstrumentAPI.support($surgeonFlag, "977658259")) {
            return (TableEntryPlugin) $surgeonFlag.surgeon$dispatch("977658259",new Object[]{theme});
        }

        return new TableEntryPlugin(TableEntryTheme.create(theme));
    }

    @NonNull
    public static TableEntryPlugin create(@NonNull TablePlugin.ThemeConfigure configure) {
        if (InstrumentAPI.support($surgeonFlag, "1849230936")) {
            return (TableEntryPlugin) $surgeonFlag.surgeon$dispatch("1849230936",new Object[]{configure});
        }

        final TableTheme.Builder builder = new TableTheme.Builder();
        // The callback changes the builder before build() runs, so its settings end up in the
        // theme that gets wrapped.
        configure.configureTheme(builder);
        return new TableEntryPlugin(TableEntryTheme.create(builder.build()));
    }

    @NonNull
    public static TableEntryPlugin create(@NonNull TablePlugin plugin) {

        if (InstrumentAPI.support($surgeonFlag, "676708215")) {
            return (TableEntryPlugin) $surgeonFlag.surgeon$dispatch("676708215",new Object[]{plugin});
        }

        return create(plugin.theme());
    }

    private final TableEntryTheme theme;

    TableEntryPlugin(@NonNull TableEntryTheme theme) {
        this.theme = theme;
    }

    @NonNull
    public TableEntryTheme theme() {

        if (InstrumentAPI.support($surgeonFlag, "277897210")) {
            return (TableEntryTheme) $surgeonFlag.surgeon$dispatch("277897210",new Object[]{this});
        }

        return theme;
    }

    @Override
    public void configureParser(@NonNull Parser.Builder builder) {
        if (InstrumentAPI.support($surgeonFlag, "-1954036264")) {
            $surgeonFlag.surgeon$dispatch("-1954036264",new Object[]{this,builder});
            return;
        }

        // Registers the tables extension as a one-element set; without it the parser leaves pipe
        // tables as plain paragraph text.
        builder.extensions(Collections.singleton(TablesExtension.create()));
    }
}
