/*
 * Drives the app screen by screen under Robolectric. start() runs the main looper in 20 ms steps
 * until the current activity asks to start another, prints that screen, then builds the requested
 * activity from its intent. The run ends when a screen starts nothing within the wait. print and
 * printTexts walk each window's view tree, and print also shows any open dialog and toast.
 */
package com.selvavio.addmycontact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The README's start, not one of the tests: launches SplashActivity, the manifest's launcher,
 * starts each screen that the app asks for and prints every screen shown with its text.
 * Run it with `mvn -q test -Dtest=StartApp` while the server stand-in runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            // Real time bounds the wait: idleFor moves Robolectric's clock so delayed messages
            // run, and the short sleep gives other threads, such as network replies, real time to
            // finish.
            long end = System.currentTimeMillis() + 5000;
            while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
            print(screen);
            // Unlike the peek above, this call takes the intent off the queue. A null here ends
            // the loop after the last screen is printed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The intent itself is passed on, so its extras reach the next activity; a class that
            // is not an Activity makes asSubclass throw.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity screen) {
        ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
        // The title is printed only while the action bar is showing.
        System.out.println("== " + screen.getClass().getSimpleName() + (bar.isShowing() ? " (title: " + bar.getTitle() + ")" : ""));
        printTexts(screen.getWindow().getDecorView());
        // This is the latest dialog of the whole run, so the isShowing check hides one already
        // closed on an earlier screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  -- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets, e.g. an empty field hinted "Age" prints
            // "[Age]".
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
