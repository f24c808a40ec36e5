package com.quarovan.rorbibleipadadhoc.model;

/**
 * One author's annotation of a verse, as served by the annotations sync.
 */
public class AnnotationDataPOJO {
    public String ProductSKU;
    public String Book;
    public String Chapter;
    public String VerseId;
    public String Commentary;
    public String Observation;
    public String Rendering;
    public String Picture;
    public String Video;
    public String PictureNote;
    public String VideoNote;
}
