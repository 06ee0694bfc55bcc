package unnamed;

/**
 * View lifecycle callbacks.
 */
public interface ViewCallback {
    void onShow();
    void onMessage(String message);
    void onHide();
    void onCancel();
}
