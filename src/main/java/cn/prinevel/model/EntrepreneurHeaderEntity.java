/*
 * Holds a type name, a selection flag that starts false, and a kind string. Only the name and the
 * flag are written to and read from a Parcel, so m_KindType comes back null after a round trip.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EntrepreneurHeaderEntity implements Parcelable {
    public EntrepreneurHeaderEntity() {
        m_szIsSelect = false;
    }

    public String m_szTypeName;
    public boolean m_szIsSelect;
    public String m_KindType;//类型

    protected EntrepreneurHeaderEntity(Parcel in) {
        m_szTypeName = in.readString();
        // Any nonzero byte reads as selected, matching the 1 or 0 written by writeToParcel.
        m_szIsSelect = in.readByte() != 0;
    }

    /**
     * Android's Parcel machinery uses this creator to rebuild instances and arrays.
     */
    public static final Creator<EntrepreneurHeaderEntity> CREATOR = new Creator<EntrepreneurHeaderEntity>() {
        @Override
        public EntrepreneurHeaderEntity createFromParcel(Parcel in) {
            return new EntrepreneurHeaderEntity(in);
        }

        @Override
        public EntrepreneurHeaderEntity[] newArray(int size) {
            return new EntrepreneurHeaderEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_szTypeName);
        dest.writeByte((byte) (m_szIsSelect ? 1 : 0));
    }
}
