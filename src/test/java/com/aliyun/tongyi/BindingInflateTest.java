/*
 * Finds every generated binding class by walking the compiled class directory, then calls each
 * one's static inflate through reflection with a themed inflater. The inflate shapes are tried
 * from (inflater, parent, attach) down to the inflater alone. Failures are gathered rather than
 * stopping at the first, and a single assertion at the end lists every failing binding with its
 * root cause.
 */
package com.aliyun.tongyi;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every view binding in the build (each *Binding class of a databinding package) with its
 * layout, in the manifest's application.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
    @Test
    public void everyBindingInflates() throws Exception {
        // Layouts inflate under R.style.AppTheme instead of the application context's own theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> names = new ArrayList<>();
        // The path is relative to the working directory; where it is missing, listFiles gives
        // null, nothing is collected and the no-bindings assertion fails.
        collect(new File("target/classes"), "", names);
        List<String> failed = new ArrayList<>();
        for (String name : names) {
            Class<?> cls = Class.forName(name);
            try {
                try {
                    cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, null, false);
                } catch (NoSuchMethodException noParent) {
                    try {
                        // A <merge> layout: inflated into the parent it requires.
                        cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, new FrameLayout(context));
                    } catch (NoSuchMethodException onlyInflater) {
                        cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                    }
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // Walks down to the deepest cause, stopping when a cause refers to itself so the
                // loop cannot run forever.
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                // Shows the direct cause and, only when it differs, the root cause after "<-".
                failed.add(name + ": " + e.getCause() + (cause != e.getCause() ? " <- " + cause : ""));
            }
        }
        assertTrue("no bindings found", !names.isEmpty());
        assertTrue(failed.size() + " of " + names.size() + " bindings do not bind:\n" + String.join("\n", failed),
                failed.isEmpty());
    }

    private static void collect(File dir, String pkg, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) {
                // The package name grows one directory at a time, with no leading dot at the root.
                collect(f, pkg.isEmpty() ? n : pkg + "." + n, out);
            } else if (pkg.endsWith(".databinding") && !pkg.startsWith("androidx.") && n.endsWith("Binding.class")) {
                // Drops the six characters of ".class": FooBinding.class in a.b.databinding
                // becomes a.b.databinding.FooBinding.
                out.add(pkg + "." + n.substring(0, n.length() - 6));
            }
        }
    }
}
