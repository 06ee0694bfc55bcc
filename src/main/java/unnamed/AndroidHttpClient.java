/*
 * Declares an HttpClient implementation, its two newInstance factories and static helpers for gzip
 * requests and responses, compressed entities, a minimum gzip size, curl logging and date parsing.
 * No body does any of that work: the constructor and every method, finalize included, throws a
 * RuntimeException and does nothing else. Code can compile against these signatures, but any call
 * made at runtime fails at once. No state is kept or shared between the members.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient implements HttpClient {

	/**
	 * Public, static and not final, with no initializer and nothing in this class that assigns it,
	 * so it reads as 0 until some caller writes it.
	 */
	public static long DEFAULT_SYNC_MIN_GZIP_BYTES;

	/**
	 * Package-private, so code outside the package cannot use new here and must go through
	 * newInstance, which throws as well.
	 */
	AndroidHttpClient() {
		throw new RuntimeException("Stub!");
	}

	public static AndroidHttpClient newInstance(String userAgent, Context context) {
		throw new RuntimeException("Stub!");
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * The garbage collector runs finalize and ignores any exception it throws, so this
	 * RuntimeException never reaches application code.
	 */
	@Override
	protected void finalize() throws Throwable {
		throw new RuntimeException("Stub!");
	}

	public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
		throw new RuntimeException("Stub!");
	}

	public static InputStream getUngzippedContent(HttpEntity entity)
			throws IOException {
		throw new RuntimeException("Stub!");
	}

	public void close() {
		throw new RuntimeException("Stub!");
	}

	@Override
	public HttpParams getParams() {
		throw new RuntimeException("Stub!");
	}

	@Override
	public ClientConnectionManager getConnectionManager() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Each execute overload declares IOException but throws an unchecked RuntimeException, so a
	 * caller's catch (IOException) block does not catch it.
	 */
	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		throw new RuntimeException("Stub!");
	}

	@Override
	public HttpResponse execute(HttpUriRequest request, HttpContext context)
			throws IOException {
		throw new RuntimeException("Stub!");
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request)
			throws IOException {
		throw new RuntimeException("Stub!");
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request,
			HttpContext context) throws IOException {
		throw new RuntimeException("Stub!");
	}

	@Override
	public <T> T execute(HttpUriRequest request,
			ResponseHandler<? extends T> responseHandler) throws IOException,
			ClientProtocolException {
		throw new RuntimeException("Stub!");
	}

	@Override
	public <T> T execute(HttpUriRequest request,
			ResponseHandler<? extends T> responseHandler, HttpContext context)
			throws IOException, ClientProtocolException {
		throw new RuntimeException("Stub!");
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request,
			ResponseHandler<? extends T> responseHandler) throws IOException,
			ClientProtocolException {
		throw new RuntimeException("Stub!");
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request,
			ResponseHandler<? extends T> responseHandler, HttpContext context)
			throws IOException, ClientProtocolException {
		throw new RuntimeException("Stub!");
	}

	public static AbstractHttpEntity getCompressedEntity(byte[] contentBytes,
			ContentResolver resolver) throws IOException {
		throw new RuntimeException("Stub!");
	}

	public static long getMinGzipSize(ContentResolver resolver) {
		throw new RuntimeException("Stub!");
	}

	public void enableCurlLogging(String name, int level) {
		throw new RuntimeException("Stub!");
	}

	public void disableCurlLogging() {
		throw new RuntimeException("Stub!");
	}

	public static long parseDate(String dateString) {
		throw new RuntimeException("Stub!");
	}

}
