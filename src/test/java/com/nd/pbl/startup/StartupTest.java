/*
 * Tests the startup-alert component: the splash at startup, pop windows and splash checks when the
 * app starts, the open-tab event, the pop window's layout, and BaseDao's headers. setUp makes
 * count-down timers real, runs AsyncTask work inline and starts the StubServer so that the
 * component's requests get answers. Started activities are not run by Robolectric: next() takes
 * the intent the app was asked to start, and the test builds the activity from it. Time moves only
 * through idle, which advances the main looper clock.
 */
package com.nd.pbl.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pbl.startup.base.BaseDao;
import com.nd.pbl.startup.base.Environment;
import com.nd.pbl.startup.base.StartupComponent;
import com.nd.pbl.startup.pop.PopActivity;
import com.nd.pbl.startup.pop.domain.PopInfo;
import com.nd.pbl.startup.splash.SplashActivity;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private static final String ID = "com.nd.pbl.startup-alert-component";
    private static final String START = "cmp://" + ID + "/startup";
    private static final String OPEN_TAB = "event_send_open_tab_activity";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Real count-down timers tick with the looper clock, so the splash and pop countdowns
        // below advance under idle.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        // Runnable::run executes AsyncTask work on the calling thread, so results are in place
        // when a call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startShowsDefaultSplashThenStartupGoPage() {
        ComponentBase component = AppFactory.instance().getComponent(ID);
        assertTrue(component instanceof StartupComponent);
        assertTrue(AppFactory.instance().getComponent("com.nd.cloud.cloud-db") instanceof com.nd.cloud.db.CloudDbComponent);
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.videolive") instanceof com.nd.sdp.live.SmartLiveComponent);
        // The page to open after startup comes from the component's configuration.
        String goPage = component.getComponentConfigBean().getProperty("startup-go-page", null);
        AppFactory.instance().goPage(app, START);
        Intent intent = next();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ImageView picture = splash.findViewById(R.id.splashView);
        // No picture has been stored yet, so the default drawable is shown.
        assertEquals(R.drawable.startup_splash_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The splash is still open at 2.9 s and finishing by 3.1 s.
        idle(2900);
        assertFalse(splash.isFinishing());
        idle(200);
        assertTrue(splash.isFinishing());
        // After the splash, the app is asked to start the page of the configured go-page.
        PageUri uri = new PageUri(goPage);
        ComponentBase target = AppFactory.instance().getComponent(uri.getPlugin());
        assertEquals(target.getPage(app, uri).getClassName(), next().getComponent().getClassName());
    }

    @Test
    public void startupPageSkipsSplashWhenNoPictureIsDueOrItsTimeIsZero() {
        // A separate component with the default image disabled and a go-page whose target has no
        // component.
        StartupComponent component = new StartupComponent();
        component.setup(app, ID, bean(true));
        // Only the /startup path maps to a page; any other path gives null.
        assertNull(component.getPage(app, new PageUri("cmp://" + ID + "/other")));
        // With the default disabled and no picture stored, the splash is skipped and the go-page
        // is opened; it fails and only logs.
        component.goPage(app, new PageUri(START));
        assertNull(next());
        assertTrue(logged("no component for cmp://test.target/home"));
        ShadowLog.clear();
        // A stored picture with a display time of 0 also skips the splash.
        save(0);
        component.goPage(app, new PageUri(START));
        assertNull(next());
        assertTrue(logged("no component for cmp://test.target/home"));
        // A display time of 2 brings the splash back.
        save(2);
        component.goPage(app, new PageUri(START));
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        new SplashPicDb(app).saveAll(Collections.<SplashPicInfo>emptyList());
        // With the picture list emptied and the default allowed again, the default splash shows.
        component.setup(app, ID, bean(false));
        component.goPage(app, new PageUri(START));
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void appStartOpensDuePopsOnceAndChecksSplashOncePerPeriod() {
        ActivityController<Activity> tab = Robolectric.buildActivity(Activity.class).setup();
        // The open-tab event on the first activity counts as the app's start.
        AppFactory.instance().triggerEvent(tab.get(), OPEN_TAB, new MapScriptable());
        // Runs what is already posted without moving the clock.
        idle(0);
        Intent intent = next();
        assertEquals(PopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", ((PopInfo) intent.getSerializableExtra("PopInfo")).push_id);
        // The same start fetched splash picture s1, with a display time of 3, and saved its file.
        SplashPicInfo live = new SplashPicDb(app).getLivingInfo(System.currentTimeMillis());
        assertEquals("s1", live.id);
        assertEquals(3.0, live.time, 0);
        assertTrue(new File(live.path).isFile());
        // Built without an intent, the splash shows the stored picture, not the default.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ImageView picture = splash.get().findViewById(R.id.splashView);
        assertNotEquals(R.drawable.startup_splash_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
        splash.pause().stop().destroy();

        // Emptying the stored pictures shows whether the next start fetches them again.
        new SplashPicDb(app).saveAll(Collections.<SplashPicInfo>emptyList());
        tab.pause().stop().start().resume(); // back, then front again: not a launch
        idle(0);
        // The second start opens the next pop, p2.
        assertEquals("p2", ((PopInfo) next().getSerializableExtra("PopInfo")).push_id);
        tab.pause().stop().start().resume();
        idle(0);
        // The third start finds no pop left to open, and the splash list is still empty, so it was
        // not fetched again.
        assertNull(next());
        assertNull(new SplashPicDb(app).getLivingInfo(System.currentTimeMillis()));
    }

    @Test
    public void openTabEventRegistersOnlyTheFirstActivity() {
        final int[] starts = {0};
        // Counts app-start events fired on the app factory.
        AppFactory.instance().registerEvent(AppVisibleListener.EVENT_APP_START, new ComponentBase() {
            @Override
            public MapScriptable handleEvent(SmcContext smcContext, String action, MapScriptable data) {
                starts[0]++;
                return null;
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        AppFactory.instance().triggerEvent(first.get(), OPEN_TAB, new MapScriptable());
        assertEquals(1, starts[0]);
        first.pause().stop();
        // A second activity's open-tab event is not registered, so no start fires while the first
        // activity is stopped.
        AppFactory.instance().triggerEvent(Robolectric.buildActivity(Activity.class).create().get(), OPEN_TAB, new MapScriptable());
        assertEquals(1, starts[0]);
        // Bringing the first activity back counts as a new start.
        first.start();
        assertEquals(2, starts[0]);
    }

    @Test
    public void popWindowFollowsItsInfo() {
        // An image campaign pop with 3 s on screen shows the picture with no close button, and a
        // tap on the background opens nothing.
        PopActivity pop = pop("p", "Image", 3, "Campaign");
        assertEquals(View.VISIBLE, pop.findViewById(R.id.picView).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.videoView).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.closeButton).getVisibility());
        pop.findViewById(R.id.background).performClick();
        assertNull(next());
        idle(600);
        // After 600 ms the countdown reads 3 s; the pop finishes by 3.1 s.
        assertEquals("3s", ((TextView) pop.findViewById(R.id.timeView)).getText().toString());
        assertFalse(pop.isFinishing());
        idle(2500);
        assertTrue(pop.isFinishing());

        // A video pop with no display time shows a close button and no countdown; a tap on the
        // background opens the link, which leads to the splash.
        pop = pop("p", "Video", 0, "Activity");
        assertEquals(View.GONE, pop.findViewById(R.id.picView).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.videoView).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.closeButton).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.timeView).getVisibility());
        pop.findViewById(R.id.background).performClick();
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(pop.isFinishing());

        pop = pop("p", "Image", 0, "Campaign");
        // The link button also opens the link and closes the pop.
        pop.findViewById(R.id.linkButton).performClick();
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(pop.isFinishing());
        // A pop with an empty push id closes at once.
        assertTrue(pop("", "Image", 3, "Activity").isFinishing());
    }

    @Test
    public void baseDaoSendsClientHeadersAndReadsEmptyAsNull() throws Exception {
        assertEquals("http://127.0.0.1:18090/alert/", Environment.getInstance().getBaseUrl());
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The echo answers with the client headers as JSON, plus an "empty" entry holding "".
        echo.createContext("/", ex -> {
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : new String[]{"SysName", "SysVer", "AppId", "AppVer", "ComponentId", "ComponentVer"}) {
                headers.put(name, ex.getRequestHeaders().getFirst(name));
            }
            headers.put("empty", "");
            StubServer.send(ex, 200, headers);
        });
        echo.start();
        try {
            String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
            Map<?, ?> headers = BaseDao.getInstance().doRequest(StarHttpDao.RequestType.GET, url, null, null, Map.class);
            assertEquals("Android", headers.get("SysName"));
            assertEquals(Build.VERSION.RELEASE, headers.get("SysVer"));
            assertEquals(app.getPackageName(), headers.get("AppId"));
            assertNotNull(headers.get("AppVer"));
            assertEquals(ID, headers.get("ComponentId"));
            assertEquals(BuildConfig.VERSION_NAME, headers.get("ComponentVer"));
            // Read as a Map, the empty string comes back as null, while the key is kept.
            assertTrue(headers.containsKey("empty"));
            assertNull(headers.get("empty"));
            String text = BaseDao.getInstance().doRequest(StarHttpDao.RequestType.POST, url, null, null, String.class);
            // Read as a String, the raw text keeps the "".
            assertTrue(text.contains("\"empty\":\"\""));
        } finally {
            echo.stop(0);
        }
    }

    /**
     * Builds a pop whose link is the startup page and opens it through an intent, as the app
     * would.
     */
    private PopActivity pop(String pushId, String type, int displayTime, String windowType) {
        PopInfo info = new PopInfo();
        info.push_id = pushId;
        info.url = "http://127.0.0.1:18090/alert/files/pop.png";
        info.type = type;
        info.display_time = displayTime;
        info.button_name = "Go";
        info.window_type = windowType;
        info.link = START;
        Intent intent = new Intent(app, PopActivity.class).putExtra("PopInfo", info);
        return Robolectric.buildActivity(PopActivity.class, intent).setup().get();
    }

    /**
     * Stores a single picture that never expires, with the given display time.
     */
    private void save(double time) {
        SplashPicInfo pic = new SplashPicInfo();
        pic.id = "t";
        pic.end_time = Long.MAX_VALUE;
        pic.time = time;
        new SplashPicDb(app).saveAll(Collections.singletonList(pic));
    }

    /**
     * Supplies a config where the go-page points at a target with no component and the
     * default-image flag is set; every other key gets its default.
     */
    private static IConfigBean bean(final boolean disableDefault) {
        return new IConfigBean() {
            @Override
            public String getProperty(String key, String defaultValue) {
                return "startup-go-page".equals(key) ? "cmp://test.target/home" : defaultValue;
            }

            @Override
            public int getPropertyInt(String key, int defaultValue) {
                return defaultValue;
            }

            @Override
            public boolean getPropertyBool(String key, boolean defaultValue) {
                return "disable-default-startup-img".equals(key) ? disableDefault : defaultValue;
            }
        };
    }

    private Intent next() {
        // Takes the next intent the app was asked to start, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(long millis) {
        // Advances the main looper clock by the given time, running tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Matches log messages exactly, not by substring.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
