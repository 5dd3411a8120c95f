package cn.prinevel.model;

/**
 * 在线课堂(慕课)。
 */
public class EntrepreneurMoocsListEntity {
    public String base_Id;
    public String title;            // 课程名称
    public String brief;            // 简介
    public String pics;             // 封面图片
    public String moocUrl;          // 课程网址前缀, 后接 base_Id
    public String moocType;         // 分类(ZXKC)
    public int typeCost;            // 1 免费, 2 收费
    public String tollStandard;     // 收费标准
    public String agencyName;       // 机构
    public String startTime;        // 开课时间
    public String user_Count;       // 学习人数
    public String orgUserId;        // 机构的用户ID
    public String userId;           // 发布者的用户ID

    public EntrepreneurMoocsListEntity() {
    }
}
