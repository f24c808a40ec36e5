/*
 * Holds one entry keyed by a strong number: the number, its display text, word, phonetic form, an
 * alpha text and a list of MeaningPOJO. The entry can be matched against a given number and built
 * into one display string. It can also list the strong numbers cited inside its meanings.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class KeyNumPOJO implements Serializable {

    public String strongNumberText = "";
    public String strongNumber = "";
    public String langWord = "";
    public String phon = "";
    public String alpha = "";
    public ArrayList<MeaningPOJO> meaningsList = new ArrayList<>();

    /**
     * True only when the stored number, trimmed, equals the argument ignoring case and at least
     * one meaning exists. The argument itself is not trimmed, so a stored "h1" does not match "
     * H1". A null argument gives false.
     */
    public boolean matches(String strongNumber) {
        return !(this.strongNumber == null
                || !this.strongNumber.trim().equalsIgnoreCase(strongNumber)) && !meaningsList.isEmpty();
    }

    public boolean isStrongTextAvailable() {
        return TextUtils.isEmpty(alpha);
    }

    /**
     * True when the number, lowercased and trimmed, starts with "h", so " H430" counts.
     */
    public boolean isHerbrew() {
        return !TextUtils.isEmpty(strongNumber) && strongNumber.toLowerCase().trim().startsWith("h");
    }

    /**
     * A non-empty alpha is returned on its own. Otherwise the result is strongNumberText, then
     * langWord and phon, each trimmed and preceded by a space. Then comes every non-empty meaning,
     * trimmed and followed by two newlines, with no space before the first meaning. For example,
     * "N", "w", "p" and the meaning "m " give "N w pm\n\n".
     */
    public String getStrongTextString() {

        if (!TextUtils.isEmpty(alpha)) {
            return alpha;
        }

        StringBuilder sb = new StringBuilder();

        sb.append(strongNumberText);
        if (!TextUtils.isEmpty(langWord)) {
            sb.append(" ");
            sb.append(langWord.trim());
        }
        if (!TextUtils.isEmpty(phon)) {
            sb.append(" ");
            sb.append(phon.trim());
        }

        StringBuilder meaningsStringBuilder = new StringBuilder();
        for (MeaningPOJO meaningsList : meaningsList) {

            if (!TextUtils.isEmpty(meaningsList.meaningText)) {

                meaningsStringBuilder.append(meaningsList.meaningText.trim());
                meaningsStringBuilder.append("\n");
                meaningsStringBuilder.append("\n");
            }

        }
        sb.append(meaningsStringBuilder);
        return sb.toString();
    }

    /**
     * Collects every non-empty strong number, trimmed, from each meaning in order, keeping
     * duplicates. Any exception during the walk is printed and the numbers gathered so far are
     * returned, so a null meanings list gives an empty list.
     */
    public ArrayList<String> getStrongNUmberList() {
        ArrayList<String> strongNumbersList = new ArrayList<>();
        try {
          for(MeaningPOJO meaningPOJO : meaningsList) {
              if (meaningPOJO.strongTextItemsList != null && !meaningPOJO.strongTextItemsList.isEmpty()) {
                  for (StrongTextItem strongTextItem : meaningPOJO.strongTextItemsList) {
                      if (!TextUtils.isEmpty(strongTextItem.strongNumber)) {
                          strongNumbersList.add(strongTextItem.strongNumber.trim());
                      }
                  }

              }

          }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strongNumbersList;
    }

}
