package unnamed;

/**
 * Told when a list has been scrolled to its end.
 */
public interface LoadMoreListener {
    /**
     * Carries no page or position; callers keep their own paging state.
     */
    void onLoadMore();
}
