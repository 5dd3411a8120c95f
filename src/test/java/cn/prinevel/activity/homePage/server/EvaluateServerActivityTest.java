/*
 * Walks one order through evaluation: openOrder fetches order od02 with the logged-in session and
 * opens its detail screen, the test submits an evaluation, tries a second one, then fetches the
 * order again and reads the saved evaluation. setUp resets the server and logs in, so a session id
 * exists before openOrder sends it. The evaluate Intent is kept so that the same screen for the
 * same order can be reopened for the repeat attempt.
 */
package cn.prinevel.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.prinevel.AppHost;
import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.model.ServerListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

/**
 * An order's detail → 评价 (EvaluateServerActivity) → 查看评价 (ServerSeeEvaluate). No screen of the
 * app lists orders, so the order detail is opened as a caller would, with the server's order.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateServerActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        AppHost.login();
    }

    /**
     * Fetches the order synchronously with execute() and passes the returned ServerListEntity as
     * the "item" extra of the detail screen.
     */
    private static Activity openOrder(String id) throws IOException {
        ServerListEntity order = UtilHttpRequest.getIServerResource()
                .FetchEvaluationDetail(id, MyApplication.m_szSessionId).execute().body();
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MyServerBuyOrderDetailActivity.class)
                .putExtra("item", order));
    }

    @Test
    public void orderIsEvaluatedOnceAndItsEvaluationShown() throws IOException {
        // Before evaluation the detail shows the order number, the service, the provider and a 评价
        // action.
        Activity order = openOrder("od02");
        assertTrue(AppHost.texts(order).containsAll(Arrays.asList("订单编号：FW202506150002", "电子产品EMC检测",
                "服务机构：太仓检验检测认证中心", "评价")));
        order.findViewById(R.id.layout_evaluate).performClick();
        Intent intent = AppHost.nextStarted();
        assertEquals(EvaluateServerActivity.class.getName(), intent.getComponent().getClassName());
        Activity evaluate = AppHost.open(intent);
        assertTrue(AppHost.texts(evaluate).contains("￥ 1500.0"));

        // Submitting with no comments yet is rejected with the 请输入评价内容 toast.
        evaluate.findViewById(R.id.layout_submit).performClick();
        assertEquals("both comments are required", "请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.m_retingbar1)).setRating(4);
        ((RatingBar) evaluate.findViewById(R.id.m_retingbar2)).setRating(5);
        ((RatingBar) evaluate.findViewById(R.id.m_retingbar3)).setRating(3);
        ((EditText) evaluate.findViewById(R.id.edit_server_comment)).setText("检测报告出得很快");
        ((EditText) evaluate.findViewById(R.id.edit_platform_comment)).setText("平台响应及时");
        // Ratings of 4, 5 and 3 and both comments are set before this submit; success finishes the
        // evaluate screen and the order detail behind it.
        evaluate.findViewById(R.id.layout_submit).performClick();
        assertTrue(AppHost.waitFor(evaluate::isFinishing));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue("the order detail closes too", order.isFinishing());

        // Reopens the same Intent; both comments are filled again so that the earlier evaluation
        // is what triggers the refusal toast.
        Activity again = AppHost.open(intent);
        ((EditText) again.findViewById(R.id.edit_server_comment)).setText("再评一次");
        ((EditText) again.findViewById(R.id.edit_platform_comment)).setText("再评一次");
        again.findViewById(R.id.layout_submit).performClick();
        assertTrue(AppHost.waitFor(() -> "您已评论，不能再次评论".equals(ShadowToast.getTextOfLatestToast())));

        // A fresh fetch of od02 now shows 查看评价 in place of 评价, and the same layout_evaluate opens
        // the saved evaluation.
        Activity evaluated = openOrder("od02");
        assertTrue(AppHost.texts(evaluated).contains("查看评价"));
        evaluated.findViewById(R.id.layout_evaluate).performClick();
        Activity see = AppHost.openNext();
        assertTrue(AppHost.waitForText(see, "检测报告出得很快"));
        assertTrue(AppHost.texts(see).containsAll(Arrays.asList("订单编号：FW202506150002", "平台响应及时", "检验检测")));
        // The first and third bars keep the 4 and 3 given when the evaluation was submitted.
        assertEquals(4f, ((RatingBar) see.findViewById(R.id.m_retingbar1)).getRating(), 0);
        assertEquals(3f, ((RatingBar) see.findViewById(R.id.m_retingbar3)).getRating(), 0);
    }
}
