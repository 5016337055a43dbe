/*
 * Reads fields of an XrML license template through fixed XPath paths under /XrML/BODY. Each getter
 * works on its own and returns null (or -1 for offline days) when its element is absent or has the
 * wrong type attribute. getUserRights is the core. It collects principal names per right and sorts
 * the principals into three tiers: full control, edit-or-view and view. It then picks each tier's
 * rights, using TemplateManager.isSubset to grant print, extract and comment rights only when
 * every principal of the tier holds them.
 */
package com.ralderia.security.rms.template;

import com.microsoft.rightsmanagement.EditableDocumentRights;
import com.microsoft.rightsmanagement.UserRights;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/** xrml文件的解析器 */
public class XrmlParser {
	// 某权限对应的用户名列表
	private static ArrayList<String> getPrincipalNames(Element rightsList, String rightName) {
		ArrayList<String> nameList = new ArrayList<String>();
		// Looks for a child element named after the right itself, for example
		// VIEW/CONDITIONLIST/..., and collects the text of every NAME found. No match gives an
		// empty list, never null.
		List nodeList = rightsList.selectNodes(rightName + "/CONDITIONLIST/ACCESS/PRINCIPAL/OBJECT/NAME");
		if (nodeList != null && nodeList.size() > 0) {
			for (Object obj : nodeList) {
				if (obj instanceof Node) {
					Node node = (Node) obj;
					nameList.add(node.getText());
				}
			}
		}
		return nameList;
	}
	
