/*
 * Holds one search result page; a newly built page starts with an empty list.
 */
package cn.prinevel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 全文检索的一页结果。
 */
public class ImsNewsWebContent {
    public List<ImsNewsWebDatas> datas = new ArrayList<ImsNewsWebDatas>();

    public ImsNewsWebContent() {
    }
}
