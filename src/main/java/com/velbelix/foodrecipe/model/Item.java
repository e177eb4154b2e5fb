/*
 * Holds one recipe list entry with the same recipe, counter, image and poster fields as FeedInfo,
 * but with no banner field. One constructor makes a header entry carrying only the flag and the
 * recipe type id and name; the other fills every field, header included, from positional
 * arguments. Fields are public and paired with getters and setters. Two exceptions: header has no
 * accessor, and getId returns a framework constant rather than any field.
 */
package com.velbelix.foodrecipe.model;

import org.json.JSONArray;

public class Item {
    public String recipe_id;
    public String recipe_name;
    public String recipe_ingredient;
    public String recipe_method;
    public String calories;
    /**
     * Counters are kept as strings as passed in; parse them before any arithmetic.
     */
    public String total_view;
    public String total_like;
    public String total_share;
    public String total_comment;
    public String recipe_type_id;
    public String recipe_type_name;
    public String region_id;
    public String region_name;
    /**
     * Stored by reference: the constructor, getter and setter all hand over the same JSONArray.
     */
    public JSONArray images;
    public String lastComment;
    public String user_id;
    public String facebook_name;
    public String facebook_image;
    public String facebook_link;
    public String comment_detail;
    /**
     * Left 0 by the header constructor.
     */
    public int statusLove;
    /**
     * Read only through the field, since no getter or setter exists; both constructors assign it
     * from their argument.
     */
    public Boolean header;

    /**
     * Sets only the flag and the recipe type id and name; every other reference field stays null
     * and statusLove stays 0.
     */
    public Item(Boolean header, String recipe_type_id, String recipe_type_name) {
        this.header = header;
        this.recipe_type_id = recipe_type_id;
        this.recipe_type_name = recipe_type_name;
    }

    /**
     * Takes twenty-two positional parameters: nineteen strings, images fourteenth, then statusLove
     * and header last. Swapped adjacent strings still compile, so keep this order.
     */
    public Item(String recipe_id, String recipe_name, String recipe_ingredient, String recipe_method,
                String calories, String total_view, String total_like, String total_share,
                String total_comment, String recipe_type_id, String recipe_type_name,
                String region_id, String region_name,
                JSONArray images, String lastComment, String user_id, String facebook_name,
                String facebook_image, String facebook_link, String comment_detail, int statusLove, Boolean header) {
        this.recipe_id = recipe_id;
        this.recipe_name = recipe_name;
        this.recipe_ingredient = recipe_ingredient;
        this.recipe_method = recipe_method;
        this.calories = calories;
        this.total_view = total_view;
        this.total_like = total_like;
        this.total_share = total_share;
        this.total_comment = total_comment;
        this.recipe_type_id = recipe_type_id;
        this.recipe_type_name = recipe_type_name;
        this.region_id = region_id;
        this.region_name = region_name;
        this.images = images;
        this.lastComment = lastComment;
        this.user_id = user_id;
        this.facebook_name = facebook_name;
        this.facebook_image = facebook_image;
        this.facebook_link = facebook_link;
        this.comment_detail = comment_detail;
        this.statusLove = statusLove;
        this.header = header;
    }

    /**
     * The accessors below only read or write the public field of the same name, with no checks or
     * trimming.
     */
    public String getRecipe_id() {
        return recipe_id;
    }

    public void setRecipe_id(String recipe_id) {
        this.recipe_id = recipe_id;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public void setRecipe_name(String recipe_name) {
        this.recipe_name = recipe_name;
    }

    public String getRecipe_ingredient() {
        return recipe_ingredient;
    }

    public void setRecipe_ingredient(String recipe_ingredient) {
        this.recipe_ingredient = recipe_ingredient;
    }

    public String getRecipe_method() {
        return recipe_method;
    }

    public void setRecipe_method(String recipe_method) {
        this.recipe_method = recipe_method;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getTotal_view() {
        return total_view;
    }

    public void setTotal_view(String total_view) {
        this.total_view = total_view;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getTotal_share() {
        return total_share;
    }

    public void setTotal_share(String total_share) {
        this.total_share = total_share;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    /**
     * Set by both constructors, so header entries carry it too.
     */
    public String getRecipe_type_id() {
        return recipe_type_id;
    }

    public void setRecipe_type_id(String recipe_type_id) {
        this.recipe_type_id = recipe_type_id;
    }

    public String getRecipe_type_name() {
        return recipe_type_name;
    }

    public void setRecipe_type_name(String recipe_type_name) {
        this.recipe_type_name = recipe_type_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public JSONArray getImages() {
        return images;
    }

    /**
     * Stores the given reference, null included.
     */
    public void setImages(JSONArray images) {
        this.images = images;
    }

    public String getLastComment() {
        return lastComment;
    }

    public void setLastComment(String lastComment) {
        this.lastComment = lastComment;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFacebook_name() {
        return facebook_name;
    }

    public void setFacebook_name(String facebook_name) {
        this.facebook_name = facebook_name;
    }

    public String getFacebook_image() {
        return facebook_image;
    }

    public void setFacebook_image(String facebook_image) {
        this.facebook_image = facebook_image;
    }

    public String getFacebook_link() {
        return facebook_link;
    }

    public void setFacebook_link(String facebook_link) {
        this.facebook_link = facebook_link;
    }

    public String getComment_detail() {
        return comment_detail;
    }

    public void setComment_detail(String comment_detail) {
        this.comment_detail = comment_detail;
    }

    /**
     * Returns 0 for entries built by the three-argument header constructor.
     */
    public int getStatusLove() {
        return statusLove;
    }

    public void setStatusLove(int statusLove) {
        this.statusLove = statusLove;
    }

    /**
     * Returns the platform attribute resource constant android.R.attr.id, which is identical for
     * every Item and not derived from recipe_id or any other field.
     */
    public int getId() {
        return android.R.attr.id;
    }
}
