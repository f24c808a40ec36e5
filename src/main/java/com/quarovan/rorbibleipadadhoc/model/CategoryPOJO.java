/*
 * Plain public-field record holding a category name, its id and a user id.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class CategoryPOJO {
    public String Category;
    public String CategoryID;
    public String UserID;
}
