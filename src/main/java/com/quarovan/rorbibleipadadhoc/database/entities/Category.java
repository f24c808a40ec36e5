/*
 * Wraps one category name; equality compares only that name.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class Category {
    public String id = "";
    public String category = "";

    public Category(String category){
        this.category = category;
    }

    // The second argument is not used.
    public Category(String category, String extra){
        this.category = category;
    }

    /**
     * Compares names case-sensitively and ignores id; obj must be a non-null Category, or the cast
     * or field access throws.
     */
    @Override
    public boolean equals(Object obj) {
        return ((Category) obj).category.equals(this.category);
    }
}
