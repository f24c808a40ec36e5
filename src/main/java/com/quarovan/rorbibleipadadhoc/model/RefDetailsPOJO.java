package com.quarovan.rorbibleipadadhoc.model;

public class RefDetailsPOJO {
    public String bibleLink;
    public String concordanceText;
    public String transLink;
}
