/*
 * Holds one search result in private fields that have no setters. Its getters return an empty
 * string in place of null.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

/**
 * POJO for Search
 */

@SuppressWarnings("ALL")
public class SearchPOJO {

    private String ProductSKU;
    private String Title;
    private String Imageurl;
    private String Category;
    private String Price;

    public String getProductSKU() {
        return ProductSKU == null ? "" : ProductSKU;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public String getCategory() {
        return Category == null ? "" : Category;
    }

    public String getImageurl() {
        return Imageurl == null ? "" : Imageurl;
    }

    /**
     * Always prefixes a dollar sign, so "4.99" becomes "$4.99", while a null or empty price gives
     * "$0.00".
     */
    public String getPrice() {
        return TextUtils.isEmpty(Price) ? "$0.00" : "$" + Price;
    }
}
