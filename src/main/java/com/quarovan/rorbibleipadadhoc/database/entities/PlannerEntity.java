/*
 * Holds one planner product row: the same product fields as BookEntity plus plan progress (days
 * read, duration, start date, completion), categorisation, rating, author details and an alarm
 * time, all as strings. Every field is public and also has a plain getter and setter over that
 * same field, so a write through either path is seen by both. toString lists every field in
 * declaration order.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

import java.io.Serializable;

public class PlannerEntity implements Serializable {
    /**
     * Fields from here through vShortTitle carry the same names as BookEntity's fields.
     */
    public String id = "";
    public String ProductId = "";
    public String Title = "";
    public String Description = "";
    public String PhotoUrl = "";
    public String Price = "";
    public String PDFUrl = "";
    public String PurchasedDate = "";
    public String UserID = "";
    public String ProductType = "";
    public String ProductSKU = "";
    public String vBookType = "";
    public String version = "";
    public String publisher = "";
    public String vBookVersion = "";
    public String vShortTitle = "";
    /**
     * daysRead and planDuration are strings; nothing here parses them, so any number format is
     * left to callers.
     */
    public String daysRead = "";
    public String planDuration = "";
    public String subCategory = "";
    public String category = "";
    public String startDate = "";
    /**
     * The only field with a non-empty default; reads "no" until set.
     */
    public String completed = "no";
    public String userRating = "";
    public String copyright = "";
    public String aboutAuthor = "";
    public String appleID = "";
    public String alarmTime = "";
    public String author = "";

    /**
     * Prints each field as name='value', separated by ", " inside PlannerEntity{...}; a Title of
     * "Psalms" shows as Title='Psalms', and a null field shows as 'null' because string
     * concatenation renders null that way.
     */
    @Override
    public String toString() {
        return "PlannerEntity{" +
                "id='" + id + '\'' +
                ", ProductId='" + ProductId + '\'' +
                ", Title='" + Title + '\'' +
                ", Description='" + Description + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", Price='" + Price + '\'' +
                ", PDFUrl='" + PDFUrl + '\'' +
                ", PurchasedDate='" + PurchasedDate + '\'' +
                ", UserID='" + UserID + '\'' +
                ", ProductType='" + ProductType + '\'' +
                ", ProductSKU='" + ProductSKU + '\'' +
                ", vBookType='" + vBookType + '\'' +
                ", version='" + version + '\'' +
                ", publisher='" + publisher + '\'' +
                ", vBookVersion='" + vBookVersion + '\'' +
                ", vShortTitle='" + vShortTitle + '\'' +
                ", daysRead='" + daysRead + '\'' +
                ", planDuration='" + planDuration + '\'' +
                ", subCategory='" + subCategory + '\'' +
                ", category='" + category + '\'' +
                ", startDate='" + startDate + '\'' +
                ", completed='" + completed + '\'' +
                ", userRating='" + userRating + '\'' +
                ", copyright='" + copyright + '\'' +
                ", aboutAuthor='" + aboutAuthor + '\'' +
                ", appleID='" + appleID + '\'' +
                ", alarmTime='" + alarmTime + '\'' +
                ", author='" + author + '\'' +
                '}';
    }

    /**
     * Each getter returns the field reference as stored, which is null if a setter was given null.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters store the value as given, with no null or empty check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return ProductId;
    }

    /**
     * The parameter name differs in case from the field, so the plain assignment reaches the field
     * without this.
     */
    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPDFUrl() {
        return PDFUrl;
    }

    /**
     * Here the parameter shares the field's name, so this. is required; without it the parameter
     * would be assigned to itself.
     */
    public void setPDFUrl(String PDFUrl) {
        this.PDFUrl = PDFUrl;
    }

    public String getPurchasedDate() {
        return PurchasedDate;
    }

    public void setPurchasedDate(String purchasedDate) {
        PurchasedDate = purchasedDate;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getProductSKU() {
        return ProductSKU;
    }

    public void setProductSKU(String productSKU) {
        ProductSKU = productSKU;
    }

    /**
     * Getter and setter names keep the field's lower-case v prefix, as in getvBookType.
     */
    public String getvBookType() {
        return vBookType;
    }

    public void setvBookType(String vBookType) {
        this.vBookType = vBookType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getvBookVersion() {
        return vBookVersion;
    }

    public void setvBookVersion(String vBookVersion) {
        this.vBookVersion = vBookVersion;
    }

    public String getvShortTitle() {
        return vShortTitle;
    }

    public void setvShortTitle(String vShortTitle) {
        this.vShortTitle = vShortTitle;
    }

    public String getDaysRead() {
        return daysRead;
    }

    public void setDaysRead(String daysRead) {
        this.daysRead = daysRead;
    }

    public String getPlanDuration() {
        return planDuration;
    }

    public void setPlanDuration(String planDuration) {
        this.planDuration = planDuration;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Returns "no" until setCompleted is called.
     */
    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getAboutAuthor() {
        return aboutAuthor;
    }

    public void setAboutAuthor(String aboutAuthor) {
        this.aboutAuthor = aboutAuthor;
    }

    public String getAppleID() {
        return appleID;
    }

    public void setAppleID(String appleID) {
        this.appleID = appleID;
    }

    /**
     * alarmTime is a plain string; nothing here checks its format.
     */
    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
