/*
 * Builds list entries from CmdPacket strings and carries them between Android components as
 * Parcelables. parse wraps each raw string in its own CmdPacket and hands it to the packet
 * constructor, which reads the id, name, order and isdistrictcomp attributes and takes the
 * packet's command as the type. The Parcel constructor reads fields back in exactly the order
 * writeToParcel writes them, so the two must always change together.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class BenchmarkingTypeModel implements Parcelable {
    private String m_szID;
    private String m_szName;
    private long m_ulOrder;
    private long m_IsDistrict;
    private String m_szType;
    /**
     * Selection flag that the packet constructor leaves false; it is still carried through the
     * Parcel.
     */
    public boolean isCheck = false;

    protected BenchmarkingTypeModel(Parcel in) {
        m_szID = in.readString();
        m_szName = in.readString();
        m_ulOrder = in.readLong();
        m_IsDistrict = in.readLong();
        m_szType = in.readString();
        // Any nonzero byte reads as checked, matching the 1 or 0 written by writeToParcel.
        isCheck = in.readByte() != 0;
    }

    public static final Creator<BenchmarkingTypeModel> CREATOR = new Creator<BenchmarkingTypeModel>() {
        @Override
        public BenchmarkingTypeModel createFromParcel(Parcel in) {
            return new BenchmarkingTypeModel(in);
        }

        @Override
        public BenchmarkingTypeModel[] newArray(int size) {
            return new BenchmarkingTypeModel[size];
        }
    };

    public BenchmarkingTypeModel(CmdPacket cmdPacket){
        m_szID = cmdPacket.GetAttrib("id");
        m_szName = cmdPacket.GetAttrib("name");
        m_ulOrder = cmdPacket.GetAttribUL("order");
        m_IsDistrict = cmdPacket.GetAttribUL("isdistrictcomp");
        // The type comes from the packet's command name rather than from an attribute.
        m_szType = cmdPacket.GetCmd();
    }

    public long getM_IsDistrict() {
        return m_IsDistrict;
    }

    public void setM_IsDistrict(long m_IsDistrict) {
        this.m_IsDistrict = m_IsDistrict;
    }

    public String getM_szType() {
        return m_szType;
    }

    public void setM_szType(String m_szType) {
        this.m_szType = m_szType;
    }

    public String getM_szID() {
        return m_szID;
    }

    public String getM_szName() {
        return m_szName;
    }

    public long getM_ulOrder() {
        return m_ulOrder;
    }

    public void setM_szID(String m_szID) {
        this.m_szID = m_szID;
    }

    public void setM_szName(String m_szName) {
        this.m_szName = m_szName;
    }

    public void setM_ulOrder(long m_ulOrder) {
        this.m_ulOrder = m_ulOrder;
    }

    /**
     * Every element of the raw list must be a String, or the cast throws ClassCastException. An
     * empty list gives an empty result, and element order is kept.
     */
    public static List<BenchmarkingTypeModel> parse(ArrayList jsonArray){
        List<BenchmarkingTypeModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            // Each element gets its own packet, which SetString fills before the constructor reads
            // its attributes.
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            BenchmarkingTypeModel model = new BenchmarkingTypeModel(cmdPacket);
            list.add(model);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_szID);
        dest.writeString(m_szName);
        dest.writeLong(m_ulOrder);
        dest.writeLong(m_IsDistrict);
        dest.writeString(m_szType);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
