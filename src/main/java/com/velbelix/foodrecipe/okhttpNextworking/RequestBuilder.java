/*
 * Builds the OkHttp form bodies for the app's server calls. Each method joins its arguments into a
 * query-style string such as "request=a&mode=b" and Base64-encodes that string's bytes. It sends
 * the result as the single form field "params", so the server must decode that one field to read
 * every value. Only the comment text and the search keyword pass through encodeValue; every other
 * value is concatenated as-is. The methods keep no state between calls.
 */
package com.velbelix.foodrecipe.okhttpNextworking;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.iharder.Base64;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RequestBuilder {

    /**
     * URL-encodes a value as UTF-8 so that characters such as & and = inside user text cannot
     * split the query string. String.valueOf turns null into the text "null" before encoding. The
     * catch exists because of the checked exception, although UTF-8 is supported on every Java
     * platform.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    public static RequestBody getCotentFeed(String request, String mode, String filter, int page, String user_id) {

        // Plain concatenation writes a null argument as the text "null", and a value containing &
        // or = would be read as extra keys, so callers must pass values without them.
        String data = "request=" + request + "&mode=" + mode + "&filter=" + filter + "&page=" + page + "&user_id=" + user_id;
        data = new String(Base64.encodeBytes(data.getBytes()));
        // The form body has one field, "params"; FormBody URL-encodes that Base64 text itself, so
        // its +, / and = characters arrive intact.
        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }

    // get Comment By id
    public static RequestBody getCommentByID(String request, String mode, String recipe_id, int page) {

        String data = "request=" + request + "&mode=" + mode + "&recipe_id=" + recipe_id + "&page=" + page;
        data = new String(Base64.encodeBytes(data.getBytes()));
        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }

    // send comment
    public static RequestBody sendComment(String request, String mode, String recipe_id, String user_id, String comment_detail) {

        // comment_detail is URL-encoded before Base64; for example "a&b" becomes "a%26b", so the
        // server sees one comment value rather than a stray key b.
        String data = "request=" + request + "&mode=" + mode + "&recipe_id=" + recipe_id + "&user_id=" + user_id + "&comment_detail=" + encodeValue(comment_detail);
        // Logs the full plain string, comment text included, before it is Base64-encoded.
        Log.e("data ", data);
        data = new String(Base64.encodeBytes(data.getBytes()));
        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }



    // register
    public static RequestBody setRegister(String request, String mode, String os, String token_id, String facebook_id) {

        String data = "request=" + request + "&mode=" + mode + "&os=" + os + "&token_id=" + token_id + "&facebook_id=" + facebook_id;
        data = new String(Base64.encodeBytes(data.getBytes()));
        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }

    public static RequestBody getCategory(String request, String mode){

        // The smallest body: getCategory("x", "y") sends "request=x&mode=y", Base64-encoded, under
        // "params".
        String data = "request="+ request +"&mode="+mode;
        data =  new String (Base64.encodeBytes(data.getBytes()));
        RequestBody body = new FormBody.Builder()
                .add("params",data)
                .build();
        return  body;
    }


    public static RequestBody getCategoryTab2(String request, String mode, String user_id){

        String data = "request="+ request +"&mode="+mode+"&user_id="+user_id;
        data =  new String (Base64.encodeBytes(data.getBytes()));
        RequestBody body = new FormBody.Builder()
                .add("params",data)
                .build();
        return  body;
    }


    public static RequestBody getRecipeLikeByIdUser(String request, String mode, String user_id, int page) {

        String data = "request=" + request + "&mode=" + mode + "&user_id=" + user_id + "&page=" + page;
        data = new String(Base64.encodeBytes(data.getBytes()));

        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }


    public static RequestBody getRecipeTypeById(String request, String mode, String recipe_type_id, int page, String user_id, int sort) {

        // page and sort are ints appended in decimal; for example sort 2 adds "&sort=2".
        String data = "request=" + request + "&mode=" + mode + "&recipe_type_id=" + recipe_type_id + "&page=" + page + "&user_id=" + user_id + "&sort=" + sort;
        data = new String(Base64.encodeBytes(data.getBytes()));

        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }


    public static RequestBody aadLikeAndUnLike(String request, String mode, String recipe_id, String user_id) {

        String data = "request=" + request + "&mode=" + mode + "&recipe_id=" + recipe_id + "&user_id=" + user_id;
        data = new String(Base64.encodeBytes(data.getBytes()));

        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }

    public static RequestBody regisPush(String request, String mode, String imeinumber, String gcmregid) {
        // os is fixed to Android here, unlike in setRegister, which takes it as an argument.
        String data = "request=" + request + "&mode=" + mode + "&imeinumber=" + imeinumber + "&gcmregid=" + gcmregid + "&os=Android";
        data = new String(Base64.encodeBytes(data.getBytes()));

        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }

    public static RequestBody getDataSearchFood(String request, String mode, String user_id, String keyword) {

        // keyword is URL-encoded like the comment text, so spaces and symbols in a search term
        // reach the server as one value.
        String data = "request=" + request + "&mode=" + mode + "&user_id=" + user_id + "&keyword=" + encodeValue(keyword);
        data = new String(Base64.encodeBytes(data.getBytes()));

        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }


    public static RequestBody getStatus_Version(String request, String os) {

        // This body has no mode key, only request and os.
        String data = "request=" + request + "&os=" + os;
        data = new String(Base64.encodeBytes(data.getBytes()));

        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }

    public static RequestBody getStickerAll(String request, String mode) {

        String data = "request=" + request + "&mode=" + mode;
        data = new String(Base64.encodeBytes(data.getBytes()));

        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }


    public static RequestBody getDataFoodFromPushNotic(String request, String mode, String user_id, String recipe_id) {

        String data = "request=" + request + "&mode=" + mode + "&user_id=" + user_id + "&recipe_id=" + recipe_id;
        // Logs the plain string, then its Base64 form below.
        Log.e("data status", data);
        data = new String(Base64.encodeBytes(data.getBytes()));
        Log.e("base push", data);

        RequestBody body = new FormBody.Builder()
                .add("params", data)
                .build();
        return body;
    }





}
