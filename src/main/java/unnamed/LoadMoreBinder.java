/*
 * Contract that lets load-more logic add a footer and an end-of-list callback to a concrete list
 * view type.
 */
package unnamed;

import android.view.View;

public interface LoadMoreBinder {

	boolean attachLoadMoreFooter(View adapterView, LoadMoreFooter.FooterAttacher helper, View.OnClickListener onClickListener);

	void setLoadMoreListener(View adapterView, LoadMoreListener loadMoreListener);
}
