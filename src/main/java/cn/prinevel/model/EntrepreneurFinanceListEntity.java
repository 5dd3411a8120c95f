/*
 * Builds project list entries from CmdPacket strings and carries them across a Parcel. parse wraps
 * each raw string in its own CmdPacket. The packet constructor maps named attributes onto 16
 * fields, and the rest stay null, 0 or false until a caller sets them. writeToParcel and the
 * Parcel constructor list the same fields in the same order, and that shared order is the only
 * thing linking them.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class EntrepreneurFinanceListEntity implements Parcelable {
    /**
     * Not set by the packet constructor and not written to the Parcel, so a rebuilt instance has
     * it null.
     */
    public String district;
    public String m_szToUid;
    public String m_szFromUid; // 发布者的用户ID
    public String title; // 项目名称
    public String industry; // 项目所属行业
    public String scale; // 意向融资金额
    public String financeStep; // 融资轮次
    public String financeIntroduction; // 简介内容
    public String base_Note; // 已获融资
    public String teamIntroduction; // 创团队简介
    public String businessPlan; // 商业计划书
    public String address; // 项目详细地址
    public String image; // 封面图片
    public List<String> picList; // 项目图片集
    public long id_Creator; // 发布者的用户ID
    public String province; // 省
    public String city; // 市
    public String m_szArea; // 区
    /**
     * Stays 0 after packet construction; only callers set it, and it is parceled as a long.
     */
    public long isCollection; // 收藏ID
    public boolean m_bSelected; // 是否选中
    /**
     * base_Id comes from the packet's id attribute and is written first in the parcel. baseName,
     * projectField and rel_Id are set only by callers.
     */
    public String base_Id;
    public String baseName;
    public String projectField;
    public String rel_Id;

    public EntrepreneurFinanceListEntity(CmdPacket cmdPacket){ //初始化
        this.base_Id = cmdPacket.GetAttrib("id");
        // userid is read as a number into id_Creator, unlike the string ids around it.
        this.id_Creator = cmdPacket.GetAttribUL("userid");
        this.m_szToUid = cmdPacket.GetAttrib("touid");
        this.m_szFromUid = cmdPacket.GetAttrib("fromuid");
        this.title = cmdPacket.GetAttrib("projectName");
        // The projectField attribute fills industry. The projectField field itself stays null
        // after packet construction.
        this.industry = cmdPacket.GetAttrib("projectField");
        this.province = cmdPacket.GetAttrib("province");
        this.city = cmdPacket.GetAttrib("city");
        this.m_szArea = cmdPacket.GetAttrib("area");
        this.image = cmdPacket.GetAttrib("projectImg");
        this.scale = cmdPacket.GetAttrib("expectFinancingMoeny");
        this.financeIntroduction = cmdPacket.GetAttrib("projectBrief");
        this.financeStep = cmdPacket.GetAttrib("round");
        this.base_Note = cmdPacket.GetAttrib("financiers");
        this.teamIntroduction = cmdPacket.GetAttrib("projectTeamBrief");
        this.businessPlan = cmdPacket.GetAttrib("businessPlan");
    }

    /**
     * Each element must be a String, or the cast throws ClassCastException. An empty list gives an
     * empty result, and element order is kept.
     */
    public static List<EntrepreneurFinanceListEntity> parse(ArrayList jsonArray){
        List<EntrepreneurFinanceListEntity> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            EntrepreneurFinanceListEntity entity = new EntrepreneurFinanceListEntity(cmdPacket);
            list.add(entity);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here must be mirrored at the same position in the Parcel constructor. The two
     * methods share no other record of the layout, and a mismatch shifts every later read into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.baseName);
        dest.writeString(this.projectField);
        dest.writeLong(this.id_Creator);
        dest.writeString(this.m_szToUid);
        dest.writeString(this.m_szFromUid);
        dest.writeString(this.title);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.m_szArea);
        dest.writeString(this.image);
        dest.writeString(this.industry);
        dest.writeLong(this.isCollection);
        dest.writeString(this.scale);
        dest.writeString(this.financeIntroduction);
        dest.writeString(this.financeStep);
        dest.writeString(this.base_Note);
        dest.writeString(this.teamIntroduction);
        dest.writeByte(this.m_bSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.rel_Id);
        // The packet constructor does not fill picList. A null list is written as null and read
        // back as null.
        dest.writeStringList(this.picList);
        dest.writeString(this.address);
        dest.writeString(this.businessPlan);
    }

    /**
     * Reads fields in writeToParcel's sequence; m_bSelected is true for any nonzero byte.
     */
    protected EntrepreneurFinanceListEntity(Parcel in) {
        this.base_Id = in.readString();
        this.baseName = in.readString();
        this.projectField = in.readString();
        this.id_Creator = in.readLong();
        this.m_szToUid = in.readString();
        this.m_szFromUid = in.readString();
        this.title = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.m_szArea = in.readString();
        this.image = in.readString();
        this.industry = in.readString();
        this.isCollection = in.readLong();
        this.scale = in.readString();
        this.financeIntroduction = in.readString();
        this.financeStep = in.readString();
        this.base_Note = in.readString();
        this.teamIntroduction = in.readString();
        this.m_bSelected = in.readByte() != 0;
        this.rel_Id = in.readString();
        // Builds a new ArrayList from the written strings.
        this.picList = in.createStringArrayList();
        this.address = in.readString();
        this.businessPlan = in.readString();
    }

    public static final Parcelable.Creator<EntrepreneurFinanceListEntity> CREATOR = new Parcelable.Creator<EntrepreneurFinanceListEntity>() {
        @Override
        public EntrepreneurFinanceListEntity createFromParcel(Parcel source) {
            return new EntrepreneurFinanceListEntity(source);
        }

        @Override
        public EntrepreneurFinanceListEntity[] newArray(int size) {
            return new EntrepreneurFinanceListEntity[size];
        }
    };
}
