/*
 * Variant of the grid item that holds its image as a String rather than an int, alongside a name
 * and a public check flag, filled by three constructors.
 */
package cn.prinevel.model;

public class GridItemTool {
    private String m_szName;
    private String m_nImage;
    /**
     * Public field, so it can change without going through setM_IsCheck.
     */
    public boolean m_IsCheck;

    public GridItemTool(String name, String image) {
        m_szName = name;
        m_nImage = image;
    }

    public GridItemTool(String name, String image, boolean isCheck) {
        this.m_szName = name;
        this.m_nImage = image;
        this.m_IsCheck = isCheck;
    }

    /**
     * Leaves the image null and the check flag false until set.
     */
    public GridItemTool(String name) {
        this.m_szName = name;
    }

    public String getImage() {
        return m_nImage;
    }

    public void setImage(String image) {
        this.m_nImage = image;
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
