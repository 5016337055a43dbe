/*
 * Blocking HTTP helpers for POST, GET and DELETE. POST and DELETE use HttpURLConnection with
 * 10-second connect and read timeouts. GET uses a new Apache DefaultHttpClient for each call.
 * Response bodies are read line by line and joined without line breaks. Failures come back as
 * null, or as a code for DELETE, instead of being thrown, and no state is kept between calls.
 */
package com.ralderia.home.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	/**
	 * Sends body with the given headers, which may be null. The body is read only for 200 or 201,
	 * so other codes give a result whose body is null. Any exception is logged and yields null.
	 */
	public static HttpResult postWithHeaders(String path, String body, Map<String, String> headers){
		try {
			URL url = new URL(path);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(10000);
			httpConn.setRequestMethod("POST");
			if(null != headers){
				Set<String> keys = headers.keySet();
		        for( Iterator<String> i = keys.iterator(); i.hasNext(); ) {
		            String key = i.next();
		            httpConn.setRequestProperty(key, headers.get(key));
		        }
			}
			OutputStream out = httpConn.getOutputStream();
			// getBytes uses the platform default charset, so the bytes sent depend on the device
			// setting.
			out.write(body.getBytes());
			out.flush();
			out.close();
			
			HttpResult result = new HttpResult();
			result.statusCode = httpConn.getResponseCode();
			if(result.statusCode == HttpURLConnection.HTTP_CREATED || result.statusCode == HttpURLConnection.HTTP_OK){
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
				StringBuffer buffer = new StringBuffer();
				String line = null;
				// readLine strips line ends, so a body of "a\nb" comes back as "ab".
				while(null != (line = reader.readLine())){
					buffer.append(line);
				}
				reader.close();
				result.body = buffer.toString();
			}
			httpConn.disconnect();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * POST with no request body; returns the response text only for 200 and null otherwise.
	 */
	public static String postEmpty(String path){
		try {
			URL url = new URL(path);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setUseCaches(false);
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(10000);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			int statusCode = httpConn.getResponseCode();
			// getInputStream throws for status 400 and above, and the catch turns that into null;
			// for other non-200 codes the body is read and then dropped.
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while(null != (line = reader.readLine())){
				buffer.append(line);
			}
			reader.close();
			httpConn.disconnect();
			return statusCode == HttpURLConnection.HTTP_OK ? buffer.toString() : null;
		} catch(IOException e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Writes body as a POST and returns the response text for 200, else null. The finally block
	 * closes the output stream even when writing fails.
	 */
	public static String postBody(String url, String body){
		try {
			URL postUrl = new URL(url);
			
			HttpURLConnection httpUrlconnection = (HttpURLConnection) postUrl.openConnection();
			httpUrlconnection.setDoOutput(true);
			
			httpUrlconnection.setConnectTimeout(10000);
			httpUrlconnection.setReadTimeout(10000);
			
			httpUrlconnection.setRequestMethod("POST");
			OutputStream out = httpUrlconnection.getOutputStream();
			try {
				out.write(body.getBytes());
				out.flush();
			} finally {
				out.close();
			}
			int statusCode = httpUrlconnection.getResponseCode();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrlconnection.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while(null != (line = reader.readLine())){
				buffer.append(line);
			}
			reader.close();
			httpUrlconnection.disconnect();
			return statusCode == HttpURLConnection.HTTP_OK ? buffer.toString() : null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * GET with headers through bodyIfOk. Headers must be non-null; every exception, that case
	 * included, silently yields null.
	 */
	public static String getWithHeaders(String url, Map<String, String> headers){
		try {
			HttpGet get = new HttpGet(url);
			Set<String> keys = headers.keySet();
	        for( Iterator<String> i = keys.iterator(); i.hasNext(); ) {
	            String key = i.next();
	            get.setHeader(key, headers.get(key));
	        }
	        
	        return bodyIfOk(get);
		}catch (Exception e){}
		return null;
	}
	
	/**
	 * The body of a 200 answer, else null. A new client is made for each call and shut down after
	 * it, and no timeouts are set, unlike getResult.
	 */
	private static String bodyIfOk(HttpGet get) throws IOException {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());
			}
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * DELETE with optional headers, mapped to a code: 204 gives 0, 401 gives 13, and any other
	 * status or an IOException gives 8.
	 */
	public static int deleteWithHeaders(String path, Map<String, String> headers){
		try{
			URL url = new URL(path);
			HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(10000);
			httpConn.setRequestMethod("DELETE");
			if(null != headers){
				Set<String> keys = headers.keySet();
		        for( Iterator<String> i = keys.iterator(); i.hasNext(); ) {
		            String key = i.next();
		            httpConn.setRequestProperty(key, headers.get(key));
		        }
			}
			
			int status = httpConn.getResponseCode();
			if(status == HttpURLConnection.HTTP_NO_CONTENT){//if success
				return 0;
			}else if(status == HttpURLConnection.HTTP_UNAUTHORIZED){//if unauthorized
				return 13;
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return 8;
	}
	
	/**
	 * GET without headers through bodyIfOk; exceptions are logged and yield null.
	 */
	public static String get(String path){
		try {
			HttpGet get = new HttpGet(path);
	        return bodyIfOk(get);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * GET with 6-second connect and socket timeouts. Any status yields a result, with the body set
	 * only for 200; any exception silently yields null.
	 */
	public static HttpResult getResult(String url){
		try {
			HttpGet get = new HttpGet(url);
	        HttpClient client = new DefaultHttpClient();
	        ((DefaultHttpClient) client).getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
	        ((DefaultHttpClient) client).getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
	        HttpResponse response = client.execute(get);
	        HttpResult result = new HttpResult();
	        result.statusCode = response.getStatusLine().getStatusCode();
	        if (result.statusCode == HttpStatus.SC_OK) {
	            result.body =EntityUtils.toString(response.getEntity());
	            return result;
	        }else{
	        	return result;
	        }
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same call as postWithHeaders.
	 */
	public static HttpResult post(String path, String body, Map<String, String> headers){ return postWithHeaders(path, body, headers); }

	/**
	 * getText and getContent are both plain aliases of get.
	 */
	public static String getText(String path){ return get(path); }

	public static String getContent(String path){ return get(path); }
}
