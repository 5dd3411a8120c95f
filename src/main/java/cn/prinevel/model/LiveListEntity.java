/*
 * Holds one live interview broadcast entry. It is built from CmdPacket data through parse or the
 * CmdPacket constructor, and rebuilt from a Parcel through CREATOR. Every numeric attribute is
 * fetched with GetAttribUL and narrowed to int where the field is an int. writeToParcel and the
 * Parcel constructor both follow declaration order, with ints, longs and strings in matching
 * slots.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 访谈直播实体类
 */
public class LiveListEntity implements Parcelable {


    public int m_intIsReservation;//是否已预约
    public int m_intIsEnd;//是否已结束
    public long m_szResidueTime;//剩余时间服务器时间戳-活动时间戳（s）
    public String m_szContent;//直播简介
    /**
     * Boxed Long, filled by autoboxing GetAttribUL's result. writeLong unboxes it, so it must not
     * be null when the object is parceled.
     */
    public Long m_szId;//学堂id
    public String m_szReNum;//预约人数
    public String m_szLiveUrl;//直播链接
    public String m_szChatRoomId;//直播聊天室id
    public String m_szTitlt;//直播标题
    public String m_szPic;//直播图片
    public int m_intStatus;//直播状态

    public LiveListEntity(CmdPacket cmdPacket) {
        // The (int) cast keeps the low 32 bits of the long, so flag values like 0 or 1 pass
        // through unchanged, while 4294967297 would become 1.
        m_intIsReservation = (int) cmdPacket.GetAttribUL("isReservation");
        m_intIsEnd = (int) cmdPacket.GetAttribUL("isend");
        // Residual time in seconds from the "time" attribute, kept as a long with no narrowing.
        m_szResidueTime = cmdPacket.GetAttribUL("time");
        m_szContent = cmdPacket.GetAttrib("content");
        m_szId = cmdPacket.GetAttribUL("id");
        m_szReNum = cmdPacket.GetAttrib("reservationNum");
        m_szLiveUrl = cmdPacket.GetAttrib("liveUrl");
        m_szChatRoomId = cmdPacket.GetAttrib("chatroom");
        m_szTitlt = cmdPacket.GetAttrib("title");
        m_szPic = cmdPacket.GetAttrib("pic");
        m_intStatus = (int) cmdPacket.GetAttribUL("status");

    }

    /**
     * 解析数组
     */
    public static List<LiveListEntity> parse(ArrayList jsonArray) {

        // Each element must be a String. List order is preserved, and an empty input gives an
        // empty list.
        List<LiveListEntity> list = new ArrayList<LiveListEntity>();

        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            // 用strJson获取实体类
            LiveListEntity entity = new LiveListEntity(cmdPacket);

            // 添加到集合中
            list.add(entity);
        }

        return list;
    }

    /**
     * Reads in writeToParcel's sequence, and readLong for m_szId is autoboxed into the Long field.
     */
    protected LiveListEntity(Parcel in) {
        this.m_intIsReservation = in.readInt();
        this.m_intIsEnd = in.readInt();
        this.m_szResidueTime = in.readLong();
        this.m_szContent = in.readString();
        this.m_szId = in.readLong();
        this.m_szReNum = in.readString();
        this.m_szLiveUrl = in.readString();
        this.m_szChatRoomId = in.readString();
        this.m_szTitlt = in.readString();
        this.m_szPic = in.readString();
        this.m_intStatus = in.readInt();

    }

    public static final Creator<LiveListEntity> CREATOR = new Creator<LiveListEntity>() {
        @Override
        public LiveListEntity createFromParcel(Parcel in) {
            return new LiveListEntity(in);
        }

        @Override
        public LiveListEntity[] newArray(int size) {
            return new LiveListEntity[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.m_intIsReservation);
        dest.writeInt(this.m_intIsEnd);
        dest.writeLong(this.m_szResidueTime);
        dest.writeString(this.m_szContent);
        dest.writeLong(this.m_szId);
        dest.writeString(this.m_szReNum);
        dest.writeString(this.m_szLiveUrl);
        dest.writeString(this.m_szChatRoomId);
        dest.writeString(this.m_szTitlt);
        dest.writeString(this.m_szPic);
        dest.writeInt(this.m_intStatus);

    }
}
