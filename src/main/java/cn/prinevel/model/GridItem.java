/*
 * Display item holding a name, an int image value and a check flag; the three constructors differ
 * only in which of these they fill.
 */
package cn.prinevel.model;

public class GridItem {
    private String m_szName;
    private int m_nImage;
    /**
     * Public, so callers may flip it directly as well as through setM_IsCheck.
     */
    public boolean m_IsCheck;

    public GridItem(String name, int image) {
        m_szName = name;
        m_nImage = image;
    }

    public GridItem(String name, int image, boolean isCheck) {
        this.m_szName = name;
        this.m_nImage = image;
        this.m_IsCheck = isCheck;
    }

    /**
     * Leaves m_nImage at 0 and m_IsCheck at false, Java's defaults.
     */
    public GridItem(String name) {
        this.m_szName = name;
    }

    public void setImage(int image) {
        this.m_nImage = image;
    }

    public int getImage() {
        return m_nImage;
    }

    public void setName(String name) {
        this.m_szName = name;
    }

    public String getName() {
        return m_szName;
    }

    public boolean isM_IsCheck() {
        return m_IsCheck;
    }

    public void setM_IsCheck(boolean m_IsCheck) {
        this.m_IsCheck = m_IsCheck;
    }
}
