/*
 * Loads RMS policy templates and watermark settings from two app directories. loadTemplates and
 * loadWatermarks each replace their list with an empty one and hand a load task to the app
 * renderer. The task lists .xml files with the shared XmlFileFilter, parses each file (with
 * parsePolicy here, or WatermarkParser for watermarks), appends the results to this manager's list
 * and reports that list to the callback. parsePolicy turns an XrML document into a
 * PolicyDescriptor through XrmlParser, and isSubset serves XrmlParser when it decides which rights
 * each principal group gets.
 */
package com.ralderia.security.rms.template;

import android.os.Environment;

import com.ralderia.app.AppInstance;
import com.ralderia.security.rms.watermark.WatermarkSettings;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.UserRights;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TemplateManager implements TemplateListener {
	/**
	 * Both directory paths are static and shared with the load tasks. The constructor overwrites
	 * them with paths under the app files directory, and the eager singleton below runs that
	 * constructor during class initialization, so AppInstance needs a context by the time this
	 * class first loads.
	 */
	public static String templateDirectory = Environment.getExternalStorageDirectory()
			+ "/Zaltero/RMSTemplate/";
	public static String watermarkDirectory = Environment.getExternalStorageDirectory()
			+ "/Zaltero/RMSWatermark/";
	private static TemplateManager instance = new TemplateManager();
	FileFilter xmlFilter = new XmlFileFilter(this);
	ArrayList<PolicyDescriptor> templates;
	ArrayList<WatermarkSettings> watermarks;

	public TemplateManager() {
		templateDirectory = AppInstance.getInstance().getContext().getFilesDir() + "/RMSTemplate/";
		watermarkDirectory = AppInstance.getInstance().getContext().getFilesDir() + "/RMSWatermark/";
	}
	
	/** isSubset returns true if b is a subset of a. */
    public static boolean isSubset(ArrayList a, ArrayList b) {
    	boolean result = true;
    	if (a != null || b != null) {
			if (a == null && b != null) {
				result = false;
			} else if (a != null && b == null) {
				result = a.contains(null);
			} else {
				for (Object obj : b) {
					if (!a.contains(obj)) {
						result = false;
						break;
					}
				}
			}
    	}
       return result;
    }

	public static TemplateManager getInstance() {
		return instance;
	}

	/**
	 * File转换为PolicyDescriptor
	 * 
	 * @param file
	 *            xml文件
	 */
	public PolicyDescriptor parsePolicy(File file) {
		PolicyDescriptor descriptor = null;
		SAXReader saxReader = new SAXReader();
		// 禁止解析外部实体
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		Document document = null;
		try {
			document = saxReader.read(file);
		} catch (DocumentException e) {
			e.printStackTrace();
			return descriptor;
		}
		if (document == null) {
			return descriptor;
		}
		String rootName = document.getRootElement().getName();
		// Any other root yields null, which the load task skips.
		if ("XrML".equals(rootName)) {// 此处支持的模板必须具有XrML根元素
			Date contentValidUntil = XrmlParser.getValidUntil(document);
			XrmlParser.getDescriptorId(document);
			final String templateName = XrmlParser.getDescriptorName(document);
			final String templateDescription = XrmlParser.getDescriptorDescription(document);
			final String referrer = XrmlParser.getReferrer(document);
			int offlineDays = XrmlParser.getOfflineDays(document);
			ArrayList<UserRights> userRights = XrmlParser.getUserRights(document);// 权限信息
			Map<String, String> encryptedAppData = XrmlParser.getAuthenticatedData(document);
			// A rights group that is missing or not named Main-Rights ends here with null.
			if (userRights == null) {
				return descriptor;
			}
			descriptor = PolicyDescriptor.createPolicyDescriptorFromUserRights(userRights);
			descriptor.setName(templateName);
			descriptor.setDescription(templateDescription);
			if (contentValidUntil != null) {
				descriptor.setContentValidUntil(contentValidUntil);// template的有效期
			}
			// -1 means OFFLINEDAYS was absent or not an integer, so the descriptor keeps its own
			// default lifetime.
			if (offlineDays != -1) {
				descriptor.setOfflineCacheLifetimeInDays(offlineDays);
			}
			if (referrer != null) {
				descriptor.setReferrer(referrer);
			}
			if (encryptedAppData != null) {
				descriptor.setEncryptedAppData(encryptedAppData);
			}
		}
		return descriptor;
	}
	
	@Override
	public void loadTemplates(ResultCallback callback) {
		// A fresh list is made on each call; the task appends into whatever list this field holds
		// when it runs.
		templates = new ArrayList<PolicyDescriptor>();
		AppInstance.getInstance().getRenderer().execute(new TemplateLoadTask(this, callback), true);
	}
	
	@Override
	public void loadWatermarks(ResultCallback callback) {
		watermarks = new ArrayList<WatermarkSettings>();
		AppInstance.getInstance().getRenderer().execute(new WatermarkLoadTask(this, callback), true);
	}
}
