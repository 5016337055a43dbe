/*
 * Request body for the server's documents endpoint. ConnectPdfUtil.fillRequest sets most of the
 * fields, getUrl joins the server base with "documents", and toJson writes the seven fields under
 * the server's key names.
 */
package com.ralderia.module.connectpdf;

import org.json.JSONObject;

class DocumentRequest extends CTP_Record
{
    /**
     * Sent as cAppID; it holds the decrypted app id from computeSignature, or null.
     */
    String appId;
    String docId;
    String parentId;
    String userId;
    String createTime;
    String docName;
    String locale;
    public String getUrl()
    {
        return ConnectPdfUtil.getServerUrl() + "documents";
    }

    // Missing fields are sent as empty strings; returns null if the JSON cannot be built
    public String toJson()
    {
        String json = null;
        JSONObject jsonobject = new JSONObject();
        try
        {
            // docId goes out as cDocID, parentId as parentID and userId as cUserID; the other
            // fields keep their own names as keys.
            if(appId != null)
                jsonobject.put("cAppID", appId);
            else
                jsonobject.put("cAppID", "");
            if(docId != null)
                jsonobject.put("cDocID", docId);
            else
                jsonobject.put("cDocID", "");
            if(parentId != null)
                jsonobject.put("parentID", parentId);
            else
                jsonobject.put("parentID", "");
            if(userId != null)
                jsonobject.put("cUserID", userId);
            else
                jsonobject.put("cUserID", "");
            if(createTime != null)
                jsonobject.put("createTime", createTime);
            else
                jsonobject.put("createTime", "");
            if(docName != null)
                jsonobject.put("docName", docName);
            else
                jsonobject.put("docName", "");
            if(locale != null)
                jsonobject.put("locale", locale);
            else
                jsonobject.put("locale", "");
                json = jsonobject.toString();
        }
         catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return json;
    }
}
