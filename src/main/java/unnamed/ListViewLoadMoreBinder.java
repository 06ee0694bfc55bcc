/*
 * Adapts a ListView to the load-more contract. attachLoadMoreFooter lets a FooterAttacher create
 * footer views, which are appended with addFooterView. setLoadMoreListener installs a scroll
 * listener and an item-selected listener, and both call onLoadMore when the last list position is
 * visible. The passed View must be a ListView, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListViewLoadMoreBinder implements LoadMoreBinder {
	@Override
	public boolean attachLoadMoreFooter(View adapterView, LoadMoreFooter.FooterAttacher helper, View.OnClickListener onClickListener) {
		ListView listView = (ListView)adapterView;
		if (helper != null) {
			// The inflater built later from this context uses the application context rather than
			// the list's own context.
			final Context context = listView.getContext().getApplicationContext();
			helper.attachFooter(new LoadMoreFooter.FooterViewFactory() {
				@Override
				public View inflateFooter(int resId) {
					// Inflates against the list to get layout params without attaching (false). It
					// then routes through addFooter, so inflated and prebuilt footers both end up
					// in addFooterView.
					return addFooter(LayoutInflater.from(context).inflate(resId, listView, false));
				}

				@Override
				public View addFooter(View view) {
					listView.addFooterView(view);
					return view;
				}
			}, onClickListener);
			// True tells the caller a footer factory was handed to the attacher; a null attacher
			// attaches nothing and returns false.
			return true;
		}
		return false;
	}

	@Override
	public void setLoadMoreListener(View adapterView, LoadMoreListener loadMoreListener) {
		ListView listView = (ListView)adapterView;
		// ListView keeps only one scroll listener and one item-selected listener, so these calls
		// replace any listeners already set.
		listView.setOnScrollListener(new ListViewScrollListener(loadMoreListener));
		listView.setOnItemSelectedListener(new ListViewItemSelectedListener(loadMoreListener));
	}

	static class ListViewScrollListener implements AbsListView.OnScrollListener {
		private LoadMoreListener loadMoreListener;

		public ListViewScrollListener(LoadMoreListener loadMoreListener) {
			this.loadMoreListener = loadMoreListener;
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Fires only once scrolling stops and the last visible position is the final item:
			// with 20 items, getLastVisiblePosition() 19 plus 1 equals getCount() 20. getCount
			// includes footer views, so a visible footer counts as the last item.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& absListView.getLastVisiblePosition() + 1 == absListView.getCount()) {
				if(loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}

	// 添加自动加载数据的监听器
	class ListViewItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private LoadMoreListener loadMoreListener;

		public ListViewItemSelectedListener(LoadMoreListener loadMoreListener) {
			this.loadMoreListener = loadMoreListener;
		}

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			// Selection moving through the list uses the same end test as scrolling, so selecting
			// the last reachable item also requests more data.
			if (adapterView.getLastVisiblePosition() + 1 == adapterView.getCount()) {
				if(loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}
}
