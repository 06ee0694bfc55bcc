/*
 * Sends a Request with Apache HttpClient and turns the outcome into a Result passed to the
 * request's response callback. The constructor builds one pooled, thread-safe client that all
 * calls share. writeRequest does the whole exchange: it chooses POST or GET, executes the call,
 * maps the status code, parsed body or thrown exception to a Result, and dispatches it;
 * openConnection and readResponse are left empty. POSTs to the event-open and order-update
 * addresses that time out, are interrupted or hit an I/O error are switched to GET and sent again
 * through writeRequest.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.net.Request;
import com.valrotra.show.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class FormHttpNetworkClient extends BaseNetworkClient {

    private static final String TAG = "NetworkClientHttpClientImpl";
    /**
     * Pool behind httpClient; because it is thread-safe, several requests can run through the one
     * client at once.
     */
    private ClientConnectionManager connectionManager;
    private HttpClient httpClient;

    /**
     * networkTimeout is in seconds and is converted to milliseconds for both the connect and
     * socket-read timeouts.
     */
    protected FormHttpNetworkClient(int networkTimeout) {
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);// Use HTTP/1.1
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        // With expect-continue off, the POST body goes out with the headers instead of waiting for
        // a 100 Continue reply.
        HttpProtocolParams.setUseExpectContinue(httpParams, false);
        HttpProtocolParams
                .setUserAgent(httpParams,
                        "SHOW - Android - Version : " + MyController.versionCode);
        // 设置连接超时
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        // 设置Socket读取超时
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        // The given timeout (seconds) overrides the defaults above
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                (int) (networkTimeout * TimeConstants.MILLIS_PER_SECOND));
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT,
                (int) (networkTimeout * TimeConstants.MILLIS_PER_SECOND));
        // 支持HTTP HTTPS两种模式
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only http on port 80 and https on port 443 are registered, each with the library's
        // default socket factory.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // 创建HttpClient
        connectionManager = new ThreadSafeClientConnManager(httpParams,
                schemeRegistry);
        httpClient = new DefaultHttpClient(connectionManager, httpParams);

    }

    /**
     * Rewrites both timeouts on the live client's parameters, so requests executed afterwards use
     * the new value. timeout is in seconds, as in the constructor, and nothing happens if the
     * client or its parameters are missing.
     */
    @Override
    public void setTimeout(int timeout) {
        if (httpClient != null) {
            HttpParams params = null;
            if ((params = httpClient.getParams()) != null) {
                Log.e("NetworkClientHttpClientImpl", "set http timeout "
                        + timeout);
                params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                        (int) (timeout * TimeConstants.MILLIS_PER_SECOND));
                params.setParameter(CoreConnectionPNames.SO_TIMEOUT,
                        (int) (timeout * TimeConstants.MILLIS_PER_SECOND));
            }
        }

    }

    /**
     * Empty, as is readResponse: the connection is opened and the response read inside
     * writeRequest.
     */
    @Override
    protected void openConnection(Request request) {
    }

    /**
     * Performs the whole exchange on the calling thread and ends by delivering one Result. It does
     * not deliver one if the request was interrupted, or if the call hands off to a GET retry,
     * which delivers its own.
     */
    @Override
    protected void writeRequest(Request request) {

        Result result;
        // With no active network nothing is sent, and the result is built directly with status 1.
        if (isAvailable()) {
            Log.e(TAG, request.getRequestAddress());
            AppLog.info(TAG,
                    "---------------Send Http Request---------------");
            AppLog.info(TAG, "RequestURL : "
                    + request.getRequestAddress());

            try {

                HttpUriRequest httpUriRequest;
                if (request.getRequestMethod() == HttpMethods.METHOD_POST) {

                    // 发送post请求方式
                    HttpPost httpPost = new HttpPost(
                            request.getRequestAddress());

                    // The request supplies its body already encoded; only the Content-type header
                    // is chosen here, and content types other than the two below get no explicit
                    // header.
                    String body = request.getRequestBody();

                    Log.e(TAG, body);

                    if (request.getContentType() == Request.ContentType.xwwwformurlencoded)
                        httpPost.setHeader("Content-type",
                                "application/x-www-form-urlencoded;charset=utf-8");
                    else if (request.getContentType() == Request.ContentType.json){
                        httpPost.setHeader("Accept", "application/json");
                        httpPost.setHeader("Content-type", "application/json;");
                    }

                    // 放入请求实体
                    StringEntity se = new StringEntity(body, "UTF-8");

                    Log.e(TAG, body);
                    httpPost.setEntity(se);
                    httpUriRequest = httpPost;

                } else if (request.getRequestMethod() == HttpMethods.METHOD_GET) {

                    // GET sends the parameter map as a query string with UTF-8 encoded values; for
                    // example, an address with {q: "a b"} becomes address?q=a+b, while keys are
                    // appended as they are.
                    StringBuilder paramBuilder = new StringBuilder();
                    paramBuilder.append(request.getRequestAddress());
                    paramBuilder.append("?");
                    for (Map.Entry<String, String> entry : request.getParamMap()
                            .entrySet()) {
                        paramBuilder.append(entry.getKey());
                        paramBuilder.append("=");
                        paramBuilder.append(URLEncoder.encode(
                                entry.getValue(), "UTF-8"));
                        paramBuilder.append("&");
                    }
                    // Drops the trailing '&', or the bare '?' when the map is empty, so a request
                    // with no parameters yields the plain address.
                    paramBuilder.deleteCharAt(paramBuilder.length() - 1);
                    httpUriRequest = new HttpGet(paramBuilder.toString());

                } else {
                    // Thrown inside the try, so it ends in the generic Exception handler as status
                    // 5 with "RuntimeException" appended to the message.
                    throw new RuntimeException(
                            "Unknow Http Request Method : "
                                    + request.getRequestMethod());
                }
                // A request cancelled before sending returns without a callback.
                if (request.isInterrupted())
                    return;
                // 得到HttpResponse对象
                HttpResponse httpResponse = httpClient
                        .execute(httpUriRequest);
                // If the request was cancelled while the call was in flight, the body is consumed
                // so the pooled connection is released, and no result is delivered.
                if (request.isInterrupted()) {
                    EntityUtils.consume(httpResponse.getEntity());
                    return;
                }
                if (httpResponse != null) {
                    // 请求响应码
                    int returnCode = httpResponse.getStatusLine()
                            .getStatusCode();
                    AppLog.error("NetworkClientHttpClientImpl", "statusCode--->"+returnCode);
                    switch (returnCode) {
                        case 200:
                            // 获取响应后的字符串数据
                            String responseString = EntityUtils
                                    .toString(httpResponse.getEntity());

                            Log.e(TAG, request.getRequestAddress()
                                    + " " + responseString);

                            // A body that is not valid JSON makes fastjson throw, which reaches
                            // the generic Exception handler and gives status 5.
                            JSONObject jsonObject = JSON.parseObject(responseString);

                            // When checkInValidResponse flags the parsed object, the first entry
                            // of its error array supplies code and message with status 7; an empty
                            // array gives status 4 with blank code and message.
                            if (request.checkInValidResponse(jsonObject)) {
                                JSONArray errorArray = jsonObject.getJSONArray("error");
                                if (errorArray.size() == 0) {
                                    result = new Result(4, "", "", responseString, jsonObject);
                                } else {
                                    JSONObject errorObj = (JSONObject) errorArray.get(0);
                                    result = new Result(7, errorObj.getString("errorCode"), errorObj.getString("errorMessage"), responseString, jsonObject);
                                }
                            } else {
                                // Responses that pass the check get status 0, with the raw string
                                // and the parsed object.
                                result = new Result(0, "", responseString, jsonObject);
                            }

                            break;
                        default:
                            AppLog.info(TAG, "Server return error code : "
                                    + returnCode);
                            // Any status other than 200 has its body consumed so the connection
                            // can be reused, and yields status 4 with the unknown-server-error
                            // text.
                            EntityUtils.consume(httpResponse.getEntity());
                            result = new Result(4,
                                    ResourceUtils
                                            .getString(R.string.network_unknown_server_error),
                                    ResourceUtils
                                            .getString(R.string.network_unknown_server_error),
                                    null);
                            break;
                    }

                } else {
                    // Branch for a null response from execute, reported as status 5.
                    result = new Result(
                            5,
                            ResourceUtils
                                    .getString(R.string.network_unknown_client_error),
                            ResourceUtils.getString(R.string.network_unknown_client_error) + "null response", null);
                }

            } catch (ConnectTimeoutException e) {
                // ConnectTimeoutException is a subclass of InterruptedIOException, so this handler
                // must come before that one for connect timeouts to be reported here.
                AppLog.info(TAG, request.getRequestAddress()
                        + " ---------------Request Timed Out---------------");
                String address = request.getRequestAddress();
                // Only POSTs whose address contains one of these two paths are retried. The
                // request is switched to GET and resent recursively, and this call returns so that
                // the nested call's result is the only one delivered.
                if (request.getRequestMethod() == HttpMethods.METHOD_POST
                        && (address.contains("service/event/open") || address.contains("service/pay/update_order")))
                {
                    AppLog.warn(TAG, "Retry by GET");
                    request.setRequestMethod(HttpMethods.METHOD_GET);
                    writeRequest(request);
                    return;
                }
                // Connect timeouts that are not retried get status 2, with the timed-out text as
                // both messages.
                result = new Result(2, ResourceUtils.getString(R.string.network_timed_out), ResourceUtils.getString(R.string.network_timed_out),
                        null);

            } catch (InterruptedIOException e) {
                // Read timeouts, thrown as SocketTimeoutException, arrive here because that class
                // extends InterruptedIOException; the same GET retry or status 2 applies.
                e.printStackTrace();
                AppLog.info(TAG, request.getRequestAddress()
                        + "---------------Request Interrupted---------------");
                String address = request.getRequestAddress();
                if (request.getRequestMethod() == HttpMethods.METHOD_POST
                        && (address.contains("service/event/open") || address.contains("service/pay/update_order")))
                {
                    AppLog.warn(TAG, "Retry by GET");
                    request.setRequestMethod(HttpMethods.METHOD_GET);
                    writeRequest(request);
                    return;
                }
                result = new Result(2, ResourceUtils.getString(R.string.network_timed_out), ResourceUtils.getString(R.string.network_timed_out),
                        null);

            } catch (ClientProtocolException e) {
                // ClientProtocolException extends IOException, so it is caught first; it gets no
                // GET retry and ends as status 5.
                e.printStackTrace();
                AppLog.info(TAG, request.getRequestAddress()
                        + "---------------Request Failed---------------\r\n"
                        + " http execute throws ClientProtocolException");
                AppLog.debug(e);
                result = new Result(5,
                        ResourceUtils
                                .getString(R.string.network_unknown_client_error),
                        ResourceUtils
                                .getString(R.string.network_unknown_client_error) + "ClientProtocolException", null);

            } catch (IOException e) {
                // Remaining I/O errors get the same GET retry for the two addresses, otherwise
                // status 5 with "IOException" appended.
                e.printStackTrace();

                AppLog.info(TAG, request.getRequestAddress()
                        + "---------------Request Failed---------------\r\n"
                        + " http execute throws IOException");
                AppLog.debug(e);
                String address = request.getRequestAddress();
                if (request.getRequestMethod() == HttpMethods.METHOD_POST
                        && (address.contains("service/event/open") || address.contains("service/pay/update_order")))
                {
                    AppLog.warn(TAG, "Retry by GET");
                    request.setRequestMethod(HttpMethods.METHOD_GET);
                    writeRequest(request);
                    return;
                }

                result = new Result(5,
                        ResourceUtils
                                .getString(R.string.network_unknown_client_error),
                        ResourceUtils
                                .getString(R.string.network_unknown_client_error) + "IOException", null);

            } catch (Exception e) {
                // Catches everything else, such as JSON parse errors or the unknown-method
                // exception, and appends the exception's simple class name to the client-error
                // text.
                e.printStackTrace();
                AppLog.info(TAG, request.getRequestAddress()
                        + "---------------Request Failed---------------\r\n"
                        + " http execute throws Unknown Exception");
                AppLog.debug(e);
                result = new Result(
                        5,
                        ResourceUtils
                                .getString(R.string.network_unknown_client_error),
                        ResourceUtils
                                .getString(R.string.network_unknown_client_error)
                                + e.getClass().getSimpleName(), null);
            }
        } else {
            result = new Result(1,
                    ResourceUtils.getString(R.string.network_not_available), ResourceUtils.getString(R.string.network_not_available),
                    null);

            Log.e("NetWorkClientImp",
                    request.getRequestAddress() + "========" + "NETWORK_NOT_AVAILABLE:"
                            + result.getStatus() + result.getMessage());
        }

        // Only requests that have a response handler and were not interrupted receive the result;
        // interrupted ones are dropped silently.
        if (request.getResponse() != null && !request.isInterrupted()) {
            request.getResponse().onResult(result);
            Log.e("NetWorkClientImp",
                    request.getRequestAddress() + "=======" + "result dispathc:"
                            + result.getErrorCode() + result.getMessage());

        }
    }

    @Override
    protected void readResponse(Request request) {

    }

    /**
     * Reports false when the connectivity service is missing or there is no active network,
     * otherwise the active network's availability flag.
     */
    @Override
    public boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) Platform.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
    }
}
