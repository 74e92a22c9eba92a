/*
 * Adds one observer to the EditRecordsManagerWarp singleton and fires notifyRedo and then
 * notifyUndo. It checks that the observer got onRedo and then onUndo, each with the data passed
 * in.
 */
package com.veltatix.editor.common.utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

/** The editor's undo and redo reach each registered observer as the matching callback. */
@RunWith(RobolectricTestRunner.class)
public class EditRecordsManagerWarpTest {

    @After
    public void tearDown() {
        // The singleton outlives the test, so it is released after each one.
        EditRecordsManagerWarp.getInstance().release();
    }

    @Test
    public void aRedoReachesObserversAsRedoAndAnUndoAsUndo() {
        final List<String> calls = new ArrayList<>();
        EditRecordsManagerWarp.getInstance().addObserver(new EditRecordsManagerWarp.EditRecorderObserver() {
            @Override
            public void onRedo(boolean isInnerEdit, Object recordData) {
                calls.add("redo " + recordData);
            }

            @Override
            public void onUndo(boolean isInnerEdit, Object recordData) {
                calls.add("undo " + recordData);
            }
        });

        // isInnerEdit is false in both calls, and the observer logs only the record data.
        EditRecordsManagerWarp.getInstance().notifyRedo(false, "step 1");
        EditRecordsManagerWarp.getInstance().notifyUndo(false, "step 2");

        assertEquals(asList("redo step 1", "undo step 2"), calls);
    }
}
