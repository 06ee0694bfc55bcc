/*
 * Shows one tag's list of live anchors in a pull-to-refresh RecyclerView and lets the user enter
 * an anchor's room. Startup builds cache keys from the user id and tag id, replays the cached
 * JSON, and then may fetch from the network. Each response is stored in SdkConfigStore and parsed
 * into anchorData and hotNewsList, which both adapters read directly. For the recommended tag, hot
 * news fills an auto-scrolling banner in the list header. A click runs one-time guide dialogs,
 * then a room check that leads to payment, a password dialog or direct entry, and entry waits for
 * resource copying and a Wi-Fi check before the scene activity starts. Two Handlers scroll the
 * banner every 4 s and reload the list every 5 minutes.
 */
package com.valrotra.show.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.init.InitHelper;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.fragment.XFragment;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;
import com.valrotra.show.activities.HotWebViewActivity;
import com.valrotra.show.activities.ScreenOrientationCheckActivity;
import com.valrotra.show.activities.StartActivity;
import com.valrotra.show.model.HotNews;
import com.valrotra.show.model.LiveAnchor;
import com.valrotra.show.model.LiveAnchorData;
import com.valrotra.show.model.Room;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserAuthManager;
import com.valrotra.show.modules.DataManager;
import com.valrotra.show.modules.ResourceManager;
import com.valrotra.show.utils.GlobalType;
import com.valrotra.show.widget.HorizontalScrollViewPager;
import com.valrotra.show.widget.UserCfgGuideDlgHelper;
import com.valrotra.showuilib.ui.custom.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnchorListRequest;
import unnamed.ApiUrls;
import unnamed.TitledConfirmDialog;
import unnamed.EnterRoomPasswordCheckRequest;
import unnamed.FooterAdapter;
import unnamed.InputValidator;
import unnamed.JsonUtils;
import unnamed.LivingCostPayRequest;
import unnamed.PullRefreshHandler;
import unnamed.ResourceUtils;
import unnamed.SceneRoomRequest;
import unnamed.SdkConfigStore;
import unnamed.SecretRoomDialog;
import unnamed.SysNoticeRequest;
import unnamed.WrapLinearLayoutManager;

/**
 * Acts as the click listener for every anchor row, and as the SecretRoomDialog listener that
 * receives the typed password in onEnter.
 */
public class AnchorFragment extends XFragment implements View.OnClickListener, SecretRoomDialog.EnterListener {
    private static final String LOG_TAG = "AnchorFragment";
    private static final String ANCHOR_LIST_CACHE_KEY_PREFIX = "anchorListCacheKey_";
    private static final String HOT_NEWS_CACHE_KEY_PREFIX = "hotNewsCacheKey_";
    private static final String LIVE_TIME_LABEL = "开播时间:";
    /**
     * 5 * 60 * 1000 = 300000 ms between automatic reloads of the list.
     */
    private static final int AUTO_REFRESH_INTERVAL_MS = 5 * 60 * 1000;
    private static final int MSG_AUTO_REFRESH = 2;
    /**
     * Delay between automatic banner page turns, and also before the first turn after showBanner.
     */
    private static final int BANNER_SCROLL_DELAY_MS = 4000;
    private static final int MSG_BANNER_SCROLL = 1;
    /**
     * Only this tag id makes loadData fetch hot news before the anchor list.
     */
    private static final String RECOMMEND_TAG_ID = "-3";


    private String tagId;//标签ID
    private String title;
    private PtrClassicFrameLayout refreshLayout;
    private AnchorListAdapter listAdapter;
    private FooterAdapter wrapperAdapter;
    /**
     * When true, initData fetches from the network right after replaying the cache; it is saved
     * and restored with the instance state.
     */
    private boolean autoLoadData = false;
    private RefreshHandler refreshHandler;//定时刷新
    /**
     * Index of the indicator dot currently shown as selected (disabled), always in
     * 0..hotNewsList.size()-1.
     */
    private int currentBannerIndex;
    private SecretRoomDialog anchorEnterDialog;
    private LiveAnchor selectedAnchor;
    private TitledConfirmDialog chargeDialog;
    private TitledConfirmDialog wifiWarnDialog;
    /**
     * Kept as a field because the charge dialog and its confirm listener are built once, and that
     * listener reads this value on every confirm.
     */
    private String chargeAmount;
    /**
     * Stays null until a response with a non-empty data list is parsed; after that it is only
     * replaced by another non-empty list.
     */
    private LiveAnchorData anchorData = null;
    private DisplayImageOptions bannerOptions;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions bigHeadOptions;
    private BannerPagerAdapter bannerAdapter;
    private HorizontalScrollViewPager bannerPager;
    private LinearLayout pointLayout;
    /**
     * Becomes true only once the header row has built the banner, so handleAnchorData can refresh
     * the banner without touching a null bannerPager.
     */
    private boolean bannerReady = false;
    /**
     * Both cache keys stay empty until updateCacheKeys runs in initData.
     */
    private String hotNewsCacheKey = "";
    private String anchorListCacheKey = "";
    /**
     * Nulled in onDestroy and recreated by showBanner if it is needed again.
     */
    private Handler bannerHandler = new BannerScrollHandler();
    /**
     * Starts as a non-null empty list and is refilled in place, so both adapters keep reading the
     * same list object.
     */
    private List<HotNews> hotNewsList = new ArrayList<>();
    /**
     * Stays empty when there is no active user, so the keys become prefix plus tag id alone.
     */
    private String userIdString = "";

    /**
     * The system uses this constructor when it rebuilds the fragment; tagId and autoLoadData then
     * come from the saved state in onCreate.
     */
    public AnchorFragment() {
    }

