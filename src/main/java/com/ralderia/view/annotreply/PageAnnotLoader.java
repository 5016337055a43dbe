/*
 * Fills the comments panel once a page's annotations are available. In the asynchronous callback,
 * each selectable annotation other than the panel's own becomes a reply item. A root item for the
 * panel's annotation is then added and marked as the adapter's root. Finally the reply button's
 * state is set and the list is refreshed.
 */
package com.ralderia.view.annotreply;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class PageAnnotLoader implements BackgroundTask<DM_Page, Void, Void> {
   final int pageIndex;
   final CommentsFragment panel;
   
   PageAnnotLoader(CommentsFragment panel, int pageIndex) {
      this.panel = panel;
      this.pageIndex = pageIndex;
   }

   @Override
   public void onResult(boolean async, DM_Page page, Void param, Void result) {
      // A synchronous result is ignored entirely, so the adapter is left unchanged in that case.
      if(async) {
         int count = page.getAnnotCount();
         for(int i=0; i<count; i++) {
            DM_Annot annot = page.getAnnot(i);
            
            if(AnnotUtil.isAnnotTypeSelectable(annot.getType())) {
               // The panel's own annotation is skipped here because it is added separately as the
               // root item below.
               if(!annot.getNM().equals(panel.annot.getNM())) {
                  ReplyItem item = new ReplyItem(panel, pageIndex, annot.getNM(), annot.getReplyTo());
                  item.setAuthor(annot.getAuthor());
                  item.setContents(annot.getContents());
                  
                  // The modified date is preferred; when it formats to null or an empty string,
                  // the creation date is used instead.
                  String date = CommonUtil.formatTimestamp(annot.getModifiedDate());
                  if(date == null || date.equals(""))
                     date = CommonUtil.formatTimestamp(annot.getCreationDate());
                  
                  item.setDate(date);
                  item.setType(annot.getType());
                  // An item is editable only when its author is not foreign to the current
                  // document and the document allows adding annotations.
                  item.setEditable(!CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getDocManager().getCurrentDoc(), annot) && AppInstance.getInstance().getReader().getDocManager().getCurrentDoc().canAddAnnot());
                  
                  panel.adapter.addItem(item);
               }
            }
         }
         
         {
            panel.rootItem = new ReplyItem(panel, pageIndex, panel.annot.getNM(), panel.annot.getReplyTo());
            panel.rootItem.setAuthor(panel.annot.getAuthor());
            panel.rootItem.setContents(panel.annot.getContents());
            Logger.log("==/UIAnnotReply/CommentsFragment/init()",  "Content:"+(panel.annot.getContents()));
            String date1 = CommonUtil.formatTimestamp(panel.annot.getModifiedDate());
            if(date1 == null || date1.equals(""))
               date1 = CommonUtil.formatTimestamp(panel.annot.getCreationDate());
            Logger.log("==/UIAnnotReply/CommentsAdapter/getView()",  "Date1:"+date1);
            panel.rootItem.setDate(date1);
            panel.rootItem.setEditable(!CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getDocManager().getCurrentDoc(), panel.annot) && AppInstance.getInstance().getReader().getDocManager().getCurrentDoc().canAddAnnot());
            panel.rootItem.setType(panel.annot.getType());
            // The root is added after every other item, so it is the last item the adapter
            // receives.
            panel.adapter.addItem(panel.rootItem);
         }
         
         panel.adapter.setRootItem(panel.rootItem);
 		// With no current document, the reply button keeps whatever enabled state it already had.
 		if(AppInstance.getInstance().getReader().getDocManager().getCurrentDoc() != null){
 			if(!AppInstance.getInstance().getReader().getDocManager().getCurrentDoc().canAddAnnot()){
 				panel.replyButton.setEnabled(false);
 			}else if(CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getDocManager().getCurrentDoc(), panel.annot)){
 				panel.replyButton.setEnabled(false);
 			}else{
 				panel.replyButton.setEnabled(true);
 			}
 		}
         panel.adapter.notifyDataSetChanged();
      }
   }

}
