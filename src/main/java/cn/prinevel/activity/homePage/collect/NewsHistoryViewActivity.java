package cn.prinevel.activity.homePage.collect;

import cn.prinevel.activity.homePage.policy.NewsViewActivity;

/**
 * 收藏的政策资讯详情(我的收藏中"政策"一类打开): 与 NewsViewActivity 是同一个页面。
 * 参数: newsid 资讯ID, type 资讯类别(申报快讯、政策快讯、科技动态、金融政策、人才政策),
 * typemark "favorite"(来自收藏)。
 */
public class NewsHistoryViewActivity extends NewsViewActivity {
}
