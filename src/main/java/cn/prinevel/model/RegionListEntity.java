/*
 * Pairs a title with its list of second-level names.
 */
package cn.prinevel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级选择列表的一级项: 名称和它的二级项。
 */
public class RegionListEntity {
    private String title;
    private List<String> list;

    public RegionListEntity(String title, List<String> list) {
        this.title = title;
        // A null list becomes an empty one, so getList never returns null; any other list is
        // stored as given, not copied.
        this.list = list == null ? new ArrayList<String>() : list;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getList() {
        return list;
    }
}
