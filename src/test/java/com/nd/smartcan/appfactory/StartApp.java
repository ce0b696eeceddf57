/*
 * Starts the app from a page URI and follows every activity it opens in turn. For each started
 * intent it builds that activity, takes the previous one through pause and stop as Android does
 * when one activity opens another, and gives the new screen about a second of looper time to load.
 * It then renders the screen to a PNG and prints its visible texts. Any new screen resets the
 * quiet count, so the run lasts as long as screens keep appearing.
 */
package com.nd.smartcan.appfactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Runs the app in its host (README "Start"): opens the startup page, or -Dpage=cmp://..., builds each
 * activity started in turn, prints each screen and draws it to target/start-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        // Android log output goes to stdout alongside the printed screen lines.
        ShadowLog.stream = System.out;
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String page = System.getProperty("page", "cmp://com.nd.pbl.startup-alert-component/startup");
        System.out.println("open " + page);
        AppFactory.instance().goPage(app, page);
        ActivityController<? extends Activity> current = null;
        int screens = 0;
        // Ends after 10 s of app time with no new screen.
        for (int quiet = 0; quiet < 40; quiet++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50); // lets background downloads and requests run
                continue;
            }
            // A new screen restarts the quiet count at 0.
            quiet = 0;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The old activity pauses before the new one is built and stops after it. It is
            // destroyed only if it has finished; otherwise it stays stopped.
            if (current != null) {
                current.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            if (current != null) {
                current.stop();
                if (current.get().isFinishing()) {
                    current.destroy();
                }
            }
            current = controller;
            if (!type.getName().startsWith("com.nd.pbl.startup.")) {
                // as the host's main tab screen does when it opens
                AppFactory.instance().triggerEvent(controller.get(), "event_send_open_tab_activity", new MapScriptable());
            }
            // Ten rounds of 50 ms real time and 100 ms looper time: 1 s of app time in total.
            for (int i = 0; i < 10; i++) { // lets the screen load its data before it is drawn
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            show(controller.get(), ++screens);
        }
        System.out.println(screens + " screen(s) reached");
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720x1280 px matches the configured 360x640 dp at xhdpi, which is 2 px per dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + n + "-" + activity.getClass().getSimpleName() + ".png";
        // The file goes under target/. That directory must already exist, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen " + n + ": " + activity.getClass().getName() + " \"" + activity.getTitle()
                + "\" " + texts + " -> " + file);
    }

    private static void collect(View view, List<String> texts) {
        // A depth-first walk that keeps only shown TextViews with text; Buttons and EditTexts
        // count too, since they extend TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
