/*
 * Applies a changed visibility setting to the owner's annotations. When the new Boolean differs
 * from owner.visible, the new value is stored. If a document is loaded, a type-202 event tagged 1
 * (shown) or 0 (hidden) is sent through handleJniEvent. The page views are then walked and whole
 * pages holding an annotation of the owner's type are redrawn.
 */
package com.ralderia.annot.link;

import android.graphics.Rect;

import com.ralderia.app.recent.SettingsChangeListener;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class LinkVisibilityListener implements SettingsChangeListener
{
    final RedoClickListener owner;

    LinkVisibilityListener(RedoClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSettingChanged(Object oldValue, Object newValue)
    {
        // newValue must be a non-null Boolean for the cast. A value equal to the stored one
        // returns at once, so repeated notifications do no work.
        if (((Boolean) newValue).booleanValue() != owner.visible)
        {
            owner.visible = (Boolean) newValue;

            if (owner.docView.getDocument() != null)
            {
                LA_Event event = new LA_Event();
                event.mType = 202;
                event.mTag = owner.visible ? 1 : 0;
                owner.docView.getDocument().handleJniEvent(2, owner.type, event, null);

                Rect rect = new Rect();
                // Step back to the first page that has a view, then redraw every
                // visible page holding an annotation of this type.
                int pageIndex = owner.docView.getLastPageIndex();
                while (owner.docView.getPageView(pageIndex) != null)
                {
                    --pageIndex;
                }
                PageView pageView;
                DM_Page page;
                // The pre-increment starts at the first page that has a view. The loop ends at the
                // first index without one, so only that unbroken run of pages is visited.
                while ((pageView = owner.docView.getPageView(++pageIndex)) != null)
                {
                    if (pageView.isPageReady() && (page = pageView.getPage()) != null)
                    {
                        int annotCount = page.getAnnotCount();
                        boolean found = false;
                        // The scan stops at the first match, because one annotation of the type is
                        // enough to redraw the page.
                        for (int i = 0; i < annotCount; i++)
                        {
                            DM_Annot annot = page.getAnnot(i);
                            if (annot.getType().equals(owner.type))
                            {
                                found = true;
                                break;
                            }
                        }
                        if (found)
                        {
                            // left and top stay 0 from new Rect(), so the rect spans the whole
                            // page; a 600x800 page gives (0,0,600,800). The same Rect is reused
                            // for each page.
                            rect.right = pageView.getPageWidth();
                            rect.bottom = pageView.getPageHeight();
                            pageView.invalidateRect(rect, true, false, null);
                        }
                    }
                }
            }
        }
    }
}
