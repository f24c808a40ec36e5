/*
 * Holds a product SKU, title, image URL, like count and share count, all as text. Every getter
 * returns "" in place of null, so callers never get null from this object.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class CoverFlowPOJO {

    private String ProductSKU;
    private String Title;
    private String Imageurl;
    private String Likes;
    private String Shares;

    public String getProductSKU() {
        return ProductSKU == null ? "" : ProductSKU;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public String getImageurl() {
        return Imageurl == null ? "" : Imageurl;
    }


    public String getLikes() {
        return Likes == null ? "" : Likes;
    }

    public String getShares() {
        return Shares == null ? "" : Shares;
    }
}
