package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Event;

/**
 * Asks the engine (as the "ConnectPdfTool" document tool) to give the document new connected-PDF
 * document and version ids; the engine reports them back through ConnectPdfTool commands 7 and 8.
 */
class CTP_UpdateDocumentIDEvent extends DM_Event {
}
