package com.quarovan.rorbibleipadadhoc.model;

import java.util.ArrayList;

/**
 * Submenu POJO for Side Menu.
 */
public class SubMenuPOJO {

    /**
     * The list has no default and stays null unless it is set.
     */
    public ArrayList<BibleSubMenuPOJO> BibleSubmenuItems;
}
