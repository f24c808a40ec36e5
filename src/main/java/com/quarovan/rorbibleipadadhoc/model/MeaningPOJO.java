/*
 * Holds one meaning's text and the StrongTextItem entries it cites. Both start empty rather than
 * null.
 */
package com.quarovan.rorbibleipadadhoc.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MeaningPOJO implements Serializable {

    public String meaningText = "";
    public ArrayList<StrongTextItem> strongTextItemsList = new ArrayList<>();

}
