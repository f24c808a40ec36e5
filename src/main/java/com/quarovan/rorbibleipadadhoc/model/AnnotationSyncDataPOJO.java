package com.quarovan.rorbibleipadadhoc.model;

import java.util.ArrayList;

/**
 * Root POJO of the annotations downloaded from the cloud.
 */
public class AnnotationSyncDataPOJO {
    public String lastSyncDateCloud;
    public ArrayList<AnnotationDataPOJO> tblAnnotation;
}
