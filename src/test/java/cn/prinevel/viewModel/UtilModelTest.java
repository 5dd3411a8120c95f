/*
 * Tests UtilModel.FetchList and FetchObject, which run a Retrofit call and report the result
 * through a success or failure callback. fetchList clears m_list and m_szError, starts the call,
 * and idles until one of the callbacks has stored a result. Paging through startrow and rowcount
 * returns a full page and then a partial one. A start past the end is reported as a failure
 * carrying Cmd.HttpResultEmpty. A refused connection and an unknown id both reach onFailure.
 */
package cn.prinevel.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;
import cn.prinevel.common.http.RetrofitInstance;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.IScShowResource;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.Cmd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class UtilModelTest {

    /**
     * The application context that every call here is made with.
     */
    private final Context m_context = RuntimeEnvironment.getApplication();
    /**
     * Set by onSuccess and left null when the call fails.
     */
    private ArrayList<ImsScShow> m_list;
    /**
     * Set by onFailure and left null when the call succeeds.
     */
    private String m_szError;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private void fetchList(Call<?> call) {
        // Both fields are cleared first, so the wait loop stops for this call's result and not for
        // one left over from an earlier call.
        m_list = null;
        m_szError = null;
        UtilModel.FetchList(m_context, call, new ResultArrayCallBackNew<ImsScShow>() {
            @Override
            public void onSuccess(ArrayList<ImsScShow> list) {
                m_list = list;
            }

            @Override
            public void onFailure(String error) {
                m_szError = error;
            }
        });
        // Waits at most 100 rounds of AppHost.idle(50), stopping as soon as either callback has
        // fired. If neither fires, both fields stay null and the test's assertions fail.
        for (int i = 0; i < 100 && m_list == null && m_szError == null; i++) {
            AppHost.idle(50);
        }
    }

    @Test
    public void listCallPagesThroughStartrowAndRowcount() {
        fetchList(UtilHttpRequest.getIScShowResources().FetchScShow("双创人物", 0, 8));
        // startrow 0 with rowcount 8 gives a full page of eight.
        assertEquals(8, m_list.size());
        String first = m_list.get(0).base_Id;

        fetchList(UtilHttpRequest.getIScShowResources().FetchScShow("双创人物", 8, 8));
        // The second page holds between one and seven items, so the 双创人物 type has 9 to 15 items in
        // total. The page must begin with a different item than page one, and every item must have
        // the requested type.
        assertTrue(m_list.size() > 0 && m_list.size() < 8);
        assertTrue(!first.equals(m_list.get(0).base_Id));
        for (ImsScShow show : m_list) {
            assertEquals("双创人物", show.type);
        }

        // Start row 40 is past the end. No list is delivered, and the error is Cmd.HttpResultEmpty
        // written as a string.
        fetchList(UtilHttpRequest.getIScShowResources().FetchScShow("双创人物", 40, 8));
        assertNull(m_list);
        assertEquals(String.valueOf(Cmd.HttpResultEmpty), m_szError);
    }

    @Test
    public void serverDownAndHttpErrorReachTheFailureCallback() throws IOException {
        int closedPort;
        // Binding port 0 picks a free port; closing the socket then leaves a port that nothing
        // listens on, so the request below cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        IScShowResource down = RetrofitInstance.GetRetrofitInstance("http://127.0.0.1:" + closedPort + "/")
                .create(IScShowResource.class);
        fetchList(down.FetchScShow("双创人物", 0, 8));
        assertNull(m_list);
        assertNotNull(m_szError);

        // An array, because the anonymous callback cannot assign local variables. Slot 0 holds a
        // success result and slot 1 an error.
        final Object[] result = new Object[2];
        UtilModel.FetchObject(m_context, UtilHttpRequest.getIScShowResources().FetchScShowDetails("no-such-id"),
                new ResultObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        result[0] = obj;
                    }

                    @Override
                    public void onFailure(String error) {
                        result[1] = error;
                    }
                });
        for (int i = 0; i < 100 && result[0] == null && result[1] == null; i++) {
            AppHost.idle(50);
        }
        // An unknown id must end in onFailure, never in onSuccess.
        assertNull(result[0]);
        assertNotNull(result[1]);
    }
}
