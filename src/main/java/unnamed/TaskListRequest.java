/*
 * Fetches all user tasks, sending parentId as an empty string, marked withToken, with no progress
 * dialog.
 */
package unnamed;

public abstract class TaskListRequest extends BaseApiRequest {

    public TaskListRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/user/task/get/all");
        addParam("parentId", "");
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
