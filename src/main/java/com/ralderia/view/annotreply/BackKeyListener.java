/*
 * Closes the comments panel when the back key is pressed by removing it from the app's data
 * manager, and reports that key as consumed; any other key passes through unhandled.
 */
package com.ralderia.view.annotreply;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

class BackKeyListener extends DefaultActivityListener {
   final CommentsFragment panel;
   
   BackKeyListener(CommentsFragment panel) {
      this.panel = panel;
   }
   
   @Override
   public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
      boolean ret = false;
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         ret = true;
         AppInstance.getInstance().getDataManager().remove(panel);
      }
      
      return ret;
   }
   
}
