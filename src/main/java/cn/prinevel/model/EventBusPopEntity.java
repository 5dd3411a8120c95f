/*
 * Serializable holder of two strings, a state and a field value, each set and read through its own
 * getter and setter with no checks.
 */
package cn.prinevel.model;

import java.io.Serializable;

public class EventBusPopEntity implements Serializable {

    private String m_szState;
    private String m_szFiled;


    public String getM_szState() {
        return m_szState;
    }

    public void setM_szState(String m_szState) {
        this.m_szState = m_szState;
    }

    public String getM_szFiled() {
        return m_szFiled;
    }

    public void setM_szFiled(String m_szFiled) {
        this.m_szFiled = m_szFiled;
    }
}
