/*
 * Holds one sticker type's id, name and icon as public strings, set once by the constructor and
 * offering no accessors.
 */
package com.velbelix.foodrecipe.model;

public class StickerTypeInfo {
    public String sticker_type_id;
    public String sticker_type_name;
    public String icon;

    public StickerTypeInfo (String sticker_type_id, String sticker_type_name, String icon) {
        this.sticker_type_id = sticker_type_id;
        this.sticker_type_name = sticker_type_name;
        this.icon = icon;
    }
}
