package com.quarovan.rorbibleipadadhoc.database.entities;

/**
 * Path of a recorded voice note and the note it belongs to.
 */
public class StoredVoiceNotesPathEntity {
    public String id = "";
    public String filePath = "";
    public String noteId = "";
}
