/*
 * Holds the module name used as the cache-store section and the key of the stored app id. It also
 * holds the table and column names of the stored-request table that ConnectPdfUtil.createTable
 * builds.
 */
package com.ralderia.module.connectpdf;

public class CTP_Constants
{
    public CTP_Constants()
    {
    }

    public static String getModuleName()
    {
        String s = "connectpdf";
        return s;
    }

    public static String appIdKey = "appID";
    public static String signatureKey = "signature";
    public static String httpTableName = "ctp_table_http_request";
    public static String urlColumnName = "ctp_table_column_name_url";
    public static String dataColumnName = "ctp_table_column_name_data";
}
