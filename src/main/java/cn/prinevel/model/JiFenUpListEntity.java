/*
 * Holds a user's score summary as four strings, built either from CmdPacket data or from a Parcel.
 * parse turns each JSON string in a list into its own CmdPacket and constructs one entity from it,
 * keeping list order. The Parcel write and read sequences match one to one.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 能否升级实体类
 */
public class JiFenUpListEntity implements Parcelable {

    /**
     * All four values stay as strings and no numeric parsing is done, so a score such as "12" is
     * kept as text.
     */
    public String m_szReducescore;// 减分
    public String m_szAddscore;//加分
    public String m_szLogincount;//累计登录次数
    public String m_szSumScore;//总积分
    /**
     * Copies the "reducescore", "addscore", "logincount" and "sumscore" attributes into the four
     * fields.
     */
    public JiFenUpListEntity(CmdPacket cmdPacket) {
        m_szReducescore = cmdPacket.GetAttrib("reducescore");
        m_szAddscore = cmdPacket.GetAttrib("addscore");
        m_szLogincount = cmdPacket.GetAttrib("logincount");
        m_szSumScore = cmdPacket.GetAttrib("sumscore");
    }

    /**
     * Every element must be a String or the cast throws ClassCastException; an empty input returns
     * an empty list.
     */
    public static List<JiFenUpListEntity> parse(ArrayList jsonArray) {

        List<JiFenUpListEntity> list = new ArrayList<JiFenUpListEntity>();

        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            // 用strJson获取实体类
            JiFenUpListEntity entity = new JiFenUpListEntity(cmdPacket);

            // 添加到集合中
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
        dest.writeString(this.m_szReducescore);
        dest.writeString(this.m_szAddscore);
        dest.writeString(this.m_szLogincount);
        dest.writeString(this.m_szSumScore);
    }

    /**
     * Reads the four strings in the order writeToParcel writes them, and null strings come back as
     * null.
     */
    protected JiFenUpListEntity(Parcel in) {
        this.m_szReducescore = in.readString();
        this.m_szAddscore = in.readString();
        this.m_szLogincount = in.readString();
        this.m_szSumScore = in.readString();
    }

    public static final Creator<JiFenUpListEntity> CREATOR = new Creator<JiFenUpListEntity>() {
        @Override
        public JiFenUpListEntity createFromParcel(Parcel source) {
            return new JiFenUpListEntity(source);
        }

        @Override
        public JiFenUpListEntity[] newArray(int size) {
            return new JiFenUpListEntity[size];
        }
    };
}
