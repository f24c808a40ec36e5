/*
 * Holds a deep link's ids, product SKU, download flag and resolved BookEntity, all public and set
 * directly.
 */
package com.quarovan.rorbibleipadadhoc.model;

import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;

public class DeepLinkPOJO {

    public String id;
    public String productSku;
    public String cid;
    public boolean isBookDownloaded = false;
    public String bookId;
    public BookEntity bookEntity;
}
