/*
 * Plain mutable holder that groups several response objects: two BibleXManResponse slots, a
 * PrayerNetworkResponse, today's ScriptureReadingToday and two banner URL strings. Each field is
 * set and read on its own, with no validation or defaults, so every field is null until its setter
 * runs.
 */
package com.quarovan.rorbibleipadadhoc.splash.models;

public class CachedData {
    private BibleXManResponse bibleXManResponse;
    private PrayerNetworkResponse prayerNetworkResponse;
    private ScriptureReadingToday scriptureReadingToday;
    /**
     * latestData has the same type as bibleXManResponse but is a separate slot; setting one leaves
     * the other unchanged.
     */
    private BibleXManResponse latestData;
    /**
     * Stored as plain strings; nothing here checks that they are well-formed URLs.
     */
    private String memoryVerseOfTheDayBannerUrl;
    private String studyWithAGoalBannerUrl;

    public BibleXManResponse getLatestData() {
        return latestData;
    }

    public void setLatestData(BibleXManResponse latestData) {
        this.latestData = latestData;
    }

    /**
     * @return The bibleXManResponse
     */
    public BibleXManResponse getBibleXManResponse() {
        return bibleXManResponse;
    }

    /**
     * @param bibleXManResponse The bibleXManResponse
     */
    public void setBibleXManResponse(BibleXManResponse bibleXManResponse) {
        this.bibleXManResponse = bibleXManResponse;
    }

    /**
     * @return The prayerNetworkResponse
     */
    public PrayerNetworkResponse getPrayerNetworkResponse() {
        return prayerNetworkResponse;
    }

    /**
     * @param prayerNetworkResponse The prayerNetworkResponse
     */
    public void setPrayerNetworkResponse(PrayerNetworkResponse prayerNetworkResponse) {
        this.prayerNetworkResponse = prayerNetworkResponse;
    }

    /**
     * @return The scriptureReadingToday
     */
    public ScriptureReadingToday getScriptureReadingToday() {
        return scriptureReadingToday;
    }

    /**
     * @param scriptureReadingToday The scriptureReadingToday
     */
    public void setScriptureReadingToday(ScriptureReadingToday scriptureReadingToday) {
        this.scriptureReadingToday = scriptureReadingToday;
    }

    /**
     * Builds the text from the four response fields by calling their own toString. The two banner
     * URL fields are not included, so they do not appear in this output.
     */
    @Override
    public String toString() {
        return "CachedData{" +
                "bibleXManResponse=" + bibleXManResponse +
                ", prayerNetworkResponse=" + prayerNetworkResponse +
                ", scriptureReadingToday=" + scriptureReadingToday +
                ", latestData=" + latestData +
                '}';
    }

    public String getMemoryVerseOfTheDayBannerUrl() {
        return memoryVerseOfTheDayBannerUrl;
    }

    public void setMemoryVerseOfTheDayBannerUrl(String memoryVerseOfTheDayBannerUrl) {
        this.memoryVerseOfTheDayBannerUrl = memoryVerseOfTheDayBannerUrl;
    }

    public String getStudyWithAGoalBannerUrl() {
        return studyWithAGoalBannerUrl;
    }

    public void setStudyWithAGoalBannerUrl(String studyWithAGoalBannerUrl) {
        this.studyWithAGoalBannerUrl = studyWithAGoalBannerUrl;
    }
}
