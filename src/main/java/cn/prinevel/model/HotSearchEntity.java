/*
 * Parcelable holder of one search text string, built from a CmdPacket attribute, from a Parcel, or
 * empty. parse turns a list of packet strings into entities, one per element in the same order.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchEntity implements Parcelable {
    public String m_szSearchtext;

    public HotSearchEntity(CmdPacket cmdPacket) {
        m_szSearchtext = cmdPacket.GetAttrib("searchtext");
    }

    /**
     * Each element must be a String or the cast throws ClassCastException; an empty list yields an
     * empty result.
     */
    public static List<HotSearchEntity> parse(ArrayList jsonArray) {
        List<HotSearchEntity> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            // Loads the element text into a fresh packet before the constructor reads its
            // searchtext attribute.
            cmdPacket.SetString(strJson);
            HotSearchEntity entity = new HotSearchEntity(cmdPacket);
            list.add(entity);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szSearchtext);
    }

    public HotSearchEntity() {
    }

    /**
     * Reads back the single string written by writeToParcel.
     */
    protected HotSearchEntity(Parcel in) {
        this.m_szSearchtext = in.readString();
    }

    public static final Parcelable.Creator<HotSearchEntity> CREATOR = new Parcelable.Creator<HotSearchEntity>() {
        @Override
        public HotSearchEntity createFromParcel(Parcel source) {
            return new HotSearchEntity(source);
        }

        @Override
        public HotSearchEntity[] newArray(int size) {
            return new HotSearchEntity[size];
        }
    };
}
