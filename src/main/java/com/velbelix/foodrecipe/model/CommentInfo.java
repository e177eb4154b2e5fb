/*
 * Plain holder of one comment: five public strings for name, image, date, time and text, plus a
 * Boolean isLoading flag, all set by its only constructor.
 */
package com.velbelix.foodrecipe.model;

public class CommentInfo {
    public String name;
    public String image;
    public String date;
    public String time;
    public String commment;
    public Boolean isLoading;

    public CommentInfo(String name, String image, String date, String time, String commment, Boolean isLoading){
        this.name = name;
        this.image = image;
        this.date = date;
        this.time = time;
        this.commment = commment;
        this.isLoading = isLoading;
    }
}
