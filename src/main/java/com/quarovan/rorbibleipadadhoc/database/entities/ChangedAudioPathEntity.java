/*
 * Holds an id, a Bible file location and a new JSON file path, each defaulting to ""; the getters
 * and setters read and write the public fields directly, so both access styles see the same
 * values.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class ChangedAudioPathEntity {
    public String id = "";
    public String bibleFileLocation = "";
    public String newJsonFilePath = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBibleFileLocation() {
        return bibleFileLocation;
    }

    public void setBibleFileLocation(String bibleFileLocation) {
        this.bibleFileLocation = bibleFileLocation;
    }

    public String getNewJsonFilePath() {
        return newJsonFilePath;
    }

    public void setNewJsonFilePath(String newJsonFilePath) {
        this.newJsonFilePath = newJsonFilePath;
    }
}
