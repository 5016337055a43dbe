package com.ralderia.read;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.doc.DocumentDescriptor;

/**
 * Posted by DocumentController.loadDocument when no recent entry is known: finds the file's
 * recent entry (or makes a new one with the default view state) and loads the document again.
 */
class FlowCompletion implements Runnable
{
  final DocumentController controller;
  final DocumentDescriptor descriptor;

  FlowCompletion(DocumentController controller, DocumentDescriptor descriptor)
  {
    this.controller = controller;
    this.descriptor = descriptor;
  }

  @Override
  public void run()
  {
    // The descriptor may have been replaced or closed while this waited.
    if (controller.document != descriptor)
      return;
    RecentItem item = AppInstance.getInstance().getIoManager().getItem(descriptor.path);
    controller.docInfo = item != null ? item : controller.createDocInfo(descriptor.path);
    controller.loadDocument(descriptor);
  }
}
