/*
 * Shows two short lists, one of EntrepreneurAreaListEntity rows and one of ImsScEnvironment rows,
 * each filled by its own network request and each with a text link to a full list screen.
 * initVariables creates the backing lists and wraps them in adapters, initViews attaches those
 * adapters and the click handlers, and loadData starts both requests. Each success callback
 * replaces the contents of its list in place and asks the view to redraw. Tapping a row first
 * posts a HidePopEntity on the default EventBus, then opens a detail screen with that row's id.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.entrepreneurship.SpaceActivity;
import cn.prinevel.adapter.EntrepreneurAreaListAdapter;
import cn.prinevel.adapter.ScEnvironmentAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.EntrepreneurAreaListEntity;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScEnvironment;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.MyListViewInScroview;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CarrierServerFragment extends BaseFragment {

    private EntrepreneurAreaListAdapter m_adapterCarrierServer;
    private ScEnvironmentAdapter m_adapterEnvironment;

    /**
     * Passed to the adapters in initVariables; the callbacks change these lists in place rather
     * than replacing them, and the click handlers read rows from them by index.
     */
    private List<EntrepreneurAreaListEntity> m_carrierServerList;
    private List<ImsScEnvironment> m_environmentList;

    private MyApplication m_application;

    private MyListViewInScroview m_listCarrierServer;
    private MyListViewInScroview m_listEnvironment;

    private TextView m_textCarrier;
    private TextView m_textEnvironment;

    private int m_nStartRow = 0;
    private int m_nRowCount = 10;

    /**
     * Holds the last value passed to setUserVisibleHint.
     */
    private boolean m_isVisible = false;

    public CarrierServerFragment() {
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        m_listCarrierServer = (MyListViewInScroview) getViewById(R.id.list_carrier_server);
        m_listEnvironment = (MyListViewInScroview) getViewById(R.id.list_environment);
        m_textCarrier = (TextView) getViewById(R.id.text_carrier_more);
        m_textEnvironment = (TextView) getViewById(R.id.text_environment_more);

        // These adapters are the ones built in initVariables; if that method has not run yet they
        // are null here.
        m_listCarrierServer.setAdapter(m_adapterCarrierServer);
        m_listEnvironment.setAdapter(m_adapterEnvironment);

        m_listCarrierServer.setOnItemClickListener(new MyListViewInScroview.MyOnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View convertView, int index, Object selectedItem) {
                // Both lists post this same event, with the value "-1", before starting the next
                // screen.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                EntrepreneurAreaListEntity model = m_carrierServerList.get(index);
                Intent intent = new Intent(getActivity(), SpaceActivity.class);
                // The space id under "spaceid" is the only data handed to SpaceActivity.
                intent.putExtra("spaceid", model.m_szSpaceId);
                jumpActivity(intent);
            }
        });

        m_listEnvironment.setOnItemClickListener(new MyListViewInScroview.MyOnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View convertView, int index, Object selectedItem) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsScEnvironment model = m_environmentList.get(index);
                Intent intent = new Intent(getActivity(), ScEnvironmentDetailActivity.class);
                // The detail screen receives only base_Id, under the key "environmentid".
                intent.putExtra("environmentid", model.base_Id);
                jumpActivity(intent);
            }
        });

        // The "more" links open the full screens without passing any data and without posting
        // HidePopEntity.
        m_textCarrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScCarrierServerActivity.class);
                jumpActivity(intent);
            }
        });

        m_textEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScEnvironmentActivity.class);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();

        // The null checks keep an existing list and its rows if this method runs again on the same
        // instance; the adapters are still rebuilt every time.
        if (m_carrierServerList == null) {
            m_carrierServerList = new ArrayList<EntrepreneurAreaListEntity>();
        }

        if (m_environmentList == null) {
            m_environmentList = new ArrayList<ImsScEnvironment>();
        }

        m_adapterCarrierServer = new EntrepreneurAreaListAdapter((BaseActivity) getActivity(), m_carrierServerList, R.layout.list_item_enter_like, null, null);
        m_adapterEnvironment = new ScEnvironmentAdapter((BaseActivity) getActivity(), m_environmentList, R.layout.list_item_scenvironment, null);
    }

    @Override
    protected void loadData() {
        // Both requests are started here, and each callback calls updateSuccessView on its own, on
        // success and on failure.
        FetchScEnvironment();
        FetchEntrepreneurType();
    }

    private void FetchScEnvironment() {
        // The arguments are fixed, so the same query is sent on every load.
        Call<List<ImsScEnvironment>> call = UtilHttpRequest.getIScEnvironmentResources().FetchScEnvironment("", "", 0, 4);
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ArrayList result) {
                updateSuccessView();
                // The list is cleared first, so each call replaces the rows already there.
                m_environmentList.clear();
                m_environmentList.addAll(result);
                m_listEnvironment.notifyChange();
            }

            @Override
            public void onFailure(String result) {
                updateSuccessView();
                // Only a failure whose text equals Cmd.HttpResultEmpty as a string empties the
                // list; any other failure leaves the previous rows on screen.
                if (result != null && result.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    m_environmentList.clear();
                    m_listEnvironment.notifyChange();
                }
            }
        });
    }

    public void FetchEntrepreneurType() {
        Call<List<EntrepreneurAreaListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurAreaList(0, 4, "", "", "", "", "", "", "", "");
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ArrayList result) {
                // Same replace-in-place pattern as the environment list, but here
                // updateSuccessView runs after the redraw rather than before it.
                m_carrierServerList.clear();
                m_carrierServerList.addAll(result);
                m_listCarrierServer.notifyChange();
                updateSuccessView();
            }

            @Override
            public void onFailure(String result) {
                // On failure the rows already in m_carrierServerList are left as they were.
                updateSuccessView();
                if (result != null && result.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            m_isVisible = true;
        } else {
            m_isVisible = false;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_carrier_server;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
