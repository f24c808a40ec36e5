/*
 * Holds one store product as public Strings that all start empty. Most getters return an empty
 * string in place of null, and the price getter returns a value formatted with a dollar sign.
 * Because the class is Serializable, the whole object can be written with Java serialization.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Setter And Getter for Product POJO Class.
 */

public class ProductPOJO implements Serializable {

    public String ProductID = "";
    public String Author = "";
    public String ProductSKU = "";
    public String Title = "";
    public String shortTitle = "";
    public String appleID = "";
    public String Category = "";
    public String Description = "";
    public String Imageurl = "";
    public String Price = "";
    public String bookType = "";
    public String version = "";
    public String PDFurl = "";
    public String copyright = "";
    public String aboutAuthor = "";
    public String publisher = "";
    public String planDuration = "";

    public String getAuthor() {
        return Author;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getAboutAuthor() {
        return aboutAuthor;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPlanDuration() {
        return planDuration;
    }

    /**
     * Falls back to an empty string when the field has been set to null after construction.
     */
    public String getProductID() {
        return ProductID == null ? "" : ProductID;
    }

    public String getProductSKU() {
        return ProductSKU == null ? "" : ProductSKU;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public String getShortTitle() {
        return shortTitle == null ? "" : shortTitle;
    }

    public String getAppleID() {
        return appleID == null ? "" : appleID;
    }

    /**
     * Unlike most getters here, this one returns Category without a guard, so the caller gets null
     * if the field was set to null.
     */
    public String getCategory() {
        return Category;
    }

    public String getDescription() {
        return Description == null ? "" : Description;
    }

    public String getImageurl() {
        return Imageurl == null ? "" : Imageurl;
    }

    /**
     * A null or empty price gives "$0.00". A price that already starts with "$" is returned
     * unchanged, and any other price gets one prefixed, so "4.99" becomes "$4.99" and "$4.99"
     * stays "$4.99".
     */
    public String getPrice() {
        return TextUtils.isEmpty(Price) ? "$0.00" : Price.startsWith("$") ? Price : "$" + Price;
    }

    public String getBookType() {
        return bookType == null ? "" : bookType;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public String getPDFurl() {
        return PDFurl == null ? "" : PDFurl;
    }

    /**
     * Prints every field raw, so nulls appear as null rather than as the getters' fallbacks, and
     * Price appears without the added dollar sign.
     */
    @Override
    public String toString() {
        return "ProductPOJO{" +
                "ProductID='" + ProductID + '\'' +
                ", Author='" + Author + '\'' +
                ", ProductSKU='" + ProductSKU + '\'' +
                ", Title='" + Title + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", appleID='" + appleID + '\'' +
                ", Category='" + Category + '\'' +
                ", Description='" + Description + '\'' +
                ", Imageurl='" + Imageurl + '\'' +
                ", Price='" + Price + '\'' +
                ", bookType='" + bookType + '\'' +
                ", version='" + version + '\'' +
                ", PDFurl='" + PDFurl + '\'' +
                ", copyright='" + copyright + '\'' +
                ", aboutAuthor='" + aboutAuthor + '\'' +
                ", publisher='" + publisher + '\'' +
                ", planDuration='" + planDuration + '\'' +
                '}';
    }
}
