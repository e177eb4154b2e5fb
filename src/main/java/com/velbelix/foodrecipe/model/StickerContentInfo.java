/*
 * Carries one sticker: the id, name and icon of its sticker type, plus the sticker's own name. All
 * four are strings set by a single constructor and can be read through the public fields or
 * through the getters and setters.
 */
package com.velbelix.foodrecipe.model;

public class StickerContentInfo {
    public String sticker_type_id;
    public String sticker_type_name;
    public String icon;
    public String sticker_name ;

    /**
     * Stores the four arguments unchanged; nothing checks them for null or empty values.
     */
    public StickerContentInfo(String sticker_type_id, String sticker_type_name, String icon, String sticker_name) {
        this.sticker_type_id = sticker_type_id;
        this.sticker_type_name = sticker_type_name;
        this.icon = icon;
        this.sticker_name = sticker_name;
    }

    public String getSticker_type_id() {
        return sticker_type_id;
    }

    public void setSticker_type_id(String sticker_type_id) {
        this.sticker_type_id = sticker_type_id;
    }

    public String getSticker_type_name() {
        return sticker_type_name;
    }

    public void setSticker_type_name(String sticker_type_name) {
        this.sticker_type_name = sticker_type_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSticker_name() {
        return sticker_name;
    }

    public void setSticker_name(String sticker_name) {
        this.sticker_name = sticker_name;
    }
}
