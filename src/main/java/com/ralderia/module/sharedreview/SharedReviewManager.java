/*
 * Keeps shared-review data in XML files under one folder on external storage and exchanges it with
 * a review service over HTTP. Local annotation changes enter through recordChange as pending items
 * in temp.xml, each an action element followed by the annotation or by a delete element. For a
 * sync, collectChanges compares a reviewer's share document with the LastSyncData summary and
 * produces ShareGroups. applySyncUpdates turns those groups into add, edit and delete lists while
 * updating the summary, and sendAnnotLists posts the lists to the renderer. CollabSyncData.xml
 * tracks reviews by id, and a SQLite table holds their reviewers. Run ensureDirectories before the
 * file readers and parseApiUrls before the service requests.
 */
package com.ralderia.module.sharedreview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.app.data.ColumnDef;
import com.ralderia.app.data.AppDatabase;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.module.emailreview.EmailReviewItem;
import com.ralderia.read.ReadController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * TargetApi(9) only tells lint which API level the code is written for; it changes nothing at run
 * time.
 */
@TargetApi(9)
public class SharedReviewManager {
    /**
     * Every GET, POST, PUT and DELETE to the review service in this class goes through this
     * helper; the constructor argument is passed as given.
     */
    private HttpClientHelper httpHelper = new HttpClientHelper(1);
    /**
     * Holds the endpoint bases the request methods append paths to. They keep whatever ApiUrls
     * starts with until parseApiUrls overwrites them from the settings reply, so run parseApiUrls
     * first to use the served endpoints.
     */
    private ApiUrls apiUrls = new ApiUrls(this);
    /**
     * The reader is captured once, when the manager is built. The page lookups go through its
     * renderer's current document and do nothing while no document is open.
     */
    private ReadController reader = AppInstance.getInstance().getReader();
    /**
     * Converts DM_Annot objects into AnnotRecord values in recordChange and parses flag text in
     * readAnnotFromElement.
     */
    AnnotConverter annotConverter;
    /**
     * Serves as the lock in recordChange and as the gate in sendAnnotLists. The no-argument
     * constructor leaves it null, so recordChange needs an instance built with a listener.
     */
    ShareReviewManager listener = null;
    /**
     * Returned by getCounts; it is built with a reference back to this manager.
     */
    private ReviewCounts syncStore;

    /**
     * Both constructors set up the same state; only this one leaves listener null.
     */
    public SharedReviewManager() {
    	dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    	annotConverter = new AnnotConverter();
        syncStore = new ReviewCounts(this);
        // rootPath ends with a slash, so paths built as rootPath + "/x" get a double slash, which
        // file APIs accept, while rootPath + "Temp_" lands directly in the folder.
        rootPath = Environment.getExternalStorageDirectory() + "/Vendor/VendorSharedReview/";
    }

    public SharedReviewManager(ShareReviewManager listener) {
        this.listener = listener;
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        annotConverter = new AnnotConverter();
        syncStore = new ReviewCounts(this);
        rootPath = Environment.getExternalStorageDirectory() + "/Vendor/VendorSharedReview/";
    }
    
    /**
     * Root of all review files: temp.xml, the Temp_ copies, CollabSyncData.xml and the
     * LastSyncData and LocalSyncData folders.
     */
    private String rootPath;
    /**
     * The pattern yyyyMMddHHmmss gives fourteen digits. It is used for every lastBuildDate,
     * deadline and modDate this class parses or writes; where stored values may carry a leading
     * 'D:', the code strips it before parsing.
     */
    private SimpleDateFormat dateFormat;


    /**
     * Builds one reviewer from the current row of the ShareReviewModule cursor, which must already
     * sit on a row. Each field takes the text of the column named on its own line. selected is
     * true only when the type column holds 'true' in any letter case, and that column must not be
     * null.
     */
    private ReviewerInfo readReviewer(Cursor c) {
        ReviewerInfo ri = new ReviewerInfo();

        ri.reviewId = c.getString(c.getColumnIndex("email"));
        ri.email = c.getString(c.getColumnIndex("name"));
        ri.name = c.getString(c.getColumnIndex("jobTitle"));
        if (c.getString(c.getColumnIndex("type")).equalsIgnoreCase("true")) {
            ri.selected = true;
        } else {
            ri.selected = false;
        }
        ri.jobTitle = c.getString(c.getColumnIndex("count"));
        return ri;
    }

    /**
     * Copies an annotation element into rec: the element's name becomes the type and each
     * attribute its matching field, with absent attributes giving null. Both share-document items
     * and pending items are read here, so the caller passes the annotation element itself, not its
     * enclosing item.
     */
    private void readAnnotFromElement(AnnotRecord rec, Element e) {
        rec.type = e.getName();
        rec.subject = e.attributeValue("subject");
        rec.name = e.attributeValue("name");
        rec.date = e.attributeValue("date");
        rec.creationDate = e.attributeValue("creationdate");
        // The flags text goes through annotConverter.parseFlags and the result is stored back as a
        // string, so rec.flags is not null even when the attribute is missing.
        rec.flags = String.valueOf(annotConverter.parseFlags(e.attributeValue("flags")));
        rec.page = e.attributeValue("page");
        rec.color = e.attributeValue("color");
        rec.opacity = e.attributeValue("opacity");
        rec.title = e.attributeValue("title");
        rec.rect = e.attributeValue("rect");
        rec.coords = e.attributeValue("coords");
        rec.icon = e.attributeValue("icon");
        rec.replyType = e.attributeValue("replyType");
        rec.inReplyTo = e.attributeValue("inreplyto");
        rec.style = e.attributeValue("style");
        rec.width = e.attributeValue("width");
        rec.dashes = e.attributeValue("dashes");
        rec.endArrow = e.attributeValue("end");
        rec.headArrow = e.attributeValue("head");
        rec.startArrow = e.attributeValue("start");
        rec.tailArrow = e.attributeValue("tail");
        rec.caption = e.attributeValue("caption");
        rec.intent = e.attributeValue("intent");
        rec.callout = e.attributeValue("callout");
        rec.fringe = e.attributeValue("fringe");
        rec.rotation = e.attributeValue("rotation");
        // read child nodes
        Element contentsEl = e.element("contents");
        // Missing contents become empty text rather than null, so records read here always lead
        // updateItemFromAnnot and addItemFromAnnot to write a contents element.
        if (contentsEl != null) {
            rec.contents = contentsEl.getText();
        } else {
            rec.contents = "";
        }
        Element richTextEl = e.element("vertices");
        if (richTextEl != null) {
            rec.vertices = richTextEl.getText();
        }
        // The text of each gesture child becomes one inkList entry, in document order. Without an
        // inklist element, inkList is left as it was.
        Element inkListEl = e.element("inklist");
        if (inkListEl != null) {
            rec.inkList = new ArrayList<String>();


            for (Object obj : inkListEl.elements("gesture")) {
                Element gesture = (Element) obj;
                rec.inkList.add(gesture.getText());
            }
        }
        Element defaultStyleEl = e.element("defaultstyle");
        if (defaultStyleEl != null) {
            rec.defaultStyle = defaultStyleEl.getText();
        }
        // Only the style of the first span is kept from the rich text; the span's text is not read
        // here.
        Element richtextEl = e.element("contents-richtext");

        if (richtextEl != null) {
            // body and p are looked up without null checks, so a contents-richtext element must
            // contain body/p; only a missing span is tolerated.
            Element spanEl = richtextEl.element("body").element("p").element("span");
            if (spanEl != null) {
                rec.richTextStyle = spanEl.attributeValue("style");
            }
        }
    }

