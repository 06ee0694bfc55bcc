/*
 * Hosts three live-stream list pages in a ViewPager: follow at index 0, recommend at 1 and
 * highlights at 2. A tab row sits above them, and the selected tab swaps its label for an
 * indicator. The page shown and the video category stored in DataManager are kept in step both
 * ways. While the pages are built, syncCategory reads the stored category to pick the start page
 * and to tell each page whether it matches; each later page selection runs selectTab, which writes
 * that page's category back. Tab clicks only move the pager, so tab state and data refreshes all
 * flow through onPageSelected.
 */
package com.valrotra.show.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.fragment.XFragment;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;
import com.valrotra.show.activities.AnhcorAndWealthRankActivity;
import com.valrotra.show.activities.GlassesChooseActivity;
import com.valrotra.show.activities.MainActivity;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserAuthManager;
import com.valrotra.show.modules.DataManager;
import com.valrotra.showuilib.ui.custom.ImageText;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;

/**
 * 直播
 */
public class LiveFragment extends XFragment implements View.OnClickListener {

    /**
     * Category ids handed to each AnchorFragment and written to DataManager by selectTab;
     * syncCategory compares the stored value against these three to choose the start page.
     */
    private static final String RECOMMEND_CATEGORY = "-3";
    private static final String FOLLOW_CATEGORY = "-4";
    private static final String HIGHLIGHTS_CATEGORY = "-5";

    /**
     * One shared instance, created when the class loads; getInstance returns this same object.
     */
    public static LiveFragment instance = new LiveFragment();
    public static LiveFragment getInstance() {
        return instance;
    }

    private ViewPager viewPager;
    private AnchorPagerAdapter pagerAdapter;

    /**
     * Pages in pager order: index 0 follow, 1 recommend, 2 highlights. The adapter, onPageSelected
     * and refreshCurrentAnchor all index into this list by pager position, and createContentView
     * rebuilds it each time it runs.
     */
    private List<AnchorFragment> anchorFragments;
    private AnchorFragment currentAnchorFragment;

    private TextView recommendTab;
    private View recommendIndicator;
    private TextView followTab;
    private View followIndicator;
    private TextView highlightsTab;
    private View highlightsIndicator;
    private ImageText pushMsgDisplayer;
    private ImageView exitButton;
    private ImageView glassesButton;
    private ImageView rankListButton;

    /**
     * Stays -1 until the first page selection, or until the page-0 branch in createContentView
     * runs. The first selection therefore does not refresh the page it shows, which was just
     * built; every later selection calls refreshData on the page selected.
     */
    private int firstPageInitedTag = -1;
    /**
     * Defaults to the recommend page; syncCategory overwrites it while the fragments are built,
     * from the stored category, and onPageSelected keeps it on the page shown.
     */
    private int currentPageIndex = 1;

    /**
     * Id of the tab now marked selected, or -1 before any. selectTab restores this tab before it
     * marks a new one.
     */
    private int selectedTabId = -1;

