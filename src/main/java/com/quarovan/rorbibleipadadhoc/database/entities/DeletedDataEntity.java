/*
 * Records one deleted record by table name, record details and user id.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class DeletedDataEntity{

    public String vTablename = "";
    public String vRecordDetails = "";
    public String userId = "";
}
