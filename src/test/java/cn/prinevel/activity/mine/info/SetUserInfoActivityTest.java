/*
 * Tests the two-page card editor reached from the logged-in mine tab's 账号：demo row. The first test
 * checks that page one is filled from the demo user and that edits reach PersonalInfosActivity as
 * extras. It then checks that 完成 saves through the server and closes both pages, and that a fresh
 * login reads back the stored values. The second test checks that required fields are validated
 * one at a time, company before job.
 */
package cn.prinevel.activity.mine.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.mine.PersonalInfosActivity;
import cn.prinevel.model.ImsUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 个人信息 (完善名片 page one), opened from the logged-in mine tab's header, and page two */
@RunWith(RobolectricTestRunner.class)
public class SetUserInfoActivityTest {

    /**
     * Page one, the SetUserInfoActivity opened in setUp.
     */
    private Activity m_info;

    @Before
    public void setUp() {
        TestServer.reset();
        AppHost.login();
        Activity mine = AppHost.openTab("mine");
        AppHost.clickText(mine, "账号：demo");
        m_info = AppHost.openNext();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardIsSavedThroughTheServerAndBothPagesClose() {
        assertTrue(m_info instanceof SetUserInfoActivity);
        // The fields are checked in order: name, company, job, type, address.
        assertEquals(Arrays.asList("周明", "太仓智造科技有限公司", "技术经理", "智能制造", "太仓市科教新城健雄路20号"),
                Arrays.asList(text(m_info, R.id.edit_name), text(m_info, R.id.edit_companyname), text(m_info, R.id.edit_job),
                        text(m_info, R.id.edit_type), text(m_info, R.id.edit_address)));
        ((EditText) m_info.findViewById(R.id.edit_name)).setText("周明远");
        ((EditText) m_info.findViewById(R.id.edit_job)).setText("研发总监");

        AppHost.clickText(m_info, "下一步");
        Intent next = AppHost.nextStarted();
        assertEquals(PersonalInfosActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("周明远", next.getStringExtra("name"));
        assertEquals("研发总监", next.getStringExtra("position"));
        // getBooleanExtra is given true as the default, so this assertion passes only when
        // isWelcome is actually sent as false.
        assertFalse(next.getBooleanExtra("isWelcome", true));
        Activity card = AppHost.open(next);
        assertTrue(AppHost.texts(card).containsAll(Arrays.asList("姓名: 周明远", "公司: 太仓智造科技有限公司", "职位: 研发总监")));

        AppHost.clickText(card, "完成");
        // The save goes through the server, so the test waits for page two to finish before
        // checking the toast.
        assertTrue(AppHost.waitFor(card::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue("page one closes on \"ok\"", m_info.isFinishing());

        AppHost.login(); // the server hands back the stored card with the user
        // The local user info after the second login holds the edited real name and position.
        ImsUserInfo user = ((MyApplication) card.getApplication()).GetLocalUserInfo();
        assertEquals("周明远", user.m_szRealName);
        assertEquals("研发总监", user.m_szPosition);
        assertTrue(AppHost.texts(AppHost.openTab("mine")).contains("实名：周明远"));
    }

    @Test
    public void requiredFieldsAreCheckedInOrder() {
        ((EditText) m_info.findViewById(R.id.edit_companyname)).setText("");
        ((EditText) m_info.findViewById(R.id.edit_job)).setText("");
        // Both company and job are empty, yet only the company message appears, so company is
        // checked first.
        AppHost.clickText(m_info, "下一步");
        assertEquals("公司名称不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) m_info.findViewById(R.id.edit_companyname)).setText("太仓智造");
        AppHost.clickText(m_info, "下一步");
        assertEquals("工作职位不能为空!", ShadowToast.getTextOfLatestToast());
        // Failed validation must start no screen.
        assertNull(AppHost.nextStarted());
    }
}