    public AnchorFragment(String tagId, String title, boolean autoload) {
        super();
        this.tagId = tagId;
        this.title = title;
        this.autoLoadData = autoload;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag and autoload flag come back from the saved state before the view and initData
        // use them. That matters because a fragment rebuilt through the no-argument constructor
        // would otherwise have neither.
        if (savedInstanceState != null) {
            // The empty default, together with the isEmpty check, keeps the tag id set by the
            // constructor when the bundle has none.
            String tagIdFromBundle = savedInstanceState.getString("tagId", "");
            if (!TextUtils.isEmpty(tagIdFromBundle)) {
                tagId = tagIdFromBundle;
            }
            // Defaults to false when the key is missing.
            autoLoadData = savedInstanceState.getBoolean("autoLoadData");
        }
        Log.e(LOG_TAG, "=======:" + tagId);
    }

    @Override
    protected View createContentView() {
        Log.e(LOG_TAG, "=======onInitView:" + getArguments());
        //获取列表布局
        View view = View.inflate(context, R.layout.fragment_anchor, null);
        //下拉刷新依赖布局
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.recycler_view_frame);
        //列表布局
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_live_rv);
        //固定大小布局
        recyclerView.setHasFixedSize(true);
        //设置默认线性布局样式
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(context));
        //设置适配器
        listAdapter = new AnchorListAdapter(this);
        // The RecyclerView gets the footer wrapper, not listAdapter, while listAdapter still
        // supplies every data row.
        wrapperAdapter = new FooterAdapter(listAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        /*设置是否加载更多的事件*/
        refreshLayout.setLoadMoreEnable(true);
        //设置回调监听
        refreshLayout.setPtrHandler(new PullRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.e("", "==========start refresh");
                // Clears any no-more-data state left by a previous load-more so the footer works
                // again after the refresh.
                refreshLayout.loadMoreComplete(true);
                refreshLayout.setLoadMoreEnable(true);
                // Starts the fetch and restarts the 5-minute timer. The spinner is stopped later,
                // by handleAnchorData or by the request's onFailed.
                refreshData();
                Log.e("", "==========refresh complete");
            }
        });
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMoreBegin() {
                Log.e("", "=======start load more");
                // There is no paging; loadMore either reloads everything or reports that there is
                // no more data.
                loadMore();
                Log.e("", "=======load more complete");
            }
        });
        initDisplayOptions();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs only now because handleAnchorData uses refreshLayout and listAdapter,
        // which createContentView has just created.
        initData();
    }

    /**
     * Order matters: keys first, then the cache read with those keys, then an optional network
     * fetch. The fetch is skipped when the user came from a third-party app.
     */
    private void initData() {
        updateCacheKeys();
        loadFromCache();
        if (autoLoadData && !UserAuthManager.isUserFormThirdPartApp()) {
            loadData();
        }
    }

    private void updateCacheKeys() {//更新缓存键
        // baiscData is used as it stands; with no active user, userIdString keeps its previous
        // value.
        User user = MyController.baiscData.getActiveUser();
        if (user != null) {
            userIdString = user.getUserId() + "";
        }
        // For example, user id 42 and tag "-3" give "hotNewsCacheKey_42-3" and
        // "anchorListCacheKey_42-3".
        hotNewsCacheKey = HOT_NEWS_CACHE_KEY_PREFIX + userIdString + tagId;
        anchorListCacheKey = ANCHOR_LIST_CACHE_KEY_PREFIX + userIdString + tagId;
    }

    private void loadFromCache() {
        String cacheJson = SdkConfigStore.getString(hotNewsCacheKey);
        // A missing value, or one that is only whitespace, is skipped, so an empty cache leaves
        // the lists untouched.
        if (cacheJson != null && !TextUtils.isEmpty(cacheJson.trim())) {
            updateHotNewsList(cacheJson);
        }
        String anchorCache = SdkConfigStore.getString(anchorListCacheKey);
        if (anchorCache != null && !TextUtils.isEmpty(anchorCache.trim())) {
            // This also calls refreshComplete and loadMoreComplete on refreshLayout, even though
            // no refresh was started.
            handleAnchorData(anchorCache);
        }
    }

    /**
     * All three option sets use memory and disk caching and RGB_565, which takes 2 bytes per pixel
     * instead of 4 for ARGB_8888. They differ only in the placeholder shown while loading, on
     * failure, or for an empty URL.
     */
    private void initDisplayOptions() {
        bannerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.banner_holder)
                .showImageOnFail(R.drawable.banner_holder)
                .showImageOnLoading(R.drawable.banner_holder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.edit_profile_head_portrait)
                .showImageOnFail(R.drawable.edit_profile_head_portrait)
                .showImageOnLoading(R.drawable.edit_profile_head_portrait)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        bigHeadOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.big_head_default)
                .showImageOnFail(R.drawable.big_head_default)
                .showImageOnLoading(R.drawable.big_head_default)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * With nothing loaded yet, load-more acts as a full refresh. Once any anchors are present, all
     * of them are already shown, so it reports no more data.
     */
    protected void loadMore() {
        Log.e(LOG_TAG, "========:loadMore called");
        if ((anchorData == null || anchorData.getData() == null || anchorData.getData().size() == 0)) {
            refreshData();
            Log.e(LOG_TAG, "========:loadMore refreshData");
        } else {
            MyController.uiHelper.showToast(R.string.no_more_data);
            refreshLayout.setNoMoreData();
            Log.e(LOG_TAG, "========:loadMore aaaaaa");
        }
    }

    /**
     * Public, and also called by RefreshHandler on each timer tick. Every call restarts the
     * 5-minute countdown.
     */
    public void refreshData() {//刷新
        loadData();
        startAutoRefresh();
    }

    private void loadData() {
        // The constant is on the right of equals, so a null tagId is checked first and then goes
        // to the plain anchor list.
        if (tagId != null && tagId.equals(RECOMMEND_TAG_ID)) {
            loadHotNews();
        } else {
            loadAnchorList();
        }
    }

    /**
     * The anchor list is requested from both callbacks, so a failed hot-news request does not
     * block the list.
     */
    private void loadHotNews() {//热门新闻动态
        new SysNoticeRequest() {
            @Override
            protected void onSuccess(Result result) {
                handleHotNewsResponse(result.getResultJson());
                loadAnchorList();
            }

            @Override
            protected void onFailed(int code, String msg) {
                loadAnchorList();
            }
        }.connect();
    }

    /**
     * Only the "data" member of the response is cached and parsed. A response without it leaves
     * the cache and the banner list unchanged.
     */
    protected void handleHotNewsResponse(String result) {
        Log.e("LiveFragment", "====hotnewsData:" + result);
        JSONObject obj = JSONObject.parseObject(result);
        if (obj.containsKey("data")) {
            String data = obj.getString("data").toString();
            // The raw data string is cached before parsing, so loadFromCache replays exactly what
            // the server sent.
            saveHotNewsCache(data);
            updateHotNewsList(data);
        }
    }

    /**
     * The list is refilled in place so the adapters, which hold no copy, see the new items. An
     * empty or unparsable result keeps the previous items.
     */
    private void updateHotNewsList(String resultJson) {//更新 热门 新闻列表
        if (hotNewsList == null) {
            hotNewsList = parseHotNews(resultJson);
        } else {
            List<HotNews> newsList = parseHotNews(resultJson);
            if (newsList != null && newsList.size() != 0) {
                hotNewsList.clear();
                hotNewsList.addAll(newsList);
            }
        }
    }

    private void saveHotNewsCache(String data) {
        SdkConfigStore.putString(hotNewsCacheKey, data);
    }

    /**
     * If JsonUtils throws, the empty list made at the start is returned, which updateHotNewsList
     * treats as no new data.
     */
    private List<HotNews> parseHotNews(String result) {
        List<HotNews> hotNewsList = new ArrayList<>();
        try {
            hotNewsList = JsonUtils.parseArray(result, HotNews.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotNewsList;
    }

    /**
     * Decides whether the list has a header row at position 0, and therefore the offset between
     * list position and anchor index.
     */
    public boolean hasHotNews() {
        return hotNewsList != null && hotNewsList.size() > 0;
    }

    private void setupHeader(View view) {
        initBanner(view);
    }

    /**
     * Runs once, when the header row is created. The banner frame is sized to the full screen
     * width and one third of it in height, so a 1080 px wide screen gives 1080 x 360.
     */
    private void initBanner(View view) {
        bannerPager = (HorizontalScrollViewPager) view.findViewById(R.id.vp_hot_news);
        bannerPager.setmPagerContianer(refreshLayout);
        view.findViewById(R.id.fl_ads).setLayoutParams(new LinearLayout.LayoutParams(MyController.uiHelper.getScreenX(),
                MyController.uiHelper.getScreenX() / 3));
        pointLayout = (LinearLayout) view.findViewById(R.id.ll_pt_group);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) { //当前viewpager显示的页
                if (hotNewsList.size() > 1) {
                    if (pointLayout.getChildAt(currentBannerIndex) != null) {
                        // Re-enables the old dot before disabling the new one, so exactly one dot
                        // looks selected.
                        pointLayout.getChildAt(currentBannerIndex).setEnabled(true);
                    }
                    if (pointLayout.getChildAt((position % hotNewsList.size())) != null) {
                        pointLayout.getChildAt((position % hotNewsList.size())).setEnabled(false);
                    }
                    currentBannerIndex = (position % hotNewsList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Shows whatever hotNewsList holds now, which may be cached data. Setting bannerReady
        // afterwards lets later anchor responses refresh the banner.
        showBanner(hotNewsList);
        bannerReady = true;
    }

    private void loadAnchorList() {//加载 主播 列表
        new AnchorListRequest(tagId) {
            @Override
            protected void onSuccess(Result result) {
                // Drops the response if the view has not been created yet, since handleAnchorData
                // needs both of these.
                if (listAdapter == null || refreshLayout == null) return;
                // The raw JSON is cached before it is parsed, so the next startup replays it even
                // if this parse keeps old data.
                saveAnchorCache(result.getResultJson());
                handleAnchorData(result.getResultJson());
                Log.e("AnchorFragment", "====RankListData:" + result.getResultJson());
            }

            @Override
            protected void onFailed(int code, String msg) {
                if (!TextUtils.isEmpty(msg))
                    MyController.uiHelper.showToast(msg);
                // Passes the error message to InputValidator.handleNotLoggedIn.
                InputValidator.handleNotLoggedIn(msg);
                // Stops the pull spinner. The null check covers a failure that arrives before
                // createContentView.
                if (refreshLayout != null) refreshLayout.refreshComplete();
            }
        }.connect();
    }

    /**
     * A response with a null or empty data list does not replace anchorData, so the old rows stay
     * on screen. Both branches still end the refresh and load-more states.
     */
    private void handleAnchorData(String jsonStr) {
        LiveAnchorData newAnchorData = JSON.parseObject(jsonStr, LiveAnchorData.class);
        if (newAnchorData != null && newAnchorData.getData() != null && newAnchorData.getData().size() != 0) {
            anchorData = newAnchorData;
            // Shares the latest list through the DataManager singleton.
            DataManager.getInstance().setLiveAnchorData(anchorData);
            listAdapter.notifyDataSetChanged();
            if (bannerReady) {//刷新热门轮播广告
                // The banner is rebuilt here because loadHotNews may have updated hotNewsList just
                // before this response arrived.
                showBanner(hotNewsList);
            }
        }
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete(true);
        if (anchorData == null || anchorData.getData() == null || anchorData.getData().size() == 0) {
            // Marks no more data only while nothing at all has been loaded.
            refreshLayout.setNoMoreData();
        }
    }

    protected void saveAnchorCache(String data) {
        SdkConfigStore.putString(anchorListCacheKey, data);
    }

    /**
     * The adapter is set again even when it already exists, which makes the pager rebuild its
     * pages from the current hotNewsList. Nothing happens for a null list.
     */
    private void showBanner(List<HotNews> list) {
        if (list != null) {
            Log.e("", "========>displayAds:" + list.size());
            if (bannerAdapter == null) {
                Log.e("", "========>bbbb");
                bannerAdapter = new BannerPagerAdapter();
                bannerPager.setAdapter(bannerAdapter);
            } else {
                bannerPager.setAdapter(bannerAdapter);
                Log.e("", "========>notifyDataSetChangedssss");
            }
            if (list.size() > 1) {
                pointLayout.setVisibility(View.VISIBLE);
                // Starting at size * 10 allows scrolling backwards as well as forwards. For
                // example, with 4 items the pager starts at page 40, and 40 % 4 = 0 shows the
                // first item.
                int currentItem = list.size() * 10;// 使用这种方式进行广告的无限轮转
                bannerPager.setCurrentItem(currentItem);
                if (bannerHandler == null) {
                    bannerHandler = new BannerScrollHandler();
                } else {
                    // Removes pending scroll messages so each call leaves a single 4 s timer
                    // rather than stacking them.
                    bannerHandler.removeCallbacksAndMessages(null);
                }
                bannerHandler.sendEmptyMessageDelayed(MSG_BANNER_SCROLL, BANNER_SCROLL_DELAY_MS);
                buildBannerIndicators(list);
            } else {
                // With 0 or 1 item the dots are hidden; getCount then returns the true size, so
                // the pager does not wrap around.
                pointLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one 8 dp dot per item and marks dot 0 as selected. This is called only with more than
     * one item, so child 0 always exists.
     */
    private void buildBannerIndicators(List<HotNews> adList) {
        pointLayout.removeAllViews();
        int count = adList.size();
        for (int i = 0; i < count; i++) {//创建广告栏里面的点
            View pointView = new View(context);
            int width = MyController.uiHelper.dp2px(8);
            LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(width, width);
            if (i != 0) {//增加了间距
                // The 13 is a raw pixel value, unlike the dot size, which is converted from dp.
                pointLayoutParam.leftMargin = 13;
            }
            pointView.setLayoutParams(pointLayoutParam);
            pointView.setBackgroundResource(R.drawable.point_selector);
            pointLayout.addView(pointView);
        }
        currentBannerIndex = 0;
        pointLayout.getChildAt(currentBannerIndex).setEnabled(false);
    }

    private void getAnchorByTag(View v) {
        int tag = (int) v.getTag();
        LiveAnchor anchor = anchorData.getData().get(tag);
    }

    /**
     * The anchor is kept in selectedAnchor because the charge dialog, the password dialog and the
     * request callbacks use it after this method returns.
     */
    private void enterRoom(LiveAnchor anchor) {
        selectedAnchor = anchor;
        Log.e(LOG_TAG, "======>intoRoom called");
        // replaceArgs fills $0 and $1 with the two constants to form the event name, and the
        // anchor's nickname is sent with the event.
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.ROOM, TDConstants.CLICK), anchor.getNickName());
        GlobalType.SceneType sceneType = GlobalType.SceneType.LiveRoom;
        // The same "enter_2d_room" flag is read again in startLiveScene to choose which activity
        // to start.
        if (SdkConfigStore.getBoolean("enter_2d_room"))
            sceneType = GlobalType.SceneType.LiveRoom_2D;
        new SceneRoomRequest(selectedAnchor.getRoomId(), MyController.devicePrivacy.model, sceneType
        ) {
            @Override
            protected void onSuccess(Result result) {
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.ROOM, TDConstants.ENTER), selectedAnchor.getNickName());
                Log.e(LOG_TAG, "====enterRoomCheckSuccess:" + result.getResultJson());
                // The "data" object of the response becomes a Room, and the room id is taken from
                // the anchor rather than from the response.
                Room room = JSON.toJavaObject(result.getJsonData().getJSONObject("data"), Room.class);
                room.setRoomId(selectedAnchor.getRoomId());
                // isFree == 2 sends the user to the payment dialog, with the cost passed as a
                // string.
                if (room.getIsFree() == 2) {
                    showChargeDialog(selectedAnchor, room.getCost() + "");
                } else {
                    // When isHavePassWord is false, the password dialog is shown. When it is true,
                    // the room and anchor are stored and entry starts directly.
                    if (!room.isHavePassWord()) {
                        showEnterDialog(selectedAnchor);
                    } else {
                        DataManager.getInstance().setCurrentRoom(room);
                        DataManager.getInstance().setCurrentLiveAnchor(selectedAnchor);
                        prepareResourcesAndEnter();
                    }
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                Log.e("LiveFragment", "=======onFailed:" + msg);
                if (msg != null && !msg.equals("")) {
                    MyController.uiHelper.showToast(msg);
                }
                InputValidator.handleNotLoggedIn(msg);
            }
        }.connect();
    }

    /**
     * A single dialog is reused; later calls only swap the avatar and nickname. This fragment is
     * its listener, so the password ends up in onEnter.
     */
    protected void showEnterDialog(LiveAnchor anchor) {//显示主播信息
        if (anchorEnterDialog == null) {
            anchorEnterDialog = new SecretRoomDialog(getActivity(), this, anchor.getAvatar(), anchor.getNickName());
        } else {
            anchorEnterDialog.showAnchorInfo(anchor.getAvatar(), anchor.getNickName());
        }
        anchorEnterDialog.show();
    }

    /**
     * The dialog and its listeners are built on the first call only. Confirm reads selectedAnchor
     * and chargeAmount, which are updated on every call, rather than this method's parameters.
     */
    protected void showChargeDialog(LiveAnchor liveAnchor, String amount) {//付费进入
        chargeAmount = amount;
        if (chargeDialog == null) {
            chargeDialog = new TitledConfirmDialog(Platform.getInstance().getTopActivity(), new TitledConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(View view) {
                    Log.e(LOG_TAG, "ssssssss:" + selectedAnchor.getRoomId() + ":" + selectedAnchor.getNickName());//进入
                    User user = MyController.baiscData.getActiveUser();
                    // Without an active user no payment request is sent, but the dialog is still
                    // dismissed.
                    if (user != null) {
                        // On success, the response's Room is stored together with selectedAnchor
                        // before entry starts, the same way as on the password path.
                        new LivingCostPayRequest(selectedAnchor.getRoomId() + "", chargeAmount, user.getUserId() + "", user.getUuid()) {
                            @Override
                            protected void onSuccess(Result result) {
                                Log.e(LOG_TAG, "======RommPayRequest onSuccess" + result.getResultJson());
                                Room room = JSON.toJavaObject(result.getJsonData().getJSONObject("data"), Room.class);
                                room.setRoomId(selectedAnchor.getRoomId());
                                DataManager.getInstance().setCurrentRoom(room);
                                DataManager.getInstance().setCurrentLiveAnchor(selectedAnchor);
                                prepareResourcesAndEnter();
                            }

                            @Override
                            protected void onFailed(int code, String msg) {
                                if (msg != null && !msg.equals("")) {
                                    MyController.uiHelper.showToast(msg);
                                }
                                InputValidator.handleNotLoggedIn(msg);
                            }
                        }.connect();
                    }

                    chargeDialog.dismiss();
                }

                @Override
                public void onCancel(View view) {
                    chargeDialog.dismiss();
                }
            });
        }
        chargeDialog.setTitle(R.string.dialog_title_tips);
        // The cost is put into the room_charge_tips string through String.format.
        chargeDialog.setMessage(String.format(ResourceUtils.getString(R.string.room_charge_tips), amount));
        chargeDialog.setCancelable(true);
        chargeDialog.show();
    }

    /**
     * There are three cases: resources ready, so go on; copy finished but resources not ready, so
     * copy again on a worker thread and then go on; otherwise nothing happens and the user is not
     * told.
     */
    private void prepareResourcesAndEnter() {
        if (InitHelper.isResDone()) {
            checkNetworkAndEnter();
            Log.e(LOG_TAG, "=========>:isResDone");
        } else if (InitHelper.isResCopyEnd()) {//检查直播间相关的资源是否拷贝完成
            // The progress dialog stays open until checkNetworkAndEnter closes it, or until the
            // copy fails.
            showCopyProgress();
            new Thread() {
                public void run() {
                    try {
                        ResourceManager.getInstance().directCopyFiles();//数据文件拷贝
                        Log.e(LOG_TAG, "=========>:directCopyFiles");
                        checkNetworkAndEnter();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialog();
                        MyController.uiHelper.showToast(R.string.main_copy_error);
                    }
                }
            }.start();
        }
    }

    /**
     * Posts to the main thread because prepareResourcesAndEnter may call this from its copy
     * thread. It closes the copy progress dialog before any entry dialog appears.
     */
    protected void checkNetworkAndEnter() {
        MyController.uiHelper.post2MainThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                // The check is a substring test on VrHelper's network type text. Anything without
                // "WIFI" asks for confirmation first.
                if (!VrHelper.getNetWorkType().contains("WIFI")) {
                    if (wifiWarnDialog == null) {
                        wifiWarnDialog = new TitledConfirmDialog(Platform.getInstance().getTopActivity(), new TitledConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(View view) {
                                startLiveScene();
                                wifiWarnDialog.dismiss();
                            }

                            @Override
                            public void onCancel(View view) {
                                wifiWarnDialog.dismiss();
                            }
                        });
                    }
                    wifiWarnDialog.setTitle(R.string.dialog_title_tips);
                    wifiWarnDialog.setMessage(ResourceUtils.getString(R.string.play_needfee_not_wifi));
                    wifiWarnDialog.setCancelable(true);
                    wifiWarnDialog.show();
                } else startLiveScene();
            }
        });
    }

    /**
     * Sets the next scene name on vrPlugin before starting the activity; the flag chooses
     * StartActivity for 2D or ScreenOrientationCheckActivity otherwise.
     */
    protected void startLiveScene() {
        if (SdkConfigStore.getBoolean("enter_2d_room")) {
            MyController.vrPlugin.setNextScene(GlobalType.SceneType.LiveRoom_2D.toString());
            startActivity(new Intent(getActivity(), StartActivity.class));
            Log.e(LOG_TAG, "=========>:enter 2d live room");
        } else {
            MyController.vrPlugin.setNextScene(GlobalType.SceneType.LiveRoom.toString());
            startActivity(new Intent(getActivity(), ScreenOrientationCheckActivity.class));
            Log.e(LOG_TAG, "=========>:enter live room");
        }
    }

    protected void hideProgressDialog() {
        MyController.uiHelper.closeProgressDialog();
    }

    private void showCopyProgress() {
        MyController.uiHelper.showProgressDialog(ResourceUtils.getString(R.string.main_copy_effectres), false);
    }

    /**
     * Clears both handlers so no delayed message can call refreshData or move bannerPager after
     * the fragment is destroyed. Only bannerHandler is nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
            bannerHandler = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        Log.e(LOG_TAG, "=====onclick");
        if (v.getId() == R.id.iv_big_img || v.getId() == R.id.iv_small_img) {//点击进入直播间
            // The tag is the anchorData index set in onBindViewHolder, where the header offset has
            // already been removed.
            int tag = (int) v.getTag();
            // Users who have not yet been through the guide dialogs see them before any room
            // request.
            if (SdkConfigStore.getBoolean("HAS_WARN_PERMISSION")) {
                enterRoom(anchorData.getData().get(tag));//进入直播间
            } else {
                showVoiceGuide(anchorData.getData().get(tag));
            }
        }
    }

    /**
     * The voice guide's confirm opens the input-device guide. Its switch sets gaze to the opposite
     * of the switch state. Voice recognition starts while the dialog is shown if the platform
     * setting enables it.
     */
    private void showVoiceGuide(final LiveAnchor anchor) {//触摸或语音显示
        if (!SdkConfigStore.getBoolean("HAS_WARN_PERMISSION")) {
            UserCfgGuideDlgHelper.createDlg(context, UserCfgGuideDlgHelper.DlgType.voice_cfg, new UserCfgGuideDlgHelper.GuideDlgListener() {
                @Override
                public void onInputDeviceChange(boolean on) {
                    MyController.localCache.getVrConfig().setGaze(!on);
                    MyController.localCache.saveConfig();
                }

                @Override
                public void onConfirmBtnClick() {
                    showInputDeviceGuide(anchor);
                }

                @Override
                public void onCancelBtnClick() {
                }
            });
            UserCfgGuideDlgHelper.showDlg();
            if (Platform.getInstance().getShowSetting().isVoiceEnabled()) {
                initVoiceRecognition();//语音功能初始化操作
            }
        }
    }

    /**
     * Sets HAS_WARN_PERMISSION immediately, so later clicks go straight to enterRoom. If
     * HAS_SET_INPUT_DEVICE is already true, no dialog is shown and this call does not enter the
     * room.
     */
    protected void showInputDeviceGuide(final LiveAnchor anchor) {//显示输入设备引导
        if (Platform.getInstance().getShowSetting().isNfcEnabled()) {
            initNfc();
        }
        if (!SdkConfigStore.getBoolean("HAS_SET_INPUT_DEVICE")) {
            // The second guide dialog opens 1000 ms after the first one is confirmed.
            MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    UserCfgGuideDlgHelper.createDlg(context, UserCfgGuideDlgHelper.DlgType.input_device_cfg, new UserCfgGuideDlgHelper.GuideDlgListener() {
                        @Override
                        public void onInputDeviceChange(boolean on) {
                            Log.e("Show", "onInputDeviceChange " + on);
                            // HAS_SET_INPUT_DEVICE is set only when the switch is toggled, not
                            // when the dialog is just confirmed.
                            SdkConfigStore.putBoolean("HAS_SET_INPUT_DEVICE", true);
                            MyController.localCache.getVrConfig().setGaze(!on);
                            MyController.localCache.saveConfig();
                        }

                        @Override
                        public void onConfirmBtnClick() {
                            enterRoom(anchor);//进入直播间 频道
                        }

                        @Override
                        public void onCancelBtnClick() {

                        }
                    });
                    UserCfgGuideDlgHelper.showDlg();
                }
            }, 1000);
        }
        SdkConfigStore.putBoolean("HAS_WARN_PERMISSION", true);
    }

    /**
     * Loads the NFC data and listens on a worker thread, then stops listening 2000 ms later on the
     * main thread. Throwable is caught so an NFC failure does not end the app.
     */
    private void initNfc() {
        new Thread() {
            public void run() {
                try {
                    MyController.nfcHelper.initNFCData();
                    MyController.nfcHelper.startNfcListener();
                    MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyController.nfcHelper.stopNfcListener();
                        }
                    }, 2000);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Starts recognition on a worker thread. The finally block schedules a stop 3000 ms later,
     * itself run on another worker thread, so the stop is scheduled even when the start throws.
     */
    private void initVoiceRecognition() {//语音功能初始化
        new Thread() {
            public void run() {
                try {
                    MyController.voiceRecognition.startRecognition();//初始化
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new Thread() {
                                public void run() {
                                    MyController.voiceRecognition.stopListening();
                                }
                            }.start();
                        }
                    }, 3000);
                }
            }
        }.start();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These two keys are the ones onCreate reads back.
        savedInstanceState.putString("tagId", tagId);
        savedInstanceState.putBoolean("autoLoadData", autoLoadData);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(LOG_TAG, "=========>setUserVisibleHint:" + isVisibleToUser + ":" + tagId);
        if (!isVisibleToUser) {
            stopAutoRefresh();
        }
    }

    private void stopAutoRefresh() {
        if (refreshHandler != null)
            refreshHandler.removeCallbacksAndMessages(null);
        Log.e(LOG_TAG, "=========>stopAutoRefreshTask");
    }

    /**
     * Removing pending messages first keeps a single scheduled refresh per call.
     */
    private void startAutoRefresh() {//开始定时刷新
        if (refreshHandler == null) {
            refreshHandler = new RefreshHandler();
        } else {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        refreshHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH, AUTO_REFRESH_INTERVAL_MS);
        Log.e(LOG_TAG, "=========>startAutoRefreshTask");
    }

    @Override
    public void onEnter(View v, String password) {
        new EnterRoomPasswordCheckRequest(password, selectedAnchor.getRoomId() + "") {
            @Override
            protected void onSuccess(Result result) {
                Log.e(LOG_TAG, "======onEnterRoomBtnClici onSuccess" + result.getResultJson());
                Room room = JSON.toJavaObject(result.getJsonData().getJSONObject("data"), Room.class);//房间实体
                room.setRoomId(selectedAnchor.getRoomId());
                DataManager.getInstance().setCurrentRoom(room);
                DataManager.getInstance().setCurrentLiveAnchor(selectedAnchor);
                if (anchorEnterDialog != null) {
                    anchorEnterDialog.dismiss();
                }
                prepareResourcesAndEnter();
            }

            @Override
            protected void onFailed(int code, String msg) {
                if (msg != null && !msg.equals("")) {
                    MyController.uiHelper.showToast(msg);
                }
                InputValidator.handleNotLoggedIn(msg);
            }
        }.connect();
    }

    /**
     * Each MSG_AUTO_REFRESH message reloads the list through refreshData, which also reschedules
     * through startAutoRefresh.
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            refreshData();
            sendEmptyMessageDelayed(MSG_AUTO_REFRESH, AUTO_REFRESH_INTERVAL_MS);
        }
    }

    /**
     * Moves the banner forward one page every 4 s. Because getCount is Integer.MAX_VALUE whenever
     * this runs with several items, current + 1 stays in range.
     */
    class BannerScrollHandler extends Handler {//使得光带可以滚动起来

        @Override
        public void handleMessage(Message msg) {
            int currentItem = bannerPager.getCurrentItem();
            bannerPager.setCurrentItem(currentItem + 1);
            sendEmptyMessageDelayed(MSG_BANNER_SCROLL, BANNER_SCROLL_DELAY_MS);
        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {//返回列表长度，为了实现广告轮转；
            if (hotNewsList == null) return 0;
            else return hotNewsList.size() > 1 ? Integer.MAX_VALUE : hotNewsList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own ImageView, which destroyItem removes again.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);//设置图像宽度与高度
            // position % size maps the virtual page to its item. For example, with 3 items, page
            // 32 shows item 2.
            final HotNews hotNews = hotNewsList.get(position % hotNewsList.size());
            // Type "-1" shows the placeholder image and loads nothing.
            if (hotNews.getType().equals("-1")) {
                iv.setImageResource(R.drawable.banner_holder);
                Log.e("LiveFragment", "show defualt place holder");
            } else {
                // picPath is relative and is appended to the web base URL.
                ImageLoader.getInstance().displayImage(ApiUrls.getWebBaseUrl() + hotNews.getPicPath(), iv, bannerOptions);
            }
            container.addView(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1_$2", TDConstants.LIVE, TDConstants.BANNER, TDConstants.CLICK),
                            hotNews.getId()+"_"+hotNews.getTitle());//点击广告的统计；


                    // On a click, type "1" opens a web view with details as the URL; "2" starts
                    // the activity class named by details; "3" parses details as LiveAnchor JSON
                    // and enters like a list click. Other types only record the click event.
                    if (hotNews.getType().equals("1")) {
                        BaseActivity.putExtra("HOT_WEBVIEW_URL", hotNews.getDetails());
                        BaseActivity.putExtra("HOT_WEBVIEW_TITle", hotNews.getTitle());
                        BaseActivity.postStartActivity(HotWebViewActivity.class);
                        Log.e("AnchorFragment", "======跳转到 html 页面:" + hotNews.getDetails());
                    } else if (hotNews.getType().equals("2")) {
                        Log.e("AnchorFragment", "======跳转到  本地页面:" + hotNews.getDetails());
                        try {
                            // A class name that cannot be found is printed and ignored.
                            Class clazz = Class.forName(hotNews.getDetails());
                            BaseActivity.postStartActivity(clazz);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else if (hotNews.getType().equals("3")) { //热门新闻里面跳转到VR 页面的
                        Log.e("AnchorFragment", "======进入VR 页面:" + hotNews.getDetails());
                        try {
                            JSONObject object = JSON.parseObject(hotNews.getDetails());
                            LiveAnchor anchor = JSON.toJavaObject(object, LiveAnchor.class);//进入直播间
                            if (SdkConfigStore.getBoolean("HAS_WARN_PERMISSION")) {
                                enterRoom(anchor);//进入直播间
                            } else {
                                showVoiceGuide(anchor);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * When hot news exists, the list has a header row at position 0 and each anchor row sits one
     * place lower.
     */
    class AnchorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int ITEM_VIEW_TYPE = 1;
        private static final int HEADER_VIEW_TYPE = 0;
        private View.OnClickListener itemClickListener;

        public AnchorListAdapter(View.OnClickListener clickListner) {
            super();
            this.itemClickListener = clickListner;
        }

        @Override
        public int getItemCount() {
            int count = 0;
            if (anchorData != null && anchorData.getData() != null) {
                count = anchorData.getData().size();
            }
            // For example, 5 anchors with hot news give 6 rows, and without hot news give 5.
            return hasHotNews() ? count + 1 : count;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0 && hasHotNews()) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
        }

        @Override //绑定视图显示
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {//直播列表里面 每个item 绑定显示；
            if (!(holder instanceof HeaderViewHolder)) {
                AnchorViewHolder viewHolder = (AnchorViewHolder) holder;
                if (hasHotNews()) {
                    // Turns the list position into the anchorData index; for example, with a
                    // header, row 1 shows anchor 0.
                    position--;
                }
                LiveAnchor anchor = anchorData.getData().get(position);
                String avatarUrl = ApiUrls.getWebBaseUrl() + anchor.getAvatar();//图像
                ImageLoader.getInstance().displayImage(avatarUrl, viewHolder.avatarView, avatarOptions);
                String pictureUrl = ApiUrls.getWebBaseUrl() + anchor.getPicPath();
                ImageLoader.getInstance().displayImage(pictureUrl, viewHolder.pictureView, bigHeadOptions);
                viewHolder.nameView.setText(anchor.getNickName());
                viewHolder.subTitleView.setText(anchor.getPublicNotice());
                viewHolder.followNumView.setText(anchor.getFollowerNumber() + ""); //display follower number
                viewHolder.stateView.setVisibility(View.VISIBLE);
                boolean isStream = anchor.getIsStream();  //播放流是否有效；
                // Rooms with id greater than 0 show a state label. Others hide both the state
                // label and the time.
                if (anchor.getRoomId() > 0) {  //获取房间号
                    viewHolder.stateView.setVisibility(View.VISIBLE);
                    if (isStream) {//播放流有效；
                        // When isHavePassWord is false the label is hall_seceret; when it is true,
                        // hall_live.
                        if (!anchor.isHavePassWord()) {// 密码判断显示
                            viewHolder.stateView.setText(R.string.hall_seceret);
                        } else {
                            viewHolder.stateView.setText(R.string.hall_live);
                        }
                        viewHolder.liveTimeView.setVisibility(View.VISIBLE);
                        viewHolder.liveTimeView.setText(anchor.getDuringTime());
                    } else {
                        viewHolder.stateView.setText(R.string.hall_unlive);
                        // A stream that is not live shows the fixed label plus liveTime, or hides
                        // the time when liveTime is null or empty.
                        if (anchor.getLiveTime() != null && !anchor.getLiveTime().equals("")) {
                            viewHolder.liveTimeView.setVisibility(View.VISIBLE);
                            viewHolder.liveTimeView.setText(LIVE_TIME_LABEL + anchor.getLiveTime());
                        } else viewHolder.liveTimeView.setVisibility(View.GONE);
                    }
                    if (anchor.getIsFree() == 2) {//是否收费
                        viewHolder.chargeTagView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.chargeTagView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.liveTimeView.setVisibility(View.GONE);
                    viewHolder.stateView.setVisibility(View.GONE);
                    if (anchor.getIsFree() == 2) {//是否收费
                        viewHolder.chargeTagView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.chargeTagView.setVisibility(View.GONE);
                    }
                }
                // Status 2 hides the badge but keeps its space. Any other status except -1 shows
                // the badge and hides the state label. For -1 the visibility is left as the
                // recycled holder had it.
                if (anchor.getSecretGradenStatus() == 2) {
                    viewHolder.secretGardenView.setVisibility(View.INVISIBLE);
                } else if (anchor.getSecretGradenStatus() != -1) {
                    viewHolder.secretGardenView.setVisibility(View.VISIBLE);
                    viewHolder.stateView.setVisibility(View.INVISIBLE);
                }
                viewHolder.viewerCountView.setText(anchor.getOnlineUsers() + "");
                // These tags are what onClick reads. Only the avatar and the picture have the
                // click listener.
                viewHolder.nameView.setTag(position);
                viewHolder.avatarView.setTag(position);
                viewHolder.pictureView.setTag(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // HEADER_VIEW_TYPE inflates the banner header; any other type inflates an anchor row.
            return (viewType == HEADER_VIEW_TYPE) ? new HeaderViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.livefragmentheader, parent, false)) : new AnchorViewHolder((LayoutInflater.from
                    (context).inflate(R.layout.live_item, parent, false)));
        }

        class AnchorViewHolder extends RecyclerView.ViewHolder {//直播每个 列表里面的栏目
            TextView nameView;
            TextView liveTimeView;
            TextView viewerCountView;
            RoundImageView avatarView;
            TextView stateView;
            ImageView pictureView;
            TextView chargeTagView;
            TextView subTitleView;
            TextView followNumView;
            View bottomSplitLine;
            TextView secretGardenView;

            /**
             * Sets the fixed texts and click listeners once per holder, so binding only has to
             * change the data.
             */
            public AnchorViewHolder(View itemView) {
                super(itemView); //通过Holder对象对直播列表里面 的每一档直播item进行控制对应的点击事件
                this.avatarView = (RoundImageView) itemView.findViewById(R.id.iv_small_img);
                this.avatarView.setOnClickListener(itemClickListener);
                this.nameView = (TextView) itemView.findViewById(R.id.tv_name);//昵称
                this.liveTimeView = (TextView) itemView.findViewById(R.id.tv_time);//直播时间
                this.viewerCountView = (TextView) itemView.findViewById(R.id.tv_viewer_count);
                this.stateView = (TextView) itemView.findViewById(R.id.tv_state);//状态：直播或未直播
                this.pictureView = (ImageView) itemView.findViewById(R.id.iv_big_img); //背景图
                this.chargeTagView = (TextView) itemView.findViewById(R.id.iv_charge_tag);
                this.chargeTagView.setText(R.string.hall_charge);
                this.subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title); //子标题
                this.pictureView.setOnClickListener(itemClickListener);
                this.followNumView = (TextView) itemView.findViewById(R.id.tv_follow_num); //followers number;
                this.bottomSplitLine = itemView.findViewById(R.id.live_item_bottom_split_line);
                this.secretGardenView = (TextView) itemView.findViewById(R.id.iv_secretguarden);
                this.secretGardenView.setText(R.string.hall_secretgarden);
            }
        }

        /**
         * Creating this holder builds the banner through setupHeader. Before that happens,
         * bannerPager and pointLayout are null.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {//热门列表那个

            public HeaderViewHolder(View itemView) {
                super(itemView);
                setupHeader(itemView);
            }
        }
    }
}
