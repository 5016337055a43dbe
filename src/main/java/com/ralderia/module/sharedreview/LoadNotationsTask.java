/*
 * Gathers review annotations for the open document and hands them to the UI. It diffs the local
 * sync document into owner.annotList, then collects other reviewers' changes, either from XML
 * files in cloud storage or from a JSON update feed. applySyncUpdates merges them into the
 * last-sync document, which is then saved. The result goes to owner.uiHandler as message 3.
 * Between steps the task stops without posting whenever the document has closed or the active user
 * differs from the one recorded at the start.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.dom4j.Document;
import org.json.JSONArray;
import org.json.JSONObject;

class LoadNotationsTask implements Runnable
{
	final String rootPath, annotPath, docId, sharePath;
	final ShareReviewManager owner;

	LoadNotationsTask(ShareReviewManager manager, String rootPath, String annotPath,
			String docId, String sharePath)
	{
		owner = manager;
		this.rootPath = rootPath;
		this.annotPath = annotPath;
		this.docId = docId;
		this.sharePath = sharePath;
	}

	@Override
	public void run()
	{
		// Recording the user here lets every later check tell whether the active user changed
		// while this task ran.
		owner.loadedUserId = owner.activeUserId;
		owner.loadFinished = false;

		Document syncDoc = owner.reviewSyncer.readLocalSyncDoc(rootPath);
		Document lastSync = owner.reviewSyncer.readLastSyncDoc(annotPath);
		Document copySync = owner.reviewSyncer.readTempDoc(docId);
		int sharedPageCount = owner.reviewSyncer.countShareItems(docId, owner);
		int netResult = 0;

		ArrayList<AnnotRecord> localAnnots = new ArrayList<AnnotRecord>();
		ArrayList<ShareGroup> syncList = new ArrayList<ShareGroup>();
		ArrayList<ArrayList<AnnotRecord>> fullList = new ArrayList<ArrayList<AnnotRecord>>();
		// annotList is cleared before diffAnnots refills it; its entries are later appended to the
		// merged local list.
		owner.annotList.clear();
		owner.reviewSyncer.diffAnnots(sharePath, syncDoc, owner.annotList,
				sharedPageCount, copySync, owner);
		owner.reviewSyncer.saveDocument(copySync, false, null);

		if (owner.cloudMode)
		{
			ArrayList<String> xmlFiles = new ArrayList<String>();
			// Only a result of 0 continues; any other value skips the merge, leaves fullList empty
			// and reaches the UI as arg1, which stays 0 in feed mode.
			netResult = owner.cloudClient.listFiles(owner.documentId, true, "xml", xmlFiles);
			if (netResult == 0)
			{
				for (String xmlName : xmlFiles)
				{
					// The reviewer's email is the file name without folder or extension, with
					// ".at." turned back into '@', e.g. "dir/a.at.b.xml" gives "a@b".
					String itemEmail = xmlName.substring(xmlName.lastIndexOf('/') + 1, xmlName.lastIndexOf('.')).replace(".at.", "@");
					// the reviewer's own file is skipped
					if (!itemEmail.equalsIgnoreCase(owner.reviewEmail))
					{
						// A file is read only while the document is open and the user is
						// unchanged; otherwise the whole task returns and nothing is posted.
						if (owner.readController.getDocumentManager().getCurrentDocument() != null && owner.loadedUserId.equals(owner.activeUserId))
						{
							Document tmpDoc = owner.reviewSyncer.readXml(owner.cloudClient.openStream(xmlName));
							if (tmpDoc != null)
							{
								owner.reviewSyncer.applyDeadline(tmpDoc);
								try
								{
									owner.reviewSyncer.collectChanges(true, syncList, tmpDoc, itemEmail, lastSync);
								}
								catch (ParseException e)
								{
									// A ParseException from one reviewer's file is printed, and
									// the loop goes on to the next file.
									e.printStackTrace();
								}
							}
						}
						else
							return;
					}
				}
				if (owner.readController.getDocumentManager().getCurrentDocument() != null && owner.loadedUserId.equals(owner.activeUserId))
				{
					owner.reviewSyncer.applySyncUpdates(lastSync, syncList, fullList);
					// localAnnots is the same list as fullList's first entry, so the appended
					// local annotations also land there.
					localAnnots = fullList.get(0);
					for (AnnotRecord annot : owner.annotList)
						localAnnots.add(annot);
					owner.reviewSyncer.writeLastSyncDoc(lastSync, annotPath);
				}
				else
					return;
			}
		}
		else
		{
			// The feed is asked only for updates since the last build date stored in the last-sync
			// document.
			Date lastSyncTime = owner.reviewSyncer.readLastBuildDate(lastSync);
			String jsonResult = owner.reviewSyncer.fetchReviewUpdates(owner.syncContext.address,
					owner.syncContext.secret, lastSyncTime);
			if (jsonResult.length() > 0)
			{
				try
				{
					JSONArray parent = new JSONArray(jsonResult);
					for (int i = 0; i < parent.length(); i++)
					{
						JSONObject child = parent.getJSONObject(i);
						String itemEmail = child.getString("email");
						String isAdmin = child.getString("isAdmin");
						// Only an admin entry supplies the deadline, which is stored as a
						// preference.
						if (isAdmin.equalsIgnoreCase("true"))
						{
							String deadline = child.getString("deadline");
							owner.reviewSyncer.setDeadlinePref(deadline);
						}

						JSONArray notations = null;
						boolean readNotations = true;
						String annotData = child.getString("notations");
						// The notations field holds a JSON array as text, or the text "null" when
						// the reviewer has none; such a reviewer is skipped by both blocks below.
						if (annotData.equals("null"))
							readNotations = false;
						else
							notations = new JSONArray(annotData);

						if (readNotations && notations != null)
						{
							if (owner.readController.getDocumentManager().getCurrentDocument() == null || !owner.loadedUserId.equals(owner.activeUserId))
								return;
							// reviewItems is rebuilt for each reviewer. Deleted entries (delFlag
							// "1") only move owner.lastUpdate forward to the latest deletion time,
							// read as epoch milliseconds; the other entries are kept by name and
							// update time.
							owner.reviewItems.clear();
							for (int j = 0; j < notations.length(); j++)
							{
								JSONObject jsonItem = notations.getJSONObject(j);
								String delFlag = jsonItem.getString("delFlag");
								if (delFlag.equals("1"))
								{
									long quickTime = Long.valueOf(jsonItem.getString("updateTime")).longValue();
									Date delDate = new Date(quickTime);
									if (owner.lastUpdate == null || owner.lastUpdate.before(delDate))
										owner.lastUpdate = delDate;
								}
								else
								{
									ItemRecord item = new ItemRecord();
									item.name = jsonItem.getString("name");
									item.updateTime = jsonItem.getString("updateTime");
									owner.reviewItems.add(item);
								}
							}
						}
						if (readNotations)
						{
							if (owner.readController.getDocumentManager().getCurrentDocument() == null || !owner.loadedUserId.equals(owner.activeUserId))
								return;
							owner.waitForCloudAnnots();
							// The reviewer's JSON entry, its live items and lastUpdate become a
							// document, so it goes through the same collectChanges call as a cloud
							// XML file.
							Document shareDoc = owner.reviewSyncer.buildShareDocument(child,
									owner.reviewItems, owner.lastUpdate);
							owner.reviewSyncer.collectChanges(true, owner.reviewRecords, shareDoc, itemEmail, lastSync);
						}
					}
					if (owner.readController.getDocumentManager().getCurrentDocument() == null || !owner.loadedUserId.equals(owner.activeUserId))
						return;
					owner.reviewSyncer.applySyncUpdates(lastSync, owner.reviewRecords, fullList);
					localAnnots = fullList.get(0);
					for (AnnotRecord annot : owner.annotList)
						localAnnots.add(annot);
					owner.reviewSyncer.writeLastSyncDoc(lastSync, annotPath);
				}
				catch (Exception ex)
				{
					// Any failure in parsing or merging is printed; the message is still posted,
					// with an empty payload if fullList was never filled.
					ex.printStackTrace();
				}
			}
		}

		if (owner.readController.getDocumentManager().getCurrentDocument() != null && owner.loadedUserId.equals(owner.activeUserId))
		{
			ArrayList<ArrayList<?>> dataArray = new ArrayList<ArrayList<?>>();
			// dataArray stays empty when no merge ran; otherwise it holds the local list, then
			// fullList's second and third lists, in that order.
			if (fullList.size() > 0)
			{
				dataArray.add(localAnnots);
				dataArray.add(fullList.get(1));
				dataArray.add(fullList.get(2));
			}

			Message msg = new Message();
			msg.arg1 = netResult;
			msg.what = 3;
			msg.obj = dataArray;
			owner.uiHandler.sendMessage(msg);
		}
	}
}
