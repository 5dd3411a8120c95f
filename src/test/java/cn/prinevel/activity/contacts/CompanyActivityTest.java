/*
 * Follows a company from global search to its detail screen. The SearchActivityTest helpers open
 * the 企业 row with a keyword. A tap on the company name must start CompanyActivity with the
 * company's user id. Opening that intent must show the detail fields that the server returns for
 * that user.
 */
package cn.prinevel.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.SearchActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void aCompanyFoundByTheGlobalSearchLoadsByItsUser() {
        Activity home = AppHost.openTab("home");
        Activity search = SearchActivityTest.openGlobalSearch(home);
        // searchIn returns the intent that the 企业 row started; AppHost.open turns it into the
        // result list.
        Activity found = AppHost.open(SearchActivityTest.searchIn(search, "企业", "智造"));
        AppHost.clickText(found, "太仓智造科技有限公司");
        Intent intent = AppHost.nextStarted();
        assertEquals(CompanyActivity.class.getName(), intent.getComponent().getClassName());
        // Read as a long under "userid". A missing extra gives the default 0 and fails the check.
        assertEquals(10001L, intent.getLongExtra("userid", 0));

        Activity company = AppHost.open(intent);
        assertTrue(AppHost.waitForText(company, "太仓智造科技有限公司"));
        // Each field is checked as its full rendered line, label and value together, so a change
        // in the label format fails here too.
        assertTrue(AppHost.texts(company).containsAll(Arrays.asList("行业分类: 装备制造", "技术领域: 工业机器人",
                "电话: 0512-53500001  13900000001", "注册资金: 800万元", "员工数: 90")));
    }
}
