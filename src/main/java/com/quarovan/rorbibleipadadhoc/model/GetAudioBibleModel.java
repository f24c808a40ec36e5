package com.quarovan.rorbibleipadadhoc.model;

/**
 * Audio files of an audio bible: AudioURL holds the "high,low" quality zip links separated by a comma.
 */
public class GetAudioBibleModel {

    private String AudioURL;

    public String getAudioURL() {
        return AudioURL;
    }
}
