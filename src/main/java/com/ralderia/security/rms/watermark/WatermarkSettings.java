/*
 * Holds one watermark's name, its parsed text markups and its content. setContent with decrypted
 * false stores nothing and sends the text to RMS. The reply comes back through setContent with
 * true, which then stores the content.
 */
package com.ralderia.security.rms.watermark;

import java.util.ArrayList;

public class WatermarkSettings {
	private String name = "";
	private boolean decrypted = false;
	private String content; // 水印的XML内容的解密结果
	private ArrayList<TextMarkup> textMarkups = new ArrayList<TextMarkup>();

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content, boolean decrypted) {
		this.decrypted = decrypted;
		if (decrypted) {// 如果已经解密，则说明content是解密的结果内容
			this.content = content;
		} else {// 如果未解密，则需要调用Rms库进行转换
			WatermarkParser.sendToRms(content, this, null);
		}
	}

	public void setTextMarkups(ArrayList<TextMarkup> textMarkups) {
		this.textMarkups = textMarkups;
	}
}
