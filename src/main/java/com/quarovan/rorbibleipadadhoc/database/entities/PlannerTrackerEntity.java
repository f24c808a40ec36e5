/*
 * Holds one day's reading progress for a planner: three read flags ("0" by default), the day, SKU,
 * start date and user. shouldUpdate compares only the three flags against another tracker, so a
 * caller can tell whether stored progress differs; toString prints every field.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class PlannerTrackerEntity {
    public String id = "";
    /**
     * shouldUpdate calls equalsIgnoreCase on these three flags, so they must be non-null on the
     * object it is called on.
     */
    public String hasReadScripture = "0";
    public String hasReadOT = "0";
    public String hasReadNT = "0";
    public String plannerDay = "";
    public String productSKU = "";
    public String startDate = "";
    public String userID = "";

    public String getHasReadScripture() {
        return hasReadScripture;
    }

    public void setHasReadScripture(String hasReadScripture) {
        this.hasReadScripture = hasReadScripture;
    }

    public String getHasReadOT() {
        return hasReadOT;
    }

    public void setHasReadOT(String hasReadOT) {
        this.hasReadOT = hasReadOT;
    }

    public String getHasReadNT() {
        return hasReadNT;
    }

    public void setHasReadNT(String hasReadNT) {
        this.hasReadNT = hasReadNT;
    }

    public String getPlannerDay() {
        return plannerDay;
    }

    public void setPlannerDay(String plannerDay) {
        this.plannerDay = plannerDay;
    }

    public String getProductSKU() {
        return productSKU;
    }

    public void setProductSKU(String productSKU) {
        this.productSKU = productSKU;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * True when any flag differs ignoring case: this "1","0","0" against "1","0","1" gives true,
     * against "1","0","0" gives false. A null flag on the argument compares unequal, giving true.
     * Id, day, SKU, date and user are ignored.
     */
    public boolean shouldUpdate(PlannerTrackerEntity trackerEntity){
        return !(hasReadScripture.equalsIgnoreCase(trackerEntity.hasReadScripture) && hasReadOT.equalsIgnoreCase(trackerEntity.hasReadOT) &&
                hasReadNT.equalsIgnoreCase(trackerEntity.hasReadNT));
    }

    /**
     * Same name='value' format as PlannerEntity's toString.
     */
    @Override
    public String toString() {
        return "PlannerTrackerEntity{" +
                "id='" + id + '\'' +
                ", hasReadScripture='" + hasReadScripture + '\'' +
                ", hasReadOT='" + hasReadOT + '\'' +
                ", hasReadNT='" + hasReadNT + '\'' +
                ", plannerDay='" + plannerDay + '\'' +
                ", productSKU='" + productSKU + '\'' +
                ", startDate='" + startDate + '\'' +
                ", userID='" + userID + '\'' +
                '}';
    }
}
