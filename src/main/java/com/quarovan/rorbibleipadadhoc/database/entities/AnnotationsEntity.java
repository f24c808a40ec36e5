/*
 * Holds one verse's annotation row as strings: its location (product SKU, book, chapter, verse id)
 * plus commentary, observation, rendering, picture, video and their notes. Each hasX method tests
 * its field with TextUtils.isEmpty, and the matching getX returns "" whenever hasX is false, so
 * callers get "" in place of null. isSameVerse and getVerseText read only the three location
 * fields.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;

import java.io.Serializable;

public class AnnotationsEntity implements Serializable {

    /**
     * Left "" by both constructors; only code outside this class sets it.
     */
    public String ID = "";
    public String vProductSKU = "";
    public String vBook = "";
    public String vChapter = "";
    public String vVerseId = "";
    public String vCommentary = "";
    public String vObservation = "";
    public String vRendering = "";
    public String vPicture = "";
    public String vVideo = "";
    public String vPictureNote = "";
    public String vVideoNote = "";

    public AnnotationsEntity(){

    }

    /**
     * Copies each POJO field as is, so a null there is stored as null; the has/get pairs below
     * then treat it as empty.
     */
    public AnnotationsEntity(AnnotationDataPOJO annotationDataPOJO){
        vProductSKU = annotationDataPOJO.ProductSKU;
        vBook = annotationDataPOJO.Book;
        vChapter = annotationDataPOJO.Chapter;
        vVerseId = annotationDataPOJO.VerseId;
        vCommentary = annotationDataPOJO.Commentary;
        vObservation = annotationDataPOJO.Observation;
        vRendering = annotationDataPOJO.Rendering;
        vPicture = annotationDataPOJO.Picture;
        vVideo = annotationDataPOJO.Video;
        vPictureNote = annotationDataPOJO.PictureNote;
        vVideoNote = annotationDataPOJO.VideoNote;
    }

    public boolean hasCommentarty(){
        return !TextUtils.isEmpty(vCommentary);
    }

    public boolean hasObservation(){
        return !TextUtils.isEmpty(vObservation);
    }

    public boolean hasRendering(){
        return !TextUtils.isEmpty(vRendering);
    }

    public boolean hasPicture(){
        return !TextUtils.isEmpty(vPicture);
    }

    public boolean hasVideo(){
        return !TextUtils.isEmpty(vVideo);
    }

    public boolean hasPictureNote(){
        return !TextUtils.isEmpty(vPictureNote);
    }

    public boolean hasVideoNote(){
        return !TextUtils.isEmpty(vVideoNote);
    }

    /**
     * Same rule for every getter here: null or "" comes back as "", any other value unchanged.
     */
    public String getCommentary(){
        return hasCommentarty() ? vCommentary : "";
    }

    public String getObservation(){
        return hasObservation() ? vObservation : "";
    }

    public String getRendering(){
        return hasRendering() ? vRendering : "";
    }

    public String getPicture(){
        return hasPicture() ? vPicture : "";
    }

    public String getVideo(){
        return hasVideo() ? vVideo : "";
    }

    public String getPictureNote(){
        return hasPictureNote() ? vPictureNote : "";
    }

    public String getVideoNote(){
        return hasVideoNote() ? vVideoNote : "";
    }

    /**
     * Compares case-insensitively, so "john", "3", "16" matches a stored book of "John". A null
     * argument throws inside the try and yields false, and a null field compares unequal.
     */
    public boolean isSameVerse(String vBook, String iChapter, String iVerse){
        try {
            return vBook.equalsIgnoreCase(this.vBook) && iChapter.equalsIgnoreCase(this.vChapter) && iVerse.equalsIgnoreCase(this.vVerseId);
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Joins book, a space, chapter, a colon and verse, so "John", "3", "16" gives "John 3:16"; a
     * null part appears as the text "null".
     */
    public String getVerseText(){
        String vLocation = "";
        try {
            vLocation = vBook+" "+vChapter+":"+vVerseId;
        }catch (Exception e){

        }
        return vLocation;
    }

}
