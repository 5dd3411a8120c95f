/*
 * Builds keyword entries from CmdPacket strings and passes them across a Parcel. parse wraps each
 * raw string in its own CmdPacket. The packet constructor copies only the key attribute into title
 * and leaves base_Id null. writeToParcel and the Parcel constructor both use title-then-base_Id
 * order.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class DayListenHotKeyListEntity implements Parcelable {

    public String title;
    public String base_Id;

    /**
     * Empty entry with both fields null, for callers that set them directly.
     */
    public DayListenHotKeyListEntity() {
    }

    public DayListenHotKeyListEntity(CmdPacket cmdPacket) {
        title = cmdPacket.GetAttrib("key");
    }

    /**
     * Each element must be a String, or the cast throws ClassCastException. An empty list gives an
     * empty result, and element order is kept.
     */
    public static List<DayListenHotKeyListEntity> parse(ArrayList jsonArray) {
        List<DayListenHotKeyListEntity> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            DayListenHotKeyListEntity entity = new DayListenHotKeyListEntity(cmdPacket);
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
        dest.writeString(this.title);
        dest.writeString(this.base_Id);
    }

    protected DayListenHotKeyListEntity(Parcel in) {
        this.title = in.readString();
        this.base_Id = in.readString();
    }

    public static final Parcelable.Creator<DayListenHotKeyListEntity> CREATOR = new Parcelable.Creator<DayListenHotKeyListEntity>() {
        @Override
        public DayListenHotKeyListEntity createFromParcel(Parcel source) {
            return new DayListenHotKeyListEntity(source);
        }

        @Override
        public DayListenHotKeyListEntity[] newArray(int size) {
            return new DayListenHotKeyListEntity[size];
        }
    };
}
