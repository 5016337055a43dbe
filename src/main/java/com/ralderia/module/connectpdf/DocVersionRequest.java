/*
 * Builds the request body for the server's doc-versions endpoint from thirteen string fields.
 * getUrl appends that path to the configured server URL, and toJson writes each field under its
 * server key. Any null field is sent as an empty string, so every key is always present. The JSON
 * text is returned, or null if building it throws.
 */
package com.ralderia.module.connectpdf;

import org.json.JSONObject;

class DocVersionRequest extends CTP_Record {
	public String getUrl() {
		return ConnectPdfUtil.getServerUrl() + "doc-versions";
	}

	/**
	 * All values are held and sent as strings, even sizes and counts; several keys differ from the
	 * field names, e.g. pageCount goes out as docPageCount and wordCount as docWords.
	 */
	String appId;
	String docId;
	String versionId;
	String parentId;
	String userId;
	String createTime;
	String docName;
	String docPath;
	String docUri;
	String docSize;
	String pageCount;
	String wordCount;
	String locale;

	public String toJson() {
		JSONObject result = null;
		try {
			result = new JSONObject();
			// Example: with only docId set to "a1", the output still has all thirteen keys, with
			// cDocID "a1" and the other twelve empty.
			if (appId != null) {
				result.put("cAppID", appId);
			} else {
				result.put("cAppID", "");
			}
			if (docId != null) {
				result.put("cDocID", docId);
			} else {
				result.put("cDocID", "");
			}
			if (versionId != null) {
				result.put("cVersionID", versionId);
			} else {
				result.put("cVersionID", "");
			}
			if (parentId != null) {
				result.put("parentID", parentId);
			} else {
				result.put("parentID", "");
			}
			if (userId != null) {
				result.put("cUserID", userId);
			} else {
				result.put("cUserID", "");
			}
			if (createTime != null) {
				result.put("createTime", createTime);
			} else {
				result.put("createTime", "");
			}
			if (docName != null) {
				result.put("docName", docName);
			} else {
				result.put("docName", "");
			}
			if (docPath != null) {
				result.put("docPath", docPath);
			} else {
				result.put("docPath", "");
			}
			if (docUri != null) {
				result.put("docURI", docUri);
			} else {
				result.put("docURI", "");
			}
			if (docSize != null) {
				result.put("docSize", docSize);
			} else {
				result.put("docSize", "");
			}
			if (pageCount != null) {
				result.put("docPageCount", pageCount);
			} else {
				result.put("docPageCount", "");
			}
			if (wordCount != null) {
				result.put("docWords", wordCount);
			} else {
				result.put("docWords", "");
			}
			if (locale != null) {
				result.put("locale", locale);
			} else {
				result.put("locale", "");
			}

			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
