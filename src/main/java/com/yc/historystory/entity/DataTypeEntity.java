/*
 * Category with a name, an int photo and the id that DataListActivity sends as the album parent
 * id; it is Serializable so it can travel as an intent extra.
 */
package com.yc.historystory.entity;

import java.io.Serializable;

public class DataTypeEntity implements Serializable {

    public String name;
    public int photo;
    public int id;

    public DataTypeEntity(String name, int photo, int id) {
        this.name = name;
        this.photo = photo;
        this.id = id;
    }
}
