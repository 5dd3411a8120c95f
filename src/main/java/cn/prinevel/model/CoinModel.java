/*
 * Public-field record of an int icon and four strings. The full constructor takes the goto flag as
 * its fourth argument. The empty constructor sets the icon to -1 and every string to empty.
 */
package cn.prinevel.model;

public class CoinModel {
    public CoinModel(int imge, String flagSource, String notes, String mGoto, String add) {
        m_flagGoto = mGoto;
        m_flagSource = flagSource;
        m_notes = notes;
        m_imge = imge;
        m_add = add;
    }

    public CoinModel() {
        m_imge = -1;
        m_add = m_notes = m_flagSource = m_flagGoto = "";
    }

    public int m_imge;              //钱图标
    public String m_notes;          //来源
    public String m_flagSource;     //来源标记
    public String m_flagGoto;       //跳转标记
    public String m_add;            //后缀
}
