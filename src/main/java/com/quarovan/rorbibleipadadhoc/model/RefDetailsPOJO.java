/*
 * Holds a reference's Bible link, concordance text and translation link. StrongConcordancePOJO
 * reads these fields directly to build its display text.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class RefDetailsPOJO {
    public String bibleLink;
    public String concordanceText;
    public String transLink;

    public String getBibleLink() {
        return bibleLink;
    }

    public void setBibleLink(String bibleLink) {
        this.bibleLink = bibleLink;
    }

    public void setConcordanceText(String concordanceText) {
        this.concordanceText = concordanceText;
    }

    public void setTransLink(String transLink) {
        this.transLink = transLink;
    }
}
