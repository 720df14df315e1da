/*
 * Holds a page of favourites, with paging numbers and entries that each have an id and a content
 * string.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class MyFavouriteListEntity implements Serializable {

    public int totalCount;
    public int totalPages;
    public int pageNo;
    public int pageSize;
    public List<MyFavouriteEntity> list;

    @NotProguard
    public static class MyFavouriteEntity implements Serializable {
        public String id;
        public String content;
    }
}
