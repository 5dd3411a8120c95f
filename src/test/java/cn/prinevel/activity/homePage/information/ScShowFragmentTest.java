/*
 * Checks the previews on the 双创风采 tab of 资讯通 and that a tapped person opens ScrwDetailActivity
 * with the "scrw" tag. setUp waits for a company preview title before the texts are read.
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScShowFragmentTest {

    private Activity m_info;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        m_info = AppHost.openNext();
        AppHost.clickText(m_info, "双创风采");
        assertTrue(AppHost.waitForText(m_info, "太仓精工机械有限公司：国家级专精特新“小巨人”企业，主营精密传动部件"));
    }

    @Test
    public void previewsShowThreePeopleAndThreeCompaniesAndAPersonOpensItsDetail() {
        // Each section previews only part of its entries: in each, one title must be present and
        // another absent.
        List<String> texts = AppHost.texts(m_info);
        assertTrue(texts.contains("张伟：推动中德技术合作"));
        assertFalse(texts.contains("王磊：研发高性能复合材料"));
        assertTrue(texts.contains("太仓新材料科技有限公司：高性能碳纤维复合材料研发与生产"));
        assertFalse(texts.contains("太仓生物科技有限公司：创新药研发外包服务平台"));

        AppHost.clickText(m_info, "刘晓燕：归国创业");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScrwDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The person's "scid" and the "scrw" tag reach the detail screen, which then uses the
        // person labels 双创人物详情, 人物档案 and 人物简介.
        assertEquals("ss02", intent.getStringExtra("scid"));
        assertEquals("scrw", intent.getStringExtra("tag"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "刘晓燕"));
        texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("双创人物详情"));
        assertTrue(texts.toString(), texts.contains("人物档案： 太仓生物医药创业园创始人"));
        // The label and its value share one text, joined by a full-width colon and a space, so the
        // whole string is compared.
        assertTrue(texts.toString(), texts.contains("人物简介： 归国创业，建成长三角重要的医药研发外包平台"));
    }
}
