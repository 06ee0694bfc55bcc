/*
 * Claims a task award by its id; unlike the task list request, it turns the progress dialog on.
 */
package unnamed;

public abstract class TaskReceiveRequest extends BaseApiRequest {

    public TaskReceiveRequest(String awardId) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/user/task/receive");
        addParam("awardId", awardId);
        withToken();
        enableProgressDialog(true);
        registerResponse();
    }
}
