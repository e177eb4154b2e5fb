/*
 * Plain holder of three public strings (id, name and image), all set by its only constructor.
 */
package com.velbelix.foodrecipe.model;

public class CategoryInfo {
    public String recipe_type_id;
    public String recipe_type_name;
    public String recipe_type_image;

    public CategoryInfo(String recipe_type_id, String recipe_type_name, String recipe_type_image){
        this.recipe_type_id = recipe_type_id;
        this.recipe_type_name = recipe_type_name;
        this.recipe_type_image = recipe_type_image;
    }
}
