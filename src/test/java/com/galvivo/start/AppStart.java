/*
 * Runs as one long method that walks through startup as a user would. It starts the server,
 * re-runs the Application's config step and builds the launcher Activity. It then loops through up
 * to ten rounds, and each round first lets the server and the looper run, then accepts a shown
 * dialog or follows the next Activity the current one started. The loop ends early on a class
 * missing from the classpath or on quiet rounds. printTexts then walks the view tree depth first.
 */
package com.galvivo.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.base.BaseApplication;
import com.galvivo.net.ServerRule;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): starts the manifest's launcher Activity through the manifest's
 * Application under Robolectric, follows the Activities it starts, lets the main looper run, then prints
 * the foreground Activity with the texts of its visible views and saves target/screen.png.
 * The app's server is the local stand-in (stubs/localserver), started on 127.0.0.1 and set as the
 * app's server (the galvivo.server setting) as the tests do; the config the Application asked for
 * before that is asked for again.
 * Not a test: surefire runs it only when asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Throwable {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The rule's before and after are called directly, around the whole run.
        ServerRule server = new ServerRule();
        server.before();
        System.out.println("Server: " + server.server.url());
        ((BaseApplication) app).initGlobalConfig();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = launch.getComponent().getClassName();
        Class<? extends Activity> launcher;
        try {
            // A launcher class missing from the classpath ends the run with a message instead of
            // failing it.
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + name + " is not in the build yet (see src-excludes.txt): nothing to start.");
            return;
        }
        // The user grants storage access when asked.
        shadowOf((android.app.Application) app).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity top = Robolectric.buildActivity(launcher, launch).setup().get();
        // At most ten rounds. A round that neither accepts a dialog nor finds a new Activity only
        // waits while i is below 3, and ends the loop from i = 3 on.
        for (int i = 0; i < 10; i++) {
            ServerRule.idleFor(300);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // The user accepts a dialog that asks (the privacy agreement on a first start).
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Only btn_right of a showing dialog counts as accept; a dialog without it falls
            // through to the started-Activity check.
            View accept = dialog != null && dialog.isShowing() ? dialog.findViewById(com.galvivo.tools.R.id.btn_right) : null;
            if (accept != null) {
                System.out.println("Dialog accepted: " + ((TextView) accept).getText());
                accept.performClick();
                // Accepting uses up the round; the next round idles again before it looks for more
                // dialogs or Activities.
                continue;
            }
            // Only Activities started by the current top are followed, and an Intent without a
            // component counts as nothing started.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                if (i >= 3) break;
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new Activity becomes top, so the next round reads what it starts.
                top = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                System.out.println("Started " + next.getComponent().getClassName() + ", which is not in the build yet.");
                break;
            }
        }
        // A last wait so that the final screen finishes its work before it is printed and drawn.
        ServerRule.idleFor(300);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("Foreground Activity: " + top.getClass().getName());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        View root = top.getWindow().getDecorView();
        printTexts(root, "  ");
        // A view that was never laid out has size 0, which createBitmap rejects, so each side is
        // at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory of the run.
        File out = new File("target/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
        server.after();
    }

    private static void printTexts(View view, String indent) {
        // Views that are not VISIBLE are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are not printed. The indent is passed down unchanged, so every line has
            // the same indent.
            if (text != null && text.length() > 0) System.out.println(indent + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
