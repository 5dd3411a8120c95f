/*
 * Shows two short home-page lists, talent entries and experts, each drawn by its own adapter over
 * a list the fragment owns. initVariables creates the lists and adapters, and initViews binds
 * those adapters to the list views, so initVariables has to run first or null adapters get bound.
 * loadData fires both requests. The callbacks refill the shared lists in place and ask the custom
 * list views to redraw. Tapping a row posts a HidePopEntity "-1" event before opening a detail
 * screen, and the two "more" labels open the full list screens.
 */
package cn.prinevel.activity.homePage.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.technology.ExpertViewActivity;
import cn.prinevel.adapter.ExpertAdapter;
import cn.prinevel.adapter.ScRcTalentAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsExpertInfo;
import cn.prinevel.model.ImsRcTalent;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.MyListViewInScroview;
import cn.prinevel.viewModel.PolicyViewModel;
import cn.prinevel.viewModel.TechnologyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ScRctalentFragment extends BaseFragment {

    /**
     * Never changed in this class, so every expert request starts at row 0.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    private TextView m_textRcTalent, m_textExpertinfo;

    private MyApplication m_application;
    private MyListViewInScroview m_listRcTalent, m_listExpertinfo;

    private ScRcTalentAdapter m_adapterScRcTalent;
    /**
     * The adapter and the click handler share this list instance, so a clicked position indexes
     * straight into it.
     */
    private List<ImsRcTalent> m_rcTalentList;

    private ExpertAdapter m_adapterExpert;
    private List<ImsExpertInfo> m_expertInfoList;

    private boolean m_isVisible = false;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_rc_talent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listRcTalent = (MyListViewInScroview) getViewById(R.id.list_sctalent);
        m_listExpertinfo = (MyListViewInScroview) getViewById(R.id.list_expert);
        m_textRcTalent = (TextView) getViewById(R.id.text_sctalent_more);
        m_textExpertinfo = (TextView) getViewById(R.id.text_expert_more);

        // Both adapters come from initVariables and are null if it has not run yet.
        m_listRcTalent.setAdapter(m_adapterScRcTalent);
        m_listExpertinfo.setAdapter(m_adapterExpert);

        m_listRcTalent.setOnItemClickListener(new MyListViewInScroview.MyOnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                // The "-1" id makes subscribers such as the experience adapter close their popup
                // through CMTool.hideToolsFast rather than hideTools.
                EventBus.getDefault().post(new HidePopEntity("-1"));

                ImsRcTalent result = m_rcTalentList.get(position);
                Intent intent = new Intent(getActivity(), ScRcTalentDetailActivity.class);
                intent.putExtra("scid", result.base_Id);
                // Opens the detail screen with request code 0, passing base_Id as "scid", then
                // plays the right-to-left slide.
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        m_listExpertinfo.setOnItemClickListener(new MyListViewInScroview.MyOnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                EventBus.getDefault().post(new HidePopEntity("-1"));

                ImsExpertInfo servInfo = m_expertInfoList.get(position);
                Intent intent = new Intent(getActivity(), ExpertViewActivity.class);
                // The expert screen gets both the user id and the expert id under separate keys.
                intent.putExtra("userid", servInfo.m_ulUserID);
                intent.putExtra("expertid", servInfo.m_strExpertID);
                jumpActivity(intent);
            }
        });

        m_textRcTalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScRcTalentActivity.class);
                jumpActivity(intent);
            }
        });

        m_textExpertinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExpertActivity.class);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();

        // The null checks keep lists that already exist if this runs again, while the adapters are
        // rebuilt around those same lists.
        if (m_rcTalentList == null)
            m_rcTalentList = new ArrayList<>();

        if (m_expertInfoList == null)
            m_expertInfoList = new ArrayList<>();

        m_adapterScRcTalent = new ScRcTalentAdapter((BaseActivity) getActivity(), m_rcTalentList, R.layout.item_rc_talent);
        m_adapterExpert = new ExpertAdapter((BaseActivity) getActivity(), m_expertInfoList, R.layout.list_item_experts);
    }

    @Override
    protected void loadData() {
        FetchRcTalent();
        FetchExpertList();
    }

    //FetchExpertList
    private void FetchExpertList() {
        // Asks for experts from m_nStartRow with a count of 3, four empty strings and three fixed
        // place-name strings.
        Call<List<ImsExpertInfo>> call = UtilHttpRequest.getITechnologyResources().FetchExpert(m_nStartRow, 3L, "", "", "", "", "江苏省", "苏州市", "太仓市");
        TechnologyViewModel.FetchExpert((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // Clearing and refilling in place keeps the list the adapter already holds valid.
                // SetData then passes the same instance again, and notifyChange redraws the custom
                // view.
                m_expertInfoList.clear();
                m_expertInfoList.addAll(list);
                m_adapterExpert.SetData(m_expertInfoList);
                m_listExpertinfo.notifyChange();

                updateSuccessView();
            }

            @Override
            public void onFailure(String szError) {
                // Any expert failure empties the list. The talent request below clears its list
                // only for the empty-result code.
                updateSuccessView();
                m_expertInfoList.clear();
                m_listExpertinfo.notifyChange();
            }
        });
    }

    private void FetchRcTalent() {
        Call<List<ImsRcTalent>> call = UtilHttpRequest.getIScRcTalentResources().FetchScRcTalent("", 0, 3);
        // The call goes through PolicyViewModel.FetchTypeNewses, which takes the prepared Call and
        // hands the parsed rows or the error text to the callback.
        PolicyViewModel.FetchTypeNewses((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                m_rcTalentList.clear();
                m_rcTalentList.addAll(list);
                m_adapterScRcTalent.SetData(m_rcTalentList);
                m_listRcTalent.notifyChange();
            }

            @Override
            public void onFailure(String szError) {
                updateSuccessView();

                // Rows are dropped only when the error text equals Cmd.HttpResultEmpty converted
                // to a string. Any other failure keeps the rows already shown.
                if (null != szError && szError.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    m_rcTalentList.clear();
                    m_listRcTalent.notifyChange();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only records whether the fragment is currently visible to the user.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            m_isVisible = true;
        } else {
            m_isVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
