package com.quarovan.rorbibleipadadhoc.model;

/**
 * This class is a POJO class for Store Item.
 */
public class StoreItem {

    private String storeImageUrl = "";
    private String bookName;

    /**
     * Both arguments are stored as given; a null storeImageUrl replaces the "" default.
     */
    public StoreItem(String storeImageUrl, String bookName) {
        this.storeImageUrl = storeImageUrl;
        this.bookName = bookName;
    }

}
