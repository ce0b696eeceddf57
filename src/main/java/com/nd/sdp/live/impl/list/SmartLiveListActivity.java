/*
 * Home screen of the live component: live and replay fragments go in a ViewPager, with a
 * RadioGroup acting as the tabs. initComponent wires the tabs, starts loading the title menu and
 * asks SmartListMainPresenter for products and the RBAC layout. The presenter answers through the
 * view callbacks. loadFragmentSuccess builds the fragment list from the enabled flags, attaches
 * the adapter, hides the tabs if fewer than two pages exist and only then sets up the action bar.
 * Tab changes and page changes keep each other in step. The options menu is rebuilt from
 * TitleMenuFactory whenever it is prepared.
 */
package com.nd.sdp.live.impl.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.titlemenu.TitleMenuFactory;
import com.nd.sdp.live.core.base.titlemenu.bean.IMenu;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.list.presenter.SmartListMainContract;
import com.nd.sdp.live.core.list.presenter.imp.SmartListMainPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.list.adapter.ListTabFragmentAdapter;
import com.nd.sdp.live.impl.list.fragment.SmartLivePartFragment;
import com.nd.sdp.live.impl.list.fragment.SmartReplayPartFragment;
import com.nd.sdp.live.impl.mapply.ui.MyApplyActivity;
import com.nd.sdp.live.impl.mmyzone.ui.MyLiveZoneActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class SmartLiveListActivity extends BaseFragmentActivity implements
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener,
        SmartListMainContract.View {

    /**
     * Written by start and read by initActionBar; when it is absent, the up button stays disabled.
     */
    public static final String INTENT_CAN_BACK = "INTENT_CAN_BACK";
    /**
     * 当前产品类型
     */
    @Nullable
    public static List<Product> sProducts;
    private ListTabFragmentAdapter mListTabFragmentAdapter;
    private ViewPager vpContainer;
    private RadioGroup rgLiveTab;


    /**
     * List order fixes the page indices: live, if enabled, is always added before replay.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private SmartListMainContract.Presenter presenter;

    private TitleMenuFactory titleMenuFactory = new TitleMenuFactory();
    /**
     * Kept so onDestroy can cancel the menu load if it is still running.
     */
    private Subscription menuSubscription;

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_smart_live_list;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        registerComponent();

        initMenu();

        // registerComponent has to run first, because loadFragmentSuccess uses vpContainer and
        // rgLiveTab.
        presenter = new SmartListMainPresenter(this);
        presenter.getProducts();
        presenter.getRbacLayout();
    }

    private void registerComponent() {
        vpContainer = (ViewPager) findViewById(R.id.vpContainer);
        rgLiveTab = (RadioGroup) findViewById(R.id.rgLiveTab);
        rgLiveTab.setOnCheckedChangeListener(this);
        // The listener is set before this check, so the first selection also goes through
        // onCheckedChanged.
        rgLiveTab.check(R.id.rbLive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late menu result from invalidating the menu of a destroyed
        // activity.
        if (menuSubscription != null && !menuSubscription.isUnsubscribed()) {
            menuSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void initActionBar() {
        boolean canBack = false;
        if (getIntent().hasExtra(INTENT_CAN_BACK)) {
            canBack = getIntent().getBooleanExtra(INTENT_CAN_BACK, false);
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(canBack);
        getSupportActionBar().setHomeButtonEnabled(canBack);
        // The title is blank when both fragments exist and the tabs show; otherwise it is the
        // live_list string. So this must run after fragments is filled.
        getSupportActionBar().setTitle(fragments.size() == 2 ? "" : getResources().getString(R.string.live_list));
    }

    public void initMenu() {
        // On success the item count is logged and the menu is invalidated, so onPrepareOptionsMenu
        // runs again with the loaded items. The error action does nothing, so a failure leaves the
        // menu as it was.
        menuSubscription = this.titleMenuFactory.init().subscribe(new Action1<List<IMenu>>() {
            @Override
            public void call(List<IMenu> iMenus) {
                Log.v("SmartLiveListActivity", "onCreateOptionsMenu=" + iMenus.size());
                supportInvalidateOptionsMenu();// 菜单数据加载完成后刷新菜单
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_settings);
        // Clearing the submenu before the factory refills it keeps repeated prepares from adding
        // the items twice. This relies on onCreateOptionsMenu having inflated action_settings with
        // a submenu.
        menu.findItem(R.id.action_settings).getSubMenu().clear();
        titleMenuFactory.onPrepareOptionsMenu(getApplicationContext(), menuItem.getSubMenu());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is inflated only when action_settings is not already present, which
        // avoids adding the items twice.
        if (menu == null) {
            return super.onCreateOptionsMenu(menu);
        } else if(menu.findItem(R.id.action_settings) == null) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.ndl_main_operation_temp, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.v(getClass().getSimpleName(), item.getTitle() + "");
        int itemId = item.getItemId();
        // Up navigation, my zone and my applications are handled here; any other item is passed to
        // the title menu factory.
        if (itemId == android.R.id.home) {//用作返回上级
            onBackPressed();
        } else if (itemId == R.id.action_sl_my_zone) {
            MyLiveZoneActivity.startThisActivity(this);
        } else if (itemId == R.id.action_sl_my_apply) {
            MyApplyActivity.startThisActivity(this);
        } else {
            titleMenuFactory.onOptionsItemSelected(getApplicationContext(), item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getThisActivityName() {
        return "直播组件首页";
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    public static void start(Context ctx, boolean canBack) {
        Intent intent = new Intent(ctx, SmartLiveListActivity.class);
        intent.putExtra(INTENT_CAN_BACK, canBack);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    // 切换标签时切换对应页面
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The fixed indices (live 0, replay 1) match only when both fragments exist, and that is
        // the only case in which the tabs are visible.
        if (checkedId == R.id.rbReplay) {
            vpContainer.setCurrentItem(1);
        } else if (checkedId == R.id.rbLive) {
            vpContainer.setCurrentItem(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 切换直播回放组件
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab in step with the page after a swipe.
        rgLiveTab.check(position == 0 ? R.id.rbLive : R.id.rbReplay);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean canOperateView() {
        // Turns false once the activity is finishing, so callers can skip view updates.
        return !isFinishing();
    }

    @Override
    public void loadFragmentSuccess(boolean liveEnable, boolean replayEnable) {
        Log.v("loadFragmentSuccess", "liveEnable:" + liveEnable + ",replayEnable:" + replayEnable);
        if (liveEnable) {
            fragments.add(SmartLivePartFragment.newInstance());
        }
        if (replayEnable) {
            fragments.add(SmartReplayPartFragment.newInstance());
        }

        mListTabFragmentAdapter = new ListTabFragmentAdapter(getSupportFragmentManager(), fragments);
        vpContainer.setAdapter(mListTabFragmentAdapter);
        vpContainer.addOnPageChangeListener(this);
        // With fewer than two pages the tabs are hidden. For example, if only replayEnable is
        // true, replay is the single page at index 0.
        if (rgLiveTab != null && fragments.size() < 2) {
            rgLiveTab.setVisibility(View.GONE);
        }
        // Called last, because the title depends on how many fragments were added.
        initActionBar();
    }

    @Override
    public void loadFragmentFail(String msg) {

    }

    @Override
    public void setProducts(List<Product> products) {
        // Stored in a static field, so every instance shares it and each load overwrites it.
        SmartLiveListActivity.sProducts = products;
    }

}
