/*
 * Drives the list, my zone, my applications, detail, audit and image upload screens under
 * Robolectric against a stub server started before each test. Each test starts a screen through
 * its public entry point or a cmp page, builds the started activity with next, waits with await
 * until asynchronous loads reach the main looper, and then checks text, rows and the activities it
 * starts in turn. rows waits for a pager fragment's list to reach a row count, and text reads a
 * TextView by id. Pictures are checked by their first pixel against seed files on the stub server.
 */
package com.nd.sdp.live.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.RadioGroup;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;
import com.nd.sdp.live.impl.mmyzone.ui.MyLiveZoneActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.impl.base.ImagePreviewActivity;
import com.nd.sdp.live.impl.base.uploadbar.ImageEntity;
import com.nd.sdp.live.impl.base.uploadbar.ImageUploadBar;
import com.nd.sdp.live.impl.mapply.adapter.MyApplyAdapter;
import com.nd.sdp.live.impl.mapply.ui.ApplyFormDetailActivity;
import com.nd.sdp.live.impl.mapply.ui.AuditApplyFormActivity;
import com.nd.sdp.live.impl.mapply.ui.MyApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LiveListScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        // Points the live environment at the component before any screen loads data.
        SmartLiveEnvironment.setBaseURL("com.nd.sdp.component.videolive");
    }

    /** Runs the main looper until the condition holds (the DAOs answer from an io thread). */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms (about 5 s); the final assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Builds the activity that the last start asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) {
        // Takes the intent off the queue, so each start can be built only once, and the next call
        // sees the following start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent hands its extras to the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first page's list of the pager's fragment at the given index, once it shows n rows. */
    static RecyclerView rows(FragmentActivity activity, int index, int n) throws Exception {
        // Fragments are picked by their place in the fragment manager's list, which the index must
        // match.
        final Fragment page = activity.getSupportFragmentManager().getFragments().get(index);
        // The fragment's root view is itself the RecyclerView; the wait ends only once its adapter
        // holds exactly n rows.
        await(() -> page.getView() != null && ((RecyclerView) page.getView()).getAdapter().getItemCount() == n);
        return (RecyclerView) page.getView();
    }

    @Test
    public void liveListShowsLiveAndReplayTabsAndOpensPlayerAndMenuPages() throws Exception {
        // The lambda provider returns one menu item that fills the settings sub menu.
        AppFactory.instance().getDataCenter().registerKvProvider(
                "com.nd.sdp.component.videolive.GetLivePublishActionMenuItem",
                key -> "[{\"id\":7,\"title\":\"Push\",\"icon\":" + R.drawable.ndl_list_picture_default + "}]");
        SmartLiveListActivity.start(app, false);
        SmartLiveListActivity list = next(SmartLiveListActivity.class);
        final ViewPager pager = (ViewPager) list.findViewById(R.id.vpContainer);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Started with false, the list shows no up arrow in its action bar.
        assertEquals(0, list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // The live tab lists four broadcasts; position 1 is the one checked and then clicked.
        RecyclerView lives = rows(list, 0, 4);
        RecyclerView.ViewHolder row = lives.findViewHolderForAdapterPosition(1);
        assertEquals("Product launch", text(row.itemView, R.id.tvTitle));
        assertEquals("125 watching", text(row.itemView, R.id.tvViewNum));
        assertEquals("Alice", text(row.itemView, R.id.tvCreater));
        // A row click opens the player, with the broadcast passed as a serializable extra carrying
        // bid 102.
        row.itemView.performClick();
        SmartLivePlayActivity player = next(SmartLivePlayActivity.class);
        assertEquals(102, ((VideoLiveBroadcast) player.getIntent().getSerializableExtra("INTENT_KEY_BROADCAST")).getBid());

        ((RadioGroup) list.findViewById(R.id.rgLiveTab)).check(R.id.rbReplay);
        // Checking the replay radio button moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView replays = rows(list, 1, 2);
        // Replay rows show their length in hh:mm:ss form.
        assertEquals("00:01:30", text(replays.findViewHolderForAdapterPosition(1).itemView, R.id.tvDuring));

        Menu menu = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu();
        // The sub menu is filled from the provider asynchronously, so its size is awaited.
        await(() -> menu.findItem(R.id.action_settings).getSubMenu().size() == 1);
        assertEquals("Push", menu.findItem(R.id.action_settings).getSubMenu().getItem(0).getTitle());
        // The my zone and my applications menu items each start their own activity.
        list.onOptionsItemSelected(menu.findItem(R.id.action_sl_my_zone));
        next(MyLiveZoneActivity.class);
        list.onOptionsItemSelected(menu.findItem(R.id.action_sl_my_apply));
        next(MyApplyActivity.class);
    }

    @Test
    public void myZoneSplitsMyBroadcastsIntoPresentAndArchiveTabsInStepWithPages() throws Exception {
        MyLiveZoneActivity.startThisActivity(app);
        MyLiveZoneActivity zone = next(MyLiveZoneActivity.class);
        TabLayout tabs = (TabLayout) zone.findViewById(R.id.tl_category);
        ViewPager pager = (ViewPager) zone.findViewById(R.id.vp_fragment);
        // Tab 1 is labelled Archive, and each of the two pages lists one of the user's broadcasts.
        assertEquals("Archive", tabs.getTabAt(1).getText());
        assertEquals(app.getString(R.string.live_my_zone), zone.getSupportActionBar().getTitle());
        assertEquals("Quarterly review", text(rows(zone, 0, 1).findViewHolderForAdapterPosition(0).itemView, R.id.tvTitle));
        assertEquals("Safety training", text(rows(zone, 1, 1).findViewHolderForAdapterPosition(0).itemView, R.id.tvTitle));
        // Tabs and pager stay in step both ways: selecting a tab moves the pager and moving the
        // pager selects the tab.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void myApplicationsComeInPagesWithStateLabelsAndOpenTheirDetail() throws Exception {
        // The cmp page address is routed to MyApplyActivity.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.videolive/live_push_my_apply");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyApplyActivity.class.getName(), intent.getComponent().getClassName());
        // The first page is awaited before the screen is shown, so no layout can bring the
        // progress row into sight (and ask for the next page) before the check.
        ActivityController<MyApplyActivity> controller = Robolectric.buildActivity(MyApplyActivity.class, intent).create();
        MyApplyActivity activity = controller.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_apply);
        final MyApplyAdapter adapter = (MyApplyAdapter) list.getAdapter();
        // Eleven items with a progress row at position 10 means the first page holds ten
        // applications.
        await(() -> adapter.getItemCount() == 11 && adapter.getItemViewType(10) == MyApplyAdapter.TYPE_PROGRESS);
        // The controller is only now taken through start, post-create, resume and visible.
        controller.start().postCreate(null).resume().visible();
        // Lesson 2 has no end time: it lists with its title and state and no time, also in a row
        // that showed another application before.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, MyApplyAdapter.TYPE_DATA);
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(row, 3);
        assertEquals("Lesson 2", text(row.itemView, R.id.tv_title));
        assertEquals("Pending", text(row.itemView, R.id.tv_status));
        assertEquals("", text(row.itemView, R.id.tv_time));
        // Scrolling to position 10 lays out the progress row, which loads the next page.
        list.scrollToPosition(10);
        // The second page holds the last one of the user's 11 applications; the progress row goes.
        await(() -> adapter.getItemCount() == 11 && adapter.getItemViewType(10) == MyApplyAdapter.TYPE_DATA);

        // The labels match the positions by index: 1 Approved, 5 Withdrawn, 6 Expired, 7 Refused.
        String[] labels = {"Approved", "Withdrawn", "Expired", "Refused"};
        int[] positions = {1, 5, 6, 7};
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < positions.length; i++) {
            holder = adapter.createViewHolder(list, MyApplyAdapter.TYPE_DATA);
            adapter.bindViewHolder(holder, positions[i]);
            assertEquals(labels[i], text(holder.itemView, R.id.tv_status));
        }
        // The holder is the last one bound, at position 7, so its click opens the detail of the
        // refused Lesson 6.
        holder.itemView.performClick();
        ApplyFormDetailActivity detail = next(ApplyFormDetailActivity.class);
        await(() -> "Lesson 6".equals(text(detail, R.id.tv_title)));
        assertEquals("Refused", text(detail, R.id.tv_status));
    }

    @Test
    public void detailShowsPicturesWithoutAddingAndPreviewsOne() throws Exception {
        // The readable detail of application 303 loads asynchronously, so its title is awaited.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.videolive/live_apply_detail_readable?aid=303");
        ApplyFormDetailActivity detail = next(ApplyFormDetailActivity.class);
        await(() -> "Workshop".equals(text(detail, R.id.tv_title)));
        assertEquals("Approved", text(detail, R.id.tv_status));
        // The audit buttons stay hidden on the readable detail.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_audit).getVisibility());
        RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.rv_upload_bar);
        assertEquals(2, pictures.getAdapter().getItemCount());
        int[] colors = {0xff3f7fbf, 0xffbf7f3f}; // of the seed files stubs/data/cs/apply/303-1.png, 303-2.png
        for (int i = 0; i < colors.length; i++) {
            // Each picture cell hides its remove label, and its image is awaited until the
            // downloaded bitmap's first pixel has the seed file's color.
            View cell = pictures.getChildAt(i);
            assertEquals(View.GONE, cell.findViewById(R.id.tv_upload_remove).getVisibility());
            ImageView image = (ImageView) cell.findViewById(R.id.iv_upload_image);
            int color = colors[i];
            await(() -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == color);
        }
        // Clicking the second picture opens the preview with that picture's download URL.
        pictures.getChildAt(1).performClick();
        ImagePreviewActivity preview = next(ImagePreviewActivity.class);
        assertEquals("http://127.0.0.1:18090/cs/download/apply/303-2.png", preview.getIntent().getStringExtra("display_path"));
    }

    @Test
    public void auditableDetailApprovesOnceWhileTheAuditRuns() throws Exception {
        AuditApplyFormActivity.startThisActivity(app, "304");
        AuditApplyFormActivity audit = next(AuditApplyFormActivity.class);
        final View buttons = audit.findViewById(R.id.ll_audit);
        // The approve and refuse buttons show only once the application has loaded.
        await(() -> buttons.getVisibility() == View.VISIBLE);
        audit.findViewById(R.id.btn_approve).performClick();
        // The refuse click comes straight after approve; the single toast and the Approved status
        // below show that only one audit took effect.
        audit.findViewById(R.id.btn_refuse).performClick();
        await(() -> "Approved".equals(text(audit, R.id.tv_status)));
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.ndl_apply_form_audit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadBarShowsAddsRemovesAndPreviewsAtMostFiveImages() throws Exception {
        // The bar is hosted in a plain activity, which also receives the picker start.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageUploadBar bar = new ImageUploadBar(activity);
        activity.setContentView(bar);
        List<ImageEntity> given = new ArrayList<>();
        // The first URL names a file the stub server does not have, so its cell falls back to the
        // error drawable.
        for (String path : new String[]{"http://127.0.0.1:18090/cs/download/none.png", "https://h/2.png"}) {
            ImageEntity image = new ImageEntity();
            image.setFilePath(path);
            given.add(image);
        }
        bar.setData(given);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cells = (RecyclerView) bar.findViewById(R.id.rv_upload_bar);
        // Two images plus the add cell make three items.
        assertEquals(3, cells.getAdapter().getItemCount());
        ImageView missing = (ImageView) cells.getChildAt(0).findViewById(R.id.iv_upload_image);
        await(() -> shadowOf(missing.getDrawable()).getCreatedFromResId() == R.drawable.general_picture_error);

        // The add cell at position 2 opens the picker with max_count 3, the five-image limit less
        // the two images shown.
        cells.getChildAt(2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(3, pick.getIntExtra("max_count", 0));
        ClipData picked = ClipData.newRawUri("", Uri.parse("file:///sd/a.png"));
        picked.addItem(new ClipData.Item(Uri.parse("file:///sd/b.png")));
        picked.addItem(new ClipData.Item(Uri.parse("file:///sd/c.png")));
        Intent result = new Intent();
        result.setClipData(picked);
        // Three picked URIs bring the count to five images, and no add cell is left at the limit;
        // each picked URI is stored by its path, after the given images.
        bar.onRcvImageResult(ImageUploadBar.REQUEST_CHOOSE_IMAGE_CODE, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, cells.getAdapter().getItemCount());
        assertEquals("/sd/a.png", bar.getImageEntityArray().get(2).getFilePath());

        // Removing the first image leaves four, and the add cell returns, so the count stays at 5.
        cells.getChildAt(0).findViewById(R.id.tv_upload_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, cells.getAdapter().getItemCount());
        // After the removal the picked a.png sits at position 1, and its preview gets the full
        // file URI.
        cells.getChildAt(1).performClick();
        assertEquals("file:///sd/a.png", next(ImagePreviewActivity.class).getIntent().getStringExtra("display_path"));
    }
}
