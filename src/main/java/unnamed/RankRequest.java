/*
 * Fetches an anchor-level or wealth-level rank, choosing the endpoint from rankType and sending
 * rankType and rankByTime as parameters.
 */
package unnamed;

public abstract class RankRequest extends BaseApiRequest {
    // 主播等级
    public static final String ANCHOR_RANK_TYPE = "ANCHOR_RANK";
    // 富豪等级
    public static final String WEALTH_RANK_TYPE = "WEALTH_RANK";

    /**
     * @param rankType 主播榜或者富豪等级
     */

    public RankRequest(String rankType, int rankByTime) {
        // Only the two constants are matched; for any other rankType no address is set here,
        // though the parameters are still added.
        if (ANCHOR_RANK_TYPE.equals(rankType)) {
            setRequestAddress(ApiUrls.getShowServerUrl() + "rest/rank/rankOfAnchorLevel");
        } else if (WEALTH_RANK_TYPE.equals(rankType)) {
            setRequestAddress(ApiUrls.getShowServerUrl() + "rest/rank/rankOfWealthLevel");
        }
        addParam("rankName", rankType);
        addParam("rankByTime", rankByTime + "");
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
