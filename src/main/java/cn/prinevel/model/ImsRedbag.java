/*
 * Builds red-bag records from server data. parse wraps each JSON string of a list in a CmdPacket,
 * and the constructor copies the packet's named attributes into public fields.
 */
package cn.prinevel.model;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ImsRedbag {

    public long m_ulID;
    public String m_szTitle;
    public String m_szMoney;
    public long m_ulAddtime;
    public long m_ulEndtime;
    public long m_ulUserid;
    public long m_ulFriendId;
    public long m_ulGroupId;

    public ImsRedbag() {
    }

    public ImsRedbag(CmdPacket cmdPacket) {
        m_ulID = cmdPacket.GetAttribUL("id");
        m_szTitle = cmdPacket.GetAttrib("title");
        // The money attribute is a whole count of hundredths. Dividing by 100.0 and formatting to
        // two decimals turns 1234 into "12.34", using the default locale's decimal mark.
        m_szMoney = String.format("%.2f", cmdPacket.GetAttribUL("money") / 100.0);
        m_ulAddtime = cmdPacket.GetAttribUL("time");
        m_ulEndtime = cmdPacket.GetAttribUL("endtime");
        m_ulUserid = cmdPacket.GetAttribUL("userid");
        m_ulFriendId = cmdPacket.GetAttribUL("friendid");
        m_ulGroupId = cmdPacket.GetAttribUL("groupid");
    }

    /**
     * Every element must be a String or the cast throws. An empty list gives an empty result.
     */
    public static List<ImsRedbag> parse(ArrayList jsonArray) {
        List<ImsRedbag> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            ImsRedbag entity = new ImsRedbag(cmdPacket);
            list.add(entity);
        }

        return list;
    }
}
