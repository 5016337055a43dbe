/*
 * Permission policy for documents protected through the server. The document engine calls
 * handleCommand to register a newly protected document, fetch a document's content key or load the
 * bundled wrapper asset; each returns 0 on success and 1 on failure. One CpdfDrmInfo holds the
 * shared state: current document id, its content key, the owner's contact email and the permission
 * value from the server. The can* checks read that state: the owner passes them, except where
 * share-review files are refused, and anyone else is judged by bits of the permission value.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.graphics.Canvas;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.PermissionPolicy;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.module.connectpdf.ConnectPdfTool;
import com.ralderia.module.connectpdf.ConnectPdfUtil;
import com.ralderia.read.ReadController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CpdfDrmSecurityHandler implements PermissionPolicy {
	private ReadController readerContext;

	/**
	 * Roles: value is the current document id, label its content key, path the owner's email (null
	 * after switching documents), count the permission bits.
	 */
	private CpdfDrmInfo drmState;

	public CpdfDrmSecurityHandler() {
		this.drmState = new CpdfDrmInfo();
		this.readerContext = AppInstance.getInstance().getReader();
	}

	@Override
	public String getName() {
		return "CPDFDrm";
	}

	@Override
	public boolean canUpgradeToOwner() {
		return false;
	}

	public int handleCommand(int command, AppParams params, AppParams ret) {
		switch (command) {
		case 2:
			return registerDocument(params, ret);
		case 3:
			return fetchContentKey(params, ret);
		case 1:
			return loadRmsWrapper(params, ret);
		}
		return 1;
	}

	/**
	 * Slot 1 of ret receives the asset bytes, or null when reading fails, in which case 1 is
	 * returned.
	 */
	private int loadRmsWrapper(AppParams params, AppParams ret) {
		byte[] rmswrapper = readRmsWrapper();
		ret.setValue(1, rmswrapper);
		return rmswrapper != null ? 0 : 1;
	}

	/**
	 * Null never matches, so after fetchContentKey clears the path every owner check is false.
	 */
	private boolean isCurrentApp(String value) {
		if (value == null)
			return false;
		String email = ConnectPdfUtil.getContactEmail();
		return value.equals(email);
	}

	/**
	 * The id and key are stored before any network call, so fetchContentKey answers this document
	 * from memory even if registration fails. Two posts follow, the document record with its key
	 * and then a permission record; a missing plugin or app id, a null reply from either post, or
	 * any exception returns 1.
	 */
	private int registerDocument(AppParams params, AppParams ret) {
		String docId = (String) (params.getValue(1));
		String contentKey = (String) (params.getValue(2));
		this.drmState.value = docId;
		this.drmState.label = contentKey;
		// The protecting user is the document's owner.
		this.drmState.path = ConnectPdfUtil.getContactEmail();
		ConnectPdfTool module = (ConnectPdfTool) AppInstance
				.getInstance().getReader().getDocument()
				.findPlugin("ConnectPdfTool");
		if (module == null) {
			return 1;
		}
		String appId = module.getDocId();
		if (appId == null) {
			return 1;
		}
		try {
			JSONObject userRequest = new JSONObject();
			userRequest.put("country", ConnectPdfUtil.lastResponse);
			userRequest.put("Ip", ConnectPdfUtil.serverUrl);

			JSONObject docRequest = new JSONObject();
			docRequest.put("cDocID", docId);
			docRequest.put("cAppID", appId);
			docRequest.put("secured", true);
			docRequest.put("contentKey", contentKey);
			docRequest.put("createTime", ConnectPdfUtil.currentTimestamp());
			docRequest.put("IP", userRequest);

			String url = ConnectPdfUtil.httpPost(
					ConnectPdfUtil.getServerUrl() + "DocumentExtra",
					docRequest.toString());
			if (url == null)
				return 1;

			JSONObject pRequest = new JSONObject();
			JSONObject uRequest = new JSONObject();
			uRequest.put("userEmail", "drm.user@example.com");
			uRequest.put("Domain", "");
			pRequest.put("userAttribute", uRequest);
			pRequest.put("cDocID", docId);
			pRequest.put("cAppID", appId);
			pRequest.put("offline", false);
			pRequest.put("multipleDevice", false);
			pRequest.put("offlineDuration", 0);
			pRequest.put("onlineDuration", "");
			// Worked value: 3900 is 0xF3C, which sets bits 0x4, 0x8, 0x10, 0x20, 0x100, 0x200,
			// 0x400 and 0x800, so every bit the can* checks below test is set.
			pRequest.put("permission", 3900);
			pRequest.put("isRevoke", false);
			pRequest.put("createTime", ConnectPdfUtil.currentTimestamp());
			pRequest.put("IP", userRequest);

			String result = ConnectPdfUtil.httpPost(
					ConnectPdfUtil.getServerUrl() + "DRMPermission",
					pRequest.toString());
			return result == null ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * A repeat request for the current id is answered from the cached key with no network call.
	 * For a new id the owner email and permission bits are reset and permissions are refetched.
	 * The key then comes from the first record of the DocumentExtra query; zero records, a null
	 * reply, a missing plugin or a parse error return 1.
	 */
	private int fetchContentKey(AppParams params, AppParams ret) {
		String docId = (String) (params.getValue(1));
		if (docId.equals(this.drmState.value)) {
			ret.setValue(1, this.drmState.label);
			return 0;
		}
		this.drmState.value = docId;
		// Another document: the owner registerDocument set belongs to the one it protected.
		this.drmState.path = null;
		// Permissions are zero until the server answers, so a failed fetch leaves every bit check
		// false for non-owners.
		this.drmState.count = 0;
		fetchPermissions();
		ConnectPdfTool module = (ConnectPdfTool) AppInstance
				.getInstance().getReader().getDocument()
				.findPlugin("ConnectPdfTool");
		if (module == null) {
			return 1;
		}
		try {
			String result = ConnectPdfUtil
					.httpGet(ConnectPdfUtil.getServerUrl() + "DocumentExtra?filter=" + URLEncoder.encode("{\"cDocID\":"
							+ JSONObject.quote(docId) + "}", "UTF-8"));
			if (result == null)
				return 1;
			JSONObject obj1 = (JSONObject) (new JSONTokener(result))
					.nextValue();
			int count = obj1.getInt("_returned");
			if (count == 0)
				return 1;
			JSONObject obj2 = obj1.getJSONObject("_embedded");
			JSONArray arry = obj2.getJSONArray("rh:doc");
			String contentKey = arry.getJSONObject(0).getString("contentKey");
			ret.setValue(1, contentKey);
			this.drmState.label = contentKey;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	/**
	 * Takes the permission value from the first record matching this document and the fixed user,
	 * then pushes it to the engine. With no record, count stays 0 and no event is sent; errors are
	 * printed and swallowed.
	 */
	private void fetchPermissions() {
		if (this.drmState.value != null) {
			try {
				String result = ConnectPdfUtil
						.httpGet(ConnectPdfUtil.getServerUrl() + "DRMPermission?filter=" + URLEncoder.encode("{\"cDocID\":"
								+ JSONObject.quote(this.drmState.value)
								+ ",\"userAttribute.userEmail\":\"drm.user@example.com\"}", "UTF-8"));
				JSONObject obj1 = (JSONObject) (new JSONTokener(result))
						.nextValue();
				int count = obj1.getInt("_returned");
				if (count == 0)
					return;
				JSONObject obj2 = obj1.getJSONObject("_embedded");
				JSONArray arry = obj2.getJSONArray("rh:doc");
				this.drmState.count = arry.getJSONObject(0).getInt("permission");
				notifyPermissionChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyPermissionChanged() {
		DM_Event evt = new DM_Event() {
			@Override
			public boolean isModifySecurity() {
				return false;
			}

			@Override
			public DocumentDescriptor reloadFileDescriptor() {
				return null;
			}
		};
		evt.mPageIndex = -1;
		evt.mType = 3;
		evt.mDatas.setValue(1, this.drmState.count);
		this.readerContext
				.getRenderer()
				.getDocument()
				.handleJniEvent(3, "CPDFDrm", evt,
						new NoOpEventListener(this));
	}

	@Override
	public boolean isOwner(int reqType) {
		return isCurrentApp(this.drmState.path);
	}

	// the checks below test bits of the permission value fetched from the server
	@Override
	public boolean canPrint(int reqType) {
		if (isCurrentApp(this.drmState.path))
			return true;
		return (this.drmState.count & 0x800) != 0;
	}

	@Override
	public boolean canPrintHighQuality(int reqType) {
		// Both bits are required: 0x804 allows it, 0x004 alone does not.
		if (isCurrentApp(this.drmState.path))
			return true;
		return ((this.drmState.count & 0x4) != 0)
				&& ((this.drmState.count & 0x800) != 0);
	}

	public boolean isEnabled() {
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void upgradeToOwner(BackgroundTask<Void, Void, Void> task) {
	}

	/**
	 * Copies the asset in 8 KB chunks; the finally block closes both streams whether or not
	 * reading succeeds.
	 */
	public byte[] readRmsWrapper() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = AppInstance.getInstance().getContext().getAssets()
					.open("rms_wrapper");
			try {
				byte[] arr = new byte[8192];
				int r = 0;
				while ((r = in.read(arr)) != -1) {
					out.write(arr, 0, r);
				}
				out.flush();
				return out.toByteArray();
			} finally {
				in.close();
				out.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean canCopy(int reqType) {
		if (isCurrentApp(this.drmState.path))
			return true;
		return (this.drmState.count & 0x10) != 0;
	}

	@Override
	public boolean canCopyForAssess(int reqType) {
		if (isCurrentApp(this.drmState.path))
			return true;
		return (this.drmState.count & 0x200) != 0;
	}

	/**
	 * Share-review files are refused before the owner check, so even the owner cannot assemble
	 * them; otherwise either bit suffices, e.g. 0x8 alone allows it.
	 */
	@Override
	public boolean canAssemble(int reqType) {
		if (this.readerContext.getRenderer().getDocument().isShareReviewFile()) {
			return false;
		}
		if (isCurrentApp(this.drmState.path))
			return true;
		return ((this.drmState.count & 0x400) != 0)
				|| ((this.drmState.count & 0x8) != 0);
	}

	@Override
	public boolean canFillForm(int reqType) {
		if (this.readerContext.getRenderer().getDocument().isShareReviewFile()) {
			return false;
		}
		if (isCurrentApp(this.drmState.path))
			return true;
		return (this.drmState.count & 0x100) != 0;
	}

	@Override
	public boolean canAddAnnot(int reqType) {
		if (isCurrentApp(this.drmState.path))
			return true;
		return (this.drmState.count & 0x20) != 0;
	}

	@Override
	public boolean canModifyContents(int reqType) {
		if (this.readerContext.getRenderer().getDocument().isShareReviewFile()) {
			return false;
		}
		if (isCurrentApp(this.drmState.path))
			return true;
		return (this.drmState.count & 0x8) != 0;
	}

	/**
	 * Allowed when annotating, form filling or content modification is allowed; each of those
	 * applies its own owner and share-review checks.
	 */
	@Override
	public boolean canSigning(int reqType) {
		if (this.readerContext.getRenderer().getDocument().isShareReviewFile()) {
			return false;
		}
		if (canAddAnnot(reqType))
			return true;
		if (canFillForm(reqType))
			return true;
		if (canModifyContents(reqType))
			return true;
		return false;
	}
}
