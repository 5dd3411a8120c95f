package cn.prinevel.model;

/**
 * 双创字典项(融资阶段、项目领域、空间类型、课程分类...)。
 */
public class EntrepreneurTypeListEntity {
    public String base_Id;
    public String base_Name;
    public String code_Type;        // 所属字典: XMFinanceStep, XMIndustry, CB, CC, CD, CE, ZXKC
    public boolean m_szIsSelect;    // 是否选中(本地)

    public EntrepreneurTypeListEntity() {
    }
}
