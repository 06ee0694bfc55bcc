/*
 * Base for paged list screens. It wraps a RecyclerView in a pull-to-refresh frame, gathers pages
 * into one list, and handles the end of loading, end of data and errors. Subclasses supply the row
 * adapter through createDataSource and start the first request in loadData. Their requests report
 * back through onDataLoaded or onLoadFailed. onRefresh and onLoadMore only update flags here;
 * subclasses override them and issue their requests after calling super. The refreshing flag
 * decides whether the next successful page replaces or extends dataList.
 */
package com.valrotra.show.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.valrotra.lib.fragment.XFragment;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DefaultLoadMoreViewFactory;
import unnamed.FooterAdapter;
import unnamed.InputValidator;
import unnamed.WrapLinearLayoutManager;
import unnamed.LoadMoreFooter;
import unnamed.SimpleLog;
import unnamed.PullRefreshHandler;

/**
 * Fragment基类
 */
public abstract class BaseFragment<T> extends XFragment {
    /**
     * Failure code meaning no data. For it, onLoadFailed shows no toast and skips the login check.
     */
    public static final int NO_DATA_CODE = 24;
    private final String TAG = "BaseFragment";
    private View rootView;

    private RecyclerView recyclerView; //列表
    private FooterAdapter adapter;
    private BaseRecyclerAdapter<T> dataProvider;
    private PtrClassicFrameLayout refreshLayout;
    //是否有更多数据
    private boolean hasMore = true;

    /**
     * When false, load-more only shows the no-more-data toast, and every loaded page leaves the
     * frame marked as having no more data.
     */
    private LoadMoreFooter loadMoreFooter;

    /**
     * Set by onRefresh. Cleared once a page is merged, on any failure, or by a load-more over an
     * existing list.
     */
    private boolean refreshing = false;

    /**
     * The merged rows. Null until the first page arrives, and that first reply list becomes this
     * field.
     */
    private List<T> dataList;

    public BaseFragment(boolean hasMore, LoadMoreFooter loadMoreFooter) {
        this.hasMore = hasMore;
        this.loadMoreFooter = loadMoreFooter;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public BaseFragment(boolean hasMore) {
        this(hasMore, null);
    }


    public FooterAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected View createContentView() {
        rootView = View.inflate(context, R.layout.fragment_ranklist, null);
        // initViews must run before loadData so the adapter exists when the reply reaches
        // onDataLoaded, which does nothing while adapter is null.
        initViews(rootView);
        loadData();
        return rootView;
    }


    private void initViews(View rootView) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.recycler_view_frame);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rc_rank_list);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity()));

        dataProvider = createDataSource();
        adapter = new FooterAdapter(dataProvider);
        recyclerView.setAdapter(adapter);

        // The default load view factory is installed only when a footer was passed to the
        // constructor.
        if (loadMoreFooter != null) {
            refreshLayout.setLoadViewFactory(new DefaultLoadMoreViewFactory());
        }
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setPtrHandler(new PullRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends any load-more in progress and turns load-more back on before onRefresh
                // runs.
                refreshLayout.loadMoreComplete(true);
                refreshLayout.setLoadMoreEnable(true);
                onRefresh();
            }
        });
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMoreBegin() {
                onLoadMore();
            }
        });
    }

    public void onLoadMore() {
        // A load-more asks for the page after the list shown, so its reply is appended even when a
        // refresh made that list.
        if (dataList != null) {
            refreshing = false;
        }
        // Returning here stops only this method. Subclass code that follows its super call still
        // runs, so subclasses keep their own end-of-list checks.
        if (!hasMore) {
            MyController.uiHelper.showToast(R.string.no_more_data);
            refreshLayout.setNoMoreData();
            return;
        }

    }

    public void onRefresh() {
        refreshing = true;
    }

    public void onDataLoaded(List<T> data) {
        if (adapter != null) {

            // Example: the first reply becomes dataList and is handed to the provider. On a later
            // reply after a refresh, the old rows are cleared first, so a 20-row list refreshed
            // with 20 rows stays at 20. Without a refresh, the rows are appended, so 20 plus 20
            // gives 40. A null later reply leaves the list unchanged.
            if (dataList == null) {
                dataList = data;
                 dataProvider.setData(dataList);
            } else {
                if (data != null) {
                    if (refreshing) {
                        dataList.clear();
                        refreshing = false;
                    }
                    dataList.addAll(data);
                }
            }

            SimpleLog.error(TAG,"=======notifyDataSetChange:"+dataList.size());
            // The provider receives the list only if it holds no data yet.
            if(dataProvider.getData()==null){
                dataProvider.setData(dataList);
            }
            adapter.notifyDataSetChanged();
            // Both the refresh and the load-more indicators are finished, whichever kind of
            // request produced this page.
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete(true);
            if (!hasMore) {
                refreshLayout.setNoMoreData();
            }
        }

    }

    public List<T> getDataList() {
        return dataList;
    }

    public void showNoMoreData() {
        MyController.uiHelper.showToast(R.string.no_more_data);
        refreshLayout.setNoMoreData();
    }

    public void onLoadFailed(int code, String message) {
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete(true);
        refreshing = false;


        // For codes other than 24, a generic toast appears only when the message is non-empty. The
        // message is passed to handleNotLoggedIn even when it is empty.
        if (NO_DATA_CODE != code) {
            if (message != null && !message.equals("")) {
                MyController.uiHelper.showToast(R.string.error_get_data_failed);
            }
            InputValidator.handleNotLoggedIn(message);
        }
    }

    public abstract BaseRecyclerAdapter<T> createDataSource();

    public abstract void loadData();
}
