/*
 * Installs a ConfigurationFactory and takes the configuration named "novel". It checks that the
 * configuration is cached per name and that int and string values read back through typed getters.
 * It also checks that values are written to a SharedPreferences file named after the
 * configuration, and that deleted keys leave getAll.
 */
package com.ucweb.common.util.sharedpreference.configuration;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A named configuration keeps its values in its own preference file; a key of another type answers the default. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerTest {

    @Test
    public void valuesLandInTheNamedFileAndReadBackWithTheirDefaults() {
        ConfigurationManager.setFactory(new ConfigurationFactory());
        IConfiguration novel = ConfigurationManager.getConfiguration("novel");
        // The same name gives back the same object, so a write through one reference is seen by
        // every holder.
        assertSame(novel, ConfigurationManager.getConfiguration("novel"));

        assertEquals(7, novel.getIntValue("chapter", 7));
        novel.setIntValue("chapter", 12);
        novel.setStringValue("book", "b1");
        assertEquals(12, novel.getIntValue("chapter", 7));
        // "book" holds a string, so the boolean getter falls back to its default rather than
        // failing.
        assertFalse("a key of another type gives the default", novel.getBooleanValue("book", false));

        Context context = RuntimeEnvironment.getApplication();
        // The file name wraps the configuration name: "novel" is kept in __config_novel_file__,
        // read here straight through the Context.
        assertEquals("b1", context.getSharedPreferences("__config_novel_file__", 0).getString("book", null));

        novel.delete("book");
        assertTrue(novel.getAll().containsKey("chapter"));
        assertFalse(novel.getAll().containsKey("book"));
    }
}
