/*
 * Callbacks for a click on a section, or on an item at a position.
 */
package com.velbelix.foodrecipe.adapter;

import com.velbelix.foodrecipe.model.Item;

public interface ItemClickListener {
    public void itemClicked(Section section);

    void itemClicked(Item item, int position);
}
