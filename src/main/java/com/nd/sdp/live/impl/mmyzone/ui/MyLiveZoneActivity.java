/*
 * Shows the user's live broadcasts in two swipeable pages, current and archived, with a tab strip
 * above them. initComponent binds the views, then builds the fragment list and its adapter, then
 * creates one tab per fragment from that fragment's name resource. Two listeners keep the pager
 * and the tabs in step: a swipe selects the matching tab, and a tab tap moves the pager. A
 * fragment can call callRefresh to have its sibling fragments reload.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mars.smartbaseutils.utils.AppDebugUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.R;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mmyzone.adapter.ListTabFragmentAdapter;
import com.nd.sdp.live.impl.mmyzone.fragment.BaseMyLiveFragment;
import com.nd.sdp.live.impl.mmyzone.fragment.MyArchiveLiveFragment;
import com.nd.sdp.live.impl.mmyzone.fragment.MyPresentLiveFragment;

import java.util.ArrayList;

public class MyLiveZoneActivity extends BaseFragmentActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private TabLayout tlCategory;
    private ViewPager vpFragment;
    private Toolbar toolbar;

    /**
     * This single list feeds both the pager adapter and the tabs. Tab i and page i match only
     * because both are built from this list in its order.
     */
    private ArrayList<BaseMyLiveFragment> fragments = new ArrayList<>();
    private ListTabFragmentAdapter adapter;

    public MyLiveZoneActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_mmyzone_activity_my_live_zone;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tlCategory = (TabLayout) findViewById(R.id.tl_category);
        vpFragment = (ViewPager) findViewById(R.id.vp_fragment);
        initToolbar();
        // initFragment must run before initTab, because initTab reads the filled fragments list to
        // get the tab count and titles.
        initFragment();
        initTab();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initTab() {

        // With the two fragments added in initFragment, the strip stays visible. It is hidden only
        // when there is one page or none, so there would be nothing to switch between.
        if (fragments.size() <= 1) {
            tlCategory.setVisibility(View.GONE);
        }

        // Each tab title comes from its fragment's name string resource. onTabSelected later finds
        // the page by comparing these texts.
        for (BaseMyLiveFragment f : fragments) {
            tlCategory.addTab(tlCategory.newTab().setText(getResources().getString(f.getFragmentNameRes())));
        }
    }

    private void initFragment() {

        fragments.add(MyPresentLiveFragment.newInstance());
        fragments.add(MyArchiveLiveFragment.newInstance());

        adapter = new ListTabFragmentAdapter(getSupportFragmentManager(), fragments);
        vpFragment.setAdapter(adapter);

        vpFragment.addOnPageChangeListener(this);
        tlCategory.addOnTabSelectedListener(this);
    }

    @Override
    public String getThisActivityName() {
        return MyLiveZoneActivity.class.getName();
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    /**
     * Fragments are told apart by their name resource id. A call with MyPresentLiveFragment's id
     * refreshes only MyArchiveLiveFragment, and any fragments that share an id would all be
     * skipped.
     */
    public void callRefresh(int fragmentNameRes) {
        //让除去自己外的Fragment执行刷新
        for (BaseMyLiveFragment f : fragments) {
            if (fragmentNameRes != f.getFragmentNameRes()) {
                f.callRefresh();
            }
        }
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MyLiveZoneActivity.class);
        // A non-Activity context, such as the application context, has no task to join. Android
        // refuses startActivity from such a context unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * ViewPager滑动事件
     *
     * @param position             当前偏移的位置
     * @param positionOffset       偏移百分比
     * @param positionOffsetPixels 偏移的像素单位
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppDebugUtils.get().logd(this.getClass().getSimpleName(), "onPageScrolled");
    }

    /**
     * ViewPager滑动取值
     *
     * @param position 当前展示的位置
     */
    @Override
    public void onPageSelected(int position) {
        AppDebugUtils.get().logd(this.getClass().getSimpleName(), "onPageSelected");
        // This relies on the tab count equalling the page count, which holds because both come
        // from fragments.
        tlCategory.getTabAt(position).select();
    }

    /**
     * ViewPager滑动状态取值
     *
     * @param state 不同的状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        AppDebugUtils.get().logd(this.getClass().getSimpleName(), "onPageScrollStateChanged");
    }

    /**
     * TabLayout点击事件
     *
     * @param tab 当前的TabLayout实体
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AppDebugUtils.get().logd(this.getClass().getSimpleName(), "onTabSelected");
        if (tab == null || tab.getText() == null) {
            return;
        }
        // The page is found by matching tab text, so if two titles were the same the first match
        // would win. For example, tapping the second tab stops the loop at i = 1 and scrolls the
        // pager to page 1 with animation.
        for (int i = 0; i < tlCategory.getTabCount(); i++) {
            CharSequence tabName = tlCategory.getTabAt(i).getText();
            //传递过来的TabLayout文字与i循环出来的Tab文字相比 判断当前是第几个TabLayout
            if (tabName.equals(tab.getText())) {
                vpFragment.setCurrentItem(i, true);
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
