/*
 * Builds received red-bag entries from server data. parse wraps each JSON string of the list in a
 * CmdPacket and hands it to the constructor, which copies the named attributes into public fields,
 * including the nickname and the redenvelopeId link.
 */
package cn.prinevel.model;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示已领取的红包
 */

public class ImsRedbagShow {

    public long m_ulID;
    public String m_szNickName;
    public String m_szTitle;
    public String m_szMoney;
    public long m_ulTime;
    public long m_ulUserid;
    public long m_ulRedenvelopeId;

    public ImsRedbagShow() {
    }

    public ImsRedbagShow(CmdPacket cmdPacket) {
        m_ulID = cmdPacket.GetAttribUL("id");
        m_szNickName = cmdPacket.GetAttrib("nickname");
        m_szTitle = cmdPacket.GetAttrib("title");
        // Money arrives in hundredths, so 50 becomes "0.50".
        m_szMoney = String.format("%.2f", cmdPacket.GetAttribUL("money") / 100.0);
        m_ulTime = cmdPacket.GetAttribUL("time");
        m_ulUserid = cmdPacket.GetAttribUL("userid");
        m_ulRedenvelopeId = cmdPacket.GetAttribUL("redenvelopeId");
    }

    /**
     * Elements must be Strings for the cast to succeed. An empty list yields an empty result.
     */
    public static List<ImsRedbagShow> parse(ArrayList jsonArray) {
        List<ImsRedbagShow> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            ImsRedbagShow entity = new ImsRedbagShow(cmdPacket);
            list.add(entity);
        }

        return list;
    }

}
