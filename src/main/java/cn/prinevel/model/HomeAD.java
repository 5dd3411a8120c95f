/*
 * Mutable record of an entry's type, image, packet and target strings plus a nested parameter
 * object holding an id name and a meeting id; every field is public and also has a getter and
 * setter.
 */
package cn.prinevel.model;

public class HomeAD {
    public String m_strType;
    public String m_strImage;
    public String m_strPacket;
    public String m_strTarget;
    /**
     * Created eagerly, so getMapParamaters is non-null unless a caller sets it to null.
     */
    public MapParamaters m_mapParamaters = new MapParamaters();

    public String getStrType() {
        return m_strType;
    }

    public void setStrType(String m_strType) {
        this.m_strType = m_strType;
    }

    public String getStrImage() {
        return m_strImage;
    }

    public void setStrImage(String m_strImage) {
        this.m_strImage = m_strImage;
    }

    public String getStrPacket() {
        return m_strPacket;
    }

    public void setStrPacket(String m_strPacket) {
        this.m_strPacket = m_strPacket;
    }

    public String getStrTarget() {
        return m_strTarget;
    }

    public void setStrTarget(String m_strTarget) {
        this.m_strTarget = m_strTarget;
    }

    public MapParamaters getMapParamaters() {
        return m_mapParamaters;
    }

    public void setMapParamaters(MapParamaters m_mapParamaters) {
        this.m_mapParamaters = m_mapParamaters;
    }

    /**
     * An inner, non-static class: each instance is tied to a HomeAD, so code outside needs an
     * existing HomeAD to create one, as in ad.new MapParamaters().
     */
    public class MapParamaters {
        public String idName;
        public String meetingid;

        public String getIdName() {
            return idName;
        }

        public void setIdName(String idName) {
            this.idName = idName;
        }

        public String getMeetingid() {
            return meetingid;
        }

        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }
    }
}
