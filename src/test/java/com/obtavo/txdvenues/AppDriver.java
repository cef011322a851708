package com.obtavo.txdvenues;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.ixvonor.activity.signup.NativeSignInActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does, for the user tests: waits on the server's replies, opens the screens the app starts. */
public final class AppDriver {

    public static void idleUntil(Object what, BooleanSupplier done) throws InterruptedException {
        idleUntil(what, 10000, done);
    }

    /** Idles the main looper until the condition holds; fails after the given milliseconds. */
    public static void idleUntil(Object what, long millis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        fail("timed out waiting for " + what);
    }

    /** Robolectric keeps the StyleHelper singleton across tests: bind it to this test's empty store, the default style. */
    public static void useDefaultStyle() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.alnomex.stylehelper.StyleHelper.getInstance().set_prefs(new com.obtavo.txdvenues.prefs.ObscuredSharedPreferences(app, com.obtavo.txdvenues.prefs.Preferences.getApplicationSharedPreferences(app)));
    }

    /** The screen of that class the app starts next (others started before it are passed by), created and shown. */
    public static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent[] n = new Intent[1];
        idleUntil(screen.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) n[0] = i;
            return n[0] != null;
        });
        T a = Robolectric.buildActivity(screen, n[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** All the texts of a view tree, joined by '|'. */
    public static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static boolean showing(String holding) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains(holding);
    }

    /** The dialog showing, once its texts hold the given one. */
    public static Dialog dialog(String holding) throws InterruptedException {
        idleUntil(new Object() { public String toString() { Dialog d = ShadowDialog.getLatestDialog(); return "dialog " + holding + ", not " + (d == null ? "none" : text(d.getWindow().getDecorView())); } },
                () -> showing(holding));
        return ShadowDialog.getLatestDialog();
    }

    public static void tap(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view " + label + " in " + text(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        assertTrue(label, v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static TextView find(View v, String label) {
        return find(v, label, TextView.class);
    }

    /** The view of that kind showing the label, or (a field) with that hint. */
    public static <T extends TextView> T find(View v, String label, Class<T> kind) {
        if (kind.isInstance(v) && label.contentEquals(v instanceof EditText ? ((TextView) v).getHint() : ((TextView) v).getText())) return kind.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), label, kind);
            if (t != null) return t;
        }
        return null;
    }

    public static void type(View root, String hint, String value) {
        find(root, hint, EditText.class).setText(value);
    }

    /** The start screen opened by the intent, past its warning on a rooted device (as Robolectric's looks) where it shows one. */
    public static void start(Intent intent) throws InterruptedException {
        Robolectric.buildActivity(StartActivity.class, intent).setup();
        idleUntil("start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || showing("rooted"));
        if (showing("rooted")) tap(dialog("rooted").getWindow().getDecorView(), "Continue");
    }

    /** The app as launched, past the start screen, on the home of the first venue the user picks. */
    public static VenueActivity openVenue() throws InterruptedException {
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        next(NearbyVenueListActivity.class).selectVenue(101, false);
        VenueActivity v = next(VenueActivity.class);
        idleUntil("drawer", () -> find(v.findViewById(R.id.list_slidermenu), "Home") != null);
        return v;
    }

    /** The sign-in screen as the drawer's sign-up item opens it, with the details typed in and sent. */
    public static NativeSignInActivity signIn(VenueActivity v, String email, String password) throws InterruptedException {
        tap(v.findViewById(R.id.list_slidermenu), StyleHelperStyleKeys.Companion.getRearMenuUserSignUpPhrase());
        NativeSignInActivity s = next(NativeSignInActivity.class);
        type(s.findViewById(R.id.rv_login), "Email Address", email);
        type(s.findViewById(R.id.rv_login), "Password", password);
        tap(s.findViewById(R.id.rv_login), "Log in");
        return s;
    }

    /** Signed in through the sign-in screen: the venue screen the app opens then. */
    public static VenueActivity signedIn(String email, String password) throws InterruptedException {
        signIn(openVenue(), email, password);
        tap(dialog("Successfully logged in.").getWindow().getDecorView(), "Continue");
        return next(VenueActivity.class);
    }

    /** A call straight to the ordering server, as another device of the user makes it. */
    public static JSONObject post(String token, String method, JSONObject fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerRule.PORT + "/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("X-Auth-BrandToken", RuntimeEnvironment.getApplication().getString(R.string.settings_api_brandtoken));
        if (token != null) c.setRequestProperty("X-Auth-UserToken", token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("request=" + URLEncoder.encode(new JSONObject().put("request", fields.put("method", method).put("userDeviceIdentifier", "other")).toString(), "UTF-8")).getBytes());
        }
        return new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next());
    }
}
