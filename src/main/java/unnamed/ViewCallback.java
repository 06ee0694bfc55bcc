package unnamed;

/**
 * The native UI over the Unity room scene, driven through VrHelper: the chat input shown and hidden,
 * the recharge page, a room's contribution rank list.
 */
public interface ViewCallback {
    void onShow();
    void showRankList(String roomId);
    void onHide();
    void openRechargePage();
}