	public static Date getValidUntil(Document document) {
		Node node = document.selectSingleNode("/XrML/BODY/VALIDITYTIME/UNTIL");
		if (node != null) {
			String isoValidString = node.getText();
			Date contentValidDate = DateUtils.parseIsoDate(isoValidString);
			if (contentValidDate != null) {
				return contentValidDate;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public static String getDescriptorId(Document document) {
		Element element = (Element) document.selectSingleNode("/XrML/BODY/DESCRIPTOR/OBJECT/ID");
		if (element == null) {
			return null;
		}
		String attrName = element.attributeValue("type");
		// Only an ID typed MS-GUID counts; any other type gives null.
		if ("MS-GUID".equals(attrName)) {
			return element.getText();
		} else {
			return null;
		}
	}
	
	// 其他权限值
	@SuppressWarnings("unchecked")
	private static ArrayList<String> getRightPrincipals(Element rightsListNode, String rightName) {
		ArrayList<String> nameList = new ArrayList<String>();
		// Unlike getPrincipalNames, this scans RIGHT children by their name attribute and stops at
		// the first match, so a second RIGHT with the same name is ignored; no match gives an
		// empty list.
		List<Element> rightList = rightsListNode.elements("RIGHT");
		for (Element node : rightList) {
			String attrValue = node.attributeValue("name");
			if (rightName.equals(attrValue)) {
				List nodeList = node.selectNodes("CONDITIONLIST/ACCESS/PRINCIPAL/OBJECT/NAME");
				if (nodeList != null && nodeList.size() > 0) {
					for (Object obj : nodeList) {
						if (obj instanceof Node) {
							Node n = (Node) obj;
							nameList.add(n.getText());
						}
					}
				}
				break;
			}
		}
		return nameList;
	}
	
	// 模板名称
	public static String getDescriptorName(Document document) {
		Node node = document.selectSingleNode("/XrML/BODY/DESCRIPTOR/OBJECT/NAME");
		String name = null;
		// Requires the NAME node to exist. Its text is split on ':' and the first piece starting
		// with "NAME " supplies the name: "NAME Sales:DESCRIPTION Sales only;" gives "Sales", and
		// a name containing ':' is cut at that colon.
		if (node.getText() != null) {
			String[] nameNodeList = node.getText().split(":");
			for (String s : nameNodeList) {
				if (s.startsWith("NAME ")) {
					name = s.substring("NAME ".length());
					break;
				}
			}
		}
		return name;
	}
	
	// 模板描述
	public static String getDescriptorDescription(Document document) {
		Node node = document.selectSingleNode("/XrML/BODY/DESCRIPTOR/OBJECT/NAME");
		String description = null;
		// Reads the same NAME node. The DESCRIPTION piece runs up to its last ';', so "DESCRIPTION
		// Sales only;" gives "Sales only"; a piece without ';' makes substring throw
		// StringIndexOutOfBoundsException.
		if (node.getText() != null) {
			String[] nameNodeList = node.getText().split(":");
			for (String s : nameNodeList) {
				if (s.startsWith("DESCRIPTION ")) {
					description = s.substring("DESCRIPTION ".length(), s.lastIndexOf(";"));
					break;
				}
			}
		}
		return description;
	}

	// 支持RM服务的服务器地址
	public static String getReferrer(Document document) {
		Element element = (Element) document.selectSingleNode("/XrML/BODY/DISTRIBUTIONPOINT/OBJECT/ADDRESS");
		if (element != null) {
			String attrName = element.attributeValue("type");
			if ("URL".equals(attrName)) {
				return element.getText();
			}
		}
		return null;
	}

	// template文件的离线有效期
	public static int getOfflineDays(Document document) {
		int offlineDays = -1;
		Element element = (Element) document.selectSingleNode("/XrML/BODY/OFFLINEDAYS");
		if (element != null) {
			String str = element.getText();
			try {
				// Non-numeric text leaves -1, the marker that parsePolicy checks before setting
				// the offline lifetime.
				offlineDays = Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
		return offlineDays;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> getAuthenticatedData(Document document) {
		try {
			List<Element> nodeList = (List) document.selectNodes("/XrML/BODY/AUTHENTICATEDDATA");
			if (nodeList != null && nodeList.size() > 0) {
				Map<String, String> encryptedAppData = new HashMap<String, String>();
				// Each element's name attribute becomes a key. A repeated name keeps the last
				// value, and an element without a name is stored under a null key.
				for (Element node : nodeList) {
					String key = node.attributeValue("name");
					String value = node.getText();
					encryptedAppData.put(key, value);
				}
				return encryptedAppData;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static ArrayList<UserRights> getUserRights(Document document) {
		ArrayList<UserRights> userRights = null;
		Element rightsListNode;
		try {
			// A missing RIGHTSGROUP throws NullPointerException here, which the catch turns into
			// null, the same result as a wrong group name.
			Element element = (Element) document.selectSingleNode("/XrML/BODY/WORK/RIGHTSGROUP");
			String attrValue = element.attributeValue("name");
			if (!"Main-Rights".equals(attrValue)) {
				return null;
			}
			rightsListNode = (Element) document.selectSingleNode("/XrML/BODY/WORK/RIGHTSGROUP/RIGHTSLIST");
			if (rightsListNode == null) {
				return null;
			}
		} catch (Exception e) {
			return userRights;
		}

		// VIEW and EXTRACT are read as child elements; every other right is read as RIGHT[@name].
		ArrayList<String> viewNameList = getPrincipalNames(rightsListNode, "VIEW");
		ArrayList<String> ownerNameList = getRightPrincipals(rightsListNode, "OWNER");
		ArrayList<String> printNameList = getRightPrincipals(rightsListNode, "PRINT");
		ArrayList<String> printHighNameList = getRightPrincipals(rightsListNode, "PRINTHIGH");
		ArrayList<String> printLowNameList = getRightPrincipals(rightsListNode, "PRINTLOW");
		ArrayList<String> commentNameList = getRightPrincipals(rightsListNode, "COMMENT");
		getRightPrincipals(rightsListNode, "FILLFORM");
		getRightPrincipals(rightsListNode, "ANNOTATE");
		getRightPrincipals(rightsListNode, "ASSEMBLE");
		ArrayList<String> modifyNameList = getRightPrincipals(rightsListNode, "MODIFY");
		ArrayList<String> extractAccessNameList = getRightPrincipals(rightsListNode, "EXTRACTACCESS");
		ArrayList<String> extractNameList = getPrincipalNames(rightsListNode, "EXTRACT");
		
		// Tiers are built top down, and each drops the principals already in a higher tier: OWNER
		// [a], MODIFY [a,b] and VIEW [a,b,c] give full [a], edit [b] and view [c]. ANYONE in a
		// source list replaces that tier with just ANYONE.
		ArrayList<String> fullControlNameList = new ArrayList<String>(ownerNameList);
		if (ownerNameList.contains("ANYONE")) {
			fullControlNameList.clear();
			fullControlNameList.add("ANYONE");
		}
		ArrayList<String> editOrViewRightsNameList = new ArrayList<String>(modifyNameList);
		editOrViewRightsNameList.removeAll(fullControlNameList);
		if (modifyNameList.contains("ANYONE")) {
			editOrViewRightsNameList.clear();
			editOrViewRightsNameList.add("ANYONE");
		}
		ArrayList<String> viewRightsNameList = new ArrayList<String>(viewNameList);
		viewRightsNameList.removeAll(fullControlNameList);
		viewRightsNameList.removeAll(editOrViewRightsNameList);
		if (viewNameList.contains("ANYONE")) {
			viewRightsNameList.clear();
			viewRightsNameList.add("ANYONE");
		}
		
		ArrayList<String> editOrViewList = new ArrayList<String>();
		editOrViewList.add("VIEW");
		editOrViewList.add("COMMENT");
		editOrViewList.add("EXTRACT");
		editOrViewList.add("EXTRACTACCESS");
		editOrViewList.add("MODIFY");
		editOrViewList.add("FILLFORM");			
		editOrViewList.add("ASSEMBLE");
		editOrViewList.add("ANNOTATE");
		// isSubset(x, tier) is true when every tier principal appears in x, and also when the tier
		// is empty. With edit [b] and PRINT [b], PRINTHIGH and PRINT are added; with PRINT [c] and
		// PRINTHIGH [] they are not.
		if (TemplateManager.isSubset(printHighNameList, editOrViewRightsNameList)
				|| TemplateManager.isSubset(printNameList, editOrViewRightsNameList)) {
			editOrViewList.add("PRINTHIGH");
			editOrViewList.add("PRINT");
		}
		if (TemplateManager.isSubset(printLowNameList, editOrViewRightsNameList)) {
			editOrViewList.add("PRINTLOW");
		}
		
		ArrayList<String> viewList = new ArrayList<String>();
		viewList.add("VIEW");
		// View principals get EXTRACT and EXTRACTACCESS only if every one of them holds both
		// rights.
		if (TemplateManager.isSubset(extractNameList, viewRightsNameList)
				&& TemplateManager.isSubset(extractAccessNameList, viewRightsNameList)) {
			viewList.add("EXTRACT");
			viewList.add("EXTRACTACCESS");
		}
		if (TemplateManager.isSubset(commentNameList, viewRightsNameList)) {
			viewList.add("COMMENT");
		}
		if (TemplateManager.isSubset(printHighNameList, viewRightsNameList)
				|| TemplateManager.isSubset(printNameList, viewRightsNameList)) {
			viewList.add("PRINTHIGH");
			viewList.add("PRINT");
		}
		if (TemplateManager.isSubset(printLowNameList, viewRightsNameList)) {
			viewList.add("PRINTLOW");
		}
		
        ArrayList<String> OwnerList = new ArrayList<String>();
        // Full control holds everything EditableDocumentRights.ALL lists, plus the two print
        // levels.
        OwnerList.addAll(EditableDocumentRights.ALL);
        OwnerList.add("PRINTHIGH");
        OwnerList.add("PRINTLOW");
        
        // Always three entries, in the order view, edit-or-view, full control; a tier's name list
        // may be empty.
        userRights = new ArrayList<UserRights>();
        userRights.add(new UserRights(viewRightsNameList, viewList));
        userRights.add(new UserRights(editOrViewRightsNameList, editOrViewList));
        userRights.add(new UserRights(fullControlNameList, OwnerList));
		return userRights;
	}
}
