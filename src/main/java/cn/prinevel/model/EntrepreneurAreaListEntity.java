/*
 * Builds list entries from CmdPacket strings and carries them between Android components as
 * Parcelables. parse wraps each raw string in its own CmdPacket. The packet constructor fills 21
 * of the fields and leaves the rest null, 0 or false for callers to set. The Parcel path covers
 * every field, including the four nested EntrepreneurEntity objects and the logo list.
 * writeToParcel and the Parcel constructor must list these fields in the same order.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class EntrepreneurAreaListEntity implements Parcelable {
    public String m_szUid;
    public String m_szToUid;
    public String m_szFromUid;
    public String m_szSpaceSize;
    public String m_szSpaceType;
    public String m_szSpaceName;
    public String m_szSpaceId;
    public String m_szProvince;
    public String m_szCity;
    public String m_szArea;
    public String m_szAddress;
    public String m_szLinkmanName;
    public String m_szLinkmanMobile;
    public String m_szLinkmanPhone;
    public String m_szSpacePicture;
    public long m_ulSpaceCehatchNum;
    public long m_ulCurrentEnter;
    public String spaceBrief;
    public String m_szBasisServiceType;
    public String serviceName;
    public long m_ulUserId;
    /**
     * The packet constructor does not set this, so it stays 0 unless a caller assigns it; it
     * survives parceling as a long.
     */
    public long isCollection;
    public String companyBrief;
    /**
     * False after packet construction and parceled as a 1 or 0 byte.
     */
    public boolean m_bSelected;
    /**
     * Held as strings and parceled first, ahead of m_szUid; the packet constructor sets neither of
     * them.
     */
    public String m_ulProjectCount;
    public String m_ulOccupancyRate;

    /**
     * The packet constructor sets none of the fields from here down. They reach an instance only
     * by direct assignment or through a Parcel.
     */
    public String joinCondition;
    public String baseName;
    public String spaceType;
    public String spaceSize;
    public String province;
    public String city;
    public String district;
    public String image;
    public String base_Id;
    /**
     * The nested objects are written with writeParcelable and read back with EntrepreneurEntity's
     * class loader; a null object round-trips as null.
     */
    public EntrepreneurEntity cdSpace;
    public EntrepreneurEntity pxCourse;
    public EntrepreneurEntity xmStartup;
    public EntrepreneurEntity sys_Authentication;

    public String rel_Id;
    /**
     * Written with writeStringList and rebuilt as a new ArrayList by createStringArrayList.
     */
    public List<String> m_logoList;

    /**
     * Maps packet attributes to fields by name. userid is read twice: as a string into m_szUid and
     * as a number into m_ulUserId.
     */
    public EntrepreneurAreaListEntity(CmdPacket cmdPacket){
        m_szUid = cmdPacket.GetAttrib("userid");
        m_ulSpaceCehatchNum = cmdPacket.GetAttribUL("spaceCehatchNum");
        m_ulCurrentEnter = cmdPacket.GetAttribUL("currentEnter");
        m_szToUid = cmdPacket.GetAttrib("touid");
        m_szFromUid = cmdPacket.GetAttrib("fromuid");
        m_szSpaceSize = cmdPacket.GetAttrib("spaceSize");
        m_szSpaceType = cmdPacket.GetAttrib("spaceType");
        m_szSpaceName = cmdPacket.GetAttrib("spaceName");
        m_szSpaceId = cmdPacket.GetAttrib("spaceId");
        m_szProvince = cmdPacket.GetAttrib("province");
        m_szCity = cmdPacket.GetAttrib("city");
        m_szArea = cmdPacket.GetAttrib("area");
        m_szLinkmanName = cmdPacket.GetAttrib("linkmanName");
        m_szLinkmanMobile = cmdPacket.GetAttrib("m_szLinkmanMobile");
        m_szLinkmanPhone = cmdPacket.GetAttrib("m_szLinkmanPhone");
        m_szSpacePicture = cmdPacket.GetAttrib("spacePicture");
        spaceBrief = cmdPacket.GetAttrib("spaceBrief");
        m_szBasisServiceType = cmdPacket.GetAttrib("basisServiceType");
        serviceName = cmdPacket.GetAttrib("addedServiceType");
        m_ulUserId = cmdPacket.GetAttribUL("userid");
        companyBrief = cmdPacket.GetAttrib("companyBrief");
    }

    /**
     * Each list element must be a String, or the cast throws ClassCastException. An empty list
     * yields an empty result, and element order is kept.
     */
    public static List<EntrepreneurAreaListEntity> parse(ArrayList jsonArray){
        List<EntrepreneurAreaListEntity> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            // Each element gets a new packet, which SetString loads before the constructor reads
            // its attributes.
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            EntrepreneurAreaListEntity entity = new EntrepreneurAreaListEntity(cmdPacket);
            list.add(entity);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format, and the Parcel constructor reads the same fields in the
     * same sequence. A field added, removed or moved here must change at the same spot there, or
     * every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_ulProjectCount);
        dest.writeString(this.m_ulOccupancyRate);
        dest.writeString(this.m_szUid);
        dest.writeString(this.m_szToUid);
        dest.writeString(this.m_szFromUid);
        dest.writeString(this.m_szSpaceSize);
        dest.writeString(this.m_szSpaceType);
        dest.writeString(this.m_szSpaceName);
        dest.writeString(this.m_szSpaceId);
        dest.writeString(this.m_szProvince);
        dest.writeString(this.m_szCity);
        dest.writeString(this.m_szArea);
        dest.writeString(this.m_szLinkmanName);
        dest.writeString(this.m_szLinkmanMobile);
        dest.writeString(this.m_szLinkmanPhone);
        dest.writeString(this.m_szSpacePicture);
        dest.writeLong(this.m_ulSpaceCehatchNum);
        dest.writeLong(this.m_ulCurrentEnter);
        dest.writeString(this.spaceBrief);
        dest.writeString(this.m_szBasisServiceType);
        dest.writeString(this.serviceName);
        dest.writeLong(this.m_ulUserId);
        dest.writeLong(this.isCollection);
        dest.writeString(this.companyBrief);
        // The boolean is stored as byte 1 or 0, and the reader compares that byte to 0.
        dest.writeByte(this.m_bSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.joinCondition);
        dest.writeString(this.baseName);
        dest.writeString(this.spaceType);
        dest.writeString(this.spaceSize);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.image);
        dest.writeString(this.base_Id);
        dest.writeParcelable(this.cdSpace, flags);
        dest.writeParcelable(this.pxCourse, flags);
        dest.writeParcelable(this.xmStartup, flags);
        dest.writeParcelable(this.sys_Authentication, flags);
        dest.writeString(this.rel_Id);
        dest.writeStringList(this.m_logoList);
        // m_szAddress is parceled last, although the packet constructor never sets it.
        dest.writeString(this.m_szAddress);
    }

    /**
     * Mirrors writeToParcel field for field; m_bSelected is true for any nonzero byte.
     */
    protected EntrepreneurAreaListEntity(Parcel in) {
        this.m_ulProjectCount = in.readString();
        this.m_ulOccupancyRate = in.readString();
        this.m_szUid = in.readString();
        this.m_szToUid = in.readString();
        this.m_szFromUid = in.readString();
        this.m_szSpaceSize = in.readString();
        this.m_szSpaceType = in.readString();
        this.m_szSpaceName = in.readString();
        this.m_szSpaceId = in.readString();
        this.m_szProvince = in.readString();
        this.m_szCity = in.readString();
        this.m_szArea = in.readString();
        this.m_szLinkmanName = in.readString();
        this.m_szLinkmanMobile = in.readString();
        this.m_szLinkmanPhone = in.readString();
        this.m_szSpacePicture = in.readString();
        this.m_ulSpaceCehatchNum = in.readLong();
        this.m_ulCurrentEnter = in.readLong();
        this.spaceBrief = in.readString();
        this.m_szBasisServiceType = in.readString();
        this.serviceName = in.readString();
        this.m_ulUserId = in.readLong();
        this.isCollection = in.readLong();
        this.companyBrief = in.readString();
        this.m_bSelected = in.readByte() != 0;
        this.joinCondition = in.readString();
        this.baseName = in.readString();
        this.spaceType = in.readString();
        this.spaceSize = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.image = in.readString();
        this.base_Id = in.readString();
        // The class loader lets the Parcel find EntrepreneurEntity's CREATOR when it rebuilds each
        // nested object.
        this.cdSpace = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.pxCourse = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.xmStartup = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.sys_Authentication = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.rel_Id = in.readString();
        // A list written as null comes back as null, not as an empty list.
        this.m_logoList = in.createStringArrayList();
        this.m_szAddress = in.readString();
    }

    /**
     * Creator that Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<EntrepreneurAreaListEntity> CREATOR = new Parcelable.Creator<EntrepreneurAreaListEntity>() {
        @Override
        public EntrepreneurAreaListEntity createFromParcel(Parcel source) {
            return new EntrepreneurAreaListEntity(source);
        }

        @Override
        public EntrepreneurAreaListEntity[] newArray(int size) {
            return new EntrepreneurAreaListEntity[size];
        }
    };
}
