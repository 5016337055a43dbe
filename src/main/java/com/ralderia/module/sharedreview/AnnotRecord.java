package com.ralderia.module.sharedreview;

/**
 * One annotation of a shared review as it travels in the review XML: its type, the
 * annotation's attributes and sub-elements as text, and the review action (add, edit, del).
 */
public class AnnotRecord {
    public String action;
    /** The XML element name: the annotation type in lower case (text, highlight, square...). */
    public String type;
    public String name;
    public String subject;
    /** The author ("Name(email)"). */
    public String title;
    public String page;
    public String pageIndex;
    public String date;
    public String creationDate;
    public String flags;
    public String color;
    public String opacity;
    public String rect;
    public String coords;
    public String icon;
    public String intent;
    public String replyType;
    public String inReplyTo;
    public String annotId;
    public String parentId;
    public String groupId;
    public String style;
    public String width;
    public String dashes;
    public String start;
    public String end;
    public String head;
    public String tail;
    public String startArrow;
    public String endArrow;
    public String headArrow;
    public String tailArrow;
    public String caption;
    public String callout;
    public String fringe;
    public String rotation;
    public String justification;
    public String defaultAppearance;
    public String defaultStyle;
    public String fontStyle;
    public String richTextStyle;
    public String contents;
    public String vertices;
    public java.util.ArrayList<String> inkList;
    public String popupName;
    public String popupDate;
    public String popupFlags;
    public String popupOpen;
    public String popupPage;
    public String popupRect;
    public boolean local;
    public boolean isUnread;
}
