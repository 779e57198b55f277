/*
 * Follows a file pick from end to end, with Robolectric shadows standing in for the system.
 * selectFile first asks for storage read permission, the test answers that request as granted, and
 * only then is the open-document picker started. The picker's result is fed back through the
 * shadow, and the callback must receive the chosen Uri.
 */
package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.export.ui.StartPage;
import app.util.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J96: a file pick asks for storage permission, opens the system picker and hands back the chosen file. */
@RunWith(RobolectricTestRunner.class)
public class FilePickTest {
    @Test
    public void permissionPickerResult() {
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        CoreActivity activity = app.activity;
        List<Object> picked = new ArrayList<>();
        // The callback adds whatever it is handed to picked, so the list records every result.
        activity.selectFile((Callback) picked::add, "application/pdf");

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The permission is granted on the application shadow and the result is also delivered to
        // the activity, as the system would do both.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The picker is started only after the grant, so it is the next started activity.
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        Uri chosen = Uri.parse("content://docs/report.pdf");
        // receiveResult routes the result to the request code that the picker was started with.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
        // Exactly one callback, carrying the chosen Uri itself.
        assertEquals(List.of(chosen), picked);
    }
}
