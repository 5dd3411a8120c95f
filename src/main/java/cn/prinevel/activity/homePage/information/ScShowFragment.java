/*
 * Shows two short previews, the first three ImsScShow items of each of two types, in lists placed
 * inside a scroll view, with a "more" link per list that opens ScShowActivity for that type's key.
 * initVariables creates the two lists and their adapters, initViews attaches them and the click
 * handlers, and loadData sends one request per type. Each reply is matched to its list by the type
 * string the request captured, and tapping a row opens ScrwDetailActivity with the row's id and
 * that list's key.
 */
package cn.prinevel.activity.homePage.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.ScShowAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.MyListViewInScroview;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 双创风采
 */
public class ScShowFragment extends BaseFragment
{
    private boolean m_isVisible;

    //app
    private MyApplication m_application;

    //View
    private MyListViewInScroview m_listScrw;
    private MyListViewInScroview m_listScqy;
    private TextView m_textScrwMore;
    private TextView m_textScqyMore;

    //data
    private List<ImsScShow> m_scrwShowList;
    /**
     * Each list object is made once and shared with its adapter; the callbacks refill it in place.
     */
    private List<ImsScShow> m_scqyShowList;
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;

    //adapter
    private ScShowAdapter m_adapterScrw;
    private ScShowAdapter m_adapterScqy;

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        m_listScrw = (MyListViewInScroview) getViewById(R.id.list_scrw);
        m_listScqy = (MyListViewInScroview) getViewById(R.id.list_scqy);
        m_textScrwMore = (TextView) getViewById(R.id.text_scrw_more);
        m_textScqyMore = (TextView) getViewById(R.id.text_scqy_more);

        // The adapters come from initVariables, so that method has to have run before this one.
        m_listScrw.setAdapter(m_adapterScrw);
        m_listScqy.setAdapter(m_adapterScqy);

        m_listScrw.setOnItemClickListener(new MyListViewInScroview.MyOnItemClickListener()
        {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object obj)
            {
                // Posts a HidePopEntity carrying "-1" on the default EventBus before leaving, for
                // whatever subscriber listens for it.
                EventBus.getDefault().post(new HidePopEntity("-1"));

                ImsScShow scShow = m_scrwShowList.get(position);

                Intent intent = new Intent(getActivity(), ScrwDetailActivity.class);
                intent.putExtra("scid", scShow.base_Id);
                // The tag is fixed to this list's key, the same one ScShowActivity sends for this
                // type.
                intent.putExtra("tag","scrw");
                startActivityForResult(intent,0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        m_listScqy.setOnItemClickListener(new MyListViewInScroview.MyOnItemClickListener()
        {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object obj)
            {
                EventBus.getDefault().post(new HidePopEntity("-1"));

                ImsScShow scShow = m_scqyShowList.get(position);

                Intent intent = new Intent(getActivity(), ScrwDetailActivity.class);
                intent.putExtra("scid", scShow.base_Id);
                intent.putExtra("tag","scqy");
                startActivityForResult(intent,0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        m_textScrwMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ScShowActivity.class);
                // This key selects the same type in ScShowActivity that the preview above shows.
                intent.putExtra("key","scrw");
                startActivityForResult(intent,0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        m_textScqyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ScShowActivity.class);
                intent.putExtra("key","scqy");
                startActivityForResult(intent,0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    protected void initVariables()
    {
        m_application = (MyApplication) getActivity().getApplication();

        // Lists are made only when absent, so a repeat call keeps the existing objects and their
        // rows.
        if (m_scrwShowList == null)
            m_scrwShowList = new ArrayList<>();

        if (m_scqyShowList == null)
            m_scqyShowList = new ArrayList<>();

        // The cast requires the hosting activity to be a BaseActivity; each adapter holds the very
        // list its callback fills.
        m_adapterScrw = new ScShowAdapter((BaseActivity) getActivity(), m_scrwShowList,R.layout.list_sc_show_item);
        m_adapterScqy = new ScShowAdapter((BaseActivity) getActivity(), m_scqyShowList,R.layout.list_sc_show_item);
    }

    @Override
    protected void loadData()
    {
        // The two requests run independently and their replies may arrive in either order.
        FetchScShow("双创人物");
        FetchScShow("双创企业");
    }

    private void FetchScShow(final String strType)
    {
        // Always offset 0 and three rows: the fragment shows a fixed preview, with no paging.
        Call<List<ImsScShow>> call = UtilHttpRequest.getIScShowResources().FetchScShow(
                strType,0,3);

        PolicyViewModel.FetchTypeNewses((BaseActivity)getActivity(), call, new ResultArrayCallBack()
        {
            @Override
            public void onSuccess(List list)
            {
                // strType was captured when the request was built, so it tells which list this
                // reply belongs to.
                if(strType.equals("双创人物"))
                {
                    // Rows replace what the list held, so a reload does not repeat them.
                    m_scrwShowList.clear();
                    m_scrwShowList.addAll(list);
                    // SetData gets the same list object back, and notifyChange makes the
                    // scroll-view list rebuild its rows.
                    m_adapterScrw.SetData(m_scrwShowList);
                    m_listScrw.notifyChange();
                }
                else if(strType.equals("双创企业"))
                {
                    m_scqyShowList.clear();
                    m_scqyShowList.addAll(list);
                    m_adapterScqy.SetData(m_scqyShowList);
                    m_listScqy.notifyChange();
                    // Only the second type's success updates the success view, so a successful
                    // first-type reply alone does not; any failure also updates it.
                    updateSuccessView();
                }
            }

            @Override
            public void onFailure(String string)
            {
                updateSuccessView();

                // Only the empty-result code clears the matching list; any other failure keeps the
                // rows shown before.
                if(string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty)))
                {
                    if(strType.equals("双创人物"))
                    {
                        m_scrwShowList.clear();
                        m_adapterScrw.notifyDataSetChanged();
                    }
                    else if(strType.equals("双创企业"))
                    {
                        m_scqyShowList.clear();
                        m_adapterScqy.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Keeps m_isVisible in step with the visibility hint the fragment receives.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            m_isVisible = true;
        } else
        {
            m_isVisible = false;
        }
    }

    @Override
    public int getMainLayout()
    {
        return R.layout.fragment_sc_show;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
