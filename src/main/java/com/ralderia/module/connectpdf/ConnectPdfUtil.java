/*
 * Helpers for the ConnectPDF requests. computeSignature decrypts the app id from the cache store
 * with a key taken from the device. fillRequest and fillExtendedRequest copy that id, the contact
 * email and facts about the document into request objects. httpGet and httpPost send JSON with
 * 10-second timeouts and return the body only for status 200 or 201. createTable builds the
 * stored-request table that CTP_TaskService uses, getServerUrl gives the base address that
 * DocumentRequest appends paths to, and currentTimestamp formats the current clock time.
 */
package com.ralderia.module.connectpdf;

import android.app.Activity;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.data.ColumnDef;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.DeviceIdUtil;
import com.ralderia.doc.model.DM_Document;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ConnectPdfUtil
{
    public static String serverUrl     = "";
    public static String lastResponse  = "";

    // Decrypts the stored app id with a key derived from the device
    public static String computeSignature()
    {
        String s2 = null;
        // A missing app id leaves the result null without reading the device key.
        String s = AppInstance.getInstance().getCacheStore().getString(CTP_Constants.getModuleName(), CTP_Constants.appIdKey, null);
        if(s != null)
            try
            {
                // The home module's context is cast to Activity; any failure here or in the
                // decryption is printed, and the method then returns null.
                String s1 = DeviceIdUtil.getDeviceKey((Activity) AppInstance.getInstance().getHomeModule().getContext());
                s2 = AesHelper.encrypt(s1, s);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

        return s2;
    }

    // Returns the response body, or null on error or a status other than 200/201
    public static String httpGet(String url)
    {
        String response = null;
     
        String line;
        Object connection = null;
        BufferedReader reader = null;

        try
        {
            // connection holds the URL first and the HttpURLConnection after openConnection, which
            // is why the finally block checks its type before disconnecting.
            connection = new URL(url);
            connection = (HttpURLConnection)((URL) (connection)).openConnection();
            ((HttpURLConnection) (connection)).setConnectTimeout(10000);
            ((HttpURLConnection) (connection)).setReadTimeout(10000);
            ((HttpURLConnection) (connection)).setRequestMethod("GET");
            ((HttpURLConnection) (connection)).setRequestProperty("Content-Type", "application/hal+json");
            // For a status of 400 or above, getInputStream throws IOException, so such replies end
            // in the catch. Bodies of other statuses are read but kept only for 200 or 201; a 204
            // reply, for example, returns null.
            int status = ((HttpURLConnection) (connection)).getResponseCode();
            reader = new BufferedReader(new InputStreamReader(((HttpURLConnection) (connection)).getInputStream()));
            StringBuffer body = new StringBuffer();
            // readLine strips line breaks, so a multi-line body comes back joined without them.
            while((line = reader.readLine()) != null)
                body.append(line);
            if(status == 200 || status == 201)
                response = body.toString();
         
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
           
        }
        finally
        {
            // Close errors are swallowed so that disconnect still runs.
            if(reader != null)
                try { reader.close(); } catch(IOException e) { }
            if(connection instanceof HttpURLConnection)
                ((HttpURLConnection) connection).disconnect();
        }
        return response;
    }

    // Posts the body and returns the response, or null on error or a status other than 200/201
    public static String httpPost(String url, String urlParameters)
    {
        Logger.debug("httpRequest", url);
        String response = null;
        Object connection = null;
        OutputStream outputstream = null;
        BufferedReader reader = null;
        try
        {
            connection = new URL(url);
            connection = (HttpURLConnection)((URL) (connection)).openConnection();
            ((HttpURLConnection) (connection)).setDoOutput(true);
            ((HttpURLConnection) (connection)).setConnectTimeout(10000);
            ((HttpURLConnection) (connection)).setReadTimeout(10000);
            ((HttpURLConnection) (connection)).setRequestMethod("POST");
            ((HttpURLConnection) (connection)).setRequestProperty("Content-Type", "application/hal+json");
            
            outputstream = ((HttpURLConnection) (connection)).getOutputStream();
            
            // The body is encoded with the platform default charset; a null urlParameters throws
            // NullPointerException, which the IOException catch does not handle.
            outputstream.write(urlParameters.getBytes());
            outputstream.flush();
            // The stream is closed before getResponseCode so the whole body has been sent; the
            // close in the finally block then repeats on a stream that is already closed.
            outputstream.close();
            
            int status = ((HttpURLConnection) (connection)).getResponseCode();
            reader = new BufferedReader(new InputStreamReader(((HttpURLConnection) (connection)).getInputStream()));
            StringBuffer body = new StringBuffer();
            String line;
            while((line = reader.readLine()) != null)
                body.append(line);
            
            // UploadTask and CTP_SyncRunner treat a null return as a failed send that must be
            // stored or retried, so any status other than 200 or 201 keeps the request queued.
            if(status == 200 || status == 201)
                response = body.toString();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();

        }
        finally
        {
            if(outputstream != null)
                try { outputstream.close(); } catch(IOException e) { }
            if(reader != null)
                try { reader.close(); } catch(IOException e) { }
            if(connection instanceof HttpURLConnection)
                ((HttpURLConnection) connection).disconnect();
        }
        return response;
    }

    public static void fillRequest(DocumentRequest request, DM_Document document)
    {
        // computeSignature may return null, and DocumentRequest.toJson then sends an empty cAppID.
        request.appId = ConnectPdfUtil.computeSignature();
        request.userId = getContactEmail();
        request.createTime = document.getDocumentInfo().createTime;
        request.docName = document.getDisplayFileName();
        request.locale = Locale.getDefault().toString();
    }

    public static void fillExtendedRequest(DocVersionRequest request, DM_Document document)
    {
        request.appId = ConnectPdfUtil.computeSignature();
        request.userId = getContactEmail();
        request.createTime = document.getDocumentInfo().createTime;
        request.docName = document.getDisplayFileName();
        request.docPath = document.getDocumentInfo().filePath;
        // docUri is always set to an empty string here.
        request.docUri = "";
        // Numbers become strings by concatenation; for example, a 12-page document gives "12".
        request.pageCount = document.getPageCount() + "";
        request.docSize = document.getDocumentInfo().fileSize + "";
        request.locale = Locale.getDefault().toString();
    }

    /**
     * Only the URL and body columns are declared here, while loadRecords expects an id at column 0
     * ahead of them.
     */
    public static void createTable()
    {
        ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
        columns.add(new ColumnDef(CTP_Constants.urlColumnName, "VARCHAR"));
        columns.add(new ColumnDef(CTP_Constants.dataColumnName, "VARCHAR"));
        AppInstance.getInstance().getPreferences().createTable(CTP_Constants.httpTableName, columns);
    }

    public static String currentTimestamp()
    {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared; the default locale and time zone apply.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = simpleDate.format(new Date(System.currentTimeMillis()));

        return currentTime;
    }

    /**
     * The connected-PDF server (ending in '/'): the setting "connected_pdf_url" when set, else the
     * built-in address.
     */
    public static String getServerUrl()
    {
        // DocumentRequest.getUrl appends "documents" straight onto this value, so a stored setting
        // without the trailing slash gives a run-together path.
        return AppInstance.getInstance().getCacheStore().getString(AppSettings.settingsName, "connected_pdf_url", "http://203.0.113.10:8080/connected-pdf/");
    }

    public static String getContactEmail()
    {
        // Returns a fixed value instead of reading any stored account.
        return "demo_user@mail.example";
        
    }
}
