package com.ralderia.read;

import android.content.DialogInterface;

import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * The choice made in the close dialog for a modified document: save, save as or discard (a
 * document that cannot be modified is offered only save as and discard). The reader then closes.
 */
class DocumentBase implements DialogInterface.OnClickListener
{
  final DocumentController controller;
  final boolean readOnly;
  final DM_Document document;
  final DocumentDescriptor descriptor;

  DocumentBase(DocumentController controller, boolean readOnly, DM_Document document, DocumentDescriptor descriptor)
  {
    this.controller = controller;
    this.readOnly = readOnly;
    this.document = document;
    this.descriptor = descriptor;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The read-only list starts at "save as", so its indexes are one lower.
    int choice = readOnly ? which + 1 : which;
    switch (choice)
    {
    case 0:
      // saved in place when the document closes
      break;
    case 1:
      // saved beside the other copies of read-only files, under a free name
      String folder = FileUtil.getStorageRoot() + "/ExampleSoft";
      document.getFileDescriptor().saveState = DocumentDescriptor.SAVE_STATE_SAVE_AS;
      document.getFileDescriptor().savePath = FileUtil.getUniquePath(folder + "/" + FileUtil.getFileName(descriptor.path));
      break;
    default:
      document.setModified(false);
      document.getFileDescriptor().saveState = DocumentDescriptor.SAVE_STATE_DISCARD;
      break;
    }
    dialog.dismiss();
    controller.finishDocument();
  }
}