    @Override
    protected View createContentView() {

        // Must run before the adapter is set, since getCount and getItem read this list; through
        // syncCategory it also sets currentPageIndex, which setCurrentItem uses below.
        loadAnchorFragments();
        Log.e("LiveFragment", "======onInitView:" + anchorFragments.size());

        View view = View.inflate(context, R.layout.fragment_live, null);
        exitButton = (ImageView) view.findViewById(R.id.iv_btn_exit);
        exitButton.setOnClickListener(this);
        glassesButton = (ImageView) view.findViewById(R.id.iv_selecte_glass);
        glassesButton.setOnClickListener(this);

        // Users from a third-party app get the exit button in place of the glasses button, so
        // exactly one of the two is visible.
        if (UserAuthManager.isUserFormThirdPartApp()) {
            glassesButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        } else {
            glassesButton.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
        }

        rankListButton = (ImageView) view.findViewById(R.id.iv_enter_ranklist);
        rankListButton.setOnClickListener(this);


        pushMsgDisplayer = (ImageText) view.findViewById(R.id.cl_push_msg_displayer);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        // Keeps one page alive on each side of the current one; with three pages and recommend
        // (index 1) shown, all three stay attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("LiveFragment", "=====onPageSelected:" + position + ":firstPageInitedTag =" +firstPageInitedTag);
                // Skips the refresh on the first selection after the view is built.
                if (firstPageInitedTag != -1) {
                    AnchorFragment fragment = anchorFragments.get(position);
                    fragment.refreshData();
                }
                firstPageInitedTag = position;
                currentPageIndex = position;

                // Maps pager index to tab; any index above 1 counts as highlights.
                if (position == 0) {
                    selectTab(R.id.tv_anchor_fllow);
                } else if (position == 1) {
                    selectTab(R.id.tv_anchor_recommend);
                } else {
                    selectTab(R.id.tv_anchor_highlights);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Uses the child fragment manager, because the pages are nested inside this fragment.
        pagerAdapter = new AnchorPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs must be bound before setCurrentItem: that call can fire onPageSelected, whose
        // selectTab changes the tab views.
        bindViews(view);
        // A freshly set adapter starts on page 0, and ViewPager reports no selection for the page
        // it is already on. So for index 1 or 2 this call fires onPageSelected and selects the
        // tab, while for index 0 it fires nothing.
        viewPager.setCurrentItem(currentPageIndex);
        // 初始化
        Log.e("LiveFragment", "====initData: currentPageIndex =" +currentPageIndex);
        // Covers the page-0 case by hand: it selects the follow tab and sets the tag, matching
        // what onPageSelected would have done.
        if (currentPageIndex == 0) {
            selectTab(R.id.tv_anchor_fllow);
            firstPageInitedTag = 0;
        }
        return view;
    }

    private void bindViews(View view) {
        recommendTab = (TextView) view.findViewById(R.id.tv_anchor_recommend);
        recommendTab.setOnClickListener(this);
        recommendIndicator = view.findViewById(R.id.ll_anchor_recommend_selected);
        followTab = (TextView) view.findViewById(R.id.tv_anchor_fllow);
        followTab.setOnClickListener(this);
        followIndicator = view.findViewById(R.id.ll_anchor_fllow_selected);
        highlightsTab = (TextView) view.findViewById(R.id.tv_anchor_highlights);
        highlightsTab.setOnClickListener(this);
        highlightsIndicator = view.findViewById(R.id.ll_anchor_highlights_selected);
    }

    /**
     * Serves the prebuilt pages by position. FragmentPagerAdapter keeps each page fragment in the
     * manager once it has been added, so getItem is only asked for positions not yet added.
     */
    class AnchorPagerAdapter extends FragmentPagerAdapter {

        public AnchorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return anchorFragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while the list is null.
            return anchorFragments == null ? 0 : anchorFragments.size();
        }
    }

