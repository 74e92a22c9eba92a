/*
 * A Markwon plugin that adds the GFM tables extension to the parser and carries a TableEntryTheme.
 * The static factories build it from a Context, a ThemeConfigure callback, a TablePlugin, or a
 * TableTheme. All but fromConfigure go through fromTheme, which turns the given theme into a
 * TableEntryTheme. getTheme exposes that theme to other code.
 */
package tongyi.noties.markwon.recycler.table;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;

import tongyi.commonmark.ext.gfm.tables.TablesExtension;
import tongyi.commonmark.parser.Parser;
import tongyi.noties.markwon.AbstractMarkwonPlugin;
import tongyi.noties.markwon.ext.tables.TablePlugin;
import tongyi.noties.markwon.ext.tables.TableTheme;

@SuppressWarnings("WeakerAccess")
public class TableEntryPlugin extends AbstractMarkwonPlugin {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(925112751);
    }

    private final TableEntryTheme theme;

    @NonNull
    public static TableEntryPlugin fromContext(@NonNull Context context) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (TableEntryPlugin) $surgeonFlag.surgeon$dispatch("1", new Object[]{context});
        }
        // Builds the default TableTheme for this context, then converts it through fromTheme.
        return fromTheme(TableTheme.create(context));
    }

    @NonNull
    public static TableEntryPlugin fromConfigure(@NonNull TablePlugin.ThemeConfigure configure) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (TableEntryPlugin) $surgeonFlag.surgeon$dispatch("3", new Object[]{configure});
        }

        // The callback gets a fresh builder, so the theme holds only what it sets plus the
        // builder's defaults.
        final TableTheme.Builder builder = new TableTheme.Builder();
        configure.configureTheme(builder);

        return new TableEntryPlugin(new TableEntryTheme(builder));
    }

    @NonNull
    public static TableEntryPlugin fromPlugin(@NonNull TablePlugin plugin) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (TableEntryPlugin) $surgeonFlag.surgeon$dispatch("4", new Object[]{plugin});
        }
        // Reuses the table plugin's theme settings rather than the plugin itself.
        return fromTheme(plugin.theme());
    }

    @NonNull
    public static TableEntryPlugin fromTheme(@NonNull TableTheme theme) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (TableEntryPlugin) $surgeonFlag.surgeon$dispatch("2", new Object[]{theme});
        }

        return new TableEntryPlugin(TableEntryTheme.fromTheme(theme));
    }

    /**
     * Package-private, so outside code must use the static factories.
     */
    TableEntryPlugin(@NonNull TableEntryTheme theme) {
        this.theme = theme;
    }

    @Override
    public void configureParser(@NonNull Parser.Builder builder) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, builder});
            return;
        }
        // Registers the tables extension through this plugin, so parsed documents contain table
        // nodes.
        builder.extensions(Collections.singleton(TablesExtension.create()));
    }

    @NonNull
    public TableEntryTheme getTheme() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (TableEntryTheme) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else {
            return theme;
        }
    }
}
