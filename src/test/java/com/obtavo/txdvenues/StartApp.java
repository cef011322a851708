/*
 * Walks the app from launch under Robolectric, one screen after another, against the stub server.
 * After each activity is built, the main looper is polled for up to five seconds: every
 * AlertDialog found showing is printed and answered with its positive button. A started intent
 * naming a component becomes the next screen to build, and an implicit one is only printed. The
 * loop stops when a screen starts nothing more. The last screen is then drawn with native graphics
 * into a PNG.
 */
package com.obtavo.txdvenues;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (the host's part, under Robolectric): the ordering-server stand-in from stubs/, then the
 * manifest's Application and launcher Activity, then each Activity the app starts. Prints each screen's
 * visible texts (a dialog's too; a dialog is answered with its positive button, as a user would) and
 * writes the last screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5e7c1a9d"); // the device's id, before the Application starts
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // intent is set again only when a screen starts another activity by component, so the walk
        // ends at the first screen that opens no further screen.
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + screen.getLocalClassName());
            intent = null;
            // The wait ends as soon as a next screen is found, or after five seconds.
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    print("   dialog: ", dialog.getWindow().getDecorView());
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                // A started intent with no component is a request to the system, such as a share
                // or a dial, so it is reported and not followed.
                if (next != null && next.getComponent() == null) System.out.println("   asks the system: " + next.getAction());
                else intent = next;
            }
            // The screen's texts are printed after the wait, once its background loads have had
            // time to fill the views.
            print("   ", screen.getWindow().getDecorView());
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw()
        // render real pixels into it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(String indent, View view) {
        // Hidden views and all their children are skipped, so only what a user would see gets
        // printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(indent, ((ViewGroup) view).getChildAt(i));
    }
}
