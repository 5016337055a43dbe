/*
 * Single-method callback interface that receives a DM_Document.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Document;

interface DocumentCallback
{
    void onDocumentOpened(DM_Document dm_document);
}
