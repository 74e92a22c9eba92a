/*
 * Checks the HTTP authentication dialog end to end: the helper shows an AlertDialog for a host and
 * realm. The test finds the dialog's text fields by walking its view tree, types into them,
 * presses the positive button and reads what reached the handler's proceed call.
 */
package com.alrivik.feature.searchweb.webview.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.uc.webview.export.HttpAuthHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A result page that asks for HTTP authentication gets the user name and password typed in. */
@RunWith(RobolectricTestRunner.class)
public class WebWindowDialogHelperTest {

    @Test
    public void theTypedUserNameAndPasswordReachThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answer = new ArrayList<>();
        // The handler's constructor gets null, and only proceed is overridden; it records its two
        // arguments in the order given.
        HttpAuthHandler handler = new HttpAuthHandler(null) {
            @Override
            public void proceed(String username, String password) {
                answer.add(username);
                answer.add(password);
            }
        };
        new WebWindowDialogHelper(activity, null).showHttpAuthDialog(handler, "intranet.example.com", "Staff");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collectEditTexts(dialog.getWindow().getDecorView(), fields);
        // The first field found is taken as the user name and the last as the password. The test
        // therefore holds whatever fields the layout puts between them, as long as the depth-first
        // order keeps these two at the ends.
        fields.get(0).setText("ann");
        fields.get(fields.size() - 1).setText("s3cret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect may be posted to the main looper, so the looper is drained before the
        // answer is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("ann", "s3cret"), answer);
    }

    /**
     * Walks the tree depth-first and appends each EditText in child order. An EditText's own
     * children are not visited, and a plain View that is neither is skipped.
     */
    private static void collectEditTexts(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectEditTexts(group.getChildAt(i), out);
            }
        }
    }
}
