/*
 * Builds dialogs on a Robolectric activity and drives them by clicking their views. The first test
 * checks that a button's id reaches the click listener and that the listener's return value
 * decides whether the dialog stays open. The second clicks the first item of a select dialog's
 * list, and the third sets a background colour, then calls the theme hook by hand.
 */
package com.alrivik.ui.prodialog;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A dialog's button tells the listener its id; the dialog closes unless the listener handled it. */
@RunWith(RobolectricTestRunner.class)
public class BaseProDialogTest {

    @Test
    public void buttonClosesTheDialogUnlessTheListenerHandledIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseProDialog dialog = new BaseProDialog(activity);
        dialog.addNewRow().addTitle("提示");
        dialog.addNewRow().addYesNoButton();
        List<Integer> clicks = new ArrayList<>();
        // Only YES returns true, so that click is consumed and the dialog stays; NO returns false,
        // so the dialog closes itself.
        dialog.setOnClickListener((IDialogOnClickListener) (d, id, extra) -> {
            clicks.add(id);
            return id == IProDialog.ID_BUTTON_YES;
        });
        dialog.show();

        // Buttons are found by the same ids that are passed to the listener.
        View yes = dialog.findViewById(IProDialog.ID_BUTTON_YES);
        yes.performClick();
        assertTrue(dialog.isShowing());

        dialog.findViewById(IProDialog.ID_BUTTON_NO).performClick();
        assertFalse(dialog.isShowing());
        // Both clicks reached the listener in order, including the one that kept the dialog open.
        assertEquals(List.of(IProDialog.ID_BUTTON_YES, IProDialog.ID_BUTTON_NO), clicks);
    }

    @Test
    public void selectDialogReportsTheChoiceTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectDialog dialog = new SelectDialog(activity, false);
        dialog.setDialogTitle("滑动手势");
        // Item 1 is preselected, which getSelectedIndex confirms after show.
        dialog.setItems(List.of("关闭", "开启"), 1);
        List<Integer> chosen = new ArrayList<>();
        dialog.setOnItemSelectedListener(chosen::add);
        dialog.show();
        assertEquals(1, dialog.getSelectedIndex());

        // The list is the current row's first child, and its child 0 is the first item.
        android.view.ViewGroup list = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.getCurrentRow()).getChildAt(0);
        list.getChildAt(0).performClick();

        assertEquals(List.of(0), chosen);
        // Picking an item reports its index, 0, and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDialogKeepsItsOwnBackgroundColourWhenTheThemeChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseProDialog dialog = new BaseProDialog(activity);
        dialog.addNewRow().addTitle("提示");
        dialog.setDialogBgColor(0xff203040);
        dialog.show();

        // Called directly, as a theme switch would, after show, so the panel already has its
        // background.
        dialog.onThemeChanged();

        GradientDrawable panel = (GradientDrawable) dialog.mRootParentContainer.getBackground();
        // The panel must still hold the colour set before show, not one taken from the theme.
        assertEquals(0xff203040, panel.getColor().getDefaultColor());
    }
}
