package com.nd.sdp.live.impl.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mars.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;
import com.nd.sdp.live.R;
import com.nd.sdp.live.SmartLiveComponent;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.impl.play.fragment.LivePlayChatFragment;
import com.nd.sdp.live.impl.play.widget.ReplayRemindLayout;
import com.nd.sdp.live.impl.play.widget.SmartPlayController;
import com.nd.sdp.live.impl.play.widget.UserRemindLayout;
import com.nd.sdp.live.impl.play.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.sdp.live.impl.temp.SmartLiveTestTabActivity;
import com.nd.sdp.liveplay.common.LiveSdkDebugUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {
    /**
     * Route prefix for the component's pages. Appending a page name and query, as in
     * "live_detail?bid=102", gives the URI passed to goPage.
     */
    private static final String CMP = "cmp://com.nd.sdp.component.videolive/";
    /**
     * Base of stream URLs on the local server. The tests add a suffix such as "102_2" and compare
     * the result with what streamOf reads.
     */
    private static final String STREAM = "http://127.0.0.1:18090/live/streams/";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Event payloads caught by listen, in arrival order. JUnit makes a new instance for each test
     * method, so the list starts empty in every test and index 0 is that test's first event.
     */
    private final List<MapScriptable> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Starts the local server before every test; the STREAM base and the end-broadcast URL
        // both point at its address.
        stubserver.StubServer.start();
        // The screen refuses to open again within a second of the last one (a static clock record).
        for (String f : new String[]{"sStartMillis", "sDestoryMillis"}) {
            // Writes 0 into both private static long fields through reflection, with null as the
            // target because they are static. A launch in this test is then never within a second
            // of the previous test's.
            java.lang.reflect.Field field = SmartLivePlayActivity.class.getDeclaredField(f);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }

    @Test
    public void liveDetailPlaysBroadcastWithMembersWatchTypesShareAndTurns() throws Exception {
        SmartLiveComConfig.initConfig(bean("{\"vlc_share_enable\": true}"));
        listen("event_socialshare_present_menu");
        AppFactory.instance().goPage(ctx, CMP + "live_detail?bid=102");
        // started() waits for the intent goPage fired; setup() takes the activity through create,
        // start, resume and visible.
        ActivityController<SmartLivePlayActivity> c = Robolectric.buildActivity(SmartLivePlayActivity.class, started()).setup();
        final SmartLivePlayActivity act = c.get();
        final TextView title = act.findViewById(R.id.tv_live_title);
        // Title and stream are awaited together; await gives up after 250 polls of 20 ms each,
        // about 5 s.
        await(() -> "Product launch".equals(title.getText().toString()) && streamOf(act) != null);
        assertEquals(STREAM + "102_2", streamOf(act));
        final TextView members = act.findViewById(R.id.tv_members);
        await(() -> members.getVisibility() == View.VISIBLE);
        // The expected text is built from the same format resource with "125", so the check holds
        // whatever the resource's wording is.
        assertEquals(String.format(act.getString(R.string.live_player_members), "125"), members.getText().toString());
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("chat") instanceof LivePlayChatFragment);

        act.findViewById(R.id.iv_share).performClick();
        await(() -> !events.isEmpty());
        // The shared URL must end with the id and the title form-encoded, with the space as "+",
        // followed by the "#/live/102" fragment.
        assertTrue(events.get(0).get("shareJumpWebURL").toString().endsWith("bid=102&bname=Product+launch#/live/102"));

        // The click only requests landscape. Robolectric does not rotate by itself, so
        // configurationChange delivers the new orientation before the landscape-only views are
        // checked.
        act.findViewById(R.id.iv_expands).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        c.configurationChange(orientation(Configuration.ORIENTATION_LANDSCAPE));
        TextView watchType = act.findViewById(R.id.tvSwitchWatchType);
        assertEquals(View.VISIBLE, watchType.getVisibility());
        assertEquals("HD", watchType.getText().toString());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, act.findViewById(R.id.rl_display_part).getLayoutParams().height);

        watchType.performClick();
        idle();
        WatchTypeSheetDialogFragment sheet = fragment(act, WatchTypeSheetDialogFragment.class);
        ViewGroup items = (ViewGroup) sheet.getView();
        // The sheet lists two watch types; picking the first moves the stream to the "102_1"
        // suffix, and both the label and the toast read "Standard".
        assertEquals(2, items.getChildCount());
        items.getChildAt(0).performClick();
        await(() -> (STREAM + "102_1").equals(streamOf(act)));
        assertEquals("Standard", watchType.getText().toString());
        assertEquals("Standard", ShadowToast.getTextOfLatestToast());

        // Back in landscape turns the screen to portrait instead of closing it, as the isFinishing
        // check below confirms.
        act.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        c.configurationChange(orientation(Configuration.ORIENTATION_PORTRAIT));
        assertEquals(View.GONE, watchType.getVisibility());
        // In portrait the display part gets a fixed positive height in place of MATCH_PARENT.
        assertTrue(act.findViewById(R.id.rl_display_part).getLayoutParams().height > 0);
        assertFalse(act.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void chatRoomCarriesMessagesBetweenViewersOverTurnsAndAsDanmaku() throws Exception {
        AppFactory.instance().goPage(ctx, CMP + "live_detail?bid=102");
        // One intent builds both activities, so both viewers open broadcast 102.
        Intent intent = started();
        SmartLivePlayActivity alice = Robolectric.buildActivity(SmartLivePlayActivity.class, intent).setup().get();
        ActivityController<SmartLivePlayActivity> c = Robolectric.buildActivity(SmartLivePlayActivity.class, intent).setup();
        SmartLivePlayActivity bob = c.get();
        // Each joins the broadcast's room as its title comes.
        await(() -> "Product launch".equals(((TextView) alice.findViewById(R.id.tv_live_title)).getText().toString())
                && "Product launch".equals(((TextView) bob.findViewById(R.id.tv_live_title)).getText().toString()));
        // The second viewer's list is checked right after the click, with no await in between.
        say(alice, "Hello");
        assertEquals("[Hello]", texts(chatList(bob)).toString());

        // Only the second viewer turns to landscape; idle lets its danmaku fragment come up before
        // the next message is sent.
        bob.findViewById(R.id.iv_expands).performClick();
        c.configurationChange(orientation(Configuration.ORIENTATION_LANDSCAPE));
        idle();
        say(alice, "Hi again");
        // In landscape the message is looked for among the danmaku fragment's child views, not in
        // the chat list.
        await(() -> texts((ViewGroup) fragment(bob, SmartLiveBiDanmakuFragment.class).getView()).contains("Hi again"));

        bob.onBackPressed();
        c.configurationChange(orientation(Configuration.ORIENTATION_PORTRAIT));
        idle();
        // Back in portrait, the list holds both messages in send order, including the one sent
        // while in landscape.
        assertEquals("[Hello, Hi again]", texts(chatList(bob)).toString());
    }

    @Test
    public void endedLiveShowsForceExitDialogWhoseOkClosesScreen() throws Exception {
        AppFactory.instance().goPage(ctx, CMP + "live_detail?bid=104");
        SmartLivePlayActivity act = Robolectric.buildActivity(SmartLivePlayActivity.class, started()).setup().get();
        // Broadcast 104's stream has no suffix.
        await(() -> (STREAM + "104").equals(streamOf(act)));
        // A POST to the server's end action ends broadcast 104 while the screen is playing it, and
        // the server must answer 200.
        HttpURLConnection end = (HttpURLConnection) new URL("http://127.0.0.1:18090/live/api/broadcasts/104/actions/end").openConnection();
        end.setRequestMethod("POST");
        assertEquals(200, end.getResponseCode());
        // Each poll also moves the main looper clock ahead by a whole second, so any timed work
        // the activity schedules gets to run.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.live_force_exit_dialog_content), dialog.getContentView().getText().toString());
        // The positive button of the force-exit dialog finishes the activity.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void memberCountIsPolledAtTheConfiguredInterval() throws Exception {
        // With a 90000 ms interval, the clock is moved 80 s and then 10 s more. At 80 s no refresh
        // has come yet; at 90 s a new count fills the text again.
        SmartLiveComConfig.initConfig(bean("{\"vlc_chatroom_member_account_interval\": 90000}"));
        // Opens broadcast 103 through startLivePlay instead of goPage; started() still picks up
        // the intent it fires.
        SmartLivePlayActivity.startLivePlay(ctx, 103);
        SmartLivePlayActivity act = Robolectric.buildActivity(SmartLivePlayActivity.class, started()).setup().get();
        final TextView members = act.findViewById(R.id.tv_members);
        await(() -> members.getVisibility() == View.VISIBLE);
        // A paused broadcast has no stream: its state shows on the overlay.
        assertEquals(UserRemindLayout.Style.PLAY_FAIL, ((UserRemindLayout) act.findViewById(R.id.url_remind)).getCurrentPlayState());
        // Clearing the text is the marker: any non-empty text after this point shows a new poll
        // result.
        members.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertEquals("", members.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> members.getText().length() > 0);
    }

    @Test
    public void liveDetailWithBadIdShowsLoadFailAndLivePageOpensEmptyPlayer() throws Exception {
        // The id "12a" is not numeric. The page shows the load-fail toast and starts no activity,
        // which the null from getNextStartedActivity confirms.
        AppFactory.instance().goPage(ctx, CMP + "live_detail?bid=12a");
        awaitToast(R.string.live_remind_load_fail_load_fail);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The bare "live" page opens the player without a broadcast extra, and the player then
        // shows LOAD_FAIL.
        AppFactory.instance().goPage(ctx, CMP + "live");
        Intent intent = started();
        assertFalse(intent.hasExtra("INTENT_KEY_BROADCAST"));
        SmartLivePlayActivity act = Robolectric.buildActivity(SmartLivePlayActivity.class, intent).setup().get();
        idle();
        UserRemindLayout remind = act.findViewById(R.id.url_remind);
        assertEquals(UserRemindLayout.Style.LOAD_FAIL, remind.getCurrentPlayState());
    }

    @Test
    public void replayDetailPlaysWithController() throws Exception {
        AppFactory.instance().goPage(ctx, CMP + "replay_detail?rid=202");
        final SmartLivePlayActivity act = Robolectric.buildActivity(SmartLivePlayActivity.class, started()).setup().get();
        final TextView duration = act.findViewById(R.id.vpc_duration);
        // The duration label "00:01:30" is 90000 ms, the same length the later seek to 90000 uses.
        await(() -> "00:01:30".equals(duration.getText().toString()));
        assertEquals("http://127.0.0.1/replays/202.mp4", streamOf(act));
        assertEquals("Onboarding", ((TextView) act.findViewById(R.id.tv_live_title)).getText().toString());
        ReplayRemindLayout remind = act.findViewById(R.id.url_remind);
        SmartPlayController controller = act.findViewById(R.id.spc_video_controller);
        // The replay fragment acts as the controller's worker, so the test reads its position
        // directly.
        SmartPlayController.IWorker worker = fragment(act, com.nd.sdp.live.impl.play.fragment.SmartLiveReplayFragment.class);

        // After 10 s of looper time the state button pauses. The position must lie in [10000,
        // 11000) ms and stay the same over another 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        act.findViewById(R.id.vpc_state).performClick();
        assertEquals(ReplayRemindLayout.Style.PAUSE, remind.getCurrentPlayState());
        int paused = worker.getCurrentPositionForController();
        assertTrue(paused >= 10000 && paused < 11000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(paused, worker.getCurrentPositionForController());
        act.findViewById(R.id.vpc_state).performClick();
        assertEquals(ReplayRemindLayout.Style.NONE, remind.getCurrentPlayState());

        SeekBar seeker = act.findViewById(R.id.vpc_seeker);
        // A drag is simulated by calling the controller's start and stop tracking around
        // setProgress; the position must land within 100 ms of 45000.
        controller.onStartTrackingTouch(seeker);
        seeker.setProgress(45000);
        controller.onStopTrackingTouch(seeker);
        assertEquals(45000, worker.getCurrentPositionForController(), 100);
        // a drag while playing goes on polling the position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        final TextView position = act.findViewById(R.id.vpc_position);
        // Ten seconds after the 45000 ms seek, the label reads 00:00:5x, that is 55 s.
        await(() -> position.getText().toString().startsWith("00:00:5"));
        controller.onStartTrackingTouch(seeker);
        seeker.setProgress(90000);
        controller.onStopTrackingTouch(seeker);
        // After a seek to the full 90000 the worker reports 85500. Another 5 s passes the end
        // (85500 + 5000 = 90500), so the overlay shows FINISH.
        assertEquals(85500, worker.getCurrentPositionForController(), 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ReplayRemindLayout.Style.FINISH, remind.getCurrentPlayState());
        // In FINISH the state button clears the overlay and restarts near position 0.
        act.findViewById(R.id.vpc_state).performClick();
        assertEquals(ReplayRemindLayout.Style.NONE, remind.getCurrentPlayState());
        assertEquals(0, worker.getCurrentPositionForController(), 100);
    }

    @Test
    public void testTabOpensDetailsByTypedIdAndChat() throws Exception {
        AppFactory.instance().goPage(ctx, CMP + "test_tab");
        SmartLiveTestTabActivity tab = Robolectric.buildActivity(SmartLiveTestTabActivity.class, started()).setup().get();
        ((EditText) tab.findViewById(R.id.et_s_id)).setText("201");
        tab.findViewById(R.id.btn_jump_reply).performClick();
        ReplayEntity replay = started().getParcelableExtra("INTENT_KEY_REPLAY");
        assertEquals(201, replay.getReplay_id());

        ((EditText) tab.findViewById(R.id.et_s_id)).setText("");
        tab.findViewById(R.id.btn_jump_live).performClick();
        awaitToast(R.string.live_remind_load_fail_load_fail);

        // The IM test button opens the player, which must hold a chat fragment.
        tab.findViewById(R.id.btn_open_im_test).performClick();
        Intent chat = started();
        SmartLivePlayActivity act = Robolectric.buildActivity(SmartLivePlayActivity.class, chat).setup().get();
        idle();
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("chat") instanceof LivePlayChatFragment);
    }

    @Test
    public void componentAppliesSettingsAndRoutes() throws Exception {
        // The component is fetched by its id after the app's own setup; the live host is already
        // the local server.
        ComponentBase live = AppFactory.instance().getComponent("com.nd.sdp.component.videolive");
        assertEquals("http://127.0.0.1:18090/live", SmartLiveEnvironment.getLiveServerHost());
        // The app has the IM component: the chat room is on and IM is left to it.
        assertTrue(SmartLiveComConfig.isSmartLiveChatRoomEnable());
        // No "init" entry under the "_IMManager" tag while the chat room is on.
        assertFalse(hasLog("init"));

        SmartLiveComponent other = new SmartLiveComponent();
        // A second component is set up with its own settings under the same id, and afterInit
        // follows setup, in the order this test uses.
        other.setup(ctx, live.getId(), bean("{\"vlc_debug\": true, \"vlc_share_enable\": true, \"vlc_chatroom_enable\": false}"));
        other.afterInit();
        assertTrue(LiveSdkDebugUtils.isDebug());
        assertTrue(SmartLiveComConfig.issShareEnable());
        // The chat room turned off: the component starts IM itself.
        assertFalse(SmartLiveComConfig.isSmartLiveChatRoomEnable());
        assertTrue(hasLog("init"));
        // A login payload with a uid makes IM log "user 10001"; onDestroy then logs "stopped".
        MapScriptable login = new MapScriptable<>();
        login.put("uid", "10001");
        other.loginEvent(login);
        assertTrue(hasLog("user 10001"));
        other.onDestroy();
        assertTrue(hasLog("stopped"));

        listen("vlc_click_person_nickname");
        SmartLiveComponent.notifyClickPersonName(ctx, "10002");
        // The uid, passed as the String "10002", arrives in the event payload as the Long 10002.
        assertEquals(10002L, events.get(0).get("uid"));

        // An unknown page name starts no activity.
        AppFactory.instance().goPage(ctx, CMP + "no_such_page");
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Looks for an exact message match among the log entries under the "_IMManager" tag only.
     */
    private static boolean hasLog(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("_IMManager")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    private void listen(String event) {
        // An anonymous component receives the event and appends each payload to events; returning
        // null sends back no reply data.
        AppFactory.instance().registerEvent(event, new ComponentBase() {
            @Override
            protected MapScriptable receiveEvent(SmcContext c, String action, MapScriptable data) {
                events.add(data);
                return null;
            }
        });
    }

    private static IConfigBean bean(String json) throws Exception {
        // A minimal IConfigBean over a JSON literal. Each getter returns the given default when
        // the key is absent or its value can't be converted.
        final JSONObject p = new JSONObject(json);
        return new IConfigBean() {
            public String getProperty(String k, String d) { return p.optString(k, d); }
            public int getPropertyInt(String k, int d) { return p.optInt(k, d); }
            public boolean getPropertyBool(String k, boolean d) { return p.optBoolean(k, d); }
        };
    }

    private static Configuration orientation(int orientation) {
        // A copy of the current app configuration with only the orientation changed, so
        // configurationChange sees that single difference.
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.orientation = orientation;
        return config;
    }

    /** The stream the player container shows, or null. */
    private static String streamOf(Activity act) {
        ViewGroup container = act.findViewById(R.id.fl_container);
        // Null when the container is missing or empty, which await treats as no stream yet.
        return container != null && container.getChildCount() > 0 ? ((TextView) container.getChildAt(0)).getText().toString() : null;
    }

    /** Types a message into the viewer's chat input row and sends it. */
    private static void say(FragmentActivity act, String message) {
        // Child 1 of the chat fragment's root is the input row: an EditText at 0 and the send
        // control at 1.
        ViewGroup input = chatPart(act, 1);
        ((EditText) input.getChildAt(0)).setText(message);
        input.getChildAt(1).performClick();
    }

    /** The lines of the viewer's chat list (in its scroll view). */
    private static ViewGroup chatList(FragmentActivity act) {
        // Child 0 of the chat fragment's root is the scroll view, and its first child holds one
        // TextView per message.
        return (ViewGroup) chatPart(act, 0).getChildAt(0);
    }

    private static ViewGroup chatPart(FragmentActivity act, int index) {
        // Throws NullPointerException if no fragment is tagged "chat".
        return (ViewGroup) ((ViewGroup) act.getSupportFragmentManager().findFragmentByTag("chat").getView()).getChildAt(index);
    }

    private static List<String> texts(ViewGroup lines) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            // Every child must be a TextView; any other view type throws ClassCastException.
            texts.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static <T> T fragment(FragmentActivity act, Class<T> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Skips any fragment placed in fl_chat_portrait_cos, so a matching fragment in that
            // container is never returned.
            if (type.isInstance(f) && f.getId() != R.id.fl_chat_portrait_cos) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The activity the last goPage started, once the background permission check is through. */
    private static Intent started() throws Exception {
        final Intent[] intent = new Intent[1];
        // A one-element array lets the lambda keep the intent. Each call takes the next intent off
        // Robolectric's queue, so a second started() waits for a later launch.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    private void awaitToast(int res) throws Exception {
        // The resource is resolved once and compared with the latest toast on each poll.
        final String text = ctx.getString(res);
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void idle() throws Exception {
        // The condition is true at once, so this is one 20 ms sleep followed by draining the main
        // looper.
        await(() -> true);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Each round sleeps 20 ms of real time so background threads can post, then drains the
        // main looper to run what they posted, then checks the condition. An exception thrown by
        // the condition escapes at once.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
