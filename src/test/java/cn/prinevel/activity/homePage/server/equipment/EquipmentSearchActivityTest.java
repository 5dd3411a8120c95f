/*
 * Checks the keyword search for large instruments: ServerSteps.search types 仪 into 服务通's search
 * and taps the 找大型仪器: category row. The resulting list pages by 10, gains an 11th row at its end,
 * and hands the tapped row's base id to the detail screen.
 */
package cn.prinevel.activity.homePage.server.equipment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.server.ServerSteps;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipmentSearchActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void keywordListsTheMatchingInstrumentsPageByPageAndOpensOne() {
        // The category row's label is matched exactly, colon included.
        Activity found = ServerSteps.search("仪", "找大型仪器:");
        assertEquals(EquipmentSearchActivity.class, found.getClass());
        assertTrue(AppHost.texts(found).contains("大型仪器"));
        PullRefreshListView rows = found.findViewById(R.id.list_news);
        // The first page arrives after a request, so this waits until it holds 10 titles.
        assertTrue(AppHost.waitFor(() -> ServerSteps.rows(rows, R.id.text_meeting_title).size() == 10));
        assertEquals(asList("液相色谱质谱联用仪", "X射线衍射仪"), ServerSteps.rows(rows, R.id.text_meeting_title).subList(0, 2));

        ServerSteps.scrollToEnd(rows);
        assertTrue(AppHost.waitFor(() -> ServerSteps.rows(rows, R.id.text_meeting_title).size() == 11));
        assertEquals("无锡红外光谱仪", ServerSteps.rows(rows, R.id.text_meeting_title).get(10));

        // Row index 1 is X射线衍射仪, whose detail is opened with baseId eq05 and shows Bruker D8.
        ServerSteps.tapRow(rows, 1);
        Intent detail = AppHost.nextStarted();
        assertEquals(EquipmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("eq05", detail.getStringExtra("baseId"));
        Activity instrument = AppHost.open(detail);
        assertTrue(AppHost.waitForText(instrument, "Bruker D8"));
    }
}
