/*
 * Turns a watermark .xml file into WatermarkSettings and sends its XML to the RMS engine. parse
 * checks that the root is WatermarkSettings, names the settings after the file and builds one
 * TextMarkup per TextMarkup element through the parse* helpers. It then calls setContent with
 * decrypted false, which routes the serialized document to sendToRms. sendToRms encodes the text
 * and posts a JNI event on the current document, and WatermarkEventHandler later stores the
 * engine's reply in the same settings object.
 */
package com.ralderia.security.rms.watermark;

import android.graphics.Color;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.security.rms.template.ResultCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class WatermarkParser {
	/**
	 * File转换为WatermarkSettings
	 * 
	 * @param file
	 *            xml文件
	 */
	public static WatermarkSettings parse(File file) {
		WatermarkSettings watermarkSettings = null;
		SAXReader saxReader = new SAXReader();
		// 禁止解析外部实体
		try {
			// If the reader refuses these features, the error is printed and parsing continues
			// with the reader's defaults.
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
			return watermarkSettings;
		}
		if (document == null) {
			return watermarkSettings;
		}
		String rootName = document.getRootElement().getName();
		if (!"WatermarkSettings".equals(rootName)) {
			return watermarkSettings;
		}
		watermarkSettings = new WatermarkSettings();
		// Drops the last four characters, the ".xml" that the filter guarantees:
		// "Confidential.xml" becomes "Confidential".
		watermarkSettings.setName(file.getName().substring(0,
				file.getName().length() - 4));
		ArrayList<TextMarkup> textMarkups = new ArrayList<TextMarkup>();
		// TextMarkup节点
		List<Element> lists = (List) document.selectNodes("/WatermarkSettings/TextMarkup");
		if (lists != null && lists.size() > 0) {
			for (Element e : lists) {
				TextMarkup textMarkup = new TextMarkup();
				textMarkup.setName(e.attributeValue("name"));
				textMarkup.setText(e.getText());
				parseFont(e, textMarkup);
				parseColor(e, textMarkup);
				// TextAlign, Rotation, Opacity and Scale must each exist with an integer value
				// attribute. A missing element throws NullPointerException and bad text throws
				// NumberFormatException, and neither is caught here or in the load task.
				Element node = (Element) e.selectSingleNode("TextAlign");
				textMarkup.setTextAlign(Integer.parseInt(node
						.attributeValue("value")));
				node = (Element) e.selectSingleNode("Rotation");
				textMarkup.setRotation(Integer.parseInt(node
						.attributeValue("value")));
				node = (Element) e.selectSingleNode("Opacity");
				textMarkup.setOpacity(Integer.parseInt(node
						.attributeValue("value")));
				node = (Element) e.selectSingleNode("Scale");
				textMarkup.setScale(Integer.parseInt(node
						.attributeValue("value")));
				parsePageRange(e, textMarkup);
				parseLocation(e, textMarkup);
				textMarkups.add(textMarkup);
			}
		}
		watermarkSettings.setTextMarkups(textMarkups);
		// Passing false hands the whole serialized document to sendToRms with a null callback, so
		// the reply only updates content.
		watermarkSettings.setContent(document.asXML(), false); // 发送文档内容给Rms进行转换
		return watermarkSettings;
	}

	/**
	 * 调用Rms库，进行解密
	 */
	public static void sendToRms(String content, WatermarkSettings settings, ResultCallback<WatermarkSettings> callback) {
		byte[] contentBytes;
		try {
			// UTF-16LE bytes carry no byte-order mark, while the UTF-16 fallback writes a
			// big-endian mark first. If both fail, the error is logged and nothing is sent.
			contentBytes = content.getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			try {
				contentBytes = content.getBytes("UTF-16");
			} catch (UnsupportedEncodingException e1) {
				Logger.error("RMS_Watermark_t_utf-16 err:", e1.getMessage());
				e1.printStackTrace();
				return;
			}
		}
		DM_Event event = new DM_Event();
		event.mType = 91;
		event.mDatas.setValue(21, contentBytes);
		// Requires an open document, since the event is posted on the reader's current document.
		AppInstance
				.getInstance()
				.getReader()
				.getDocumentManager()
				.getCurrentDocument()
				.handleJniEvent(3, "MicrosoftRms", event, new WatermarkEventHandler(settings, callback));
	}

	// 从watermarkConfig中解析出font属性
	private static void parseFont(Element watermarkConfig, TextMarkup textMarkup) {
		Element node;
		node = (Element) watermarkConfig.selectSingleNode("Font");
		textMarkup.setFontName(node.attributeValue("name"));
		// size and underline must be integers; the name may be null if the attribute is missing.
		textMarkup.setFontSize(Integer.parseInt(node.attributeValue("size")));
		textMarkup.setUnderline(Integer.parseInt(node.attributeValue("underline")));
	}

	// 从watermarkConfig中解析出color属性
	private static void parseColor(Element watermarkConfig, TextMarkup textMarkup) {
		Element node;
		node = (Element) watermarkConfig.selectSingleNode("Color");
		// Each channel is parsed as an integer and packed into an opaque color: r 255, g 0, b 0
		// gives 0xFFFF0000.
		textMarkup.setColor(Color.rgb(Integer.parseInt(node.attributeValue("r")),
				Integer.parseInt(node.attributeValue("g")),
				Integer.parseInt(node.attributeValue("b"))));
	}

	// 从watermarkConfig中解析出pageRange属性
	private static void parsePageRange(Element watermarkConfig, TextMarkup textMarkup) {
		Element node;
		node = (Element) watermarkConfig.selectSingleNode("PageRange");
		textMarkup.setPageRangeType(Integer.parseInt(node.attributeValue("type")));
		textMarkup.setPageRangeSubtype(Integer.parseInt(node
				.attributeValue("subtype")));
		textMarkup.setPageFrom(Integer.parseInt(node.attributeValue("from")));
		textMarkup.setPageTo(Integer.parseInt(node.attributeValue("to")));
		// pages is kept as raw text and may be null when the attribute is absent; from, to, type
		// and subtype must be integers.
		textMarkup.setPages(node.attributeValue("pages"));
	}

	// 从watermarkConfig中解析出location属性
	private static void parseLocation(Element watermarkConfig, TextMarkup textMarkup) {
		Element node;
		node = (Element) watermarkConfig.selectSingleNode("Location");
		textMarkup.setLocationType(Integer.parseInt(node.attributeValue("type")));
		textMarkup.setLocationUnit(Integer.parseInt(node.attributeValue("unit")));
		textMarkup.setHorizontal(Float.parseFloat(node
				.attributeValue("horizvalue")));
		textMarkup.setVertical(Float.parseFloat(node
				.attributeValue("vertvalue")));
	}
}
