/*
 * Groups geo metadata with two lists of BibleSelect, one by location and one of versions, behind
 * plain getters and setters. Unlike the string holders here, these getters do no null
 * substitution. Any of the three values may be null, so callers must check.
 */
package com.quarovan.rorbibleipadadhoc.model;

import java.util.List;

public class FreeBiblePOJO {

    FreeBibleResponseMetaDataObjPOJO geoData;
    List<BibleSelect> biblesByLocation;
    List<BibleSelect> biblesVersions;

    public FreeBibleResponseMetaDataObjPOJO getGeoData() {
        return geoData;
    }

    public void setGeoData(FreeBibleResponseMetaDataObjPOJO geoData) {
        this.geoData = geoData;
    }


    public List<BibleSelect> getBiblesByLocation() {
        return biblesByLocation;
    }

    public void setBiblesByLocation(List<BibleSelect> biblesByLocation) {
        this.biblesByLocation = biblesByLocation;
    }

    public List<BibleSelect> getBiblesVersions() {
        return biblesVersions;
    }

    public void setBiblesVersions(List<BibleSelect> biblesVersions) {
        this.biblesVersions = biblesVersions;
    }

}
