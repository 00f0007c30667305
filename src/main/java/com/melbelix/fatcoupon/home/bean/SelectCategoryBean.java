/*
 * Carries the chosen category ids as a list of strings. Nothing here removes duplicates or rejects
 * a null or empty list.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Body of POST categories/favorite. */
public class SelectCategoryBean {
    private List<String> categoryIds;

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }
}
