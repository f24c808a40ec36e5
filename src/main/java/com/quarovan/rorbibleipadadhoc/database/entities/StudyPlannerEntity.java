/*
 * Plain row of read id, title and user id strings, each defaulting to "".
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class StudyPlannerEntity {

    public String ReadID = "";
    public String Title = "";
    public String UserID = "";


}
