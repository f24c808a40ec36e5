/*
 * Holds one product row as strings, with isResource and isPlanner classifying it by ProductType.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

import java.io.Serializable;

public class BookEntity implements Serializable {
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
    public String Category = "";

    /**
     * True only for "Resources" in any letter case, so "Resource" is false; a null ProductType
     * throws inside the try and yields false.
     */
    public boolean isResource(){
        boolean value = false;
        try {
            value = ProductType.equalsIgnoreCase("Resources");
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Same rule as isResource, matching "Planners".
     */
    public boolean isPlanner(){
        boolean value = false;
        try {
            value = ProductType.equalsIgnoreCase("Planners");
        } catch (Exception ignored) {
        }
        return value;
    }
}
