/*
 * A CTP_Record that also carries a document id string.
 */
package com.ralderia.module.connectpdf;

class CTP_NamedRecord extends CTP_Record
{
    public CTP_NamedRecord()
    {
    }

    String docId;
}
