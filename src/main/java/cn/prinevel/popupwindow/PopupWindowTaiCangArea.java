package cn.prinevel.popupwindow;

/**
 * 人才政策的地域筛选弹框。人才政策页(TalentPolicyFragment)只声明了这个类型的字段, 从不创建它,
 * 所以它没有成员。
 */
public class PopupWindowTaiCangArea {
}
