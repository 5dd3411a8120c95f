/*
 * Holds one list of companies, keeping the caller's list object itself rather than a copy.
 */
package cn.prinevel.model;

import java.util.ArrayList;
import java.util.List;

public class ImsCompanyEventList {
    private ArrayList<ImsCompany> m_list;

    public ImsCompanyEventList(String key, int type) {

    }

    public ImsCompanyEventList(List<ImsCompany> list) {
        // The argument must be an ArrayList, or this cast throws ClassCastException.
        m_list = (ArrayList<ImsCompany>) list;
    }

    public ArrayList<ImsCompany> getM_list() {
        return m_list;
    }

    public void setM_list(ArrayList<ImsCompany> m_list) {
        this.m_list = m_list;
    }


}
