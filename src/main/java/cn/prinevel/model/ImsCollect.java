package cn.prinevel.model;

import java.io.Serializable;

/**
 * Serializable saved-item record with categories, creation time, a selection flag and its detail
 * object.
 */
public class ImsCollect implements Serializable {
    //收藏id
    public String relId;
    public String category;
    public String categorySecond;
    public String createtime;
    public boolean m_bSelected = false;
    //收藏详情对象
    public ImsCollect1 value;
}
