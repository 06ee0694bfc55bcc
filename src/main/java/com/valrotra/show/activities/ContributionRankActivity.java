/*
 * Shows daily and weekly contribution rankings for one room in a two-page ViewPager with matching
 * tabs. The fragments list feeds the adapter and is indexed by page position, so daily at 0 and
 * weekly at 1 tie together the pages, tab clicks and onPageSelected. Tab clicks only move the
 * pager; onPageSelected refreshes the page's fragment and swaps the tab visuals through selectTab.
 * initFragments must run before initViews, since the adapter reads the list.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.valrotra.show.R;
import com.valrotra.show.fragment.BaseFragment;
import com.valrotra.show.fragment.ContributionDailyFragment;
import com.valrotra.show.fragment.ContributionWeeklyFragment;
import com.valrotra.showuilib.ui.custom.ImageText;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditTextListeners;

/**
 * 榜单.
 *    日，周贡献榜，
 */
public class ContributionRankActivity extends HandleFragmentActivity implements View.OnClickListener {
        private TextView dailyTab;
        private View dailyIndicator;
        private TextView weeklyTab;
        private View weeklyIndicator;
        private ViewPager viewPager;
        private List<BaseFragment> fragments;
        /**
         * The page shown first; it is only read, when the pager is set up.
         */
        private int currentPosition = 0;
        /**
         * Holds the layout id of the selected tab container, not the tab's text view id; -1 means
         * none is selected yet.
         */
        private int selectedTabId = -1;
        private RankPagerAdapter pagerAdapter;
        private String roomId;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_contributionrank);
            // Passed unchanged to both fragments, null included if the extra is missing.
            roomId = getIntent().getStringExtra("roomId");
            initFragments();
            initViews();
        }

        private void initFragments() {
            // The list is created only if absent; the adds below append to it.
            if(fragments==null){
                fragments = new ArrayList<>();
            }
            // The daily fragment goes first, at index 0, matching the daily tab and page 0.
            fragments.add(new ContributionDailyFragment(roomId,true));
            fragments.add(new ContributionWeeklyFragment(roomId,false));
        }

        private void initViews() {
            initTabs();
            initViewPager();
        }

        private void initTabs() {
            dailyTab = (TextView) findViewById(R.id.tv_ranllist_daily);
            dailyIndicator = findViewById(R.id.rl_ranllist_daily_selected);
            dailyTab.setOnClickListener(this);
            weeklyTab = (TextView) findViewById(R.id.tv_ranklist_weekly);
            weeklyIndicator = findViewById(R.id.rl_ranklist_weekly_selected);
            weeklyTab.setOnClickListener(this);
            ImageText imageText = (ImageText) findViewById(R.id.cl_ranklist_title);
            imageText.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
                @Override
                public void onImageClick(View v) {
                    finish();
                }
            });
        }

        private void initViewPager() {
            viewPager = (ViewPager) findViewById(R.id.vp_ranklist_container);
            pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.e("RankListActivity", "=========>postion:" + position);
                    // The fragment of the newly shown page reloads each time its page is selected.
                    fragments.get(position).onRefresh();
                    if (position == 0) {
                        selectTab(R.id.rl_ranllist_daily);
                    } else if (position == 1) {
                        selectTab(R.id.rl_ranklist_weekly);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The pager already starts on page 0, so this call reports no page change, which is
            // why the daily tab is selected by hand below.
            viewPager.setCurrentItem(currentPosition);
            selectTab(R.id.rl_ranllist_daily);
        }

        /**
         * Restores the previously selected tab, then shows the new tab's indicator and hides its
         * text. Moving from daily to weekly, the daily text comes back, its indicator hides, and
         * the weekly indicator shows.
         */
        protected void selectTab(int selectedId) {
            if (selectedTabId != -1) {
                deselectTab(selectedTabId);
            }
            if (R.id.rl_ranllist_daily == selectedId) {
                dailyIndicator.setVisibility(View.VISIBLE);
                dailyTab.setVisibility(View.GONE);
            } else if (R.id.rl_ranklist_weekly == selectedId) {
                weeklyIndicator.setVisibility(View.VISIBLE);
                weeklyTab.setVisibility(View.GONE);
            }
            selectedTabId = selectedId;
        }

        /**
         * Shows the tab's text and hides its indicator; ids other than the two tab containers are
         * ignored.
         */
        private void deselectTab(int selectedId) {
            if (selectedId == R.id.rl_ranllist_daily) {
                dailyTab.setVisibility(View.VISIBLE);
                dailyIndicator.setVisibility(View.GONE);
            } else if (selectedId == R.id.rl_ranklist_weekly) {
                weeklyTab.setVisibility(View.VISIBLE);
                weeklyIndicator.setVisibility(View.GONE);
            }
        }
        @Override
        public void onClick(View v) {
            // The pager scrolls smoothly, and the tab visuals then follow through onPageSelected.
            if (R.id.tv_ranllist_daily == v.getId()) {
                viewPager.setCurrentItem(0, true);
            } else if (R.id.tv_ranklist_weekly == v.getId()) {
                viewPager.setCurrentItem(1, true);
            }
        }
        class RankPagerAdapter extends FragmentPagerAdapter {
            public RankPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the fragments built in initFragments.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Zero pages when the list was never created.
                return fragments == null ? 0 : fragments.size();
            }
        }
}
