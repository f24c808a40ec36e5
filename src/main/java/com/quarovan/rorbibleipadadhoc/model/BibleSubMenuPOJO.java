/*
 * Public-field record for one submenu entry: its key, display name, image fields and tour image
 * names.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class BibleSubMenuPOJO {
    public String ItemKey;
    public String ItemDisplayName;
    public String ItemSubMenuImage;
    public String ItemSubMenuImagePath;
    public String[] TourImages;
}
