/*
 * Holds one technology-achievement record. The CmdPacket constructor copies named attributes into
 * the fields, while the no-argument constructor leaves the strings empty and the numbers zero.
 * imsUserInfo, m_bSelected and the m_bSecreted flags are not filled from the packet, so they keep
 * their defaults until other code sets them.
 */
package cn.prinevel.model;

import cn.prinevel.utils.cmdpacket.CmdPacket;

/**
 * IMS成果档案信息
 */
public class ImsTechnologyInfo {

    //成果档案信息
    public String m_szTechnologyID = "";   // 技术成果档案ID
    public String m_szTitle = ""; // 标题
    public String m_szIndustry = ""; // 所属行业
    public String m_szField = ""; // 技术领域
    public String m_szKeyword = ""; // 关键词
    public String m_szType = ""; // 成果档案类型
    public String m_szSubtype = ""; // 成果档案子类Type
    public String m_szBrief = ""; // 简介
    public long m_ulCreateTime = 0;   // 创建时间
    public long m_ulRecommend = 0;   // 推荐
    public long m_ulViewCount = 0;
    public long m_ulUserID = 0;   // 用户ID
    public String m_szOther = ""; // 其他
    public String m_szPic = ""; // 图片文件名
    public boolean m_bSecretedName;
    public boolean m_bSecretedMobile;
    public boolean m_bSecretedEmail;
    public boolean m_bSecretedAddress;
    public boolean m_bSecretedPhone;

    //成果档案用户信息
    public ImsUserInfo imsUserInfo;

    /**
     * Selection state is local only, and the packet constructor leaves it false.
     */
    public boolean m_bSelected = false;
    // 是否收藏
    public long m_ulIsCollection;


    public ImsTechnologyInfo() {
    }

    /**
     * String fields take GetAttrib results and numeric fields take GetAttribUL results, replacing
     * the defaults set by the field initializers.
     */
    public ImsTechnologyInfo(CmdPacket cmdPacket) {
        m_szTechnologyID = cmdPacket.GetAttrib("technologyid");
        m_szTitle = cmdPacket.GetAttrib("title");
        m_szIndustry = cmdPacket.GetAttrib("industry");
        m_szField = cmdPacket.GetAttrib("field");
        m_szKeyword = cmdPacket.GetAttrib("keyword");
        m_szType = cmdPacket.GetAttrib("type");
        m_szSubtype = cmdPacket.GetAttrib("subtype");
        m_szBrief = cmdPacket.GetAttrib("brief");
        m_ulCreateTime = cmdPacket.GetAttribUL("createtime");
        m_ulRecommend = cmdPacket.GetAttribUL("recommend");
        m_ulViewCount = cmdPacket.GetAttribUL("viewcount");
        m_ulUserID = cmdPacket.GetAttribUL("userid");
        m_szOther = cmdPacket.GetAttrib("other");
        m_szPic = cmdPacket.GetAttrib("pic");
        // The collection mark is read as a number rather than a boolean.
        m_ulIsCollection = cmdPacket.GetAttribUL("iscollection");
        m_ulViewCount = cmdPacket.GetAttribUL("viewcount");
    }

}
