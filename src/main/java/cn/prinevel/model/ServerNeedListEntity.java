/*
 * Holds one service need as public fields, filled from a CmdPacket (one packet per need via the
 * constructor, or a list of packet strings via parse) or from a Parcel. writeToParcel and the
 * Parcel constructor are a pair: they write and read the same ten values in the same order, eight
 * strings and then two longs, so a field that is added or moved must be changed in both.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务需求, 从 CmdPacket 串解析。
 */
public class ServerNeedListEntity implements Parcelable {
    public String m_szNeedID;       // 需求ID
    public String m_szTitle;        // 标题
    public String m_szKind1;        // 一级服务类型
    public String m_szKind2;        // 二级服务类型
    public String m_szPrice;        // 预算(元)
    public String m_szIsurgent;     // "1" 加急
    public String m_szCity;         // 城市
    public String m_szContent;      // 需求描述
    public long m_ulResttime;       // 距截止的剩余时间(毫秒), 负数已截止
    public long m_ulUserID;         // 发布者的用户ID

    public ServerNeedListEntity() {
    }

    /**
     * The quoted names are the packet's attribute keys, so renaming a Java field changes nothing
     * on the wire, but changing a key string breaks parsing of that attribute.
     */
    public ServerNeedListEntity(CmdPacket cmdPacket) {
        m_szNeedID = cmdPacket.GetAttrib("needid");
        m_szTitle = cmdPacket.GetAttrib("title");
        m_szKind1 = cmdPacket.GetAttrib("kind1");
        m_szKind2 = cmdPacket.GetAttrib("kind2");
        m_szPrice = cmdPacket.GetAttrib("price");
        m_szIsurgent = cmdPacket.GetAttrib("isurgent");
        m_szCity = cmdPacket.GetAttrib("city");
        m_szContent = cmdPacket.GetAttrib("content");
        m_ulResttime = cmdPacket.GetAttribUL("resttime");
        m_ulUserID = cmdPacket.GetAttribUL("userid");
    }

    /**
     * 每个元素是一条 CmdPacket 串。
     */
    public static List<ServerNeedListEntity> parse(ArrayList jsonArray) {
        List<ServerNeedListEntity> list = new ArrayList<>();
        // Each element gets a fresh CmdPacket, so no attributes carry over from the previous
        // string. An empty input gives an empty list, and an element that is not a String fails
        // the cast with ClassCastException.
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            list.add(new ServerNeedListEntity(cmdPacket));
        }
        return list;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szNeedID);
        dest.writeString(this.m_szTitle);
        dest.writeString(this.m_szKind1);
        dest.writeString(this.m_szKind2);
        dest.writeString(this.m_szPrice);
        dest.writeString(this.m_szIsurgent);
        dest.writeString(this.m_szCity);
        dest.writeString(this.m_szContent);
        dest.writeLong(this.m_ulResttime);
        dest.writeLong(this.m_ulUserID);
    }

    protected ServerNeedListEntity(Parcel in) {
        this.m_szNeedID = in.readString();
        this.m_szTitle = in.readString();
        this.m_szKind1 = in.readString();
        this.m_szKind2 = in.readString();
        this.m_szPrice = in.readString();
        this.m_szIsurgent = in.readString();
        this.m_szCity = in.readString();
        this.m_szContent = in.readString();
        this.m_ulResttime = in.readLong();
        this.m_ulUserID = in.readLong();
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, so it must stay
     * public, static and under that name.
     */
    public static final Parcelable.Creator<ServerNeedListEntity> CREATOR = new Parcelable.Creator<ServerNeedListEntity>() {
        @Override
        public ServerNeedListEntity createFromParcel(Parcel source) {
            return new ServerNeedListEntity(source);
        }

        @Override
        public ServerNeedListEntity[] newArray(int size) {
            return new ServerNeedListEntity[size];
        }
    };
}
