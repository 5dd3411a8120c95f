/*
 * Serializable pair of an id and a name with plain accessors; the one-argument constructor sets
 * only the id, leaving the name null until setName.
 */
package cn.prinevel.model;

import java.io.Serializable;

public class HidePopEntity implements Serializable {
    private String m_szId;
    private String m_szName;


    public HidePopEntity() {

    }

    public HidePopEntity(String Id) {
        m_szId = Id;
    }

    public String getId() {
        return m_szId;
    }

    public void setId(String id) {
        this.m_szId = id;
    }

    public String getName() {
        return m_szName;
    }

    public void setName(String name) {
        this.m_szName = name;
    }
}
