/*
 * Runs multipart HTTP POST uploads, one AsyncTask per call, each identified by a random UUID that
 * upload returns. onPreExecute registers the task in tasks and fires onUploadStart; the background
 * step sends the string parts, four device fields and the file parts; onPostExecute hands the
 * response body or null to finishUpload, which unregisters the task and fires onResult. The single
 * shared instance holds one listener, so every upload reports to whichever listener was set last.
 */
package unnamed;

import android.os.AsyncTask;

import com.valrotra.lib.modules.MyController;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UploadManager {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    private UploadCallback listener;

    private Charset charset = Charset.forName("UTF-8");

    /**
     * Task id to its AsyncTask; entries are added in onPreExecute and removed in finishUpload.
     */
    private Map<String, AsyncTask> tasks;

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    private UploadManager() {
        tasks = new HashMap<>();
    }

    public boolean cancel(String taskId) {
        // Returns false for an unknown or finished id; otherwise the result of
        // AsyncTask.cancel(true), which may interrupt the background thread.
        return tasks.get(taskId) != null ? tasks.get(taskId).cancel(true) : false;
    }

    public String upload(final String url, final List<BasicNameValuePair> params,
                         final Map<String, File> files) {
        final String taskId = UUID.randomUUID().toString();

        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // This array holds only the task id and shadows the outer params list;
                // performUpload reads the request fields from the captured outer variables.
                return performUpload((String[]) params);
            }

            @Override
            protected void onPostExecute(Object name) {
                // The value is whatever performUpload returned: the body text, or null.
                finishUpload((String) name);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Registration happens on the UI thread before the background work starts, so
                // cancel can see the task right after upload returns.
                tasks.put(taskId, this);
                if (listener != null) {
                    listener.onUploadStart(taskId);
                }
            }

            protected String performUpload(String... taskIds) {
                String result = null;
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                SimpleLog.error("tag", "url---" + url);

                MultipartEntity data = new MultipartEntity();
                try {
                    // The device fields are added only inside this branch, so an upload with null
                    // params sends just the file parts.
                    if (params != null) {
                        for (int i = 0; i < params.size(); i++) {
                            data.addPart(params.get(i).getName(),
                                    new StringBody(params.get(i).getValue(), charset));
                            SimpleLog.error("params", params.get(i).getName() + "---"
                                    + params.get(i).getValue());
                        }
                        final String deviceId = MyController.devicePrivacy.udid;
                        final String countryCode = "en";
                        final String channel = MyController.channelId;
                        final String version = MyController.versionName;
                        SimpleLog.error("params", "deviceId---" + deviceId);
                        SimpleLog.error("params", "countryCode---" + countryCode);
                        SimpleLog.error("params", "channel---" + channel);
                        SimpleLog.error("params", "version---" + version);
                        data.addPart("countryCode", new StringBody(countryCode, charset));
                        data.addPart("channel", new StringBody(channel, charset));
                        data.addPart("version", new StringBody(version, charset));
                        data.addPart("deviceId", new StringBody(deviceId, charset));
                    }
                    if (files != null) {
                        for (Map.Entry<String, File> entry : files.entrySet()) {
                            // Each map key becomes the form field name of its file part.
                            data.addPart(entry.getKey(), new FileBody(entry.getValue()));
                            SimpleLog.error("params", entry.getKey() + "---" + entry.getValue());
                        }
                    }
                    post.setEntity(data);
                    HttpResponse resp = client.execute(post);
                    int statusCode = resp.getStatusLine().getStatusCode();
                    SimpleLog.error("tag", "statusCode----" + statusCode);
                    // Any other status, or any exception while building or sending, leaves result
                    // null; exceptions are only printed.
                    if (statusCode == 200) {
                        String strResult = EntityUtils.toString(resp.getEntity(), "UTF-8");
                        SimpleLog.verbose("tag", "result->>>" + strResult.toString());
                        result = strResult;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on both success and failure because the catch does not return, so the
                // connection manager is always shut down.
                client.getConnectionManager().shutdown();
                return result;
            }

            protected void finishUpload(String result) {
                // This runs from onPostExecute on the UI thread, the same thread that registered
                // the id in onPreExecute.
                super.onPostExecute(result);
                SimpleLog.info("tag", "name---" + taskId + "result---" + result);
                tasks.remove(taskId);
                if (listener != null) {
                    listener.onResult(taskId, result);
                }
            }
        };
        // The id is the task's only argument; returning it lets the caller match listener
        // callbacks and call cancel.
        task.execute(new String[]{taskId});
        return taskId;
    }

    public interface UploadCallback {

        public void onUploadStart(String name);

        public void onResult(String name, String result);
    }
}