    /**
     * Restores the previous tab first. It then hides the new tab's label, shows its indicator,
     * stores its category in DataManager and logs an analytics event. An id that matches no tab
     * still becomes selectedTabId, which leaves no tab marked.
     */
    private void selectTab(int tabId) {
        if (selectedTabId != -1) {
            resetTab(selectedTabId);
        }

        if (tabId == R.id.tv_anchor_recommend) {
            DataManager.getInstance().setCurrentVideoCategory(RECOMMEND_CATEGORY);
            recommendTab.setVisibility(View.GONE);
            recommendIndicator.setVisibility(View.VISIBLE);
            VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LIVE, TDConstants.RECOMMEND));
        } else if (tabId == R.id.tv_anchor_fllow) {
            DataManager.getInstance().setCurrentVideoCategory(FOLLOW_CATEGORY);
            followTab.setVisibility(View.GONE);
            followIndicator.setVisibility(View.VISIBLE);
            VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LIVE, TDConstants.FOCUS));
        } else if (tabId == R.id.tv_anchor_highlights) {
            DataManager.getInstance().setCurrentVideoCategory(HIGHLIGHTS_CATEGORY);
            highlightsTab.setVisibility(View.GONE);
            highlightsIndicator.setVisibility(View.VISIBLE);
            VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LIVE, TDConstants.HIGHLIGHTS));
        }

        selectedTabId = tabId;
    }

    /**
     * Undoes selectTab's view changes only, showing the label and hiding the indicator; the stored
     * category is left as it is.
     */
    private void resetTab(int tabId) {
        if (tabId == R.id.tv_anchor_recommend) {
            recommendTab.setVisibility(View.VISIBLE);
            recommendIndicator.setVisibility(View.GONE);
        } else if (tabId == R.id.tv_anchor_fllow) {
            followTab.setVisibility(View.VISIBLE);
            followIndicator.setVisibility(View.GONE);
        } else if (tabId == R.id.tv_anchor_highlights) {
            highlightsTab.setVisibility(View.VISIBLE);
            highlightsIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Each page is told whether its category equals the stored one. syncCategory runs once per
     * page and sets currentPageIndex the same way on every call, so the stored category alone
     * decides the start page.
     */
    private void loadAnchorFragments() {
        anchorFragments = new ArrayList<>();
        AnchorFragment byFollowmeFragment = new AnchorFragment(FOLLOW_CATEGORY, ResourceUtils.getString(R.string.anchor_fllow), syncCategory(FOLLOW_CATEGORY));
        anchorFragments.add(byFollowmeFragment);

        AnchorFragment allVideoFragment = new AnchorFragment(RECOMMEND_CATEGORY, ResourceUtils.getString(R.string.anchor_recommend), syncCategory(RECOMMEND_CATEGORY));
        anchorFragments.add(allVideoFragment);

        AnchorFragment selectedVideoFragment = new AnchorFragment(HIGHLIGHTS_CATEGORY, ResourceUtils.getString(R.string.anchor_highlights), syncCategory(HIGHLIGHTS_CATEGORY));
        anchorFragments.add(selectedVideoFragment);
    }

    /**
     * Refreshes the page at currentPageIndex. It needs createContentView to have built
     * anchorFragments first.
     */
    public void refreshCurrentAnchor() {
        if (anchorFragments.get(currentPageIndex) != null) {
            anchorFragments.get(currentPageIndex).refreshData();
        }
    }

    /**
     * Returns whether category is the stored one, and sets currentPageIndex from the stored
     * category. With nothing stored, the start is index 1 and only RECOMMEND_CATEGORY returns
     * true. Example: a stored "-5" gives index 2 and true only for HIGHLIGHTS_CATEGORY. A stored
     * value matching none of the three leaves currentPageIndex unchanged and returns false for
     * every page.
     */
    private boolean syncCategory(String category){
        boolean needSync = true;

        if (DataManager.getInstance().getCurrentVideoCategory() == null) {
            currentPageIndex = 1;
            if (!category.equals(RECOMMEND_CATEGORY)) {
                needSync = false;
            }
        } else {
            if (DataManager.getInstance().getCurrentVideoCategory().equals(FOLLOW_CATEGORY)) {
                currentPageIndex = 0;
            } else if (DataManager.getInstance().getCurrentVideoCategory().equals(RECOMMEND_CATEGORY)) {
                currentPageIndex = 1;
            } else if (DataManager.getInstance().getCurrentVideoCategory().equals(HIGHLIGHTS_CATEGORY)) {
                currentPageIndex = 2;
            }
            needSync = DataManager.getInstance().getCurrentVideoCategory().equals(category);
        }

        return needSync;
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager, and the tab state changes when onPageSelected runs.
        // Clicking the tab already shown fires no selection, so nothing changes.
        if (v.getId() == R.id.iv_selecte_glass) {
            openGlassesChoose();
        } else if (v.getId() == R.id.iv_enter_ranklist) {
            openRankList();
        } else if (v.getId() == R.id.tv_anchor_recommend) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.tv_anchor_fllow) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_anchor_highlights) {
            viewPager.setCurrentItem(2);
        } else if (v.getId() == R.id.iv_btn_exit) {
            exitLive();
        }
    }

    /**
     * 打开主播排行榜
     */
    private void openRankList() {
        BaseActivity.postStartActivity(AnhcorAndWealthRankActivity.class);
    }

    /**
     * 退出直播
     */
    private void exitLive() {
        Log.e("LiveFragment", "========>返回示例应用");
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached (getActivity is null) or hosted by any
        // activity other than MainActivity.
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.exitApp();
        }
    }

    private void openGlassesChoose() {
        // 埋点
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1_$2", TDConstants.LIVE, ResourceUtils.getString(R.string.setting_glasses_choose), TDConstants.CLICK));

        // Logs the click event first, then starts the chooser.
        BaseActivity.postStartActivity(GlassesChooseActivity.class);
    }
}
