/*
 * Keeps recently used stickers as one JSON array string under a single key in the STICKER_RECENT
 * preferences file. Every change reads the whole list with loadFavorites, edits it in memory and
 * writes all of it back with saveFavorites. Each add or remove therefore costs a full parse and a
 * full write. Only four string fields of each sticker are stored.
 */
package com.velbelix.foodrecipe.commonclass;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbelix.foodrecipe.model.StickerContentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recently used stickers, kept as a JSON array in their own preferences file. The oldest
 * sticker is at index 0; new ones are appended.
 */
public class SharedPreference {
    private static final String PREFS_NAME = "STICKER_RECENT";
    private static final String FAVORITES = "Sticker_Favorite";

    public SharedPreference() {
        super();
    }

    /**
     * Serialises each sticker as an object with four fields and commits synchronously. If a put
     * throws, the loop stops and the stickers serialised up to that point are still written.
     */
    private void saveFavorites(Context context, ArrayList<StickerContentInfo> favorites) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (StickerContentInfo sticker : favorites) {
                JSONObject json = new JSONObject();
                json.put("sticker_type_id", sticker.sticker_type_id);
                json.put("sticker_type_name", sticker.sticker_type_name);
                json.put("icon", sticker.icon);
                json.put("sticker_name", sticker.sticker_name);
                jsonArray.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(FAVORITES, jsonArray.toString()).commit();
    }

    public void addFavorite(Context context, StickerContentInfo sticker) {
        ArrayList<StickerContentInfo> favorites = loadFavorites(context);
        // A null list means nothing was saved yet, so the first add starts from an empty list.
        if (favorites == null) {
            favorites = new ArrayList<StickerContentInfo>();
        }
        // Appended at the end. No duplicate check is made, so the same sticker added twice is
        // stored twice.
        favorites.add(sticker);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, int index) {
        ArrayList<StickerContentInfo> favorites = loadFavorites(context);
        if (favorites != null) {
            // index refers to the list in the order loadFavorites returns it. An index out of
            // range throws IndexOutOfBoundsException before anything is saved, and with nothing
            // stored the call does nothing.
            favorites.remove(index);
            saveFavorites(context, favorites);
        }
    }

    /**
     * Returns null when no sticker has been kept yet.
     */
    public ArrayList<StickerContentInfo> loadFavorites(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String strFavorites = settings.getString(FAVORITES, null);
        if (strFavorites == null) {
            return null;
        }
        ArrayList<StickerContentInfo> favorites = new ArrayList<StickerContentInfo>();
        // A malformed array, or an entry missing one of the four keys, ends parsing. The stickers
        // read before it are still returned, so damaged data gives a shorter list, not an error.
        try {
            JSONArray jsonArray = new JSONArray(strFavorites);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                favorites.add(new StickerContentInfo(json.getString("sticker_type_id"), json.getString("sticker_type_name"),
                        json.getString("icon"), json.getString("sticker_name")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favorites;
    }
}
