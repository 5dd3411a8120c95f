package cn.prinevel.model;

/**
 * 金融产品。利率、额度(万)、期限(月)为数字文本。
 */
public class ImsJrProduct {
    public String base_Id;
    public String base_Name;            // 产品名称
    public String pictureUrl;           // 图片
    public String loanType;             // 贷款类型: 政府担保贴息类 / 银行自主产品
    public String interestRateFrom;     // 利率下限(%)
    public String interestRateTo;       // 利率上限(%)
    public String loanAmountFrom;       // 额度下限(万)
    public String loanAmountTo;         // 额度上限(万)
    public String loanDeadlineFrom;     // 期限下限(月)
    public String loanDeadlineTo;       // 期限上限(月)
    public String guaranteeType;        // 担保方式
    public String orgName;              // 金融机构
    public String contactPerson;        // 联系人
    public String contactPhone;         // 电话
    public String mobile;               // 手机
    public String brief;                // 产品简介(HTML)
    public String feature;              // 产品特点
    public String suitableUser;         // 适用对象
    public String applyCondition;       // 申请条件
    public String submissionMaterial;   // 提交材料

    public ImsJrProduct() {
    }
}
