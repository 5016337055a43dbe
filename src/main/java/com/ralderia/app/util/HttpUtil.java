/*
 * Sends HTTP requests through the Apache client and checks network state. postJson, httpGet and
 * httpPostBytes each build a new client from createHttpClient, so no connection or setting is
 * shared between calls. Each returns the response body only for status 200. It returns an empty
 * string for any other status or for a caught I/O or protocol error, whose stack trace is printed.
 * The calls block until a response arrives or a timeout fires. toHeaders turns header maps into
 * request headers.
 */
package com.ralderia.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil
{
    /**
     * setHeader replaces any earlier header of the same name. The body is the UTF-8 text with a
     * JSON content type. Only the three caught exception types are handled; runtime exceptions,
     * such as the one from a malformed URL, reach the caller.
     */
    public static String postJson(String url, String data, Map<String, String> headers)
    {
        try
        {
            DefaultHttpClient httpclient = createHttpClient();
            HttpPost httpPost = new HttpPost(url);
            if(headers != null)
            {
                for(String n : headers.keySet())
                {
                    httpPost.setHeader(n, headers.get(n));
                }
            }

            StringEntity se = new StringEntity(data, "UTF-8");
            se.setContentType("application/json; charset=UTF-8");
            httpPost.setEntity(se);

            HttpResponse response = httpclient.execute(httpPost);
            String rls = "";
            // A status other than 200 leaves rls empty, so callers see the same result for an
            // error status and for an empty body.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                rls = EntityUtils.toString(response.getEntity());
            }
            httpPost.abort();

            return rls;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Unlike postJson, this method creates the client outside the try block and also catches
     * ParseException from reading the body. setHeaders replaces all request headers with the map's
     * entries.
     */
    public static String httpGet(String url, Map<String, String> headers){
        String rentData = "";
        DefaultHttpClient httpClient = createHttpClient();
        try
        {
            HttpGet getMethod = new HttpGet(url);
            if(headers != null)
            {
                Header[] toHeaders = toHeaders(headers);
                getMethod.setHeaders(toHeaders);
            }
            HttpResponse response = httpClient.execute(getMethod);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                rentData = EntityUtils.toString(response.getEntity());
            }
            getMethod.abort();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return rentData;
    }

    /**
     * The map's headers are applied after the entity is set, so any content type has to come from
     * the header map.
     */
    public static String httpPostBytes(String url, byte[] content, Map<String, String> headers){
        String rentData = "";
        DefaultHttpClient httpClient = createHttpClient();

        try
        {
            HttpPost httpPost = new HttpPost(url);
            // The bytes are sent as they are. No content type is set.
            ByteArrayEntity se = new ByteArrayEntity(content);
            httpPost.setEntity(se);

            if(headers != null)
            {
                Header[] toHeaders = toHeaders(headers);
                httpPost.setHeaders(toHeaders);
            }
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                rentData = EntityUtils.toString(response.getEntity());
            }
            httpPost.abort();
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return rentData;
    }

    /**
     * Each request gets its own DefaultHttpClient with these timeouts. When a timeout elapses,
     * execute throws an IOException, which the callers catch and turn into an empty result.
     */
    private static DefaultHttpClient createHttpClient()
    {
        BasicHttpParams params = new BasicHttpParams();

        // Connection timeout of 5 seconds, socket timeout of 10 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        return new DefaultHttpClient(params);
    }

    /**
     * Returns true when any of the mobile, Wi-Fi or WiMAX networks reports connected.
     * getNetworkInfo returns null for a network type the device lacks, hence the null checks
     * before isConnected.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileAvailable = (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected());
        boolean wifiAvailable = (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
        boolean wimaxAvailable = (cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).isConnected());
        return (mobileAvailable || wifiAvailable || wimaxAvailable);
    }

    /**
     * Builds one BasicHeader per map key, in the map's iteration order. The array length equals
     * the map size, so every slot is filled.
     */
    private static Header[] toHeaders(Map<String, String> headers){
        Header[] result = new BasicHeader[headers.size()];
        int i = 0;
        for(String name : headers.keySet())
        {
            result[i] = new BasicHeader(name, headers.get(name));
            i++;
        }
        return result;
    }

    /**
     * Tests isAvailable, not isConnected, so this can be true while isNetworkConnected is false. A
     * null context, a missing service or missing Wi-Fi info gives false.
     */
    public static boolean isWifiAvailable(Context context) {
        if (context != null)
        {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager != null)
            {
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null)
                {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }
}
