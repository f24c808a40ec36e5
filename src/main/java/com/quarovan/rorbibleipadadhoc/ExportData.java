/*
 * Serializable holder for a chapter string and two string lists that start empty rather than null.
 */
package com.quarovan.rorbibleipadadhoc;

import java.io.Serializable;
import java.util.ArrayList;

public class ExportData implements Serializable
{
    public String chapterData;
    public ArrayList<String> refList = new ArrayList<String>();
    public ArrayList<String> stList = new ArrayList<String>();
}
