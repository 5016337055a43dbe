/*
 * Switches the host to view mode 3 on click; the back key returns from mode 3 to mode 2.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ModeClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    ModeClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

   public void onClick(View view)
   {
       host.setViewMode(3);
   }
}