    /**
     * Builds a share document for upload. It has a fixed header whose reviewer details come from
     * jsonObj and one item for each record that carries XML. Its lastBuildDate is the latest of
     * the given date and every item's date. Any exception stops the build, and the partly built
     * document is still returned.
     */
    public Document buildShareDocument(JSONObject jsonObj, ArrayList<ItemRecord> items, Date lastBuildDate) {
        Document doc = DocumentHelper.createDocument();
        doc.setXMLEncoding("utf-8");

        try {
            Element shareEl = doc.addElement("share");
            Element title = shareEl.addElement("title");
            title.addText("");
            Element link = shareEl.addElement("link");
            link.addText("");
            Element description = shareEl.addElement("description");
            description.addText("");
            Element generatorEl = shareEl.addElement("generator");
            generatorEl.addText("");
            Element reviewInfoEl = shareEl.addElement("reviewInfo");
            Element initiator = reviewInfoEl.addElement("initiator");
            // getString and getBoolean throw when a key is missing, so jsonObj must hold
            // initiator, reviewId, deadline, displayName, email and isAdmin; a missing key ends
            // the build here.
            initiator.addText(jsonObj.getString("initiator"));
            Element reviewId = reviewInfoEl.addElement("reviewIDElement");
            reviewId.addText(jsonObj.getString("reviewId"));
            Element reviewerEl = reviewInfoEl.addElement("reviewer");
            Element corporation = reviewerEl.addElement("corporation");
            corporation.addText("");
            Element deadline = reviewerEl.addElement("deadline");
            deadline.addText(jsonObj.getString("deadline"));
            Element displayName = reviewerEl.addElement("displayName");
            displayName.addText(jsonObj.getString("displayName"));
            Element email = reviewerEl.addElement("email");
            email.addText(jsonObj.getString("email"));
            Element isAdmin = reviewerEl.addElement("isAdmin");
            // The JSON boolean is written as the text True or False.
            if (jsonObj.getBoolean("isAdmin")) {
                isAdmin.addText("True");
            } else {
                isAdmin.addText("False");
            }
            Element title1 = reviewerEl.addElement("title");
            title1.addText("");
            Element versionInfo = reviewInfoEl.addElement("versionInfo");
            versionInfo.addText("");

            // The date starts at the caller's value and only moves forward: an item dated later
            // replaces it, and an earlier item leaves it unchanged. With a null start, the first
            // item's date is taken.
            Date originLastBuildDate = lastBuildDate;
            // build the shared items
            for (Iterator<ItemRecord> iter = items.iterator(); iter.hasNext(); ) {
                ItemRecord item = iter.next();
                // item.date must follow the fourteen-digit pattern; a parse failure ends the build
                // at this item.
                Date date = dateFormat.parse(item.date);
                if (originLastBuildDate == null || date.after(originLastBuildDate)) {
                    originLastBuildDate = date;
                }
                // Records without XML still count in the date calculation but add no item. The
                // root of the parsed XML is moved under a new item element.
                if (!ClickGuard.isEmpty((CharSequence) item.xmlItem)) {
                    Document annotDoc = parseXmlText(item.xmlItem);
                    Element actionEl = annotDoc.getRootElement();
                    shareEl.addElement("item").add(actionEl);
                }
            }

            // add the lastBuildDate element
            Element lastBuildDateEl = shareEl.addElement("lastBuildDate");
            // With no items and a null lastBuildDate, format throws, so the document is returned
            // with an empty lastBuildDate element.
            lastBuildDateEl.setText(dateFormat.format(originLastBuildDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doc;
    }

    /**
     * Turns every item of a share document into an add record for one author group. It is used
     * when the last-sync summary has no entry for that author. The group's path holds the
     * formatted build date, which applySyncUpdates later writes as that author's lastBuildDate.
     */
    private void collectAllItems(List<ShareGroup> shareGroups, Document rootDoc, String author,
                                 Date lastBuildDate) {
        ShareGroup sg = new ShareGroup();

        sg.title = author;
        sg.path = dateFormat.format(lastBuildDate);

        // fill items in group
        sg.items = new ArrayList<ItemRecord>();
        List<Node> itemList = rootDoc.selectNodes("/share/item");
        for (Iterator<Node> iterAdd = itemList.iterator(); iterAdd.hasNext(); ) {
            // fill annot obj
            syncCount++;
            Element annotEl = (Element) iterAdd.next();
            // In a share document the annotation is the item's first child, whereas pending temp
            // items put an action element first.
            Element actionEl = annotEl.elements().get(0);
            ItemRecord item = new ItemRecord();
            item.name = actionEl.attributeValue("name");
            item.date = actionEl.attributeValue("date");
            item.page = actionEl.attributeValue("page");
            AnnotRecord annot = new AnnotRecord();
            annot.action = "add";
            readAnnotFromElement(annot, actionEl);
            // add to group only if the annot has a date
            if (annot.date != null) {
                // Because undated items are dropped, every record in a group built here carries an
                // annot, which applySyncUpdates relies on for new authors.
                item.annot = annot;
                sg.items.add(item);
            }
        }

        // add item to list
        shareGroups.add(sg);
    }

    /**
     * Updates or appends the SyncData entry for entry.reviewId in a CollabSyncData document. A
     * null entry only adds the empty CollabSyncData root to a fresh document. On a match only
     * workstate and pathName change, and every other field keeps the value it got when the entry
     * was appended.
     */
    private void updateCollabSyncEntry(Document doc, CollabSyncInfo entry) {
        if (entry != null) {
            List<Node> collabSyncNodes = doc.selectNodes("/CollabSyncData/SyncData");
            int index = 0;
            if (collabSyncNodes != null) {
                // A new entry's index is the number of entries already present; with three
                // SyncData entries the new one gets index 3. Indexes therefore run from 0 in file
                // order, and removeTrackers keeps them that way.
                index = collabSyncNodes.size();
            }
            for (Iterator<Node> iter = collabSyncNodes.iterator(); iter.hasNext(); ) {
                Element se = (Element) iter.next();
                if (entry.reviewId.equals(se.elementText("reviewID"))) {
                    Element worksate = se.element("workstate");
                    worksate.setText(String.valueOf(entry.workstate));
                    Element path = se.element("pathName");
                    path.setText(entry.pathName);
                    return;
                }
            }

            Element collabSync = doc.getRootElement().addElement("SyncData");
            Element indexEl = collabSync.addElement("index");
            indexEl.setText(String.valueOf(index));
            Element commentServer = collabSync.addElement("commentServer");
            commentServer.setText(entry.commentServer);
            Element type = collabSync.addElement("type");
            type.setText(entry.type);
            Element commentSource = collabSync.addElement("commentSource");
            commentSource.setText(entry.commentSource);
            Element reviewID = collabSync.addElement("reviewID");
            reviewID.setText(entry.reviewId);
            Element pathname = collabSync.addElement("pathName");
            pathname.setText(entry.pathName);
            Element sentDate = collabSync.addElement("sentDate");
            sentDate.setText(entry.sentDate);
            // deadDate, from, to and cc get an element even when their value is null, since
            // updateDocStatus sets deadDate's text without checking for the element and the
            // readers use elementText by name.
            Element deadDate = collabSync.addElement("deadDate");
            if (entry.deadDate != null) {
                deadDate.setText(entry.deadDate);
            }
            Element from = collabSync.addElement("from");
            if (entry.from != null) {
                from.setText(entry.from);
            }
            Element to = collabSync.addElement("to");
            if (entry.to != null) {
                to.setText(entry.to);
            }
            Element cc = collabSync.addElement("cc");
            if (entry.cc != null) {
                cc.setText(entry.cc);
            }
            Element numReviewers = collabSync.addElement("numReviewers");
            numReviewers.setText(String.valueOf(entry.numReviewers));
            Element workstate = collabSync.addElement("workstate");
            workstate.setText(String.valueOf(entry.workstate));
            Element isInitiator = collabSync.addElement("isInitiator");
            isInitiator.setText(entry.isInitiator);
        } else {
            doc.addElement("CollabSyncData");
        }
    }


    /**
     * Sets the text of the first node matching xpath. A missing node is ignored, so writes to
     * absent reviewer fields are dropped without notice.
     */
    private void setNodeText(Document doc, String xpath, String content) {
        Node node = doc.selectSingleNode(xpath);
        if (node != null) {
            node.setText(content);
        }
    }

    /**
     * Reads the reviewers stored in the ShareReviewModule table. It looks them up by reviewID
     * first and, only when that finds nothing, by a docName key formed as file name, underscore,
     * review id; report.pdf with id R1 looks up report.pdf_R1. A null cursor from the first query
     * returns an empty list without trying the fallback.
     */
    private ArrayList<ReviewerInfo> loadReviewers(String docName, String reviewId) {
        ArrayList<ReviewerInfo> reviewers = new ArrayList<ReviewerInfo>();
        String selections[] = {reviewId};
        Cursor c = null;
        c = AppInstance.getInstance().getPreferences().query("ShareReviewModule", null, "reviewID=?",
                selections, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                ReviewerInfo ri = readReviewer(c);
                reviewers.add(ri);
            }
            c.close();
            if (reviewers.size() == 0) {
                String selection[] = {docName + "_" + reviewId};

                c = AppInstance.getInstance().getPreferences().query("ShareReviewModule", null, "docName=?",
                        selection, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        ReviewerInfo ri = readReviewer(c);

                        reviewers.add(ri);
                    }
                    c.close();
                }
            }
        }
        return reviewers;
    }

    /**
     * Appends each '*'-terminated segment of nodeText to list: 'a*b*' adds a and b, and any text
     * after the last '*' is not added. Null or empty text adds nothing.
     */
    private void splitStarList(String nodeText, ArrayList<String> list) {
        if (nodeText == null || nodeText.length() == 0)
            return;
        int startPos = 0;
        int pos = nodeText.indexOf("*", 0);
        while (pos >= 0) {
            String addrStr = nodeText.substring(startPos, pos);
            list.add(addrStr);
            startPos = pos + 1;
            pos = nodeText.indexOf("*", startPos);
        }
    }

    /**
     * Shared by all instances; they hold the settings and reviewers last handed to setCachedLists
     * by getFileReviewers or getReviewers.
     */
    private static ArrayList<String> reviewPaths = new ArrayList<String>();
    private static ArrayList<ReviewerInfo> reviewers = new ArrayList<ReviewerInfo>();

    /**
     * The shared lists are refilled in place, so references handed out earlier by the getters see
     * the new values.
     */
    public static void setCachedLists(ArrayList<String> paths, ArrayList<ReviewerInfo> revs) {
        reviewPaths.clear();
        reviewers.clear();
        reviewPaths.addAll(paths);
        reviewers.addAll(revs);
    }

    /**
     * Returns the live shared list, not a copy, and the same holds for getReviewers below.
     */
    public static ArrayList<String> getReviewPaths() {
        return reviewPaths;
    }

    public static ArrayList<ReviewerInfo> getReviewers() {
        return reviewers;
    }

    /**
     * Creates temp.xml with an empty share root when the file is missing or has zero bytes; a
     * non-empty file is left untouched. temp.xml holds the pending local changes, and readTempDoc
     * reads it.
     */
    private void ensureTempFile() {
        try {
            File fileAnnot = new File(rootPath + "/temp.xml");
            if (!fileAnnot.exists() || fileAnnot.length() <= 0) {
                Document shareDoc = DocumentHelper.createDocument();
                shareDoc.setXMLEncoding("utf-8"); // set encoding

                Element share = shareDoc.addElement("share");
                share.setText("");

                writeXml(fileAnnot, shareDoc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the reviewer table with its seven text columns. When the table exists but lacks
     * reviewID, only that column is added, so the first query in loadReviewers can run.
     */
    private void ensureReviewTable() {
        AppDatabase db = AppInstance.getInstance().getPreferences();
        if (!db.isTableExist("ShareReviewModule")) {
            ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
            columns.add(new ColumnDef("docName", "VARCHAR"));
            columns.add(new ColumnDef("email", "VARCHAR"));
            columns.add(new ColumnDef("reviewID", "VARCHAR"));
            columns.add(new ColumnDef("name", "VARCHAR"));
            columns.add(new ColumnDef("jobTitle", "VARCHAR"));
            columns.add(new ColumnDef("type", "VARCHAR"));
            columns.add(new ColumnDef("count", "VARCHAR"));
            db.createTable("ShareReviewModule", columns);
        } else if (!db.isColumnExist("ShareReviewModule", "reviewID")) {
            // tables from older versions lack the reviewID column
            db.getSQLiteDatabase().execSQL("alter table ShareReviewModule add reviewID varchar(36)");
        }
    }

    /**
     * Counts the pending items of the temp document while holding the caller's lock, the same kind
     * of lock diffAnnots and setDeadlineSync take. Returns 0 when no document can be read.
     */
    public int countShareItems(String oldpath, ShareReviewManager shareReviewManagerObj) {
        synchronized (shareReviewManagerObj) {
            // Reading may replace temp.xml with a Temp_ copy saved for oldpath; see readTempDoc.
            Document rootDoc = readTempDoc(oldpath);
            if (rootDoc == null)
                return 0;
            List<? extends Node> items = rootDoc.selectNodes("/share/item");
            return items.size();
        }
    }

    /**
     * Removes pending items named name from a temp document and, when shouldRecod is set, records
     * a deletion. It returns 1 only when the item it removed was itself a pending delete, which
     * lets addItemFromAnnot treat re-adding a deleted annotation as cancelling the delete.
     * Otherwise it returns 0.
     */
    public int removeItemByName(Document rootDoc, Document compareDoc, String name, String date, boolean shouldRecod) {
        List<? extends Node> items = rootDoc.selectNodes("/share/item");
        for (Iterator<? extends Node> iter = items.iterator(); iter.hasNext(); ) {
            Element item = (Element) iter.next();
            Element action = item.element("action");
            // Pending items hold an action element and then the annotation or delete element, so
            // index 1 is read here; every item needs that second child and its name attribute.
            Element delete = item.elements().get(1);
            String eleName = delete.attribute("name").getText();
            if (name.equals(eleName)) {
                // if there is a delete record, remove it, and return 1
                if (action.getText().equals("del")) {
                    // temp.xml is saved right away on each removal, not once at the end.
                    rootDoc.getRootElement().remove(item);
                    saveDocument(rootDoc, false, null);
                    return 1;
                } else {
                    // remove the item
                    rootDoc.getRootElement().remove(item);
                    // save
                    saveDocument(rootDoc, false, null);
                }
            }
        }

        // A delete is recorded only when compareDoc already holds an annotation of that name. An
        // annotation that was added and removed before reaching that document leaves no record at
        // all. compareDoc must be non-null when shouldRecod is set.
        if (shouldRecod) {
            boolean hasItem = false;
            // check if the item also exist in another doc
            List<? extends Node> compareItems = compareDoc.selectNodes("/share/item");
            for (Iterator<? extends Node> iter = compareItems.iterator(); iter.hasNext(); ) {
                Element item = (Element) iter.next();
                Element annotElem = item.elements().get(0);
                String eleName = annotElem.attributeValue("name");
                if (eleName.equals(name)) {
                    hasItem = true;
                    break;
                }
            }

            // record the delete operation
            if (hasItem) {
                // A delete record is an item with action del and a delete element carrying the
                // name and date.
                Element item = rootDoc.getRootElement().addElement("item");
                Element action = item.addElement("action");
                action.setText("del");
                Element delete = item.addElement("delete");
                delete.addAttribute("name", name);
                delete.addAttribute("date", date);
                saveDocument(rootDoc, false, null);

            }
        }

        return 0;
    }

    public ReviewCounts getCounts() {
        return syncStore;
    }

    /**
     * Writes a new share document for one reviewer and returns its path. If the file already
     * exists, nothing is written and null is returned, so an existing document is not overwritten
     * here.
     */
    public String createShareFile(File fileShareInfo, ShareInfo shareInfo) {
        if (!fileShareInfo.exists()) {
            Document shareDoc = DocumentHelper.createDocument();
            shareDoc.setXMLEncoding("utf-8");

            Element share = shareDoc.addElement("share");
            Element title = share.addElement("title");
            title.addText(shareInfo.title);
            Element link = share.addElement("link");
            link.addText(shareInfo.link);
            Element desc = share.addElement("description");
            desc.addText(shareInfo.description);
            Element lastBuildDate = share.addElement("lastBuildDate");
            lastBuildDate.addText(shareInfo.lastBuildDate);
            Element generator = share.addElement("generator");
            generator.addText(shareInfo.generator);

            Element reviewInfo = share.addElement("reviewInfo");
            Element initiator = reviewInfo.addElement("initiator");
            initiator.addText(shareInfo.initiator);
            Element reviewId = reviewInfo.addElement("reviewIDElement");
            reviewId.addText(shareInfo.reviewId);
            Element reviewer = reviewInfo.addElement("reviewer");

            Element corporation = reviewer.addElement("corporation");
            corporation.addText(shareInfo.corporation);
            Element deadline = reviewer.addElement("deadline");
            deadline.addText(shareInfo.deadline);
            Element displayName = reviewer.addElement("displayName");
            displayName.addText(shareInfo.displayName);
            Element displayEmail = reviewer.addElement("email");
            displayEmail.addText(shareInfo.email);
            Element isAdmin = reviewer.addElement("isAdmin");
            isAdmin.addText(shareInfo.isAdmin);

            Element title1 = reviewer.addElement("title");
            title1.addText(shareInfo.jobTitle);

            Element versionInfo = reviewInfo.addElement("versionInfo");
            // Only versionInfo is guarded against null; the other fields are added exactly as
            // given.
            versionInfo.addText(shareInfo.versionInfo != null ? shareInfo.versionInfo : "");

            writeXml(fileShareInfo, shareDoc);
            return fileShareInfo.getPath();
        }
        return null;
    }

    /**
     * GETs the review's data resource. When the reply parses and its ret is '0', the data field is
     * returned. An empty reply by ClickGuard.isEmpty, another ret or unparsable JSON returns the
     * raw response unchanged.
     */
    public String fetchReviewData(String token, String reviewId) {
        String resp = httpHelper.httpGet((apiUrls.sendReviewData) + reviewId + "/reviewData",
                "?access_token=" + token);
        if (!ClickGuard.isEmpty((CharSequence) resp)) {
            try {
                JSONObject respobj = new JSONObject(resp);
                String ret = respobj.getString("ret");
                if (ret.equals("0")) {
                    resp = respobj.getString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resp;
    }

    /**
     * Asks for the review's updates since lastBuildDate and unwraps the reply the same way
     * fetchReviewData does.
     */
    public String fetchReviewUpdates(String token, String reviewId, Date lastBuildDate) {
        long t = 0;
        if (lastBuildDate != null) {
            // The date is sent in whole seconds since the epoch, so a date 1500 ms after the epoch
            // gives 1; with no date, 0 is sent.
            t = lastBuildDate.getTime() / 1000;
        }
        String resp = httpHelper.httpGet(apiUrls.getReviewList, "?reviewId" + "="
                + reviewId + "&access_token=" + token + "&lastBuildDate" + t);
        if (!ClickGuard.isEmpty((CharSequence) resp)) {
            try {
                JSONObject respobj = new JSONObject(resp);
                String ret = respobj.getString("ret");
                if (ret.equals("0")) {
                    resp = respobj.getString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resp;
    }

    /**
     * Reads a reviewData XML description and makes sure this reviewer's local files and tracker
     * entry exist. It caches the document status and returns eleven strings in this order: source
     * file name, source location, invitees, cc, workstate, deadline, sent date, initiator, type,
     * share link and review id. Parse, package or date failures are printed, and the list is still
     * returned with whatever values were set before the failure.
     */
    public ArrayList<String> syncReviewState(String content, String filename, String docName, String email, ArrayList<String> ipList) {
        String source = "";
        String deadDate = "";
        String sentDate = "";
        String reviewid = "";
        String initiator = "";
        String to = "";
        String cc = "";
        String type = "";
        String urlpath = "";
        String sfileName = "";
        int workstate = 0;

        try {
            Document xmlDoc = parseXmlText(content);
            reviewid = getNodeText(xmlDoc, "/reviewData/reviewID");
            deadDate = getNodeText(xmlDoc, "/reviewData/deadDate");
            sentDate = getNodeText(xmlDoc, "/reviewData/sentDate");
            to = getNodeText(xmlDoc, "/reviewData/invitees");
            initiator = getNodeText(xmlDoc, "/reviewData/initiator");
            cc = getNodeText(xmlDoc, "/reviewData/cc");
            type = getNodeText(xmlDoc, "/reviewData/type");
            // Only one of urlpath and source is filled, depending on the review type; an unknown
            // type leaves both empty.
            if (type.equals("ZalteroCloud")) {
                urlpath = getNodeText(xmlDoc, "/reviewData/sharelink");
            } else if (type.equals("NetworkFolder")) {
                source = getNodeText(xmlDoc, "/reviewData/source");
                source = "smb://" + source.substring(2, source.lastIndexOf('\\'));
                source = source.replaceAll("\\\\", "/");

                // Source addresses are collected only when the caller passes a list, and only
                // '*'-terminated entries are added.
                if (ipList != null)
                    splitStarList(getNodeText(xmlDoc, "/reviewData/source_ip"), ipList);
            } else if (type.equals("SharePoint")) {
                source = getNodeText(xmlDoc, "/reviewData/source");
                source = source.replaceAll("\\\\", "/");
            }

            // The file name is the part after the last backslash of the source; with no backslash,
            // lastIndexOf gives -1 and the whole source is used.
            sfileName = getNodeText(xmlDoc, "/reviewData/source");
            sfileName = sfileName.substring(sfileName.lastIndexOf('\\') + 1);
            // There is one file per source and reviewer, with the email's '@' written as '.at.'.
            // user@host reviewing report.pdf maps to LocalSyncData/report.pdf/user.at.host.xml.
            File fileshareInfo = new File(rootPath + "/LocalSyncData/" + sfileName + "/"
                    + email.replace("@", ".at.") + ".xml");
            // Both the reviewer's local file and the summary file derived from the name must
            // resolve inside their folders. A name that leads out of them, for example through
            // '..', clears sfileName and throws; the catch below then returns the partly filled
            // list with an empty file name.
            if (!isInsideFolder(new File(rootPath + "/LocalSyncData/"), fileshareInfo)
                    || !isInsideFolder(new File(rootPath + "/LastSyncData/"),
                    new File(rootPath + "/LastSyncData/" + sfileName + ".xml"))) {
                String invalidName = sfileName;
                sfileName = "";
                throw new DocumentException("invalid review source: " + invalidName);
            }
            // A new reviewer gets a share document whose display name is the email text before
            // '@', so the email must contain '@'. Its deadline comes from the review data. An
            // existing file keeps its own deadline instead, and that deadline decides the
            // workstate below.
            if (!fileshareInfo.exists()) {
                File fileParent = new File(fileshareInfo.getParent());
                fileParent.mkdirs();

                ShareInfo shareInfo = new ShareInfo(this);
                shareInfo.reviewId = reviewid;
                shareInfo.title = " " + email + " 对 " + docName + " 所做的注释";
                shareInfo.link = "phantom:Review?reviewID=" + shareInfo.reviewId;
                shareInfo.description = "这些是 " + email + " 对 " + docName + " 的审阅所做的注释";
                shareInfo.lastBuildDate = dateFormat.format(new Date());
                shareInfo.generator = "Vendor Android";
                shareInfo.initiator = getNodeText(xmlDoc, "/reviewData/initiator");
                shareInfo.corporation = "Vendor";
                shareInfo.deadline = getNodeText(xmlDoc, "/reviewData/deadDate");
                shareInfo.displayName = email.substring(0, email.indexOf('@'));
                shareInfo.email = email;
                // The reviewer counts as admin only when the email equals the initiator exactly,
                // letter case included.
                if (email.equals(shareInfo.initiator)) {
                    shareInfo.isAdmin = "true";
                } else {
                    shareInfo.isAdmin = "False";
                }
                shareInfo.jobTitle = "";


                Context appContext = AppInstance.getInstance().getContext();
                shareInfo.versionInfo = appContext.getPackageManager()
                        .getPackageInfo(appContext.getPackageName(), 0).versionName;

                createShareFile(fileshareInfo, shareInfo);
            } else {
                Document shareInfoDoc = readLocalSyncDoc(sfileName + "/"
                        + email.replace("@", ".at.") + ".xml");
                deadDate = getNodeText(shareInfoDoc, "/share/reviewInfo/reviewer/deadline");
            }

            // Workstate is 1 when there is no deadline or it is still in the future, and 2 once it
            // has passed. A non-empty deadline must follow the fourteen-digit pattern, or the
            // ParseException ends the method before the status is cached.
            if (deadDate.length() == 0 || dateFormat.parse(deadDate).after(new Date())) {
                workstate = 1;
            } else {
                workstate = 2;
            }

            // The status, document name and deadline are cached under ShareReviewModule keys;
            // applyDeadline and setDeadlinePref write the same deadline key.
            AppInstance.getInstance().getCacheStore().putInt("ShareReviewModule", "DocInfo_status",
                    workstate);
            AppInstance.getInstance().getCacheStore().putString("ShareReviewModule", "DocInfo_docName",
                    docName);

            AppInstance.getInstance().getCacheStore().putString("ShareReviewModule", "DocInfo_deadDate",
                    deadDate);
            ensureLastSyncFile(sfileName);

            // When CollabSyncData.xml is missing, only an empty file is written and this review is
            // not tracked yet. Otherwise its entry is added or updated, and for a review already
            // tracked that changes only workstate and pathName.
            File fileshareInfo2 = new File(rootPath + "/CollabSyncData.xml");
            if (!fileshareInfo2.exists()) {
                saveCollabSync(null);
            } else {
                CollabSyncInfo collabSyncInfo = new CollabSyncInfo();
                collabSyncInfo.commentServer = "SERVER";
                collabSyncInfo.type = type;
                collabSyncInfo.commentSource = getNodeText(xmlDoc, "/reviewData/source");
                collabSyncInfo.reviewId = getNodeText(xmlDoc, "/reviewData/reviewID");
                collabSyncInfo.pathName = filename;
                collabSyncInfo.sentDate = getNodeText(xmlDoc, "/reviewData/sentDate");
                collabSyncInfo.deadDate = getNodeText(xmlDoc, "/reviewData/deadDate");
                collabSyncInfo.from = getNodeText(xmlDoc, "/reviewData/initiator");
                if (email.equals(collabSyncInfo.from)) {
                    collabSyncInfo.isInitiator = "true";
                } else {
                    collabSyncInfo.isInitiator = "False";
                }
                collabSyncInfo.to = getNodeText(xmlDoc, "/reviewData/invitees");
                collabSyncInfo.cc = getNodeText(xmlDoc, "/reviewData/cc");
                collabSyncInfo.workstate = workstate;
                // A new entry starts with 0 reviewers; updateReviewerCount is what changes that
                // number.
                collabSyncInfo.numReviewers = 0;
                saveCollabSync(collabSyncInfo);
            }

            // temp.xml is created last, and only when missing or empty, so an existing pending
            // list survives a resync.
            ensureTempFile();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ArrayList<String> reviewInfo = new ArrayList<String>();
        reviewInfo.add(sfileName);
        reviewInfo.add(source);
        reviewInfo.add(to);
        reviewInfo.add(cc);
        reviewInfo.add(String.valueOf(workstate));
        reviewInfo.add(deadDate);
        reviewInfo.add(sentDate);
        reviewInfo.add(initiator);
        reviewInfo.add(type);
        reviewInfo.add(urlpath);
        reviewInfo.add(reviewid);
        return reviewInfo;
    }

    /**
     * Fills settings from the CollabSyncData entry for collabReviewId, loads the reviewers stored
     * for the document and publishes both through setCachedLists. Each matching entry appends five
     * values: name without extension, full path, sentDate, deadDate and workstate. For
     * /docs/report.pdf that starts with report and the path. A missing config file leaves settings
     * as given.
     */
    public ArrayList<ReviewerInfo>  getFileReviewers(String oldpath, String collabReviewId, ArrayList<String> settings) {
        // The table must exist, and must have its reviewID column, before loadReviewers queries
        // it.
        ensureReviewTable();
        try {
            File fileshareInfo = new File(rootPath + "/CollabSyncData.xml");
            FileInputStream input = new FileInputStream(fileshareInfo);
            Document xmlDoc = readXml(input);
            List<Node> initiatorList = xmlDoc.selectNodes("/CollabSyncData/SyncData");
            for (Iterator<Node> iterSync = initiatorList.iterator(); iterSync.hasNext(); ) {
                Element item = (Element) iterSync.next();
                Element id = item.element("reviewID");
                if (id.getText().equals(collabReviewId)) {
                    // oldpath must contain a '.' after its last '/'; without any '/', the name
                    // starts at index 0.
                    String pathName =
                            oldpath.substring(oldpath.lastIndexOf('/') + 1, oldpath.lastIndexOf('.'));
                    settings.add(pathName);
                    settings.add(oldpath);
                    String sentDate = item.elementText("sentDate");
                    String deadDate = item.elementText("deadDate");
                    String workstate = item.elementText("workstate");
                    settings.add(sentDate);
                    settings.add(deadDate);
                    settings.add(workstate);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String filename = oldpath.substring(oldpath.lastIndexOf('/') + 1, oldpath.length());
        ArrayList<ReviewerInfo> reviewers = loadReviewers(filename, collabReviewId);
        setCachedLists(settings, reviewers);
        return reviewers;
    }

    /**
     * Builds the reviewer list from the tracker entry itself. The initiator taken from from comes
     * first and is marked selected, followed by each ';'-separated invitee unselected; a to of a;b
     * gives initiator, a, b. Only the first matching entry is used, and the deadline slot in
     * settings is left empty.
     */
    public ArrayList<ReviewerInfo>  getReviewers(String syncReviewId, ArrayList<String> settings) {
        ArrayList<ReviewerInfo> reviewers = new ArrayList<ReviewerInfo>();
        try {
            File fileConfig = new File(rootPath + "/CollabSyncData.xml");
            FileInputStream input = new FileInputStream(fileConfig);
            Document xmlDoc = readXml(input);

            if (xmlDoc != null) {
                List<Node> nodeList = xmlDoc.selectNodes("/CollabSyncData/SyncData");
                for (Iterator<Node> iter = nodeList.iterator(); iter.hasNext(); ) {
                    Element se = (Element) iter.next();
                    if (syncReviewId.equals(se.elementText("reviewID"))) {
                        ReviewerInfo ri = new ReviewerInfo();
                        ri.reviewId = se.elementText("from");
                        ri.selected = true;
                        reviewers.add(ri);

                        String toStr = se.elementText("to");
                        if (toStr != null && toStr.length() > 0) {
                            int startpos = 0;
                            int endpos = toStr.indexOf(';', startpos);

                            // The loop ends when no ';' remains, and the text after the last ';'
                            // is added after it, so 'a;b;' yields a, b and an empty id.
                            while (endpos > 0) {
                                String sub = toStr.substring(startpos, endpos);

                                ri = new ReviewerInfo();
                                ri.reviewId = sub;
                                ri.selected = false;
                                reviewers.add(ri);

                                startpos = endpos + 1;
                                endpos = toStr.indexOf(';', startpos);
                            }

                            String sub = toStr.substring(startpos, toStr.length());
                            ri = new ReviewerInfo();
                            ri.reviewId = sub;
                            ri.selected = false;
                            reviewers.add(ri);
                        }

                        // pathName must contain a '.' after its last '/', since the name is cut
                        // between them.
                        String pathName = se.elementText("pathName");
                        String filename =
                                pathName.substring(pathName.lastIndexOf('/') + 1, pathName.lastIndexOf('.'));
                        settings.add(filename);
                        settings.add(pathName);
                        settings.add(se.elementText("sentDate"));
                        settings.add("");
                        settings.add(se.elementText("workstate"));
                        break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        setCachedLists(settings, reviewers);
        return reviewers;
    }

    // reader that never resolves external entities
    private SAXReader newSafeReader() {
        SAXReader saxReader = new SAXReader();
        // Every external entity, including a DTD reference, is read as empty text, so parsing does
        // not open the referenced file or URL.
        saxReader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return saxReader;
    }

    /**
     * Unlike readXml, this lets a DocumentException reach the caller.
     */
    private Document parseXmlText(String text) throws DocumentException {
        return newSafeReader().read(new StringReader(text));
    }

    /**
     * Parses the stream and closes it in every case. It returns null for a null stream or
     * unparsable XML, so file readers that pass a null stream for a missing file get null here.
     */
    public Document readXml(InputStream input) {
        Document doc = null;
        if (input != null) {
            SAXReader saxReader = newSafeReader();
            try {
                doc = saxReader.read(input);
            } catch (DocumentException e) {
                e.printStackTrace();
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return doc;
    }

    /**
     * Asks the open document for page annot.page and hands the page to an AnnotPageCallback for
     * listener. The page text must be an integer. With no open document, nothing is requested and
     * listener is never called.
     */
    public void getPageForAnnot(AnnotRecord annot, AnnotActionListener listener) {
        if (reader.getRenderer().getDocument() != null) {
            reader.getRenderer().getDocument()
                    .getPage(Integer.valueOf(annot.page), new AnnotPageCallback(this, listener, annot));
        }
    }

    /**
     * Rewrites CollabSyncData.xml. A null entry replaces the file with an empty CollabSyncData
     * root, dropping every tracked review. A non-null entry reads the file, updates or appends
     * that review and writes it back.
     */
    public void saveCollabSync(CollabSyncInfo entry) {
        Document collabDoc;
        try {
            File fileshareInfo = new File(rootPath + "/CollabSyncData.xml");
            // A missing file with a non-null entry throws FileNotFoundException, which is printed
            // and leaves the disk unchanged.
            if (entry != null) {
                FileInputStream input = new FileInputStream(fileshareInfo);
                collabDoc = readXml(input);
            } else {
                collabDoc = DocumentHelper.createDocument();
            }
            updateCollabSyncEntry(collabDoc, entry);
            writeXml(fileshareInfo, collabDoc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Overwrites file with the document and declares utf-8 in the output. Errors are printed and
     * swallowed, so callers cannot tell that a write failed.
     */
    public void writeXml(File file, Document doc) {
        try {
            FileWriter write = new FileWriter(file);
            OutputFormat format = new OutputFormat();
            format.setEncoding("utf-8");
            XMLWriter writer = new XMLWriter(write, format);
            writer.write(doc);
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates an empty LastSyncData summary for the source file, unless it already exists or its
     * path resolves outside the LastSyncData folder.
     */
    public void ensureLastSyncFile(String sfileName) {
        File fileLastSync = new File(rootPath + "/LastSyncData/" + sfileName + ".xml");
        if (!isInsideFolder(new File(rootPath + "/LastSyncData/"), fileLastSync)) {
            return;
        }

        if (!fileLastSync.exists()) {
            Document rootDoc = DocumentHelper.createDocument();
            rootDoc.setXMLEncoding("utf-8"); // set encoding
            Element root = rootDoc.addElement("LastSyncData");
            root.setText("");
            writeXml(fileLastSync, rootDoc);
        }
    }

    /**
     * Sets numReviewers on each entry of reviewId and writes the whole file after every match.
     * Each entry needs reviewID and numReviewers children.
     */
    public void updateReviewerCount(String reviewId, int count) {
        try {
            File fileConfig = new File(rootPath + "/CollabSyncData.xml");
            FileInputStream input = new FileInputStream(fileConfig);
            Document xmlDoc = readXml(input);

            List<Node> syncData = xmlDoc.selectNodes("/CollabSyncData/SyncData");
            for (Iterator<Node> iter = syncData.iterator(); iter.hasNext(); ) {
                Element se = (Element) iter.next();
                if (se.element("reviewID").getText().equals(reviewId)) {
                    se.element("numReviewers").setText(String.valueOf(count));
                    writeXml(fileConfig, xmlDoc);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records one local annotation change in the temp document while holding listener. action 1 is
     * an add, 2 is an edit, and any other value is a delete checked against the local sync
     * document sfileName. Each branch saves temp.xml itself.
     */
    public void recordChange(String oldpath, String sfileName, DM_Annot annot, int action) {
        Document rootDoc;
        Document compareDoc;
        synchronized (listener) {
            // Both documents are read for every action, though only the delete branch uses
            // compareDoc.
            rootDoc = readTempDoc(oldpath);
            compareDoc = readLocalSyncDoc(sfileName);
            if (action == 1) {
                // added
                AnnotRecord annotRecod = annotConverter.convertAnnot(annot, action);
                if (annotRecod != null) {
                    annotRecod.action = "add";
                    addItemFromAnnot(rootDoc, annotRecod, false);
                }
            } else if (action == 2) {
                // edited
                AnnotRecord annotRecod = annotConverter.convertAnnot(annot, action);
                annotRecod.action = "edit";
                // updateItemFromAnnot adds the item when no pending item of that name exists, so
                // editing an annotation with no pending change creates a pending item with action
                // edit.
                updateItemFromAnnot(rootDoc, annotRecod);
            } else {
                // deleted
                removeItemByName(rootDoc, compareDoc, annot.getNM(), annot.getModifiedDate(), true);
            }
        }
    }

    /**
     * Same page lookup as getPageForAnnot, but the page number is given as text and the callback
     * is a StringPageCallback carrying nodeName.
     */
    public void getPageForId(String page, String nodeName, AnnotActionListener listener) {
        if (reader.getRenderer().getDocument() != null) {
            reader.getRenderer().getDocument()
                    .getPage(Integer.valueOf(page), new StringPageCallback(this, listener, nodeName));
        }
    }

    /**
     * Sets deadDate and workstate on each entry for reviewId and writes the file after each match.
     * Both children must exist, which they do in entries appended by updateCollabSyncEntry.
     */
    public void updateDocStatus(String reviewId, String deadDate, String workstate) {
        try {
            File fileConfig = new File(rootPath + "/CollabSyncData.xml");
            FileInputStream input = new FileInputStream(fileConfig);
            Document xmlDoc = readXml(input);
            List<Node> collabNode = xmlDoc.selectNodes("/CollabSyncData/SyncData");
            for (Iterator<Node> iter = collabNode.iterator(); iter.hasNext(); ) {
                Element se = (Element) iter.next();
                if (se.element("reviewID").getText().equals(reviewId)) {
                    se.element("deadDate").setText(String.valueOf(deadDate));
                    se.element("workstate").setText(workstate);
                    writeXml(fileConfig, xmlDoc);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges a remote author's items from tempRootDoc with the local pending items in
     * localRootDoc, collecting the results in remoteAdds under the caller's lock. A remote
     * annotation with no local item of that name is taken as it is. A local edit by the same
     * author, meaning its title equals tempAuthor, is taken instead; a local edit by anyone else
     * is dropped. Then local adds by tempAuthor are appended and other authors' local adds are
     * removed.
     */
    public void diffAnnots(String tempAuthor, Document tempRootDoc, ArrayList<AnnotRecord> remoteAdds,
                            int localItemCount, Document localRootDoc, ShareReviewManager shareReviewManagerObj) {
        List<? extends Node> tempItems = tempRootDoc.selectNodes("/share/item");

        synchronized (shareReviewManagerObj) {
            for (Iterator<? extends Node> iter = tempItems.iterator(); iter.hasNext(); ) {
                boolean bfound = false;
                Element tempItem = (Element) iter.next();
                Element tempAnnot = tempItem.elements().get(0);

                AnnotRecord annotRecord = new AnnotRecord();
                annotRecord.action = "add";
                readAnnotFromElement(annotRecord, tempAnnot);

                // localItemCount lets the caller skip the local scan; with 0, every remote
                // annotation is taken and localRootDoc is not read.
                if (localItemCount > 0) {
                    for (Iterator<? extends Node> iterlocal = localRootDoc.selectNodes("/share/item")
                            .iterator(); iterlocal.hasNext(); ) {
                        // The scan stops at the first local item with the same name. A match whose
                        // action is add or del adds nothing in this loop, so a pending local
                        // delete keeps the remote annotation out.
                        if (bfound)
                            break;
                        Element localItem = (Element) iterlocal.next();
                        Element localAction = localItem.element("action");
                        // Local items are pending items: the action comes first and the annotation
                        // second.
                        Element localAnnot = localItem.elements().get(1);
                        if (annotRecord.name.equals(localAnnot.attributeValue("name"))) {
                            bfound = true;
                            if (localAction.getText().equals("edit")) {
                                // Local annotations need a title attribute, since it holds the
                                // author compared with tempAuthor.
                                if (localAnnot.attributeValue("title").equals(tempAuthor)) {
                                    AnnotRecord localEdit = new AnnotRecord();
                                    localEdit.action = "edit";
                                    readAnnotFromElement(localEdit, localAnnot);
                                    remoteAdds.add(localEdit);
                                } else {
                                    // remove the local edit
                                    localRootDoc.getRootElement().remove(localItem);
                                }
                            }
                        }
                    }
                }

                // no local record for this annot
                if (!bfound) {
                    remoteAdds.add(annotRecord);
                }
            }

            if (localItemCount > 0) {
                // keep the local adds of this author, drop the others
                for (Iterator<? extends Node> iterlocal = localRootDoc.selectNodes("/share/item")
                        .iterator(); iterlocal.hasNext(); ) {
                    Element localItem = (Element) iterlocal.next();
                    Element localAction = localItem.element("action");
                    Element localAnnot = localItem.elements().get(1);
                    if (localAction.getText().equals("add")) {
                        if (localAnnot.attributeValue("title").equals(tempAuthor)) {
                            AnnotRecord localAdd = new AnnotRecord();
                            localAdd.action = "add";
                            readAnnotFromElement(localAdd, localAnnot);
                            remoteAdds.add(localAdd);
                        } else {
                            // Removals change localRootDoc in memory only; saving it is left to
                            // the caller.
                            localRootDoc.getRootElement().remove(localItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a pending item list from tempRootDoc to one author's entry in the last-sync summary
     * mergeDoc. Edits update modDate, deletes remove the summary item, and annotations not yet
     * listed are appended with page, guid and modDate. The author match ignores letter case, and a
     * new author entry gets the current time as its lastBuildDate. Only mergeDoc changes, and only
     * in memory.
     */
    public void mergeSyncItems(String tempAuthor, Document tempRootDoc, Document mergeDoc) {
        List<? extends Node> items = tempRootDoc.selectNodes("/share/item");
        Element syncEl = null;
        Iterator<? extends Node> syncIter = mergeDoc.selectNodes("/LastSyncData/SyncData").iterator();
        boolean isIncluded = false;
        // After this loop syncEl holds the match or, if nothing matched, the last entry seen; the
        // block below then points it at a new entry.
        while (syncIter.hasNext() && !isIncluded) {
            syncEl = (Element) syncIter.next();
            if (syncEl.elementText("author").equalsIgnoreCase(tempAuthor)) {
                isIncluded = true;
            }
        }
        if (!isIncluded) {
            syncEl = mergeDoc.getRootElement().addElement("SyncData");
            Element author = syncEl.addElement("author");
            author.setText(tempAuthor);
            Element lastBuildDate = syncEl.addElement("lastBuildDate");
            lastBuildDate.setText(dateFormat.format(new Date()));
        }

        for (Iterator<? extends Node> iterItems = items.iterator(); iterItems.hasNext(); ) {
            Element item = (Element) iterItems.next();
            Element action = item.element("action");
            Element annotEl = item.elements().get(1);
            String name = item.elements().get(1).attributeValue("name");

            boolean isContained = false;
            // A summary item's guid is the annotation name. An add that is already listed is left
            // unchanged.
            for (Iterator<? extends Node> iter = syncEl.selectNodes("item").iterator(); iter.hasNext()
                    && !isContained; ) {
                Element se = (Element) iter.next();
                if (name.equals(se.elementText("guid"))) {
                    if (action.getText().equals("edit")) {
                        Element modDate = se.element("modDate");
                        modDate.setText(annotEl.attributeValue("date"));
                        isContained = true;
                    } else if (action.getText().equals("del")) {
                        syncEl.remove(se);
                        isContained = true;
                    } else {
                        isContained = true;
                    }
                }
            }
            if (!isContained) {
                // A delete for an annotation the summary never listed is dropped.
                if (!action.getText().equals("del")) {
                    Element syncItem = syncEl.addElement("item");
                    Element page = syncItem.addElement("page");
                    Element guid = syncItem.addElement("guid");
                    Element modDate = syncItem.addElement("modDate");
                    page.setText(annotEl.attributeValue("page"));
                    guid.setText(annotEl.attributeValue("name"));
                    modDate.setText(annotEl.attributeValue("date"));
                }
            }
        }
    }

    /**
     * Replaces the contents of items with one entry per tracked review in CollabSyncData.xml. A
     * missing or unreadable file leaves the list empty.
     */
    public void loadTrackers(ArrayList<EmailReviewItem> items) {
        items.clear();

        try {
            File fileConfig = new File(rootPath + "/CollabSyncData.xml");
            if (fileConfig.exists()) {
                FileInputStream input = new FileInputStream(fileConfig);
                Document xmlDoc = readXml(input);
                if (xmlDoc != null) {
                    List<Node> nodes = xmlDoc.selectNodes("/CollabSyncData/SyncData");
                    for (Iterator<Node> iter = nodes.iterator(); iter.hasNext(); ) {
                        Element syncItem = (Element) iter.next();
                        EmailReviewItem emailItem = new EmailReviewItem();
                        // The name is the path's file name without its extension, so pathName
                        // needs a '.' after its last '/'; the title holds the review id.
                        emailItem.path = syncItem.elementText("pathName");
                        emailItem.name =
                                emailItem.path.substring(emailItem.path.lastIndexOf('/') + 1,
                                        emailItem.path.lastIndexOf('.'));
                        // Type codes: EmailReview maps to 2, the type tested in the next branch to
                        // 3, and anything else to 1.
                        if (syncItem.elementText("type").equals("EmailReview")) {
                            emailItem.type = 2;
                        } else if (syncItem.elementText("type").equals("ZalteroCloud")) {
                            emailItem.type = 3;
                        } else {
                            emailItem.type = 1;
                        }

                        emailItem.title = syncItem.elementText("reviewID");
                        items.add(emailItem);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the add and delete lists to the renderer's handler as one message, so they are handled
     * on that handler's thread. Nothing is sent when no listener was given.
     */
    public void sendAnnotLists(ArrayList<AnnotRecord> adds, ArrayList<AnnotRecord> deletes) {
        if (listener != null) {
            Message msg = new Message();
            msg.obj = new AnnotListMessage(this, adds, deletes);
            AppInstance.getInstance().getRenderer().getHandler().sendMessage(msg);
        }
    }

    /**
     * Caches the share document's deadline unless the reviewer is marked isAdmin False, in any
     * letter case. A missing isAdmin node reads as empty text and so counts as admin.
     */
    public void applyDeadline(Document docShareInfo) {
        String isAdmin = getNodeText(docShareInfo, "/share/reviewInfo/reviewer/isAdmin");
        if (!isAdmin.equalsIgnoreCase("False")) {
            String deadline = getNodeText(docShareInfo, "/share/reviewInfo/reviewer/deadline");
            Logger.log("ShareReview", "***** deadline from xml : " + deadline);
            AppInstance.getInstance().getCacheStore().putString("ShareReviewModule", "DocInfo_deadDate",
                    deadline);
        }
    }


    /**
     * Updates the first pending item whose annotation has annot's name, then saves temp.xml. The
     * action, page and name are always overwritten; every other attribute or child is overwritten
     * only when annot has a non-null value for it, so null fields keep their old values.
     * Attributes are set through attribute(...), so each one written here must already exist on
     * the element.
     */
    public void updateItemFromAnnot(Document rootDoc, AnnotRecord annot) {
        // update the matching item, or add it when there is none
        List<? extends Node> items = rootDoc.selectNodes("/share/item");
        boolean blItemFound = false;
        for (Iterator<? extends Node> iter = items.iterator(); iter.hasNext() && !blItemFound; ) {
            Element item = (Element) iter.next();
            // the annot element follows the action element
            Element curAnnot = item.elements().get(1);
            if (curAnnot.attributeValue("name").equals(annot.name)) {
                blItemFound = true;
                Element action = item.element("action");
                action.setText(annot.action);
                // The page is written unconditionally, so annot must carry one.
                curAnnot.attribute("page").setValue(annot.page);
                if (annot.color != null)
                    curAnnot.attribute("color").setValue(annot.color);
                if (annot.date != null)
                    curAnnot.attribute("date").setValue(annot.date);
                if (annot.flags != null)
                    curAnnot.attribute("flags").setValue(annot.flags);
                curAnnot.attribute("name").setValue(annot.name);
                if (annot.rect != null)
                    curAnnot.attribute("rect").setValue(annot.rect);
                if (annot.title != null)
                    curAnnot.attribute("title").setValue(annot.title);
                if (annot.creationDate != null)
                    curAnnot.attribute("creationdate").setValue(annot.creationDate);
                if (annot.opacity != null)
                    curAnnot.attribute("opacity").setValue(annot.opacity);
                if (annot.subject != null)
                    curAnnot.attribute("subject").setValue(annot.subject);
                if (annot.startArrow != null)
                    curAnnot.attribute("start").setValue(annot.startArrow);
                if (annot.endArrow != null)
                    curAnnot.attribute("end").setValue(annot.endArrow);
                if (annot.headArrow != null)
                    curAnnot.attribute("head").setValue(annot.headArrow);
                if (annot.tailArrow != null)
                    curAnnot.attribute("tail").setValue(annot.tailArrow);
                if (annot.caption != null)
                    curAnnot.attribute("caption").setValue(annot.caption);
                if (annot.icon != null)
                    curAnnot.attribute("icon").setValue(annot.icon);
                if (annot.coords != null)
                    curAnnot.attribute("coords").setValue(annot.coords);
                if (annot.style != null)
                    curAnnot.attribute("style").setValue(annot.style);
                if (annot.width != null)
                    curAnnot.attribute("width").setValue(annot.width);
                if (annot.dashes != null)
                    curAnnot.attribute("dashes").setValue(annot.dashes);


                // The ink list is replaced as a whole: the old inklist element is removed and all
                // gestures are written again in order.
                if (annot.inkList != null) {
                    curAnnot.remove(curAnnot.element("inklist"));
                    Element inklist = curAnnot.addElement("inklist");

                    for (String gestureString : annot.inkList) {
                        Element gesture = inklist.addElement("gesture");
                        gesture.setText(gestureString);
                    }
                }
                if (annot.rotation != null) {
                    curAnnot.attribute("rotation").setValue(annot.rotation);
                }
                if (annot.justification != null)
                    curAnnot.attribute("justification").setValue(annot.justification);
                if (annot.callout != null)
                    curAnnot.attribute("callout").setValue(annot.callout);
                if (annot.intent != null)
                    curAnnot.attribute("intent").setValue(annot.intent);
                if (annot.defaultAppearance != null)
                    curAnnot.element("defaultappearance").setText(annot.defaultAppearance);
                if (annot.defaultStyle != null)
                    curAnnot.element("defaultstyle").setText(annot.defaultStyle);
                if (annot.fringe != null)
                    curAnnot.attribute("fringe").setValue(annot.fringe);
                // vertices sits on the item, next to the annotation, matching where
                // addItemFromAnnot puts it.
                if (annot.vertices != null)
                    item.element("vertices").setText(annot.vertices);
                if (annot.contents != null) {
                    Element gesture = curAnnot.element("contents");
                    gesture.setText(annot.contents);
                }
                // The rich-text block is rebuilt from scratch: an XHTML body with one paragraph
                // and one span carrying the style, with contents as the span text when present.
                if (annot.richTextStyle != null) {
                    curAnnot.remove(curAnnot.element("contents-richtext"));
                    Element bodyel =
                            curAnnot.addElement("contents-richtext").addElement("body");
                    bodyel.addAttribute("xmlns", "http://www.w3.org/1999/xhtml");
                    bodyel.addAttribute("xmlns:xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
                    bodyel.addAttribute("xfa:APIVersion", "Acrobat:11.0.0");
                    bodyel.addAttribute("xfa:spec", "2.0.2");
                    Element parel = bodyel.addElement("p");
                    parel.addAttribute("dir", "ltr");
                    Element spanel = parel.addElement("span");
                    spanel.addAttribute("style", annot.richTextStyle);
                    if (annot.contents != null)
                        spanel.setText(annot.contents);
                }


                // Whenever annot has a popup name, any old popup is replaced by a new one with all
                // six popup attributes.
                if (annot.popupName != null) {
                    curAnnot.remove(curAnnot.element("popup"));
                    Element popupEl = curAnnot.addElement("popup");
                    popupEl.addAttribute("flags", annot.popupFlags);
                    popupEl.addAttribute("open", annot.popupOpen);
                    popupEl.addAttribute("page", annot.popupPage);
                    popupEl.addAttribute("rect", annot.popupRect);
                    popupEl.addAttribute("date", annot.popupDate);
                    popupEl.addAttribute("name", annot.popupName);
                }
                // save the doc
                saveDocument(rootDoc, false, null);
            }
        }

        // No pending item has this name, so the annotation is appended with annot.action, which
        // for edits stays edit.
        if (!blItemFound) {
            addItemFromAnnot(rootDoc, annot, true);
        }
    }

    /**
     * Appends a pending item to the temp document and saves temp.xml. The item holds an action
     * element and then an element named by annot.type holding the annotation. Any pending item of
     * the same name is removed first; if that item was a pending delete, the add only cancels it
     * and nothing is appended.
     */
    public void addItemFromAnnot(Document rootDoc, AnnotRecord annot, boolean showMsg) {
        // a pending delete record of the same annot cancels the add
        if (removeItemByName(rootDoc, null, annot.name, annot.date, false) == 1) {
            return;
        }
        Element root = rootDoc.getRootElement();

        // The action must stay the first child and the annotation the second, because
        // removeItemByName, updateItemFromAnnot, diffAnnots, mergeSyncItems and mergeItemsInto all
        // read index 1.
        Element item = root.addElement("item");
        Element action = item.addElement("action");
        action.setText(annot.action);
        Element elemAnnot = item.addElement(annot.type);
        elemAnnot.addAttribute("page", annot.page);
        if (annot.color != null)
            elemAnnot.addAttribute("color", annot.color);
        if (annot.date != null)
            elemAnnot.addAttribute("date", annot.date);
        if (annot.flags != null)
            elemAnnot.addAttribute("flags", annot.flags);
        elemAnnot.addAttribute("name", annot.name);
        if (annot.rect != null)
            elemAnnot.addAttribute("rect", annot.rect);
        if (annot.title != null)
            elemAnnot.addAttribute("title", annot.title);
        if (annot.creationDate != null)
            elemAnnot.addAttribute("creationdate", annot.creationDate);
        if (annot.opacity != null)
            elemAnnot.addAttribute("opacity", annot.opacity);
        if (annot.subject != null)
            elemAnnot.addAttribute("subject", annot.subject);
        if (annot.startArrow != null)
            elemAnnot.addAttribute("start", annot.startArrow);
        if (annot.endArrow != null)
            elemAnnot.addAttribute("end", annot.endArrow);
        if (annot.headArrow != null)
            elemAnnot.addAttribute("head", annot.headArrow);
        if (annot.tailArrow != null)
            elemAnnot.addAttribute("tail", annot.tailArrow);
        if (annot.caption != null)
            elemAnnot.addAttribute("caption", annot.caption);
        if (annot.icon != null)
            elemAnnot.addAttribute("icon", annot.icon);
        if (annot.coords != null)
            elemAnnot.addAttribute("coords", annot.coords);
        if (annot.style != null)
            elemAnnot.addAttribute("style", annot.style);
        if (annot.width != null)
            elemAnnot.addAttribute("width", annot.width);
        if (annot.dashes != null)
            elemAnnot.addAttribute("dashes", annot.dashes);


        if (annot.inkList != null) {
            Element inklist = elemAnnot.addElement("inklist");
            for (String gestureString : annot.inkList) {
                Element gesture = inklist.addElement("gesture");
                gesture.setText(gestureString);
            }
        }
        if (annot.rotation != null) {
            elemAnnot.addAttribute("rotation", annot.rotation);
        }
        if (annot.justification != null)
            elemAnnot.addAttribute("justification", annot.justification);
        if (annot.callout != null)
            elemAnnot.addAttribute("callout", annot.callout);
        if (annot.intent != null)
            elemAnnot.addAttribute("intent", annot.intent);
        if (annot.defaultAppearance != null)
            elemAnnot.addElement("defaultappearance").setText(annot.defaultAppearance);
        if (annot.defaultStyle != null)
            elemAnnot.addElement("defaultstyle").setText(annot.defaultStyle);
        if (annot.fringe != null)
            elemAnnot.addAttribute("fringe", annot.fringe);
        if (annot.vertices != null)
            item.addElement("vertices").setText(annot.vertices);
        if (annot.contents != null)
            elemAnnot.addElement("contents").setText(annot.contents);
        if (annot.richTextStyle != null) {
            Element bodyel =
                    elemAnnot.addElement("contents-richtext").addElement("body");
            bodyel.addAttribute("xmlns", "http://www.w3.org/1999/xhtml");
            bodyel.addAttribute("xmlns:xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
            bodyel.addAttribute("xfa:APIVersion", "Acrobat:11.0.0");
            bodyel.addAttribute("xfa:spec", "2.0.2");
            Element parel = bodyel.addElement("p");
            parel.addAttribute("dir", "ltr");
            Element spanel = parel.addElement("span");
            spanel.addAttribute("style", annot.richTextStyle);
            if (annot.contents != null)
                spanel.setText(annot.contents);
        }
        if (annot.inReplyTo != null)
            elemAnnot.addAttribute("inreplyto", annot.inReplyTo);
        if (annot.replyType != null)
            elemAnnot.addAttribute("replyType", annot.replyType);

        if (annot.popupName != null) {
            Element popupEl = elemAnnot.addElement("popup");
            popupEl.addAttribute("flags", annot.popupFlags);
            popupEl.addAttribute("open", annot.popupOpen);
            popupEl.addAttribute("page", annot.popupPage);
            popupEl.addAttribute("rect", annot.popupRect);
            popupEl.addAttribute("date", annot.popupDate);
            popupEl.addAttribute("name", annot.popupName);
        }
        saveDocument(rootDoc, false, null);
    }


    /**
     * Writes the temp document. With a review id, a full copy goes first to Temp_ plus the id plus
     * .xml, and readTempDoc restores that copy into temp.xml when next asked for the same id. If
     * clearDoc is set, the document's root is then emptied in memory and temp.xml is written
     * empty. Without a review id, only temp.xml is written.
     */
    public void saveDocument(Document doc, Boolean clearDoc, String reviewId) {
        if (reviewId != null) {
            // Slashes are removed from the id, so a/b becomes Temp_ab.xml, the same name
            // readTempDoc builds from its oldpath.
            String filename = reviewId.replaceAll("/", "");
            File fileAnnot = new File(rootPath + "Temp_" + filename + ".xml");
            writeXml(fileAnnot, doc);
        }
        // Clearing comes after the Temp_ copy, so the copy keeps every item; clearDoc must not be
        // null.
        if (clearDoc) {
            doc.getRootElement().clearContent();
        }
        File fileAnnot = new File(rootPath + "/temp.xml");
        writeXml(fileAnnot, doc);
    }

    /**
     * Writes a summary under LastSyncData. Here sfileName is the complete file name, unlike
     * ensureLastSyncFile, which appends .xml. A path that resolves outside the folder is not
     * written.
     */
    public void writeLastSyncDoc(Document doc, String sfileName) {
        File fileshareInfo = new File(rootPath + "/LastSyncData/" + sfileName);
        if (!isInsideFolder(new File(rootPath + "/LastSyncData/"), fileshareInfo)) {
            return;
        }
        writeXml(fileshareInfo, doc);
    }

    /**
     * Compares canonical paths, which resolve '..' and links, and requires the base path plus a
     * separator as prefix. With base /r/LastSyncData, /r/LastSyncData/x.xml passes, while
     * /r/LastSyncData2/x.xml and /r/LastSyncData/../x.xml fail. The base itself does not pass, and
     * an IOException counts as outside.
     */
    private boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath
                    : basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the reviewer deadline of a share document in memory while holding the caller's lock;
     * nothing is saved.
     */
    public void setDeadlineSync(Document doc, String deadline, ShareReviewManager shareReviewManagerObj) {
        synchronized (shareReviewManagerObj) {
            String xpath = "/share/reviewInfo/reviewer/deadline";
            setNodeText(doc, xpath, deadline);
        }
    }

    /**
     * Applies the change groups from collectChanges to the last-sync summary mergeDoc and sorts
     * them into adds, edits and deletes, appended to allAdds in that order. For a known author,
     * deletes remove the summary item, edits update it or become a delete plus an add when the
     * page changed, and local adds append a summary item. An unknown author gets a new entry
     * listing all its items as adds. The static ItemRecord counters count each kind.
     */
    public void applySyncUpdates(Document mergeDoc, List<ShareGroup> shareGroups, ArrayList<ArrayList<AnnotRecord>> allAdds) {
        ArrayList<AnnotRecord> adds = new ArrayList<AnnotRecord>();
        ArrayList<AnnotRecord> edits = new ArrayList<AnnotRecord>();
        ArrayList<AnnotRecord> deletes = new ArrayList<AnnotRecord>();

        for (Iterator<ShareGroup> iterParent = shareGroups.iterator(); iterParent.hasNext(); ) {
            ShareGroup sg = iterParent.next();
            List<? extends Node> list = mergeDoc.selectNodes("/LastSyncData/SyncData");
            Iterator<? extends Node> syncParentIter = list.iterator();
            String author = sg.title;
            String path = sg.path;

            // Groups without an item list are skipped completely, including their lastBuildDate.
            if (sg.items == null) {
                continue;
            }
            // verify if the author is contained in doc
            boolean isContained = false;
            while (syncParentIter.hasNext() && !isContained) {
                Element syncParent = (Element) syncParentIter.next();
                if (!author.equals(syncParent.elementText("author"))) {
                    continue;
                }
                isContained = true;
                // This author exists
                // merge the sync file with changes
                // update the lastBuildDate
                Element lastBuildDate = syncParent.element("lastBuildDate");

                // The author's lastBuildDate becomes the group's path, which is the formatted
                // build date set by collectChanges or collectAllItems.
                lastBuildDate.setText(path);

                // This iterator is created once per author and shared by all its children, so each
                // search resumes after the previous match; matches are found only when the
                // children come in summary order.
                Iterator<? extends Node> iterSync = syncParent.selectNodes("item").iterator();

                for (Iterator<ItemRecord> iterChild = sg.items.iterator(); iterChild.hasNext(); ) {
                    ItemRecord child = iterChild.next();
                    // A child without annot stands for an annotation that is gone from the share
                    // document, that is, a delete.
                    if (child.annot == null || child.annot.action.equals("edit")) {
                        // an edit, or a delete when there is no annot
                        boolean childContained = false;
                        while (iterSync.hasNext() && !childContained) {
                            Element syncChild = (Element) iterSync.next();
                            String guid = syncChild.elementText("guid");
                            if (guid.equals(child.name)) {
                                childContained = true;
                                // can find
                                // verify if this is a deleted operation
                                if (child.annot == null) {
                                    syncParent.remove(syncChild);
                                    // remove it from the views
                                    AnnotRecord deleteRecord = new AnnotRecord();
                                    deleteRecord.page = child.page;
                                    deleteRecord.name = child.name;
                                    deletes.add(deleteRecord);
                                    ItemRecord.deleteCount++;
                                } else {
                                    // update page and modDate for file sync
                                    String page = syncChild.elementText("page");
                                    // A page change shows as a delete on the old page plus an add
                                    // on the new page.
                                    if (!page.equals(child.page)) {
                                        AnnotRecord deleteRecord = new AnnotRecord();
                                        deleteRecord.page = page;
                                        deleteRecord.name = child.name;
                                        deletes.add(deleteRecord);

                                        // should add it in the new page
                                        if (child.annot.local) {
                                            syncChild.element("page").setText(child.page);
                                            syncChild.element("modDate").setText(child.annot.date);
                                        }
                                        // add this record
                                        adds.add(child.annot);
                                    } else {
                                        if (child.annot.local) {
                                            syncChild.element("modDate").setText(child.annot.date);
                                        }
                                        // should edit it in the same page
                                        edits.add(child.annot);
                                    }
                                    ItemRecord.editCount++;
                                }
                            }
                        }

                    } else {
                        if (child.annot.action.equals("add")) {
                            // verify if action is an add
                            if (child.annot.local) {
                                // add the item for file sync
                                Element syncChild = syncParent.addElement("item");
                                syncChild.addElement("page").setText(child.page);
                                syncChild.addElement("guid").setText(child.name);
                                syncChild.addElement("modDate").setText(child.date);
                            }
                            // record this item
                            adds.add(child.annot);
                            ItemRecord.addCount++;
                        }
                    }
                }
            }
            // New author: every child is listed and added, so children need a page and an annot;
            // groups from collectAllItems always carry one.
            if (!isContained) {
                Element syncParent = mergeDoc.getRootElement().addElement("SyncData");
                Element authorEl = syncParent.addElement("author");
                authorEl.setText(author);
                Element lastBuild = syncParent.addElement("lastBuildDate");
                lastBuild.setText(path);
                // add the author to merge doc
                for (Iterator<ItemRecord> iterChild = sg.items.iterator(); iterChild.hasNext(); ) {
                    ItemRecord child = iterChild.next();
                    // add this item to doc
                    Element syncChild = syncParent.addElement("item");
                    syncChild.addElement("page").setText(child.page);
                    syncChild.addElement("guid").setText(child.name);
                    syncChild.addElement("modDate").setText(child.date);
                    // record the add record
                    adds.add(child.annot);
                    ItemRecord.addCount++;
                }
            }
        }
        // Callers read allAdds by position: adds, then edits, then deletes.
        allAdds.add(adds);
        allAdds.add(edits);
        allAdds.add(deletes);
    }

    /**
     * Folds pending items from mergeDoc, each an action followed by an annotation, into a store
     * document whose items hold only the annotation. Edits replace the stored annotation with a
     * copy, deletes remove the stored item, and new annotations are appended unless the pending
     * action is del. When filePrepares is given, each change is also recorded with its action,
     * name and the store item's XML.
     */
    public void mergeItemsInto(Document mergeDoc, Document storeDoc, ArrayList<ItemRecord> filePrepares) {
        List<? extends Node> items = mergeDoc.selectNodes("/share/item");
        List<? extends Node> storeItems = storeDoc.selectNodes("/share/item");
        for (Iterator<? extends Node> iter = items.iterator(); iter.hasNext(); ) {
            Element item = (Element) iter.next();
            Element action = item.element("action");
            String name = item.elements().get(1).attributeValue("name");

            boolean isContained = false;
            for (Iterator<? extends Node> storeIte = storeItems.iterator(); storeIte.hasNext()
                    && !isContained; ) {
                Element storeEl = (Element) storeIte.next();
                Element storeItem = storeEl.elements().get(0);
                String eleName = storeItem.attributeValue("name");
                if (name.equals(eleName)) {
                    if (action.getText().equals("edit")) {
                        storeEl.remove(storeEl.elements().get(0));
                        // The copy is added after the old annotation is removed, so it sits at
                        // index 0 again, where later lookups read it.
                        storeEl.add(item.elements().get(1).createCopy());
                        isContained = true;
                        ItemRecord.editCount++;

                        if (filePrepares != null) {
                            ItemRecord ir = new ItemRecord();
                            ir.annot = new AnnotRecord();
                            ir.annot.action = "edit";
                            ir.name = storeEl.elements().get(0).attributeValue("name");
                            ir.xmlItem = storeEl.asXML();
                            filePrepares.add(ir);
                        }
                    } else if (action.getText().equals("del")) {
                        // The XML is captured before removal, so it still holds the deleted
                        // annotation.
                        if (filePrepares != null) {
                            ItemRecord ir = new ItemRecord();
                            ir.annot = new AnnotRecord();
                            ir.annot.action = "del";
                            ir.name = storeEl.elements().get(0).attributeValue("name");
                            ir.xmlItem = storeEl.asXML();
                            filePrepares.add(ir);
                        }
                        ItemRecord.deleteCount++;
                        storeDoc.getRootElement().remove(storeEl);
                        isContained = true;
                    } else {
                        isContained = true;
                    }
                }
            }
            // An annotation not yet in the store is appended unless its pending action is del; a
            // delete of something never stored leaves no trace.
            if (!isContained) {
                if (!action.getText().equals("del")) {
                    Element storeEl = storeDoc.getRootElement().addElement("item");
                    storeEl.add(item.elements().get(1).createCopy());
                    ItemRecord.addCount++;

                    if (filePrepares != null) {
                        ItemRecord ir = new ItemRecord();
                        ir.annot = new AnnotRecord();
                        ir.annot.action = "add";
                        ir.name = storeEl.elements().get(0).attributeValue("name");
                        ir.xmlItem = storeEl.asXML();
                        filePrepares.add(ir);
                    }
                }
            }
        }
    }

    /**
     * Number of items counted by the last collectChanges run, read through getSyncCount; the run
     * resets it at its start.
     */
    private int syncCount;

    /**
     * Compares a reviewer's share document with the last-sync summary and adds a ShareGroup of
     * changes for tempAuthor to shareGroups. With no summary entries, or none for this author,
     * every dated item becomes an add. Otherwise, when the summary's lastBuildDate is before the
     * document's or isSync is set, each summary item becomes an edit if the document's copy is
     * newer (always with isSync) or a record without annot if the document no longer has it; each
     * document item missing from the summary becomes an add.
     */
    public void collectChanges(boolean isSync, List<ShareGroup> shareGroups, Document rootDoc, String tempAuthor, Document syncDoc) throws ParseException {
        List<? extends Node> items = rootDoc.selectNodes("/share/item");
        List<? extends Node> syncs = syncDoc.selectNodes("/LastSyncData/SyncData");
        Iterator<? extends Node> syncIterator = syncs.iterator();
        String tempBuildDate = getNodeText(rootDoc, "/share/lastBuildDate");
        // The share document must have a lastBuildDate in the fourteen-digit pattern; an empty or
        // missing one makes parse throw to the caller.
        Date tempBuildDateT = dateFormat.parse(tempBuildDate);
        boolean shouldContinue = true;
        syncCount = 0;
        // verify if exists in sync.xml
        if (!syncIterator.hasNext()) {
            collectAllItems(shareGroups, rootDoc, tempAuthor, tempBuildDateT);
            shouldContinue = false;
        } else {
            boolean isContained = false;
            while (syncIterator.hasNext() && !isContained) {
                Element syncEl = (Element) syncIterator.next();
                // get the author node, and lastbuilddate node
                String author = syncEl.element("author").getText();
                if (author.equals(tempAuthor)) {
                    isContained = true;
                    Element lastBuild_el = syncEl.element("lastBuildDate");
                    String lastBuild = lastBuild_el.getText();
                    // verify if lastbuilddate is before build date. if it is, then add changes
                    Date lastBuildT = dateFormat.parse(lastBuild);
                    if (lastBuildT.before(tempBuildDateT) || isSync) {
                        ShareGroup sg = new ShareGroup();
                        sg.title = author;
                        sg.path = dateFormat.format(tempBuildDateT);
                        // fill items in group
                        sg.items = new ArrayList<ItemRecord>();
                        List<? extends Node> syncItems = syncEl.selectNodes("item");
                        for (Iterator<? extends Node> iterModify = syncItems.iterator(); iterModify.hasNext(); ) {
                            // check all items in sync.xml, verify if it changes
                            Element modifySync = (Element) iterModify.next();
                            String guid = modifySync.elementText("guid");
                            String buildDate = modifySync.elementText("modDate");
                            // Stored dates may carry a 'D:' prefix, which is stripped before
                            // parsing.
                            buildDate = buildDate.replace("D:", "");
                            Date currentDate = dateFormat.parse(buildDate);
                            boolean isFound = false;
                            for (Iterator<? extends Node> iterModifyTo = items.iterator(); iterModifyTo
                                    .hasNext(); ) {
                                Element modifiedElSync =
                                        ((Element) iterModifyTo.next()).elements().get(0);
                                String modifiedBuildDate = modifiedElSync.attributeValue("date");
                                if (modifiedBuildDate != null) {
                                    modifiedBuildDate = modifiedBuildDate.replace("D:", "");
                                    // lastBuildT is reused here for the annotation's own date,
                                    // since the author-level comparison above is already done.
                                    lastBuildT = dateFormat.parse(modifiedBuildDate);
                                    String modifiedGuid = modifiedElSync.attributeValue("name");
                                    if (guid.equals(modifiedGuid)) {
                                        isFound = true;
                                        // when isSync = true, always add it to output list
                                        if (currentDate.before(lastBuildT) || isSync) {
                                            // add this item
                                            ItemRecord item = new ItemRecord();
                                            item.name = modifiedElSync.attributeValue("name");
                                            item.date = modifiedElSync.attributeValue("date");
                                            item.page = modifiedElSync.attributeValue("page");
                                            AnnotRecord annot = new AnnotRecord();
                                            // on refresh, the annot is local when it is newer than the
                                            // synced one
                                            if (isSync) {
                                                if (currentDate.before(lastBuildT)) {
                                                    annot.local = true;
                                                } else {
                                                    annot.local = false;
                                                }
                                            }
                                            annot.action = "edit";
                                            readAnnotFromElement(annot, modifiedElSync);
                                            item.annot = annot;
                                            sg.items.add(item);
                                        }
                                        // Only the first document item with this guid is
                                        // considered.
                                        break;
                                    }
                                }
                            }
                            // not in the share document: record it without an annot
                            if (!isFound) {
                                ItemRecord item = new ItemRecord();
                                item.name = modifySync.elementText("guid");
                                item.date = modifySync.elementText("modDate");
                                item.page = modifySync.elementText("page");
                                sg.items.add(item);
                            }
                        }

                        // add the new items
                        for (Iterator<? extends Node> iterAdd = items.iterator(); iterAdd.hasNext(); ) {
                            boolean isValid = false;
                            Element newElem = (Element) iterAdd.next();
                            Element newElemSync = newElem.elements().get(0);
                            for (Iterator<? extends Node> iterFind = syncItems.iterator(); iterFind.hasNext()
                                    && !isValid; ) {
                                Element elem = (Element) iterFind.next();
                                String guid = elem.elementText("guid");
                                if (guid.equals(newElemSync.attribute("name").getText())) {
                                    isValid = true;
                                }
                            }
                            // Document items whose name is not in the summary are new. syncCount
                            // counts them, including those dropped below for lacking a date.
                            if (!isValid) {
                                // add this item to list
                                syncCount++;
                                ItemRecord item = new ItemRecord();
                                item.name = newElemSync.attributeValue("name");
                                item.date = newElemSync.attributeValue("date");
                                item.page = newElemSync.attributeValue("page");
                                AnnotRecord annot = new AnnotRecord();
                                annot.action = "add";
                                readAnnotFromElement(annot, newElemSync);
                                if (annot.date != null) {
                                    item.annot = annot;
                                    sg.items.add(item);
                                }
                            }
                        }
                        // add sync items to list
                        shareGroups.add(sg);
                    }
                }
            }
            // does not exist in sync.xml, add all to list
            if (!isContained && shouldContinue) {
                // Author not in the summary: every dated item becomes an add, as in the
                // empty-summary case.
                collectAllItems(shareGroups, rootDoc, tempAuthor, tempBuildDateT);
            }
        }
    }

    /**
     * POSTs the review info as JSON. Returns true only when the reply parses and its ret is '0';
     * an empty reply or any exception gives false.
     */
    public boolean uploadReviewInfo(String token, ReviewInfo reviewInfo) {
        boolean ret = false;
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("reviewId", reviewInfo.reviewId);
            jsonobj.put("addedCc", reviewInfo.addedCc);
            jsonobj.put("addedTo", reviewInfo.addedTo);
            jsonobj.put("deadline", reviewInfo.deadline);
            jsonobj.put("displayName", reviewInfo.displayName);
            jsonobj.put("email", reviewInfo.email);
            jsonobj.put("initiator", reviewInfo.initiator);
            jsonobj.put("isAdmin", reviewInfo.isAdmin);
            jsonobj.put("versionInfo", reviewInfo.versionInfo);

            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("access_token", token));

            // The token goes as a request parameter and the JSON as the body.
            String resp = httpHelper.httpPost(apiUrls.addReviewInfo, params, jsonobj.toString());
            if (!ClickGuard.isEmpty((CharSequence) resp)) {

                JSONObject retobj = new JSONObject(resp);
                String retStr = retobj.getString("ret");
                if (retStr.equals("0")) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * POSTs one annotation item, its name and XML, to the review's notation resource. Returns true
     * only for ret '0'; JSON errors give false.
     */
    public boolean addNotation(String token, String reviewId, ItemRecord ri) {
        boolean ret = false;
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("name", ri.name);
            jsonobj.put("item", ri.xmlItem);

            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("access_token", token));

            String resp = httpHelper.httpPost((apiUrls.addAnnot) + reviewId + "/notation",
                    params, jsonobj.toString());
            if (!ClickGuard.isEmpty((CharSequence) resp)) {

                JSONObject retobj = new JSONObject(resp);
                String retStr = retobj.getString("ret");
                if (retStr.equals("0")) {
                    ret = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Tells whether currentTime, given as milliseconds since the epoch in text, is after the
     * lastBuildDate stored for username. The first author entry whose values parse decides. An
     * entry that fails to parse is skipped, and if no later entry parses, the answer is false.
     * With no entry for username at all the answer is true.
     */
    public boolean hasNewerUpdate(String username, String currentTime, Document doc) {
        boolean isNewer = true;
        boolean readFailed = false;
        List<Node> syncs = doc.selectNodes("/LastSyncData/SyncData");
        for (Iterator<Node> iter = syncs.iterator(); iter.hasNext(); ) {
            Element syncData = (Element) iter.next();
            if (syncData.element("author").getText().equals(username)) {
                Element lastBuildDate = syncData.element("lastBuildDate");
                String buildDate = lastBuildDate.getText();
                buildDate = buildDate.replaceAll("D:", "");
                try {
                    // currentTime must be a decimal number, or this entry counts as a failed read.
                    Date current = new Date(Long.valueOf(currentTime).longValue());
                    Date lastBuild = dateFormat.parse(buildDate);
                    isNewer = current.after(lastBuild);
                } catch (Exception e) {
                    e.printStackTrace();
                    readFailed = true;
                    continue;
                }
                return isNewer;
            }
        }

        if (readFailed) {
            isNewer = false;
        }
        return isNewer;
    }

    public int getSyncCount() {
        return syncCount;
    }

    /**
     * GETs one annotation and returns its item XML. The reply's data is itself JSON text, and its
     * item field is returned. An empty reply or a ret other than '0' gives empty text. When data
     * is the text null, or its nested JSON cannot be parsed, the data text is returned unchanged.
     */
    public String fetchNotation(String token, String reviewId, String name) {
        String item = "";
        String resp = httpHelper.httpGet((apiUrls.fetchNotation) + reviewId
                + "/notation/" + name, "?access_token=" + token);

        try {
            if (!ClickGuard.isEmpty((CharSequence) resp)) {
                JSONObject respobj = new JSONObject(resp);
                String ret = respobj.getString("ret");
                if (ret.equals("0")) {
                    item = respobj.getString("data");
                    if (item != null && !item.equals("null")) {
                        JSONObject itemobj = new JSONObject(item);
                        item = itemobj.getString("item");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Returns the lastBuildDate of the first summary entry, whatever its author. Returns null when
     * there are no entries or the date does not parse.
     */
    public Date readLastBuildDate(Document doc) {
        Date lastBuildDate = null;
        try {
            List<Node> syncs = doc.selectNodes("/LastSyncData/SyncData");
            Iterator<Node> iter = syncs.iterator();
            if (iter.hasNext()) {
                Element syncData = (Element) iter.next();
                Element lastBuildDate_el = syncData.element("lastBuildDate");
                lastBuildDate = dateFormat.parse(lastBuildDate_el.getText());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            lastBuildDate = null;
        }
        return lastBuildDate;
    }

    /**
     * Stamps the document's lastBuildDate with the current time and then writes the document under
     * LocalSyncData, provided the path stays inside that folder. The document must have
     * /share/lastBuildDate, and the stamp stays in memory even when the path is refused.
     */
    public void saveLocalSyncDoc(Document localDoc, String desFilePath) {
        Date currentTime = new Date();
        Node lastBuildNode = localDoc.selectSingleNode("/share/lastBuildDate");
        lastBuildNode.setText(dateFormat.format(currentTime));
        File fileCurrent = new File(rootPath + "/LocalSyncData/" + desFilePath);
        if (!isInsideFolder(new File(rootPath + "/LocalSyncData/"), fileCurrent)) {
            return;
        }
        writeXml(fileCurrent, localDoc);
    }

    /**
     * Reads a document from LocalSyncData. A null path, a missing file or unparsable XML gives
     * null, the last two through readXml.
     */
    public Document readLocalSyncDoc(String desFilePath) {
        Document localDoc = null;
        if (desFilePath != null) {
            File fileCurrent = new File(rootPath + "/LocalSyncData/" + desFilePath);
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(fileCurrent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            localDoc = readXml(stream);
        }
        return localDoc;
    }

    /**
     * Page lookup for a deleted annotation; the page is handed to a DeletedAnnotPageCallback.
     */
    public void getPageForAnnotCallback(AnnotRecord annot, AnnotActionListener listener) {
        if (reader.getRenderer().getDocument() != null) {
            reader.getRenderer().getDocument()
                    .getPage(Integer.valueOf(annot.page), new DeletedAnnotPageCallback(this, listener, annot));
        }
    }

    /**
     * Removes each tracked review whose pathName is listed and renumbers the later entries, so
     * indexes stay consecutive from 0; with indexes 0, 1, 2, removing 1 leaves 0 and 1. The file
     * is rewritten once, at the end.
     */
    public void removeTrackers(ArrayList<String> pathNames) {
        try {
            File fileConfig = new File(rootPath + "/CollabSyncData.xml");
            FileInputStream input = new FileInputStream(fileConfig);
            Document xmlDoc = readXml(input);
            if (xmlDoc != null) {
                List<? extends Node> syncData = xmlDoc.selectNodes("/CollabSyncData/SyncData");
                for (String pathName : pathNames) {
                    Iterator<? extends Node> iter = syncData.iterator();
                    boolean removed = false;
                    while (iter.hasNext()) {
                        Element se = (Element) iter.next();
                        if (removed) {
                            // entries after the removed one move down by one
                            int index = Integer.valueOf(se.elementText("index"));
                            se.element("index").setText(String.valueOf(index - 1));
                        }
                        if (pathName.equals(se.elementText("pathName"))) {
                            xmlDoc.getRootElement().remove(se);
                            removed = true;
                        }
                    }
                }
            }
            writeXml(fileConfig, xmlDoc);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * PUTs the item XML to the notation named ri.name; returns true only for ret '0'.
     */
    public boolean updateNotation(String token, String reviewId, ItemRecord ri) {
        boolean ret = false;
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("name", ri.name);
            jsonobj.put("item", ri.xmlItem);

            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("access_token", token));

            String resp = httpHelper.httpPut((apiUrls.updateAnnot) + reviewId
                    + "/notation/" + ri.name, params, jsonobj.toString());
            if (!ClickGuard.isEmpty((CharSequence) resp)) {

                JSONObject retobj = new JSONObject(resp);
                String retStr = retobj.getString("ret");
                if (retStr.equals("0")) {
                    ret = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String readText(Document doc, String xpath) { return getNodeText(doc, xpath); }

    /**
     * Returns the text of the first node matching xpath, or empty text when none matches. Callers
     * such as syncReviewState call equals and substring on the result without null checks.
     */
    public String getNodeText(Document doc, String xpath) {
        Node node = doc.selectSingleNode(xpath);
        String str = "";
        if (node != null) {
            str = node.getText();
        }
        return str;
    }

    /**
     * Returns the pending-change document, or null when oldpath is null or the file is missing or
     * unparsable.
     */
    public Document readTempDoc(String oldpath) {
        Document rootDoc = null;
        if (oldpath != null) {
            String filename = oldpath.replaceAll("/", "");
            File tempFile = new File(rootPath + "Temp_" + filename + ".xml");
            File fileAnnot = new File(rootPath + "/temp.xml");
            FileInputStream stream = null;
            try {
                // A Temp_ copy saved for oldpath is moved over temp.xml and so is used up; a
                // second call for the same oldpath reads temp.xml as it then stands.
                if (tempFile.exists()) {
                    fileAnnot.delete();
                    tempFile.renameTo(fileAnnot);
                    stream = new FileInputStream(fileAnnot);
                } else {
                    stream = new FileInputStream(fileAnnot);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            rootDoc = readXml(stream);
        }
        return rootDoc;
    }

    public void resetCounters() { reset(); }

    /**
     * Zeroes the static counters shared by every instance, so counts from other instances are
     * cleared as well.
     */
    public void reset() {
        ItemRecord.addCount = 0;
        ItemRecord.editCount = 0;
        ItemRecord.deleteCount = 0;
    }

    /**
     * Copies the cached reviewer id, title and email into the share document's reviewer fields,
     * using empty text for values that are not cached. Fields missing from the document are
     * skipped by setNodeText.
     */
    public void fillShareInfoFromPrefs(Document shareInfoDoc) {
        String displayName = AppInstance.getInstance().getCacheStore()
                .getString("ShareReviewModule", "ReviewerID", "");
        String title = AppInstance.getInstance().getCacheStore()
                .getString("ShareReviewModule", "ReviewTitle", "");
        String email = AppInstance.getInstance().getCacheStore()
                .getString("ShareReviewModule", "ReviewEmail", "");
        setNodeText(shareInfoDoc, "/share/reviewInfo/reviewer/email", email);
        setNodeText(shareInfoDoc, "/share/reviewInfo/reviewer/displayName", displayName);
        setNodeText(shareInfoDoc, "/share/reviewInfo/reviewer/title", title);
    }

    /**
     * DELETEs the notation named ri.name; returns true only for ret '0'.
     */
    public boolean deleteNotation(String token, String reviewId, ItemRecord ri) {
        boolean ret = false;
        try {

            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("access_token", token));

            String resp = httpHelper.httpDelete((apiUrls.deleteAnnot) + reviewId
                    + "/notation/" + ri.name, params);
            if (!ClickGuard.isEmpty((CharSequence) resp)) {

                JSONObject retobj = new JSONObject(resp);
                String retStr = retobj.getString("ret");
                if (retStr.equals("0")) {
                    ret = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setTitle(Document docShareInfo, String title) {
        setNodeText(docShareInfo, "/share/reviewInfo/reviewer/title", title);
    }

    /**
     * Reads a summary from LastSyncData; returns null when the path is null or the file is missing
     * or unparsable.
     */
    public Document readLastSyncDoc(String desFilePath) {
        Document lastDoc = null;
        if (desFilePath != null) {
            File fileLast = new File(new File(rootPath + "/LastSyncData/"), desFilePath);
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(fileLast);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            lastDoc = readXml(stream);
        }
        return lastDoc;
    }

    /**
     * Creates the two data folders, an empty CollabSyncData.xml and an empty temp.xml when they
     * are absent. Call it before the methods that open these files, since they do not create them.
     */
    public void ensureDirectories() {
        File dir = new File(rootPath + "/LastSyncData/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(rootPath + "/LocalSyncData/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File fileConfig = new File(rootPath + "/CollabSyncData.xml");
        if (!fileConfig.exists()) {
            if (!fileConfig.getParentFile().exists()) {
                fileConfig.getParentFile().mkdirs();
            }
            saveCollabSync(null);
        }
        fileConfig = new File(rootPath + "/temp.xml");
        if (!fileConfig.exists()) {
            if (!fileConfig.getParentFile().exists()) {
                fileConfig.getParentFile().mkdir();
            }
            ensureTempFile();
        }
    }

    /**
     * Uses the same cache key that syncReviewState and applyDeadline write.
     */
    public void setDeadlinePref(String deadDate) {
        AppInstance.getInstance().getCacheStore().putString("ShareReviewModule", "DocInfo_deadDate",
                deadDate);
    }

    /**
     * Only builds the path; it neither checks that the file exists nor that the path stays inside
     * the folder.
     */
    public String getLocalSyncPath(String fileName) {
        String path = rootPath + "/LocalSyncData/" + "/" + fileName;
        return path;
    }

    /**
     * GETs the settings from the stored base URL plus a fixed endpoint suffix; when no base is
     * stored, the built-in default is used. The raw reply is returned, ready for parseApiUrls.
     */
    public String fetchSettingInfo() {
        String url = AppInstance.getInstance().getCacheStore().getString(AppSettings.settingsName, "share_review_url",
                "https://platform.vendor.example/cloudreading/") + "get_setting_info/v3.3";
        String resp = httpHelper.httpGet(url, null);
        return resp;
    }

    /**
     * POSTs the email and returns the reply's data when ret is '0', and empty text for any other
     * ret. An empty reply, or a reply that is not valid JSON, is returned exactly as it came.
     */
    public String fetchReviewerInfo(String email) {
        JSONObject jsonobj = new JSONObject();
        String data = "";
        try {
            jsonobj.put("email", email);
            data = httpHelper.httpPost(apiUrls.guestLogin, null, jsonobj.toString());
            if (!ClickGuard.isEmpty((CharSequence) data)) {
                JSONObject respobj = new JSONObject(data);
                String ret = respobj.getString("ret");
                if (ret.equals("0")) {
                    data = respobj.getString("data");
                } else {
                    data = "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Sets the endpoint bases from the settings reply. Each url entry is a JSON array holding one
     * string. Its toString form loses two characters at each end, escaped slashes are unescaped,
     * the text from a marker character on is cut away, and the http host on port 8003 is swapped
     * for the https host. A missing key or marker throws and ends parsing there, so later
     * endpoints keep their earlier values.
     */
    public void parseApiUrls(String resp) {
        if (resp == null || resp.length() < 1) {
            return;
        }
        try {
            JSONObject respobj = new JSONObject(resp);
            String ret = respobj.getString("ret");
            if (ret.equals("0")) {
                JSONObject urlobj = respobj.getJSONObject("url");
                // Example: an array holding a/b?x prints as ["a\/b?x"]. Dropping two characters at
                // each end gives a\/b?x, removing backslashes gives a/b?x, and the cut at '?'
                // below leaves a/b. The guest login is not cut and keeps its query part.
                String guestLoginStr = urlobj.getJSONArray("guest_login").toString();
                if (guestLoginStr != null) {
                    guestLoginStr = guestLoginStr.substring(2, guestLoginStr.length() - 2);

                    guestLoginStr = guestLoginStr.replaceAll("\\\\", "");

                    guestLoginStr =
                            guestLoginStr.replaceAll("http://platform.vendor.example:8003",
                                    "https://platform.vendor.example");

                    apiUrls.guestLogin = guestLoginStr;
                }
                String getReviewIdStr = urlobj.getJSONArray("get_review_id").toString();
                if (getReviewIdStr != null) {
                    getReviewIdStr = getReviewIdStr.substring(2, getReviewIdStr.length() - 2);
                    getReviewIdStr = getReviewIdStr.replaceAll("\\\\", "");
                    int pos = getReviewIdStr.indexOf('?');
                    getReviewIdStr = getReviewIdStr.substring(0, pos);
                    getReviewIdStr =
                            getReviewIdStr.replaceAll("http://platform.vendor.example:8003",
                                    "https://platform.vendor.example");
                    apiUrls.getReviewId = getReviewIdStr;
                }
                String addReviewInfoStr = urlobj.getJSONArray("add_review_info").toString();
                if (addReviewInfoStr != null) {
                    addReviewInfoStr =
                            addReviewInfoStr.substring(2, addReviewInfoStr.length() - 2);
                    addReviewInfoStr = addReviewInfoStr.replaceAll("\\\\", "");
                    int pos = addReviewInfoStr.indexOf('?');
                    addReviewInfoStr = addReviewInfoStr.substring(0, pos);
                    addReviewInfoStr =
                            addReviewInfoStr.replaceAll("http://platform.vendor.example:8003",
                                    "https://platform.vendor.example");
                    apiUrls.addReviewInfo = addReviewInfoStr;
                }
                String getReviewListStr = urlobj.getJSONArray("get_review_list").toString();
                if (getReviewListStr != null) {
                    getReviewListStr =
                            getReviewListStr.substring(2, getReviewListStr.length() - 2);
                    getReviewListStr = getReviewListStr.replaceAll("\\\\", "");
                    int pos = getReviewListStr.indexOf('?');
                    getReviewListStr = getReviewListStr.substring(0, pos);
                    getReviewListStr =
                            getReviewListStr.replaceAll("http://platform.vendor.example:8003",
                                    "https://platform.vendor.example");
                    apiUrls.getReviewList = getReviewListStr;
                }
                String send_review_dataStr = urlobj.getJSONArray("send_review_data").toString();
                if (send_review_dataStr != null) {
                    send_review_dataStr =
                            send_review_dataStr.substring(2, send_review_dataStr.length() - 2);
                    send_review_dataStr = send_review_dataStr.replaceAll("\\\\", "");
                    // This base ends before the first '{', and fetchReviewData appends the review
                    // id and /reviewData itself.
                    int pos = send_review_dataStr.indexOf('{');
                    send_review_dataStr = send_review_dataStr.substring(0, pos);
                    send_review_dataStr =
                            send_review_dataStr.replaceAll("http://platform.vendor.example:8003",
                                    "https://platform.vendor.example");
                    apiUrls.sendReviewData = send_review_dataStr;
                }
                String addAnnotStr = urlobj.getJSONArray("add_annot").toString();
                if (addAnnotStr != null) {
                    addAnnotStr = addAnnotStr.substring(2, addAnnotStr.length() - 2);
                    addAnnotStr = addAnnotStr.replaceAll("\\\\", "");
                    // Annotation endpoints are cut at the first '$', and the request methods
                    // append the review id and /notation themselves.
                    int pos = addAnnotStr.indexOf('$');
                    addAnnotStr = addAnnotStr.substring(0, pos);
                    addAnnotStr =
                            addAnnotStr.replaceAll("http://platform.vendor.example:8003",
                                    "https://platform.vendor.example");
                    apiUrls.addAnnot = addAnnotStr;
                    // A notation is read back from the resource it was added to.
                    apiUrls.fetchNotation = addAnnotStr;
                }
                String deleteAnnotStr = urlobj.getJSONArray("delete_annot").toString();
                if (deleteAnnotStr != null) {
                    deleteAnnotStr = deleteAnnotStr.substring(2, deleteAnnotStr.length() - 2);
                    deleteAnnotStr = deleteAnnotStr.replaceAll("\\\\", "");
                    int pos = deleteAnnotStr.indexOf('$');
                    deleteAnnotStr = deleteAnnotStr.substring(0, pos);
                    deleteAnnotStr =
                            deleteAnnotStr.replaceAll("http://platform.vendor.example:8003",
                                    "https://platform.vendor.example");
                    apiUrls.deleteAnnot = deleteAnnotStr;
                }
                String updateAnnotStr = urlobj.getJSONArray("update_annot").toString();
                if (updateAnnotStr != null) {
                    updateAnnotStr = updateAnnotStr.substring(2, updateAnnotStr.length() - 2);
                    updateAnnotStr = updateAnnotStr.replaceAll("\\\\", "");
                    int pos = updateAnnotStr.indexOf('$');
                    updateAnnotStr = updateAnnotStr.substring(0, pos);
                    updateAnnotStr =
                            updateAnnotStr.replaceAll("http://platform.vendor.example:8003",
                                    "https://platform.vendor.example");
                    apiUrls.updateAnnot = updateAnnotStr;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Other names the review tasks call these members by.

    public int countPending(String oldpath, ShareReviewManager shareReviewManagerObj) { return countShareItems(oldpath, shareReviewManagerObj); }

    public Document readDocument(String desFilePath) { return readLocalSyncDoc(desFilePath); }

    public Document loadAnnotationDocument(String desFilePath) { return readLocalSyncDoc(desFilePath); }

    public void save(Document localDoc, String desFilePath) { saveLocalSyncDoc(localDoc, desFilePath); }

    public void saveAnnotationDocument(Document localDoc, String desFilePath) { saveLocalSyncDoc(localDoc, desFilePath); }

    public Document readSummaryDocument(String desFilePath) { return readLastSyncDoc(desFilePath); }

    public Document loadReviewDocument(String desFilePath) { return readLastSyncDoc(desFilePath); }

    public void saveSummary(Document doc, String sfileName) { writeLastSyncDoc(doc, sfileName); }

    /**
     * With a String second argument, saveDocument writes the summary under LastSyncData, not
     * temp.xml as the three-argument form does.
     */
    public void saveDocument(Document doc, String sfileName) { writeLastSyncDoc(doc, sfileName); }

    /**
     * Reading may use up a Temp_ copy; see readTempDoc.
     */
    public Document readServerDocument(String oldpath) { return readTempDoc(oldpath); }

    public Document loadSourceDocument(String oldpath) { return readTempDoc(oldpath); }

    public void setUploaded(Document doc, Boolean clearDoc, String reviewId) { saveDocument(doc, clearDoc, reviewId); }

    public void updateState(Document doc, Boolean clearDoc, String reviewId) { saveDocument(doc, clearDoc, reviewId); }

    public void updateDeadline(Document doc, String deadline, ShareReviewManager shareReviewManagerObj) { setDeadlineSync(doc, deadline, shareReviewManagerObj); }

    public void setReviewState(String reviewId, String deadDate, String workstate) { updateDocStatus(reviewId, deadDate, workstate); }

    public void merge(Document mergeDoc, Document storeDoc, ArrayList<ItemRecord> filePrepares) { mergeItemsInto(mergeDoc, storeDoc, filePrepares); }

    public void mergePending(Document mergeDoc, Document storeDoc, ArrayList<ItemRecord> filePrepares) { mergeItemsInto(mergeDoc, storeDoc, filePrepares); }

    public void updateSummary(String tempAuthor, Document tempRootDoc, Document mergeDoc) { mergeSyncItems(tempAuthor, tempRootDoc, mergeDoc); }

    public void mergeReview(String tempAuthor, Document tempRootDoc, Document mergeDoc) { mergeSyncItems(tempAuthor, tempRootDoc, mergeDoc); }

    public void setDocInfo(Document docShareInfo, String title) { setTitle(docShareInfo, title); }

    public void updateFolder(Document docShareInfo, String title) { setTitle(docShareInfo, title); }

    public void collectReviews(Document mergeDoc, List<ShareGroup> shareGroups, ArrayList<ArrayList<AnnotRecord>> allAdds) { applySyncUpdates(mergeDoc, shareGroups, allAdds); }

    public boolean checkDocument(String token, ReviewInfo reviewInfo) { return uploadReviewInfo(token, reviewInfo); }

    public String requestItem(String token, String reviewId, String name) { return fetchNotation(token, reviewId, name); }

    public String requestReviewInfo(String token, String reviewId) { return fetchReviewData(token, reviewId); }

    public ArrayList<String> parseReviewInfo(String content, String filename, String docName, String email, ArrayList<String> ipList) { return syncReviewState(content, filename, docName, email, ipList); }

    public void updateRecords(ArrayList<AnnotRecord> adds, ArrayList<AnnotRecord> deletes) { sendAnnotLists(adds, deletes); }

    public void setApiList(String resp) { parseApiUrls(resp); }

    public String getReviewerInfo(String fileName) { return getLocalSyncPath(fileName); }

    public void normalize(Document rootDoc) { removeDeleted(rootDoc); }

    /**
     * Drops the items whose action is "del" from a reviewer's share document, once their
     * deletion has been merged into the last-sync summary and uploaded.
     */
    public void removeDeleted(Document rootDoc) {
        // Items without an action element are kept, and the removal changes the document only in
        // memory.
        for (Node node : rootDoc.selectNodes("/share/item")) {
            Element action = ((Element) node).element("action");
            if (action != null && action.getText().equals("del")) {
                rootDoc.getRootElement().remove((Element) node);
            }
        }
    }

    /** The service login for this reviewer's email: the access token the other requests carry. */
    public String getServiceUrl(String email) { return fetchReviewerInfo(email); }

    /** The service's settings (its endpoint list), handed to the engine to check. */
    public String getApiRequest() { return fetchSettingInfo(); }
}
