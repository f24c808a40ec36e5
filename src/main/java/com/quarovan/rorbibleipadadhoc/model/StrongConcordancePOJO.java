/*
 * Represents one concordance entry with an id, optional reference details and a last-scripture
 * flag. getStrongTextString turns the entry into display text, using the reference details when
 * they are set and the bare id otherwise.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

/**
 * For Strong Concordance POJO.
 */
public class StrongConcordancePOJO {
    public String id = "";
    public RefDetailsPOJO refDetailsPOJO;
    public boolean isLastScripture = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastScripture(boolean lastScripture) {
        isLastScripture = lastScripture;
    }

    public void setRefDetailsPOJO(RefDetailsPOJO refDetailsPOJO) {
        this.refDetailsPOJO = refDetailsPOJO;
    }

    /**
     * When details are set, this joins the bible link, the concordance text and the translation
     * link with single spaces and skips empty links, so "a", "t" and "" give "a t". Without
     * details it returns the id.
     */
    public String getStrongTextString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (refDetailsPOJO != null) {
            String refString = "";

            String legacyWebSite;
            String NETLinks;
            legacyWebSite = TextUtils.isEmpty(refDetailsPOJO.bibleLink) ? "" : refDetailsPOJO.bibleLink;
            NETLinks = TextUtils.isEmpty(refDetailsPOJO.transLink) ? "" : refDetailsPOJO.transLink;

            if (!TextUtils.isEmpty(legacyWebSite)) {
                refString += legacyWebSite + " ";
            }

            refString += refDetailsPOJO.concordanceText;

            if (!TextUtils.isEmpty(NETLinks)) {
                refString += " " + refDetailsPOJO.transLink;
            }

            stringBuilder.append(refString);
        } else {
            stringBuilder.append(id);
        }

        return stringBuilder.toString();
    }

    /**
     * True exactly when getStrongTextString builds its text from the reference details rather than
     * falling back to the id.
     */
    public boolean isStrongTextAvailable() {
        return refDetailsPOJO != null;
    }

    public boolean matches(String id) {
        return false;
    }
}
