package com.quarovan.rorbibleipadadhoc.model;

public class FreeBibleResponseMetaDataObjPOJO {

    String countryName;
    String flagUrl;

    public String getCountryName() {
        return countryName;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

}
