/*
 * Uses the PermissionsManager singleton with a plain Activity whose application has camera granted
 * through the shadow. A handler records each answer as text. The first request is answered during
 * the call with no system request. The second asks the activity for only the missing permission
 * and is answered later by passing results to onRequestPermissionsResult, which returns whether
 * the request code belonged to this manager.
 */
package com.alrivik.services.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What is granted is answered at once; the rest is asked of the activity and its answer handed back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {

    /**
     * Turns each callback into one line in out, so the order and number of answers can be
     * asserted.
     */
    private static IPermissionGrantHandler recorder(List<String> out) {
        return new IPermissionGrantHandler() {
            @Override
            public void onPermissionGranted() {
                out.add("granted");
            }

            @Override
            public void onPermissionDenied(String[] denied) {
                out.add("denied " + Arrays.toString(denied));
            }
        };
    }

    @Test
    public void grantedIsAnsweredAtOnceAndMissingIsAskedThroughTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<String> answers = new ArrayList<>();

        PermissionsManager.getInstance().requestPermission(activity, PermissionConstants.PERMISSIONS_CAMERA,
                recorder(answers));
        // Granted was recorded during the requestPermission call itself.
        assertEquals(List.of("granted"), answers);
        ShadowActivity shadow = shadowOf(activity);
        assertNull("nothing asked of the system", shadow.getLastRequestedPermission());

        PermissionsManager.getInstance().requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, recorder(answers));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals("only what is missing is asked", new String[]{Manifest.permission.RECORD_AUDIO},
                request.requestedPermissions);
        // Still one answer: the mixed request waits for the activity's result instead of reporting
        // the granted half.
        assertEquals(1, answers.size());

        assertFalse("another request code is not this manager's", PermissionsManager.getInstance()
                .onRequestPermissionsResult(request.requestCode + 100, request.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED}));
        // Only the missing permission was asked, so denying it denies the request, and the denied
        // array handed back holds just that permission.
        assertTrue(PermissionsManager.getInstance().onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals("denied [" + Manifest.permission.RECORD_AUDIO + "]", answers.get(1));
        // The pending request was used up by the previous result, so the same code now returns
        // false.
        assertFalse("an answer is handed back once", PermissionsManager.getInstance()
                .onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED}));
    }
}
