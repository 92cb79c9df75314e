/*
 * One video item from the video list, with id, title, cover and url, plus status, count and icon
 * values that the parser sets.
 */
package com.yc.historystory.entity;

import java.io.Serializable;

public class DetailsEntity implements Serializable {

    public String id;
    public String photo;
    public String name;
    public String url;

    public int status;
    public int count;
    public int icon;

}
