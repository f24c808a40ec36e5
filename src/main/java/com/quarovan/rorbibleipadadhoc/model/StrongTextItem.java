/*
 * A Serializable pair of a strong number and a Bible location, both defaulting to empty strings.
 */
package com.quarovan.rorbibleipadadhoc.model;

import java.io.Serializable;

/**
 * For Strong Text.
 */
public class StrongTextItem implements Serializable {
    public String strongNumber = "";
    public String bibleLocation = "";
}
