/*
 * A Serializable record of one reference in which every field starts as an empty string rather
 * than null.
 */
package com.quarovan.rorbibleipadadhoc.model;

import java.io.Serializable;

/**
 * For reference item.
 */
public class RefItem implements Serializable {
    public String refString = "";
    public String id = "";
    public String bid = "";
    public String refLetter = "";
    public String refLocation = "";
}
