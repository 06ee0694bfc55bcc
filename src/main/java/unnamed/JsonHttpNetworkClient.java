/*
 * Sends a Request with Apache HttpClient, always encoding POST parameters as a JSON object, and
 * hands the outcome to the request's response callback as a Result. It is built like the form
 * client: one pooled client is shared by all calls, all the work happens in writeRequest, and
 * POSTs to the event-open and order-update addresses get the same GET retry after timeouts,
 * interrupts or I/O errors. Unlike the form client, it accepts a 200 response as status 0 without
 * calling checkInValidResponse.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.net.Request;
import com.valrotra.show.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class JsonHttpNetworkClient extends BaseNetworkClient {
	
	 private static final String TAG = "NetworkJsonHttpClientImpl";
	 private ClientConnectionManager connectionManager;
	 private HttpClient httpClient;
	 
	/**
	 * networkTimeout is in seconds and is converted to milliseconds for both timeouts; only http
	 * on port 80 and https on port 443 are registered.
	 */
	protected JsonHttpNetworkClient(int networkTimeout){
	        HttpParams httpParams = new BasicHttpParams();
	        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);// Use HTTP/1.1
	        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
	        HttpProtocolParams.setUseExpectContinue(httpParams,false);
	        HttpProtocolParams.setUserAgent(httpParams, "SHOW - Android - Version : "+MyController.versionCode);
	         // 设置连接超时
	        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
	        // 设置Socket读取超时
	        HttpConnectionParams.setSoTimeout(httpParams, 5000);
	        // The given timeout (seconds) overrides the defaults above
	        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, (int) (networkTimeout*TimeConstants.MILLIS_PER_SECOND));
	        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, (int) (networkTimeout*TimeConstants.MILLIS_PER_SECOND));
	        //支持HTTP HTTPS两种模式
	        SchemeRegistry schemeRegistry = new SchemeRegistry();
	        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	        
	        //创建HttpClient
	        connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
	        httpClient = new DefaultHttpClient(connectionManager,httpParams);
		}
	
	 @Override
	 protected void openConnection(Request request) {
		 
	 }

	 /**
	  * Runs the exchange on the calling thread and delivers one Result. It delivers none if the
	  * request is interrupted, or if a GET retry takes over and delivers its own.
	  */
	 @Override
	 protected  void writeRequest(Request request){

		 Result result;
		 if (isAvailable())
		 {
			 Log.e(TAG, request.getRequestAddress());
			 AppLog.info(TAG,"---------------Send Http Request---------------");
			 AppLog.info(TAG, "RequestURL : " + request.getRequestAddress());

			 try
			 {

				 HttpUriRequest httpUriRequest;
				 if (request.getRequestMethod() == HttpMethods.METHOD_POST){

					 // 发送post请求方式
					 HttpPost httpPost = new HttpPost(
						 request.getRequestAddress());

					 // 服务器请求参数实体
					 List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					 for (Map.Entry<String, String> entry : request.getParamMap()
							 .entrySet())
					 {
						 nameValuePairs.add(new BasicNameValuePair(entry.getKey(),
								 entry.getValue()));
					 }

					 // The body is the whole parameter map serialized by fastjson, so {id: "7"} is
					 // sent as {"id":"7"}, with JSON Accept and Content-type headers.
					 String body = JSON.toJSONString(request.getParamMap());

					 // 放入请求实体
					 StringEntity se = new StringEntity(body, "UTF-8");

					 Log.e(TAG, body);
					 httpPost.setEntity(se);
					 httpPost.setHeader("Accept", "application/json");
					 httpPost.setHeader("Content-type", "application/json;");
					 httpUriRequest = httpPost;

				 } else if (request.getRequestMethod() == HttpMethods.METHOD_GET){
					 // GET puts the parameters in the query string with UTF-8 encoded values;
					 // removing the last character drops the trailing '&', or the '?' when there
					 // are no parameters.
					 StringBuilder paramBuilder = new StringBuilder();
					 paramBuilder.append(request.getRequestAddress());
					 paramBuilder.append("?");
					 for (Map.Entry<String, String> entry : request.getParamMap()
							 .entrySet())
					 {
						 paramBuilder.append(entry.getKey());
						 paramBuilder.append("=");
						 paramBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
						 paramBuilder.append("&");
					 }
					 paramBuilder.deleteCharAt(paramBuilder.length() - 1);
					 httpUriRequest = new HttpGet(paramBuilder.toString());

				 } else{
					 // Caught below by the generic Exception handler, giving status 5.
					 throw new RuntimeException(
							 "Unknow Http Request Method : "
									 + request.getRequestMethod());
				 }

				 // A request cancelled before sending gets no callback.
				 if (request.isInterrupted())
					 return;
				 //得到HttpResponse对象
                 HttpResponse httpResponse = httpClient.execute(httpUriRequest); 
                 // If the request is cancelled during the call, the body is consumed to free the
                 // pooled connection and no result is delivered.
                 if (request.isInterrupted()) {
                     EntityUtils.consume(httpResponse.getEntity());
                     return;
                 }
                 if(httpResponse != null)
                 {
                	 //请求响应码
                     int returnCode = httpResponse.getStatusLine().getStatusCode(); 
                     AppLog.error("tag", "statusCode--->"+returnCode);
                     switch (returnCode){
                     case 200:
                    	// 获取响应后的字符串数据
                    	 String responseString = EntityUtils.toString(httpResponse.getEntity());
                    	 Log.e("Yuanshi Json", responseString);
                    	 // Any 200 body is parsed and accepted with status 0; a body that is not
                    	 // JSON throws and ends as status 5 in the generic handler.
                    	 JSONObject jsonObject = JSON.parseObject(responseString);
                    	 result = new Result(0,"",responseString,jsonObject);
                    	 break;
                     default:
						 AppLog.info(TAG,"Server return error code : "+ returnCode);
						 // Other status codes have their body consumed so the connection is
						 // reused, and give status 4 with the unknown-server-error text.
						 EntityUtils.consume(httpResponse.getEntity());
		                 result = new Result(4, "",
		                        ResourceUtils.getString(R.string.network_unknown_server_error)
		                         ,null);
                     	 break;
                     }
                 }else
                 {
                	 // A null response from execute is reported as status 5.
                	 result = new Result( 5,"",ResourceUtils
 		                    .getString(R.string.network_unknown_client_error)+"null response",null);
                 }
			 } catch (ConnectTimeoutException e)
			{
				// This handler precedes InterruptedIOException because ConnectTimeoutException
				// extends it. A POST to either of the two paths is switched to GET and resent, and
				// the call returns so that only the nested call delivers a result.
				AppLog.info(TAG,"---------------Request Timed Out---------------");
				String address = request.getRequestAddress();
				if (request.getRequestMethod() == HttpMethods.METHOD_POST
						&& (address.contains("service/event/open") || address
								.contains("service/pay/update_order")))
				{
					AppLog.warn(TAG, "Retry by GET");
					request.setRequestMethod(HttpMethods.METHOD_GET);
					writeRequest(request);
					return;
				}
				// Timeouts that are not retried give status 2 with the timed-out text.
				result = new Result(2, "",
						ResourceUtils.getString(R.string.network_timed_out),
						null);
			} catch (InterruptedIOException e) {
				// Read timeouts arrive here as SocketTimeoutException, a subclass of
				// InterruptedIOException, and get the same GET retry or status 2.
				AppLog.info(TAG, "---------------Request Interrupted---------------");
				String address = request.getRequestAddress();
				if (request.getRequestMethod() == HttpMethods.METHOD_POST
						&& (address.contains("service/event/open") || address
								.contains("service/pay/update_order")))
				{
					AppLog.warn(TAG, "Retry by GET");
					request.setRequestMethod(HttpMethods.METHOD_GET);
					writeRequest(request);
					return;
				}
				result = new Result(2, "",
						ResourceUtils.getString(R.string.network_timed_out),
						null);
			}catch (ClientProtocolException e) {
				 // ClientProtocolException is caught before the IOException handler, since it
				 // extends IOException, and gets no retry, only status 5.
				 AppLog.info(TAG,"---------------Request Failed---------------\r\n" +" http execute throws ClientProtocolException");
				 AppLog.debug(e);
				 result = new Result( 5,"",ResourceUtils
		                    .getString(R.string.network_unknown_client_error)+"ClientProtocolException",null);
			}catch (IOException e) {
				// Other I/O errors get the GET retry for the two paths, otherwise status 5 with
				// "IOException" appended.
				AppLog.info(TAG,"---------------Request Failed---------------\r\n" +" http execute throws IOException");
				 AppLog.debug(e);
				String address = request.getRequestAddress();
				if (request.getRequestMethod() == HttpMethods.METHOD_POST
						&& (address.contains("service/event/open") || address
								.contains("service/pay/update_order"))){
					AppLog.warn(TAG, "Retry by GET");
					request.setRequestMethod(HttpMethods.METHOD_GET);
					writeRequest(request);
					return;
				}
				
				result = new Result( 5,"",ResourceUtils
		                    .getString(R.string.network_unknown_client_error)+"IOException",null);
			}catch (Exception e) {
				// Everything else, such as JSON parse failures, becomes status 5 with the
				// exception's simple class name appended.
				AppLog.info(TAG,"---------------Request Failed---------------\r\n" +" http execute throws Unknown Exception");
				 AppLog.debug(e);
				result = new Result( 5,"",ResourceUtils
			                    .getString(R.string.network_unknown_client_error)+e.getClass().getSimpleName(),null);
			}
		}
		else
		{
			 // With no active network, nothing is sent and the result has status 1.
			 result = new Result(1,"",ResourceUtils.getString(R.string.network_not_available), null);
		}

		 // The result reaches the response handler only when one is set and the request was not
		 // interrupted.
		 if(request.getResponse() != null && !request.isInterrupted())
			 request.getResponse().onResult(result);
	 }
	
	 @Override
	 protected void readResponse(Request request) {
		
	 }
	 
	 /**
	  * Returns false when the connectivity service is missing or no network is active, otherwise
	  * the active network's availability flag.
	  */
	 @Override
	 public boolean isAvailable(){
		 Platform platform = Platform.getInstance();
		 ConnectivityManager cm = (ConnectivityManager) platform.getContext().getSystemService(
	                Context.CONNECTIVITY_SERVICE);
		 if (cm == null)
	        {
	            return false;
	        } else
	        {
	            NetworkInfo info = cm.getActiveNetworkInfo();
	            return info != null && info.isAvailable();
	        }
	 }
}
