/*
 * Exercises the live core layer under Robolectric against a stub server that is started before
 * every test. setUp points the environment at the component and resets the component config from
 * an empty property bean. Helpers run observables into TestSubscribers, poll the main looper until
 * asynchronous work ends, and detect opened pages by scanning the AppFactory log tag. The tests
 * cover the DAOs and org config, config limits, content service upload, social sharing, title menu
 * providers, the user and page helpers of SmartLiveSDPManager, and application audits read back
 * straight from the server.
 */
package com.nd.sdp.live.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.SubMenu;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.model.comppage.SdpTriggerEventUtils;
import com.nd.sdp.live.core.base.titlemenu.TitleMenuFactory;
import com.nd.sdp.live.core.base.titlemenu.bean.IMenu;
import com.nd.sdp.live.core.config.dao.GetLiveCategoryDao;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrganizationConfigRspEntity;
import com.nd.sdp.live.core.cs.CSHelper;
import com.nd.sdp.live.core.cs.GetAuthUploadDao;
import com.nd.sdp.live.core.cs.request.AuthUploadToken;
import com.nd.sdp.live.core.cs.request.GetAuthUploadRequest;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.mapply.dao.ApplyAuditDao;
import com.nd.sdp.live.core.mapply.dao.req.ApplyApprovalRequest;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class LiveCoreTest {
    /**
     * Component id used as the base URL key for the live environment.
     */
    private static final String CMP = "com.nd.sdp.component.videolive";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        SmartLiveEnvironment.setBaseURL(CMP);
        // Resets the static config on every run, so a flag such as the org quarantine switch set
        // by one test does not carry into the next; with an empty object every property takes the
        // getter's default.
        SmartLiveComConfig.initConfig(bean(new JSONObject()));
    }

    /**
     * Adapts a JSONObject to IConfigBean; each getter uses the opt* form, so a missing key returns
     * the caller's default, e.g. getPropertyInt("x", 5) on {} gives 5.
     */
    private static IConfigBean bean(final JSONObject p) {
        return new IConfigBean() {
            public String getProperty(String k, String d) { return p.optString(k, d); }
            public int getPropertyInt(String k, int d) { return p.optInt(k, d); }
            public boolean getPropertyBool(String k, boolean d) { return p.optBoolean(k, d); }
        };
    }

    /**
     * Subscribes without blocking, so a stream that ends in an error can be asserted on instead of
     * having toBlocking rethrow it; streams that finish on another thread need the polling loops
     * below.
     */
    private static <T> TestSubscriber<T> run(Observable<T> o) {
        TestSubscriber<T> ts = new TestSubscriber<>();
        o.subscribe(ts);
        return ts;
    }

    /**
     * Uses |= so that every log item is scanned; the leading space makes the url match only as a
     * whole last word of the message, not as the tail of a longer url.
     */
    private static void assertOpened(String url) {
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppFactory")) {
            found |= item.msg.endsWith(" " + url);
        }
        assertTrue("page opened: " + url, found);
    }

    @Test
    public void daosEmitLiveServiceData() throws Exception {
        // single() fails unless the DAO emits exactly one list.
        List<Product> products = new ProductDao().get().toBlocking().single();
        assertEquals(2, products.size());
        assertEquals("HD", products.get(1).name);

        assertEquals(3, new GetLiveCategoryDao().get(0).toBlocking().single().getItems().size());
        assertEquals(2, new GetLiveCategoryDao().get(1).toBlocking().single().getItems().size());
        // With org quarantine switched on, category 0 drops from three items to the two named
        // ones.
        SmartLiveComConfig.initConfig(bean(new JSONObject().put("vlc_support_org_quarantine", true)));
        assertEquals("[Company news, Training]", names(new GetLiveCategoryDao().get(0).toBlocking().single().getItems()));

        OrganizationConfigRspEntity config = new GetOrgConfigDao().get(2).toBlocking().single();
        assertEquals(2, config.getOrgId());
        // The config map holds a Boolean, so it is compared to the boxed false.
        assertEquals(false, config.getConfigs().get("replay_enable"));

        // Org 99 is unknown to the server: the stream ends in a DaoException with no value, which
        // is why run is used instead of toBlocking.
        TestSubscriber<OrganizationConfigRspEntity> missing = run(new GetOrgConfigDao().get(99));
        missing.assertError(DaoException.class);
        missing.assertNoValues();
    }

    /**
     * Joins the category names through List.toString, giving the "[a, b]" form compared as one
     * string.
     */
    private static String names(List<com.nd.sdp.live.core.config.entity.LiveCategoryEntity> items) {
        List<String> names = new ArrayList<>();
        for (com.nd.sdp.live.core.config.entity.LiveCategoryEntity c : items) names.add(c.getName());
        return names.toString();
    }

    @Test
    public void initConfigRaisesIntervalAndTurnsChatOffBySetting() throws Exception {
        // A 30000 ms member interval reads back as 60000 while 90000 below is kept, so low values
        // are raised on load.
        SmartLiveComConfig.initConfig(bean(new JSONObject()
                .put("vlc_chatroom_member_account_interval", 30000).put("vlc_chatroom_enable", false)));
        assertEquals(60000, SmartLiveComConfig.getsSmartLiveMemberAccountRequestInterval());
        assertFalse(SmartLiveComConfig.isSmartLiveChatRoomEnable());
        // initConfig replaces the whole config; leaving out vlc_chatroom_enable turns chat back
        // on, so the default is enabled.
        SmartLiveComConfig.initConfig(bean(new JSONObject().put("vlc_chatroom_member_account_interval", 90000)));
        assertEquals(90000, SmartLiveComConfig.getsSmartLiveMemberAccountRequestInterval());
        assertTrue(SmartLiveComConfig.isSmartLiveChatRoomEnable());
    }

    @Test
    public void uploadReachesContentService() throws Exception {
        // A 1234-byte file, so the size reported by the uploaded entry can be checked against it.
        File file = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1234]);
        }
        // An upload token is fetched first and wrapped in AuthUploadToken; CSHelper.upload then
        // stores the file under /broadcast/ with its own name.
        GetAuthUploadResp resp = new GetAuthUploadDao().getObservable(new GetAuthUploadRequest("upload")).toBlocking().single();
        Dentry dentry = CSHelper.upload(file.getPath(), new AuthUploadToken(resp));
        assertEquals("/broadcast/" + file.getName(), dentry.getPath());
        assertEquals(1234, dentry.getSize());
    }

    @Test
    public void send2SocialFiresShareEventThenEmitsUrl() throws Exception {
        final List<Map<String, Object>> events = new ArrayList<>();
        // Records the data map of each share menu event so the fields sent can be checked and the
        // events counted.
        AppFactory.instance().registerEvent("event_socialshare_present_menu", new ComponentBase() {
            @Override
            @SuppressWarnings("unchecked")
            protected MapScriptable receiveEvent(SmcContext c, String action, MapScriptable data) {
                events.add(data);
                return null;
            }
        });
        String url = SdpTriggerEventUtils.send2Social(ctx, 12, "Hello world", "text", "http://img").toBlocking().single();
        // Org id 1 and name "Test Org" come from the user settings; spaces are form-encoded as +
        // and the bid is repeated in the fragment.
        assertEquals("http://127.0.0.1:18090/share/?orgid=1&orgname=Test+Org&bid=12&bname=Hello+world#/live/12", url);
        assertEquals(1, events.size());
        assertEquals("Hello world", events.get(0).get("shareTitle"));
        assertEquals("text", events.get(0).get("shareContent"));
        assertEquals("http://img", events.get(0).get("shareImgURL"));
        assertEquals(url, events.get(0).get("shareJumpWebURL"));

        // The settings object is changed in place, and the next send2Social call sees the change.
        JSONObject user = AppFactory.instance().getSettings("user");
        user.put("vorgId", 5);
        // With a virtual org id set, vorg=5 is placed before orgid in the query.
        assertTrue(SdpTriggerEventUtils.send2Social(ctx, 12, "t", "c", "i").toBlocking().single()
                .startsWith("http://127.0.0.1:18090/share/?vorg=5&orgid=1&"));

        user.remove("orgId");
        // Without orgId, and then without uid as well, send2Social ends in a BaseException; the
        // event count stays at 2 from the two successful calls, so a failed share fires no event.
        run(SdpTriggerEventUtils.send2Social(ctx, 12, "t", "c", "i")).assertError(BaseException.class);
        user.remove("uid");
        run(SdpTriggerEventUtils.send2Social(ctx, 12, "t", "c", "i")).assertError(BaseException.class);
        assertEquals(2, events.size());
    }

    /**
     * Polls at most 250 times for 20 ms each (about 5 s), idling the main looper so work posted to
     * it runs, until the stream completes or fails.
     */
    private static TestSubscriber<List<IMenu>> initMenu(TitleMenuFactory factory) throws InterruptedException {
        TestSubscriber<List<IMenu>> ts = run(factory.init());
        for (int i = 0; i < 250 && ts.getOnCompletedEvents().isEmpty() && ts.getOnErrorEvents().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ts;
    }

    @Test
    public void titleMenuAddsProviderItemsAndRunsClick() throws Exception {
        // With no action menu provider registered, init ends in an error.
        initMenu(new TitleMenuFactory()).assertError(Exception.class);

        final String page = "cmp://com.nd.sdp.component.videolivepush/live_push?x=1";
        // The provider returns a JSON array with one item whose icon is a drawable resource id and
        // whose page is opened on click.
        AppFactory.instance().getDataCenter().registerKvProvider(
                "com.nd.sdp.component.videolive.GetLivePublishActionMenuItem", new IKvDataProvider() {
                    @Override
                    public String getString(String key) {
                        return "[{\"id\":7,\"title\":\"Push\",\"icon\":" + R.drawable.ndl_list_picture_default
                                + ",\"showAsAction\":0,\"page\":\"" + page + "\"}]";
                    }
                });
        TitleMenuFactory factory = new TitleMenuFactory();
        initMenu(factory).assertValueCount(1);
        SubMenu subMenu = new MenuBuilder(ctx).addSubMenu("more");
        // The provider's items are only added to the sub menu here, after init has emitted.
        factory.onPrepareOptionsMenu(ctx, subMenu);
        assertEquals(1, subMenu.size());
        assertEquals("Push", subMenu.getItem(0).getTitle());
        // Selecting the item opens its page, which shows up in the AppFactory log.
        factory.onOptionsItemSelected(ctx, subMenu.getItem(0));
        assertOpened(page);
    }

    @Test
    public void sdpManagerReadsUserAndOpensPages() throws Exception {
        SmartLiveSDPManager m = SmartLiveSDPManager.instance;
        // Nickname, user id and org id are read from the current user settings.
        assertEquals("Tester", m.getCurrentUserNickName());
        assertEquals(10001, m.getCurrentUserID());
        assertEquals(1, m.getOrgID());

        // Title and the two flags become the query of the contact chooser page.
        m.queryUser("Pick", 1, 0, null);
        assertOpened("cmp://com.nd.social.im/contact_choose?title=Pick&showVOrg=1&focusOnSearch=0");
        m.startEditLive(ctx, "101");
        assertOpened("cmp://com.nd.sdp.component.videolivepush/live_push_editinfo?bid=101");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is started for a result with the given request code, and the limit of 3 is
        // passed as max_count.
        m.startPhotoPicker(activity, 3, new ArrayList<String>(), 42);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(42, started.requestCode);
        assertEquals(3, started.intent.getIntExtra("max_count", 0));

        // With no orgId in the user settings, getOrgID falls back to 0.
        AppFactory.instance().getSettings("user").remove("orgId");
        assertEquals(0, m.getOrgID());
    }

    @Test
    public void applyAuditChangesApplicationState() throws Exception {
        // Status 1 approves and 2 refuses; a second audit of an already approved application fails
        // with a DaoException and leaves it approved.
        audit("301", 1).assertNoErrors();
        audit("302", 2).assertNoErrors();
        assertTrue(application("301").isPassState());
        assertTrue(application("302").isRefuseState());
        audit("301", 2).assertError(DaoException.class);
        assertTrue(application("301").isPassState());
    }

    /**
     * Polls at most 500 times for 10 ms each (about 5 s), idling the main looper until the audit
     * completes or fails.
     */
    private static TestSubscriber<?> audit(String aid, int status) throws InterruptedException {
        ApplyAuditDao dao = new ApplyAuditDao();
        dao.setAid(aid);
        TestSubscriber<?> ts = run(dao.getObservable(new ApplyApprovalRequest("summary", status)));
        for (int i = 0; i < 500 && ts.getOnCompletedEvents().isEmpty() && ts.getOnErrorEvents().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ts;
    }

    private static ApplyForm application(String aid) throws Exception {
        // Reads the application back straight from the server, bypassing the DAOs, so the stored
        // state is checked.
        return new ClientResource(SmartLiveEnvironment.getLiveServerHost() + "/api/applications/" + aid).get(ApplyForm.class);
    }
}
