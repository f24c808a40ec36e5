package com.quarovan.rorbibleipadadhoc.util;

import com.quarovan.rorbibleipadadhoc.database.entities.Category;
import com.quarovan.rorbibleipadadhoc.model.CategoryPOJO;

import java.util.ArrayList;
import java.util.List;

/** List helpers; a singleton reached as ListUtil.INSTANCE. */
public final class ListUtil {

    public static final ListUtil INSTANCE = new ListUtil();

    private ListUtil() {
    }

    /** The local note categories plus the server's ones that are not there yet (same name). */
    public List<Category> combine(List<Category> localCategories, ArrayList<CategoryPOJO> serverCategories) {
        List<Category> categories = new ArrayList<>(localCategories);
        for (CategoryPOJO pojo : serverCategories) {
            Category category = new Category(pojo.Category);
            if (!categories.contains(category)) {
                categories.add(category);
            }
        }
        return categories;
    }
}
