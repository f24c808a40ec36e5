/*
 * Display entry for a book: a name plus either a drawable resource id or image and book path
 * strings, with an optional key. Fields are set only through the constructors, apart from the
 * public tourImages array, and the getters replace null strings with "".
 */
package com.quarovan.rorbibleipadadhoc.model;

public class BookItem {
    private String imagePath = "";
    private String bookPath = "";
    private String itemKey;
    private String bookName;
    private int bookImageDrawable;
    /**
     * Starts as an empty array, not null, so callers can loop over it without a check.
     */
    public String[] tourImages = new String[0];

    /**
     * Drawable-based item: imagePath and bookPath keep their "" defaults and itemKey stays null,
     * which getItemKey reports as "".
     */
    public BookItem(int bookImageDrawable, String bookName) {
        this.bookImageDrawable = bookImageDrawable;
        this.bookName = bookName;
    }

    /**
     * Path-based item without a key; the drawable id stays 0.
     */
    public BookItem(String imagePath, String bookPath, String bookName) {
        this.imagePath = imagePath;
        this.bookPath = bookPath;
        this.bookName = bookName;
    }

    public BookItem(String imagePath, String bookPath, String bookName, String itemKey) {
        this.imagePath = imagePath;
        this.bookPath = bookPath;
        this.bookName = bookName;
        this.itemKey = itemKey;
    }

    public String getImagePath() {
        return this.imagePath == null ? "" : this.imagePath;
    }

    public String getBookPath() {
        return this.bookPath == null ? "" : this.bookPath;
    }

    public String getItemKey() {
        return this.itemKey == null ? "" : this.itemKey;
    }

    public int getBookImageDrawable() {
        return bookImageDrawable;
    }

    public String getBookName() {
        return bookName == null ? "" : bookName;
    }
}
