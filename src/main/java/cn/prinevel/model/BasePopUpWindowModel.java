/*
 * Bare record of a name and an integer id, both public and mutable, with no constructor logic.
 */
package cn.prinevel.model;

public class BasePopUpWindowModel {
    public String m_szName;
    public int m_nId;
}
