/*
 * Groups the backed-up user tables as lists of row objects: planner, tracker, categories, notes,
 * bookmarks, highlights and pulpit. No list has an initializer, so each one stays null until it is
 * assigned.
 */
package com.quarovan.rorbibleipadadhoc.model;

import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerTrackerEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity;

import java.util.ArrayList;

/**
 * For Capturing User Data Backup Response.
 */

public class UserDataPOJO {
    public ArrayList<PlannerEntity> tblPlanner;
    public ArrayList<PlannerTrackerEntity> tblPlannerTrackerTable;
    public ArrayList<CategoryPOJO> tblCategories;
    public ArrayList<NotesPOJO> tblNotes;
    public ArrayList<BookmarkPOJO> tblBookMark;
    public ArrayList<HighlightsPOJO> tblHighlights;
    public ArrayList<PulpitEntity> tbPulpit;
    /**
     * Prints only the planner and tracker lists, so the other five tables never appear in this
     * output.
     */
    @Override
    public String toString() {
        return "UserDataPOJO{" +
                "tblPlanner=" + tblPlanner +
                ", tblPlannerTrackerTable=" + tblPlannerTrackerTable +
                '}';
    }
}
