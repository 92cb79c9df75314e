/*
 * Holds one category's cached album list together with the page index it reached.
 */
package com.yc.historystory.entity;

import java.util.ArrayList;
import java.util.List;

public class DataListCaheEntity {

    public int index;
    public List<HistoryEntity> mData = new ArrayList<>();

}
