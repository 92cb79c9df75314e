/*
 * Cache holder that pairs a page index with the DetailsEntity items loaded so far.
 */
package com.yc.historystory.entity;

import java.util.ArrayList;
import java.util.List;

public class DetailsCacheEntity {

    public int index;
    public List<DetailsEntity> mData = new ArrayList<>();

}
