/*
 * Holds one annotation shown in the comments panel: its page, name, reply-to name, author,
 * contents, formatted date, type and flags. Parent and child links between items form a reply
 * tree. Level is worked out from the parent chain, and items sort by level and then by date. The
 * text getters return an empty string instead of null.
 */
package com.ralderia.view.annotreply;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.ralderia.app.util.ClickGuard;

class ReplyItem implements Comparable
{
   final CommentsFragment panel;
   
   ReplyItem(CommentsFragment panel, int page, String name, String replyTo) {
      this.panel = panel;
      this.page = page;
      this.name = name;
      this.replyTo = replyTo;
   }
   
    private int page; 
    
    private String type;
    private boolean editable;
    public void setType(String type) {
      this.type = type;
   }

   public void setEditable(boolean editable) {
      this.editable = editable;
   }

   String name;
    private String author;
    private String replyTo;
    private CharSequence contents;
    private String date;
    private ReplyItem parent;
    private List<ReplyItem> children;
    private boolean readOnly;
    private boolean canReply;
    
    public String getName() {
       return name == null ? "" : name;
    }
    
    public String getAuthor() {
       return author == null ? "" : author;
    }
    
    public void setAuthor(String author) {
       this.author = author;
    }
    
    public void setCanReply(boolean canReply) {
       this.canReply = canReply;
    }
    
    public String getReplyTo() {
       return replyTo == null ? "" : replyTo;
    }
    
    public CharSequence getContents() {
       return contents == null ? "" : contents;
    }
    
    public void setContents(CharSequence contents) {
       this.contents = contents;
    }
    
    public String getDate() {
       return date == null ? "" : date;
    }
    
    public void setDate(String date) {
       this.date = date;
    }
    
    public ReplyItem getParent() {
       return parent;
    }
    
    public void setParent(ReplyItem parent) {
       this.parent = parent;
    }
    
    public void clearChildren() {
       if(children != null)
          children.clear();
    }
    
    /**
     * The child list is created on first use, and an item already in it (by equals) is not added a
     * second time.
     */
    void addChild(ReplyItem child) {
       if(children == null)
          children = new ArrayList<ReplyItem>();
       if(!children.contains(child))
          children.add(child);
    }
    
    void removeChild(ReplyItem child) {
       if(children != null) {
          children.remove(child);
       }
    }
    
    /**
     * Returns null if no child was ever added; isLeaf treats null and an empty list alike.
     */
    public List<ReplyItem> getChildren() {
       return children;
    }
    
    public boolean isRoot() {
       return parent == null ? true : false;
    }
    
    public boolean isLeaf() {
       return children == null || children.size() == 0 ? true : false;
    }
    
    /**
     * Walks up the parent chain: a root is level 0, its direct child is level 1, and a grandchild
     * is level 2.
     */
    public int getLevel() {
       return parent == null ? 0 : parent.getLevel()+1;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when given something that is not a ReplyItem.
        return compareItems((ReplyItem)another);
    }

    // Orders by tree level first, then by date within the same level.
    public int compareItems(ReplyItem another) {
        // A null argument or an unparsable date compares as 0. Shallower levels sort first, e.g.
        // levels 1 and 2 give -1. Equal dates give 0.
        if(another==null) {
            return 0;
        } else if(getLevel()!=another.getLevel()) {
            return getLevel()-another.getLevel();
        } else {
            try {

                // Both dates are parsed with ClickGuard's formatter, so a date string it cannot
                // parse ends in the catch below.
                Date dt1 = ClickGuard.getDateFormat().parse(getDate());
                Date dt2 = ClickGuard.getDateFormat().parse(another.getDate());

                return dt1.compareTo(dt2);

            } catch(Exception e) {
                return 0;
            }
        }
    }

    public boolean isReadOnly()
    {
        // Only level-1 items, the direct replies to the root, can be writable; roots and deeper
        // replies are always read-only whatever the flag says. For example, a level-1 item with
        // readOnly false gives false, while a level-2 item gives true.
        return readOnly || parent==null || getLevel()!=1;
    }

   public void setReadOnly(boolean readOnly)
   {
      this.readOnly=readOnly;
   }

	public int getPage(){
		return page;
	}
	
	public boolean isEditable() {
		return editable;
	}
}
