/*
 * Sends single HTTP GET, DELETE, POST and PUT requests with the Apache client and returns the
 * response body as a string. Each call builds a fresh DefaultHttpClient from the shared timeout
 * parameters and shuts its connection manager down in finally, so connections are not reused
 * between calls. A body is returned only for status 200; any other status, or an exception
 * (printed and swallowed), yields an empty string.
 */
package com.ralderia.module.sharedreview;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.ralderia.app.logger.Logger;

public class HttpClientHelper {
	/**
	 * Timeouts are in milliseconds: 25 s to connect and 15 s between reads. The constructor copies
	 * them into mHttpParams, so changing these fields afterwards has no effect.
	 */
	int connectTimeout = 25 * 1000;
	int socketTimeout = 15 * 1000;
	HttpParams mHttpParams = new BasicHttpParams();

	private int mode;

	public HttpClientHelper(int mode) {
		this.mode = mode;

		HttpConnectionParams.setConnectionTimeout(mHttpParams, connectTimeout);
		HttpConnectionParams.setSoTimeout(mHttpParams, socketTimeout);
	}

	/**
	 * The query is appended verbatim, so it must carry its own leading '?': base plus "?id=7"
	 * gives base?id=7. A null query requests the url unchanged.
	 */
	public String httpGet(String url, String query) {
		String strResult = "";
		DefaultHttpClient httpClient = null;
		try {
			if (query != null)
				url += query;
			HttpGet httpGet = new HttpGet(url);
			httpClient = new DefaultHttpClient(mHttpParams);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			if (httpResponse.getStatusLine().getStatusCode() == 200) { // success
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * queries is form-encoded and appended after '?', so [(a,1),(b,x y)] becomes ?a=1&b=x+y. An
	 * empty list leaves a trailing '?'.
	 */
	public String httpDelete(String url, ArrayList<NameValuePair> queries) {
		String httpResult = "";
		DefaultHttpClient client = null;
		try {
			String queryStr = EntityUtils.toString(new UrlEncodedFormEntity(
					queries, HTTP.UTF_8));
			url = url + "?" + queryStr;
			HttpDelete deleter = new HttpDelete(url);
			deleter.setHeader("Content-Type", "application/json");

			client = new DefaultHttpClient(mHttpParams);
			HttpResponse httpResponse = client.execute(deleter);
			if (httpResponse.getStatusLine().getStatusCode() == 200) { // success
				httpResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return httpResult;
	}

	/**
	 * In mode 1, the combination of queries and entity decides the request. Queries alone become a
	 * form-encoded body, and entity alone a UTF-8 string body. With both, the queries go into the
	 * url and the entity into the body; with neither, an empty POST is sent. Mode 2 always sends
	 * queries as a form body. Any other mode sends nothing: the null response makes reading the
	 * status throw inside the try, so the result is empty.
	 */
	public String httpPost(String url, ArrayList<NameValuePair> queries,
			String entity) {
		HttpResponse httpResponse = null;
		HttpPost httpPost = null;
		String httpResult = "";
		DefaultHttpClient httpClient = null;

		try {
			if (mode == 1) {
				if (queries != null && entity == null) {
					httpPost = new HttpPost(url);
					httpPost.setEntity(new UrlEncodedFormEntity(queries,
							HTTP.UTF_8));
				} else if (queries == null && entity != null) {
					httpPost = new HttpPost(url);
					httpPost.setEntity(new StringEntity(entity, HTTP.UTF_8));
				} else if (queries != null && entity != null) {
					String queryStr = EntityUtils
							.toString(new UrlEncodedFormEntity(queries,
									HTTP.UTF_8));
					url = url + "?" + queryStr;
					httpPost = new HttpPost(url);
					httpPost.setEntity(new StringEntity(entity, HTTP.UTF_8));
				} else if (queries == null && entity == null)
					httpPost = new HttpPost(url);

				// This header is set on every mode 1 request, including the form-encoded one.
				httpPost.setHeader("Content-Type", "application/json");

				httpClient = new DefaultHttpClient(mHttpParams);
				httpResponse = httpClient.execute(httpPost);
			} else if (mode == 2) {
				// Only spaces are escaped here; the rest of the url is used as given.
				url = url.replaceAll(" ", "%20");
				httpPost = new HttpPost(url);
				Logger.debug("suyu", "default httpclient : "
						+ httpPost.getURI().toString());

				// queries must be non-null in mode 2; a null list throws and the call returns an
				// empty string.
				httpPost.setEntity(new UrlEncodedFormEntity(queries, HTTP.UTF_8));
				httpClient = new DefaultHttpClient(mHttpParams);
				httpResponse = httpClient.execute(httpPost);
			}
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Logger.debug("suyu", "statusCode = " + statusCode);

			if (statusCode == 200) { // success
				Logger.debug("suyu", "200");

				httpResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return httpResult;
	}

	/**
	 * As in httpDelete, queries go into the url after '?', and entity is sent as a UTF-8 body.
	 * Both must be non-null, or the call ends with an empty result.
	 */
	public String httpPut(String url, ArrayList<NameValuePair> queries,
			String entity) {
		String httpResult = "";
		DefaultHttpClient httpClient = null;
		try {
			String queryStr = EntityUtils.toString(new UrlEncodedFormEntity(
					queries, HTTP.UTF_8));
			url = url + "?" + queryStr;
			HttpPut httpPut = new HttpPut(url);
			httpPut.setEntity(new StringEntity(entity, HTTP.UTF_8));
			httpPut.setHeader("Content-Type", "application/json");

			httpClient = new DefaultHttpClient(mHttpParams);
			HttpResponse httpResponse = httpClient.execute(httpPut);
			if (httpResponse.getStatusLine().getStatusCode() == 200) { // success
				httpResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return httpResult;
	}
}
