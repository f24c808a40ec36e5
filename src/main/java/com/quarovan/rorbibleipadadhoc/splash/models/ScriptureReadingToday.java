/*
 * Gson-mapped model for one day's reading: a date string, a devotional title, memoryVerse and
 * mvodScripture strings, and four scripture strings keyed 1-year and 2-year, each paired with a
 * version string. Gson fills the private fields through their @SerializedName keys, so the JSON
 * key, not the Java name, is what has to match the server. The getters and setters only pass
 * values through, and any key missing from the JSON leaves its field null.
 */
package com.quarovan.rorbibleipadadhoc.splash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScriptureReadingToday {

    /**
     * todaysDate stays a raw string; nothing in this class parses it or checks its format.
     */
    @SerializedName("todaysDate")
    @Expose
    private String todaysDate;
    @SerializedName("devotionalTitle")
    @Expose
    private String devotionalTitle;
    @SerializedName("mvodScripture")
    @Expose
    private String mvodScripture;
    @SerializedName("memoryVerse")
    @Expose
    private String memoryVerse;
    /**
     * A JSON key that starts with a digit and contains a hyphen is not a legal Java name. The
     * field therefore gets a leading underscore and the annotation carries the real key, so the
     * key 1-yearScripture1 fills _1YearScripture1.
     */
    @SerializedName("1-yearScripture1")
    @Expose
    private String _1YearScripture1;
    /**
     * Each scripture field has a sibling ending in version under its own JSON key; the two are
     * parsed and set separately, and nothing here ties them together.
     */
    @SerializedName("1-yearScripture1version")
    @Expose
    private String _1YearScripture1version;
    @SerializedName("1-yearScripture2")
    @Expose
    private String _1YearScripture2;
    @SerializedName("1-yearScripture2version")
    @Expose
    private String _1YearScripture2version;
    /**
     * The 2-year fields follow the same pattern as the 1-year ones: two scripture strings, each
     * with its own version key.
     */
    @SerializedName("2-yearScripture1")
    @Expose
    private String _2YearScripture1;
    @SerializedName("2-yearScripture1version")
    @Expose
    private String _2YearScripture1version;
    @SerializedName("2-yearScripture2")
    @Expose
    private String _2YearScripture2;
    @SerializedName("2-yearScripture2version")
    @Expose
    private String _2YearScripture2version;

    /**
     * @return The todaysDate
     */
    public String getTodaysDate() {
        return todaysDate;
    }

    /**
     * @param todaysDate The todaysDate
     */
    public void setTodaysDate(String todaysDate) {
        this.todaysDate = todaysDate;
    }

    /**
     * @return The devotionalTitle
     */
    public String getDevotionalTitle() {
        return devotionalTitle;
    }

    /**
     * @param devotionalTitle The devotionalTitle
     */
    public void setDevotionalTitle(String devotionalTitle) {
        this.devotionalTitle = devotionalTitle;
    }

    /**
     * @return The mvodScripture
     */
    public String getMvodScripture() {
        return mvodScripture;
    }

    /**
     * @param mvodScripture The mvodScripture
     */
    public void setMvodScripture(String mvodScripture) {
        this.mvodScripture = mvodScripture;
    }

    /**
     * @return The memoryVerse
     */
    public String getMemoryVerse() {
        return memoryVerse;
    }

    /**
     * @param memoryVerse The memoryVerse
     */
    public void setMemoryVerse(String memoryVerse) {
        this.memoryVerse = memoryVerse;
    }

    /**
     * @return The 1YearScripture1
     */
    public String get1YearScripture1() {
        // Getter names drop the underscore and put the digit right after get, so
        // get1YearScripture1 reads _1YearScripture1, while the setter parameters keep the
        // underscore.
        return _1YearScripture1;
    }

    /**
     * @param _1YearScripture1 The 1-yearScripture1
     */
    public void set1YearScripture1(String _1YearScripture1) {
        this._1YearScripture1 = _1YearScripture1;
    }

    /**
     * @return The 1YearScripture1version
     */
    public String get1YearScripture1version() {
        return _1YearScripture1version;
    }

    /**
     * @param _1YearScripture1version The 1-yearScripture1version
     */
    public void set1YearScripture1version(String _1YearScripture1version) {
        this._1YearScripture1version = _1YearScripture1version;
    }

    /**
     * @return The 1YearScripture2
     */
    public String get1YearScripture2() {
        return _1YearScripture2;
    }

    /**
     * @param _1YearScripture2 The 1-yearScripture2
     */
    public void set1YearScripture2(String _1YearScripture2) {
        this._1YearScripture2 = _1YearScripture2;
    }

    /**
     * @return The 1YearScripture2version
     */
    public String get1YearScripture2version() {
        return _1YearScripture2version;
    }

    /**
     * @param _1YearScripture2version The 1-yearScripture2version
     */
    public void set1YearScripture2version(String _1YearScripture2version) {
        this._1YearScripture2version = _1YearScripture2version;
    }

    /**
     * @return The 2YearScripture1
     */
    public String get2YearScripture1() {
        return _2YearScripture1;
    }

    /**
     * @param _2YearScripture1 The 2-yearScripture1
     */
    public void set2YearScripture1(String _2YearScripture1) {
        this._2YearScripture1 = _2YearScripture1;
    }

    /**
     * @return The 2YearScripture1version
     */
    public String get2YearScripture1version() {
        return _2YearScripture1version;
    }

    /**
     * @param _2YearScripture1version The 2-yearScripture1version
     */
    public void set2YearScripture1version(String _2YearScripture1version) {
        this._2YearScripture1version = _2YearScripture1version;
    }

    /**
     * @return The 2YearScripture2
     */
    public String get2YearScripture2() {
        return _2YearScripture2;
    }

    /**
     * @param _2YearScripture2 The 2-yearScripture2
     */
    public void set2YearScripture2(String _2YearScripture2) {
        this._2YearScripture2 = _2YearScripture2;
    }

    /**
     * @return The 2YearScripture2version
     */
    public String get2YearScripture2version() {
        return _2YearScripture2version;
    }

    /**
     * @param _2YearScripture2version The 2-yearScripture2version
     */
    public void set2YearScripture2version(String _2YearScripture2version) {
        this._2YearScripture2version = _2YearScripture2version;
    }

    /**
     * Lists all twelve fields in declaration order, with each value wrapped in single quotes.
     */
    @Override
    public String toString() {
        // String concatenation turns a null value into the text null, so an unset date prints as
        // todaysDate='null' rather than failing.
        return "ScriptureReadingToday{" +
                "todaysDate='" + todaysDate + '\'' +
                ", devotionalTitle='" + devotionalTitle + '\'' +
                ", mvodScripture='" + mvodScripture + '\'' +
                ", memoryVerse='" + memoryVerse + '\'' +
                ", _1YearScripture1='" + _1YearScripture1 + '\'' +
                ", _1YearScripture1version='" + _1YearScripture1version + '\'' +
                ", _1YearScripture2='" + _1YearScripture2 + '\'' +
                ", _1YearScripture2version='" + _1YearScripture2version + '\'' +
                ", _2YearScripture1='" + _2YearScripture1 + '\'' +
                ", _2YearScripture1version='" + _2YearScripture1version + '\'' +
                ", _2YearScripture2='" + _2YearScripture2 + '\'' +
                ", _2YearScripture2version='" + _2YearScripture2version + '\'' +
                '}';
    }
}
