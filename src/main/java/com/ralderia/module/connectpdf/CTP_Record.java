/*
 * Empty abstract base that CTP_NamedRecord and DocumentRequest extend.
 */
package com.ralderia.module.connectpdf;

public abstract class CTP_Record
{
    public CTP_Record()
    {
    }
}
