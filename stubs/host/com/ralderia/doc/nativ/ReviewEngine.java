package com.ralderia.doc.nativ;

import com.ralderia.app.common.AppParams;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the native PDF engine's shared-review tool (with ShadowDN_Core, on Apache PDFBox):
 * "ShareReviewTool" document events. What 2 answers the review the document belongs to: the
 * reviewData XML its initiator put in the document information dictionary under /ReviewData, in
 * data slot 1 ("" for a document outside any review). What 1 checks the review service's
 * settings answer handed in slot 1 (JSON with ret "0") and leaves it there as the API list.
 */
final class ReviewEngine {
    static final String TOOL = "ShareReviewTool";

    private ReviewEngine() {
    }

    /** True for the document events handled here. */
    static boolean handles(int what, String name) {
        return (what == 1 || what == 2) && TOOL.equals(name);
    }

    /** False when the settings answer handed in is not the service's. */
    static boolean handle(int what, Object event, PDDocument pd) {
        AppParams datas = (AppParams) ShadowDN_Core.get(event, "mDatas");
        if (what == 2) {
            String data = pd.getDocumentInformation().getCustomMetadataValue("ReviewData");
            datas.setValue(1, data == null ? "" : data);
            return true;
        }
        try {
            return "0".equals(new JSONObject((String) datas.getValue(1)).getString("ret"));
        } catch (JSONException e) {
            return false;
        }
    }
}
