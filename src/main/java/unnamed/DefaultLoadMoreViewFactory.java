/*
 * Supplies a footer that inflates a layout with a text line and a spinner, and forwards clicks on
 * it to the given listener. It switches between the normal, loading and no-more states by changing
 * the text and the spinner's visibility.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.valrotra.show.R;

/**
 * The default load-more footer: a text line with a spinner while loading.
 */
public class DefaultLoadMoreViewFactory implements LoadMoreFooter {

    @Override
    public FooterAttacher makeFooter() {
        return new DefaultFooter();
    }

    /**
     * Each instance holds the views of one footer, and the show methods use those views, so
     * attachFooter must run before any of them.
     */
    static class DefaultFooter implements FooterAttacher {
        private TextView textView;
        private View progressView;

        @Override
        public void attachFooter(FooterViewFactory factory, View.OnClickListener onClickListener) {
            View view = factory.inflateFooter(R.layout.footer_load_more);
            textView = (TextView) view.findViewById(R.id.tv_load_more);
            progressView = view.findViewById(R.id.pb_load_more);
            view.setOnClickListener(onClickListener);
            // Starts in the normal state, so a new footer shows no spinner.
            showNormal();
        }

        @Override
        public void showNormal() {
            show(R.string.ui_load_more_normal, false);
        }

        @Override
        public void showLoading() {
            show(R.string.ui_load_more_loading, true);
        }

        @Override
        public void showNoMore() {
            show(R.string.ui_load_more_no_more, false);
        }

        private void show(int textId, boolean loading) {
            textView.setText(textId);
            // GONE rather than INVISIBLE, so the spinner takes up no space in the normal and
            // no-more states.
            progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
