/*
 * Holds one list of tool grid items, keeping the caller's list object itself rather than a copy.
 */
package cn.prinevel.model;

import java.util.ArrayList;
import java.util.List;

public class GridItemToolEventList {
    private ArrayList<GridItemTool> m_list;
    public GridItemToolEventList(List<GridItemTool> list) {
        // The argument must be an ArrayList, or this cast throws ClassCastException.
        m_list = (ArrayList<GridItemTool>) list;
    }
    public ArrayList<GridItemTool> getM_list() {
        return m_list;
    }

    public void setM_list(ArrayList<GridItemTool> m_list) {
        this.m_list = m_list;
    }
}
