/*
 * Mutable holder for one selectable item: a product SKU, a title, an image URL string and a PDF
 * URL string. It has plain getters and setters with no validation, and any field that is never set
 * stays null.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class BibleSelect {
    String ProductSKU;
    String Title;
    String Imageurl;
    String PDFurl;

    public String getProductSKU() {
        return ProductSKU;
    }

    public void setProductSKU(String productSKU) {
        ProductSKU = productSKU;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageurl() {
        return Imageurl;
    }

    public void setImageurl(String imageurl) {
        Imageurl = imageurl;
    }

    public String getPDFurl() {
        return PDFurl;
    }

    public void setPDFurl(String PDFurl) {
        this.PDFurl = PDFurl;
    }
}
