/*
 * Identifies one verse by bid, cid and verseId and compares it with a ChapterData; bid must match
 * exactly, while cid and verseId match ignoring case.
 */
package com.quarovan.rorbibleipadadhoc;

import com.quarovan.rorbibleipadadhoc.model.ChapterData;

public class VerseData {
    public String bid;
    public String cid;
    public String verseId;

    public boolean isSameAs(ChapterData chapDoc) {
        // A null chapDoc, or a null field inside it, throws NullPointerException; that is caught,
        // so the result is false.
        try {
            if (chapDoc.bid.equals(bid) && chapDoc.cid.equalsIgnoreCase(cid) && chapDoc.verseId.equalsIgnoreCase(verseId))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
