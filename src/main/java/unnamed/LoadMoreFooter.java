package unnamed;

import android.view.View;

/**
 * Makes the load-more footer a PtrFrameLayout adds below its list.
 */
public interface LoadMoreFooter {

    FooterAttacher makeFooter();

    /**
     * One footer: attachFooter adds its view through the factory; the show methods switch its
     * state.
     */
    interface FooterAttacher {
        void attachFooter(FooterViewFactory factory, View.OnClickListener onClickListener);

        void showNormal();

        void showLoading();

        void showNoMore();
    }

    /**
     * Adds a footer view to one kind of list.
     */
    interface FooterViewFactory {
        /**
         * DefaultFooter looks up its text and spinner in the returned view, so that view must
         * contain the inflated layout.
         */
        View inflateFooter(int layoutResId);

        View addFooter(View view);
    }
}
