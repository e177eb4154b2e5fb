/*
 * Callback with one method that hands a single string to the implementer.
 */
package com.velbelix.foodrecipe.listener;

public interface FilterDialogInterface {
    public void okButtonClicked(String strFitter);
}
