/*
 * Builds CoreActivity through Robolectric's activity controller and gives tests a polling loop
 * over the main looper, which the screen waits, navigation and idle all rest on. runUntil runs
 * posted main-thread work and sleeps in real time so task threads can post more, which is why
 * waits are conditions with a timeout rather than a single idle. Tests keep the controller to
 * pause, stop and destroy the activity, then build a new harness to stand for a relaunch.
 */
package com.lanlario.lanlario;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.action.BaseScreen;
import app.prefs.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts CoreActivity as Android would and runs its main looper and task threads. */
public final class AppHarness {
    public final ActivityController<CoreActivity> controller;
    public final CoreActivity activity;

    public AppHarness() {
        // Each test is a fresh install: the preferences are read again from its own store.
        AppPreferences.prefs = null;
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(CoreActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper, letting the app's task threads post back, until the condition holds. */
    public static void runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is tested before each idle, so a condition that is already true returns
        // after only the final idle.
        while (!done.getAsBoolean()) {
            // Real wall-clock time is counted, not the looper's clock, so timeoutMs bounds the
            // actual wait.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping gives task threads time to finish and post back before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs work posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        // With a condition that is already true, this is one idle of the main looper.
        runUntil(() -> true, 1000);
    }

    public <T extends BaseScreen> T waitForScreen(Class<T> type) {
        // The screen must be current and loadingKeys empty, so a screen that is still loading is
        // not returned.
        runUntil(() -> type.isInstance(activity.currentConfiguration) && activity.loadingKeys.isEmpty(), 20000);
        return type.cast(activity.currentConfiguration);
    }

    public void navigate(String name, Class<? extends BaseScreen> type) {
        activity.navigate(name);
        waitForScreen(type);
    }

    /** Draws the window into a PNG. */
    public void saveScreen(File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap size at least 1 when the window has no size yet, since
        // createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
