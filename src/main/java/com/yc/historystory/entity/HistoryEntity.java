/*
 * One album item with server id, name, image and item count; the int constructor fills icon, name
 * and count for items built locally.
 */
package com.yc.historystory.entity;

public class HistoryEntity {

    public String id;
    public String name;
    public String photo;
    public int icon;
    public int count;

    public HistoryEntity() {

    }

    public HistoryEntity(int icon, String name, int count) {
        this.icon = icon;
        this.name = name;
        this.count = count;
    }

}
