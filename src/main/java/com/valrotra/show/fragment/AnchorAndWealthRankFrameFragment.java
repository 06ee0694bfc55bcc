/*
 * Shows four ranking lists, one per period, in a ViewPager with a row of four selectable tabs kept
 * in step with it. createContentView builds the tabs, then the RankFragment pages, then the pager,
 * in that order because pager setup reads both lists. Tab index i, list index i and pager position
 * i always name the same page: daily, weekly, monthly and the super tab. currentIndex remembers
 * the selected page so selectTab can clear the old tab. Tab clicks move the pager, and each page
 * change refreshes the page now shown.
 */
package com.valrotra.show.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.fragment.XFragment;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.SelecteableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 土豪榜，主播榜合并Fragment
 */
public class AnchorAndWealthRankFrameFragment extends XFragment implements View.OnClickListener {

    private static final String TAG = "AnchorRankFragment";

    /**
     * Compared only with RankFragment.TYPE_ANCHOR; any other value makes every page a wealth list.
     */
    private int rankType;//排行榜类型

    /**
     * Position of the page whose tab is selected. It starts at 0 and changes only in
     * onPageSelected.
     */
    private int currentIndex = 0;
    private List<SelecteableTextView> tabs;
    private List<RankFragment> fragments;

    private SelecteableTextView dailyTab;
    private SelecteableTextView weeklyTab;
    private SelecteableTextView monthlyTab;
    private SelecteableTextView superTab;

    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;


    public AnchorAndWealthRankFrameFragment(int rankType) {
        this.rankType = rankType;
    }

    @Override
    protected View createContentView() {
        View rootView = View.inflate(context, R.layout.fragment_anchor_rank, null);
        initTabs(rootView);
        initFragments();
        initViewPager(rootView);
        return rootView;
    }


    private void initViewPager(View rootView) {
        //主播，富豪排行榜ViewPager
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_container);
        pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps the other three pages alive beside the current one, so none of the
        // four is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "=========>postion:" + position);
                selectTab(position);
                fragments.get(position).onRefresh();
                currentIndex = position;//viewpager关联tab切换

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentIndex);
        // dailyTab was already selected in initTabs; with currentIndex at 0, this selects the same
        // tab again.
        tabs.get(currentIndex).setSelected(true);

    }

    /**
     * 实例化tab
     */
    private void initTabs(View rootView) {
        dailyTab = (SelecteableTextView) rootView.findViewById(R.id.st_daily);
        dailyTab.setSelected(true);
        dailyTab.setOnClickListener(this);
        weeklyTab = (SelecteableTextView) rootView.findViewById(R.id.st_weekly);
        weeklyTab.setOnClickListener(this);
        monthlyTab = (SelecteableTextView) rootView.findViewById(R.id.st_monthly);
        monthlyTab.setOnClickListener(this);
        superTab = (SelecteableTextView) rootView.findViewById(R.id.st_super);
        superTab.setOnClickListener(this);
        tabs = new ArrayList<SelecteableTextView>();
        tabs.add(dailyTab);
        tabs.add(weeklyTab);
        tabs.add(monthlyTab);
        tabs.add(superTab);
    }

    /**
     * 初始化RankFragment 主播榜，富豪榜
     */
    private void initFragments() {
        // The pages differ only in the first flag and the last argument (1, DAYS_WEEK, DAYS_MONTH,
        // -1), in tab order. Each page gets TYPE_ANCHOR when rankType is TYPE_ANCHOR and
        // TYPE_WEALTH otherwise; the fourth line tests the same condition the other way round.
        fragments = new ArrayList<>();
        fragments.add(new RankFragment(true, false, rankType == RankFragment.TYPE_ANCHOR ? RankFragment.TYPE_ANCHOR : RankFragment.TYPE_WEALTH, 1));
        fragments.add(new RankFragment(false, false, rankType == RankFragment.TYPE_ANCHOR ? RankFragment.TYPE_ANCHOR : RankFragment.TYPE_WEALTH, RankFragment.DAYS_WEEK));
        fragments.add(new RankFragment(false, false, rankType == RankFragment.TYPE_ANCHOR ? RankFragment.TYPE_ANCHOR : RankFragment.TYPE_WEALTH, RankFragment.DAYS_MONTH));
        fragments.add(new RankFragment(false, false, rankType != RankFragment.TYPE_ANCHOR ? RankFragment.TYPE_WEALTH : RankFragment.TYPE_ANCHOR, -1));
    }

    /**
     * Relies on currentIndex naming the tab that is currently selected. Passing the current index
     * deselects and reselects that tab, leaving it selected.
     */
    protected void selectTab(int index) {
        tabs.get(currentIndex).setSelected(false);
        tabs.get(index).setSelected(true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.st_daily) {
            selectTab(0);
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.st_weekly) {
            selectTab(1);
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.st_monthly) {
            selectTab(2);
            viewPager.setCurrentItem(2);
        } else if (v.getId() == R.id.st_super) {
            selectTab(3);
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Serves the prebuilt fragments list by position. The count is 0 while that list is null,
     * before initFragments has run.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
