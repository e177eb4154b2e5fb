/*
 * Holds a section's name and recipe type id and name, which never change, plus a public isExpanded
 * flag that starts true and callers may change.
 */
package com.velbelix.foodrecipe.adapter;

public class Section {
    private final String name;
    private final String recipe_type_id;
    private final String recipe_type_name;
    public boolean isExpanded;

    public Section(String name, String recipe_type_id,String recipe_type_name) {
        this.name = name;
        this.recipe_type_id = recipe_type_id;
        this.recipe_type_name = recipe_type_name;
        isExpanded = true;
    }

    public String getName() {
        return name;
    }

    public String getRecipe_type_id() {
        return recipe_type_id;
    }

    public String getRecipe_type_name() {
        return recipe_type_name;
    }
}
