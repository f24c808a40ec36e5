/*
 * Plain row of four string fields for one audio Bible item, each defaulting to "".
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class AudioBibleEntity {

    public String audiobibleId = "";
    public String bookName = "";
    public String audio_id = "";
    public String audiobibleurl = "";
}
