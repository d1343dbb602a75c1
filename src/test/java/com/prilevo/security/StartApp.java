package com.prilevo.security;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prilevo.security.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric) on a fresh install, from the manifest's launcher
 * activity, follows each activity it starts and writes a PNG of each screen to target/screens/.
 * Not a test; only `mvn test -Dtest=StartApp` runs it. It plays the host's part alone: the system's
 * permission dialog (the user allows) and the activity manager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File(System.getProperty("buildDir", "target"), "screens");
    private int shot;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Activity current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At most 12 screens are followed, and a screen with no successor ends the run.
        for (int step = 0; current != null && step < 12; step++) {
            Activity next = null;
            for (int tick = 0; tick < 40 && next == null; tick++) {
                // Up to 40 ticks per screen, each 250 ms of main looper time plus 50 ms of real
                // sleep.
                run(current);
                next = follow(current);
            }
            // The picture is taken once the screen has started another one or its ticks are used
            // up.
            save(current);
            current = next;
        }
    }

    /** Lets the screen run for a while: its timers, the replies from the server, the permission dialog. */
    private void run(Activity a) throws InterruptedException {
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.PermissionsRequest request = sa.getLastRequestedPermission();
        // The same request stays the last one until a new one is made, so each request is answered
        // only once.
        if (request != null && request != answered) {
            answered = request;
            // The shadow grant and the GRANTED results tell the app the same thing both ways.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Thread.sleep(50);
    }

    /** The activity manager's part: creates and shows the activity the screen started. */
    private Activity follow(Activity a) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The application and the activity each keep their own list of started intents.
        if (intent == null) {
            intent = shadowOf(a).getNextStartedActivity();
        }
        // An intent without a component cannot be built here, and it ends the run.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        // createBitmap throws on a zero size, which a decor view that was never laid out has.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // Files are numbered in order of capture, e.g. "03-LoginActivity.png".
        File out = new File(screens, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen: " + out.getPath());
    }
}
