// Stands in for the CommonPullToRefresh library's PtrFrameLayout (com.chanven.commonpulltorefresh), written from the project's callers.
package com.chanven.commonpulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListViewLoadMoreBinder;
import unnamed.LoadMoreBinder;
import unnamed.LoadMoreFooter;
import unnamed.LoadMoreListener;
import unnamed.RecyclerLoadMoreBinder;

/**
 * Pull-to-refresh frame around one content view. Pulling the content down past the header height
 * calls the handler's onRefreshBegin(frame); refreshComplete() ends the refresh. Load-more is bound to a ListView or
 * RecyclerView content through the project's LoadMoreBinder; loadMoreComplete(boolean) ends a load-more.
 */
public class PtrFrameLayout extends ViewGroup {
    private View header;
    private View content;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private OnLoadMoreListener loadMoreHandler;
    private LoadMoreFooter loadViewFactory;
    private LoadMoreFooter.FooterAttacher footer;
    private boolean loadMoreEnable;
    private boolean loadMoreBound;
    private boolean loadingMore;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean dragging;
    private int offset;
    private float downX;
    private float downY;
    private final int touchSlop;
    private ValueAnimator animator;

    /** Told when the list reaches its end (load more). */
    public interface OnLoadMoreListener {
        void onLoadMoreBegin();
    }

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setLoadMoreHandler(OnLoadMoreListener handler) {
        loadMoreHandler = handler;
    }

    public void setLoadViewFactory(LoadMoreFooter factory) {
        loadViewFactory = factory;
    }

    /**
     * The first enable binds the footer (when a factory is set) and the end-of-list listener to
     * the content view.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (!enable || loadMoreBound || content == null) {
            return;
        }
        LoadMoreBinder binder = null;
        if (content instanceof ListView) {
            binder = new ListViewLoadMoreBinder();
        } else if (content instanceof RecyclerView) {
            binder = new RecyclerLoadMoreBinder();
        }
        if (binder == null) {
            return;
        }
        if (loadViewFactory != null) {
            footer = loadViewFactory.makeFooter();
        }
        binder.attachLoadMoreFooter(content, footer, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        binder.setLoadMoreListener(content, new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                startLoadMore();
            }
        });
        loadMoreBound = true;
    }

    private void startLoadMore() {
        if (!loadMoreEnable || loadingMore || noMoreData || refreshing || loadMoreHandler == null) {
            return;
        }
        loadingMore = true;
        if (footer != null) {
            footer.showLoading();
        }
        loadMoreHandler.onLoadMoreBegin();
    }

    /** Ends a load-more; hasMore false means no more data. */
    public void loadMoreComplete(boolean hasMore) {
        if (!hasMore) {
            setNoMoreData();
            return;
        }
        loadingMore = false;
        noMoreData = false;
        if (footer != null) {
            footer.showNormal();
        }
    }

    public void setNoMoreData() {
        loadingMore = false;
        noMoreData = true;
        if (footer != null) {
            footer.showNoMore();
        }
    }

    /** Ends the pull-down refresh and hides the header. */
    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshComplete(this);
            }
        }
        animateTo(0);
    }

    /**
     * The content is the last child that is not the header, and the header is set only through
     * setHeaderView; the library can instead take header and content from XML id attributes or
     * from its first two children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (header != null) {
            layoutChild(header, offset - header.getMeasuredHeight());
        }
        if (content != null) {
            layoutChild(content, offset);
        }
    }

    private void layoutChild(View child, int top) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int left = getPaddingLeft() + lp.leftMargin;
        top += getPaddingTop() + lp.topMargin;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    /**
     * A release starts a refresh once the offset reaches exactly the header height, or 60 dp while
     * the header is unmeasured; the library by default asks for 1.2 times the header height.
     */
    private int threshold() {
        int height = header == null ? 0 : header.getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(int newOffset) {
        int delta = newOffset - offset;
        offset = newOffset;
        if (header != null) {
            header.offsetTopAndBottom(delta);
        }
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        // A fixed 200 ms animation, with no minimum loading time or configurable duration as the
        // library has.
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return ptrHandler != null;
    }

    /** Follows a downward pull that starts while the content is at its top; true while pulling. */
    private boolean track(MotionEvent ev) {
        if (content == null || ptrHandler == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && ptrHandler.checkCanDoRefresh(this, content, header)) {
                    dragging = true;
                    downY = ev.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                    dy = 0;
                }
                // The library divides the finger distance by its resistance, 1.7 by default; this
                // stub always divides by 2.
                if (dragging) {
                    // Half the finger distance, so the pull feels resisted.
                    setOffset(Math.max(0, (int) (dy / 2)));
                    for (PtrUIHandler handler : uiHandlers) {
                        handler.onUIPull(this, offset >= threshold());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return dragging;
    }

    private void release() {
        if (offset >= threshold()) {
            refreshing = true;
            animateTo(threshold());
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshBegin(this);
            }
            ptrHandler.onRefreshBegin(this);
        } else {
            animateTo(0);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
