/*
 * Models one row of a tree-shaped annotation list. A row is either a header, built with only a
 * kind and no id or description, or an entry carrying an id and description. Entries link upward
 * through a parent and downward through a lazily created child list. Depth and the described state
 * are derived by walking the parent chain. Equality uses the header flag, kind and id, and the
 * duplicate check in addChild and the match in removeChild both rely on it, while compareWith
 * orders items for sorting. The remaining fields are display state set by adapters and callbacks.
 */
package com.ralderia.read.annot;

import com.ralderia.app.util.ClickGuard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnnotItem implements Comparable {
    private final int kind;
    private final String id;
    private final String description;
    private final boolean header;
    private AnnotItem parent;
    private boolean topLevel;
    private List<AnnotItem> children;
    private String path;
    private boolean visible;
    private boolean selected;
    private String name;
    private CharSequence content;
    private String date;
    private boolean checked;
    private boolean expanded;
    private String label;
    private boolean flagged;
    int index;

    /**
     * Header constructor: id and description stay null, so getId and getDescription report empty
     * strings and two headers of the same kind are equal.
     */
    public AnnotItem(int kind) {
        this.kind = kind;
        id = null;
        description = null;
        header = true;
        visible = true;
    }

    public AnnotItem(int kind, String id, String description) {
        this.kind = kind;
        this.id = id;
        this.description = description;
        header = false;
        visible = true;
    }

    public void setParent(AnnotItem annotitem) {
        parent = annotitem;
    }

    public void setContent(CharSequence charsequence) {
        content = charsequence;
    }

    public void setName(String s) {
        name = s;
    }

    /**
     * Headers ignore this, so a header always reports unchecked.
     */
    public void setChecked(boolean flag) {
        if (!header) {
            checked = flag;
        }
    }

    public boolean isHeader() {
        return header;
    }

    public int getKind() {
        return kind;
    }

    /**
     * The list is created on first use, so getChildren returns null until a child is added. An
     * item equal to one already present (same header flag, kind and id) is not added again.
     */
    public void addChild(AnnotItem annotitem) {
        if (children == null) {
            children = new ArrayList<>();
        }
        if (!children.contains(annotitem)) {
            children.add(annotitem);
        }
    }

    public void setLabel(String s) {
        label = s;
    }

    public void setFlagged(boolean flag) {
        flagged = flag;
    }

    /**
     * Null is reported as empty so equals can compare ids without a null check.
     */
    public String getId() {
        String s = id;
        if (s == null) {
            s = "";
        }
        return s;
    }

    /**
     * Removes the first child equal to the argument, matched by header flag, kind and id rather
     * than by identity.
     */
    public void removeChild(AnnotItem annotitem) {
        if (children != null) {
            children.remove(annotitem);
        }
    }

    public void setDate(String s) {
        date = s;
    }

    public void setTopLevel(boolean flag) {
        topLevel = flag;
    }

    @Override
    public int compareTo(Object obj) {
        return compareWith((AnnotItem) obj);
    }

    /**
     * Orders items by kind, then depth, then date with the earlier date first. Kind 2 against kind
     * 5 gives -3. A header has depth -1, so it sorts before its entries. Two parsed dates that are
     * equal give 0. A date that cannot be parsed sorts before a parsed date, two such dates give 0,
     * and a null argument gives 0.
     */
    public int compareWith(AnnotItem annotitem) {
        int j = 0;
        if (annotitem != null) {
            if (getKind() != annotitem.getKind()) {
                int ownKind = getKind();
                int otherKind = annotitem.getKind();
                j = ownKind - otherKind;
            } else if (getDepth() != annotitem.getDepth()) {
                return getDepth() - annotitem.getDepth();
            } else {
                // dates that cannot be parsed compare as equal to each other and sort first
                Date ownDate = parseDate(getDate());
                Date otherDate = parseDate(annotitem.getDate());
                if (ownDate == null || otherDate == null) {
                    j = (ownDate == null ? 0 : 1) - (otherDate == null ? 0 : 1);
                } else {
                    j = ownDate.compareTo(otherDate);
                }
            }
        }
        return j;
    }

    /**
     * Uses the shared format from ClickGuard. A failure of any kind yields null, which compareWith
     * sorts before parsed dates.
     */
    private static Date parseDate(String s) {
        try {
            return ClickGuard.getDateFormat().parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    public void setPath(String s) {
        path = s;
    }

    public void setSelected(boolean flag) {
        selected = flag;
    }

    /**
     * Name, label, date, content and parent play no part, so two entries with the same kind and id
     * are equal even when their text differs.
     */
    @Override
    public boolean equals(Object obj) {

        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj == null || !(obj instanceof AnnotItem)) {
            result = false;
        } else {
            final AnnotItem annotItem = (AnnotItem) obj;
            if (header != annotItem.header) {
                result = false;
            } else if (kind != annotItem.kind || !getId().equals(annotItem.getId())) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public String getDate() {
        String s = date;
        if (s == null) {
            s = "";
        }
        return s;
    }

    public String getDescription() {
        String s = description;
        if (s == null) {
            s = "";
        }
        return s;
    }

    /**
     * Headers sit at -1, an entry without a parent at 0, and each level below adds one. A reply to
     * a top-level entry is at 1, and a reply to that reply is at 2.
     */
    public int getDepth() {
        return !isHeader() ? (getParent() != null ? getParent().getDepth() + 1 : 0) : -1;
    }

    public CharSequence getContent() {
        CharSequence charsequence = content;
        if (charsequence == null) {
            charsequence = "";
        }
        return charsequence;
    }

    public String getLabel() {
        String s = label;
        if (s == null) {
            s = "";
        }
        return s;
    }

    public List<AnnotItem> getChildren() {
        return children;
    }

    public AnnotItem getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /**
     * Covers both a list never created and one emptied by clearChildren.
     */
    public boolean hasNoChildren() {
        return children == null || children.size() == 0;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * True only when this description and every ancestor's description are non-empty. A header has
     * an empty description, so it is never described, and neither is any item whose parent is a
     * header.
     */
    public boolean isDescribed() {
        return !getDescription().equals("") && (parent == null || parent.isDescribed());
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible || parent == null || getDepth() != 1;
    }

    public boolean isTopLevel() {
        return parent == null;
    }

    /**
     * Empties the list but keeps it, so getChildren then returns an empty list rather than null.
     */
    public void clearChildren() {
        if (children != null) {
            children.clear();
        }
    }

    public void setExpanded(boolean flag) {
        expanded = flag;
    }
}
