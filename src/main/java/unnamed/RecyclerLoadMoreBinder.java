/*
 * Adapts a RecyclerView to the load-more contract. Footers go into the view's FooterAdapter
 * instead of the list itself. A scroll listener calls onLoadMore whenever scrolling stops and the
 * view can no longer scroll down. The passed View must be a RecyclerView whose adapter is a
 * FooterAdapter, otherwise the casts throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public class RecyclerLoadMoreBinder implements LoadMoreBinder {
	@Override
	public boolean attachLoadMoreFooter(View adapterView, LoadMoreFooter.FooterAttacher helper, View.OnClickListener onClickListener) {
		RecyclerView recyclerView = (RecyclerView)adapterView;
		// The adapter is read at attach time, so footers added later go to that adapter. A null
		// adapter passes the cast but fails once a footer is added.
		final FooterAdapter footerAdapter = (FooterAdapter)recyclerView.getAdapter();
		if (helper != null) {
			final Context context = recyclerView.getContext().getApplicationContext();
			helper.attachFooter(new LoadMoreFooter.FooterViewFactory() {
				@Override
				public View inflateFooter(int resId) {
					return addFooter(LayoutInflater.from(context).inflate(resId, recyclerView, false));
				}

				@Override
				public View addFooter(View view) {
					footerAdapter.addFooterView(view);
					return view;
				}
			}, onClickListener);
			return true;
		}
		return false;
	}

	@Override
	public void setLoadMoreListener(View adapterView, LoadMoreListener loadMoreListener) {
		RecyclerView recyclerView = (RecyclerView)adapterView;
		// addOnScrollListener adds rather than replaces, so each call stacks another listener, and
		// a single stop can trigger onLoadMore once per registration.
		recyclerView.addOnScrollListener(new RecyclerScrollListener(loadMoreListener));
	}

	static class RecyclerScrollListener extends RecyclerView.OnScrollListener {
		private LoadMoreListener loadMoreListener;

		public RecyclerScrollListener(LoadMoreListener loadMoreListener) {
			this.loadMoreListener = loadMoreListener;
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Checking only on idle means a fling triggers one request when it settles, not one
			// per scroll frame.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom(recyclerView)) {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

		}

		private boolean isAtBottom(RecyclerView recyclerView) {
			return !canScrollDown(recyclerView);
		}

		private boolean canScrollDown(RecyclerView recyclerView) {

			if (Build.VERSION.SDK_INT < 14) {
				// Below API 14 the view also counts as scrollable while its scrollY is less than
				// its height.
				return ViewCompat.canScrollVertically(recyclerView,1) || recyclerView.getScrollY() < recyclerView.getHeight();
			} else {
				// Direction 1 asks whether content remains below; false means the bottom has been
				// reached.
				return ViewCompat.canScrollVertically(recyclerView,1);
			}
		}
	}
}
