/*
 * Follows a link once a link-annotation event has finished. An event tagged 1 moves the owner's
 * document view to a destination page and point. Tags 2 and 3 open the destination URI through
 * ClickGuard, as mail or as a web address. Any other tag does nothing.
 */
package com.ralderia.annot.link;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class LinkEventListener implements AnnotEventCallback
{
    final RedoClickListener owner;

    LinkEventListener(RedoClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page)
    {
        // The cast throws ClassCastException for any event that is not an LA_Event.
        LA_Event linkEvent = (LA_Event) event;
        switch (linkEvent.mTag)
        {
            case 1:
                owner.docView.goToPosition(linkEvent.getDestPage(),
                        linkEvent.getDestX(),
                        linkEvent.getDestY(),
                        true);
                break;
            case 2:
            case 3:
                String url = linkEvent.getDestUri();
                // The case is lowered only for the test, and the unchanged url is passed on. So
                // "MAILTO:x" still reaches openMailto as "MAILTO:x".
                if (url.toLowerCase().startsWith("mailto:"))
                {
                    ClickGuard.openMailto(owner.context, url);
                }
                else
                {
                    ClickGuard.openUrl(owner.context, url);
                }
                break;
            default:
                break;
        }
    }
}
