/*
 * Shows a paged, pull-to-refresh list of talent entries, filtered by one of five tab labels.
 * Tapping a label stores its text in m_strType ("" for the all tab), highlights that label red,
 * and calls refreshList, which resets the offset to 0 and fetches. Pull-to-load fetches the next
 * page at the current offset. FetchRcTalent tags each request with a sequence number, and
 * callbacks from superseded requests return early. A reply that arrives while the offset is 0
 * replaces the list; any other reply appends. Tapping an item opens ScRcTalentDetailActivity with
 * the entry's base_Id as "scid".
 */
package cn.prinevel.activity.homePage.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.adapter.ScRcTalentAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.ImsRcTalent;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 双创人才列表
 */
public class ScRcTalentActivity extends BaseActivity {

    /**
     * Offset of the next page to request. While it is 0, the next reply replaces the list instead
     * of appending.
     */
    private int m_nStartRow = 0;
    /**
     * Page size. A reply with at least this many rows means more rows may exist.
     */
    private int m_nRowCount = 10;
    /**
     * Number of the latest fetch; a response from an earlier fetch is ignored.
     */
    private int m_nRequestSeq = 0;

    private PullRefreshListView m_listRcTalent;
    private ScRcTalentAdapter m_adapterScRcTalent;
    private List<ImsRcTalent> m_rcTalentList;
    private TextView m_textAll;
    private TextView m_textType1;
    private TextView m_textType2;
    private TextView m_textType3;
    private TextView m_textType4;

    /**
     * The type filter sent to the server. It is null until the first fetch, and FetchRcTalent then
     * turns it into "".
     */
    private String m_strType;
    /**
     * Passed to progressDialogShow. It is false only for the first fetch and true for every fetch
     * after that.
     */
    private boolean m_isShow = false;

    @Override
    public int getMainLayout()
    {
        return R.layout.activity_rctalent_list;
    }

    @Override
    protected void initVariables() {
        m_rcTalentList = new ArrayList<ImsRcTalent>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("双创人才");
        m_listRcTalent = (PullRefreshListView)findViewById(R.id.list_rctalent);
        m_textAll = (TextView) findViewById(R.id.text_all);
        m_textType1 =(TextView) findViewById(R.id.text_rctalent_type1);
        m_textType2 =(TextView) findViewById(R.id.text_rctalent_type2);
        m_textType3 =(TextView) findViewById(R.id.text_rctalent_type3);
        m_textType4 =(TextView) findViewById(R.id.text_rctalent_type4);
        m_adapterScRcTalent = new ScRcTalentAdapter(this, m_rcTalentList, R.layout.item_rc_talent);
        m_listRcTalent.setAdapter(m_adapterScRcTalent);

        m_listRcTalent.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoad() {
                // Uses the current offset, so the reply is appended to the list.
                FetchRcTalent(m_strType);
            }
        });

        m_listRcTalent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes m_rcTalentList directly.
                ImsRcTalent imsRcTalent = m_rcTalentList.get(position);
                Intent intent = new Intent(ScRcTalentActivity.this, ScRcTalentDetailActivity.class);
                intent.putExtra("scid", imsRcTalent.base_Id);
                jumpActivity(intent);
            }
        });

        m_textAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty type means no filter.
                m_strType = "";
                refreshList();
                resetTextViewColor(m_textAll);
            }
        });

        m_textType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's displayed text itself is the filter value sent to the server.
                m_strType = m_textType1.getText().toString();
                refreshList();
                resetTextViewColor(m_textType1);
            }
        });

        m_textType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_strType = m_textType2.getText().toString();
                refreshList();
                resetTextViewColor(m_textType2);
            }
        });

        m_textType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_strType = m_textType3.getText().toString();
                refreshList();
                resetTextViewColor(m_textType3);
            }
        });

        m_textType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_strType = m_textType4.getText().toString();
                refreshList();
                resetTextViewColor(m_textType4);
            }
        });
    }

    @Override
    protected void loadData() {
        FetchRcTalent(m_strType);
    }

    private void resetTextViewColor(TextView textView){
        // Every label is reset to black and then the tapped one is set red last, so exactly one
        // label is highlighted.
        m_textAll.setTextColor(getResources().getColor(R.color.black));
        m_textType1.setTextColor(getResources().getColor(R.color.black));
        m_textType2.setTextColor(getResources().getColor(R.color.black));
        m_textType3.setTextColor(getResources().getColor(R.color.black));
        m_textType4.setTextColor(getResources().getColor(R.color.black));
        textView.setTextColor(getResources().getColor(R.color.red));
    }

    private void refreshList(){
        m_nStartRow = 0;
        FetchRcTalent(m_strType);
    }

    private void FetchRcTalent(final String strType){
        // Normalizes the field. The parameter is null-checked separately at the call below.
        if (m_strType == null){
            m_strType = "";
        }
        CMTool.progressDialogShow(this, m_isShow);
        m_isShow = true;
        Call<List<ImsRcTalent>> call = UtilHttpRequest.getIScRcTalentResources().FetchScRcTalent(strType == null ? "" : strType, m_nStartRow, m_nRowCount);
        // Captured so the callbacks can ignore replies to earlier fetches.
        final int nSeq = ++m_nRequestSeq;
        PolicyViewModel.FetchTypeNewses(this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list)
            {
                if (nSeq != m_nRequestSeq) return;
                CMTool.progressDialogDismiss();
                // Checked before the offset is advanced further down, so a first-page reply clears
                // the old rows before adding the new ones.
                if (m_nStartRow == 0)
                {
                    m_rcTalentList.clear();
                }
                m_rcTalentList.addAll(list);
                RefreshComplete();
                // Example: with a page size of 10, a reply of 7 rows ends paging.
                if (list.size() >= m_nRowCount)
                {
                    m_listRcTalent.setHasMoreData(true);
                }else
                {
                    m_listRcTalent.setHasMoreData(false);
                }
                // Example: an offset of 0 plus a 10-row page gives 10, which becomes the start row
                // of the next load.
                m_nStartRow += list.size();
                m_adapterScRcTalent.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String message)
            {
                if (nSeq != m_nRequestSeq) return;
                CMTool.progressDialogDismiss();
                updateSuccessView();
                RefreshComplete();
                // An empty reply ends paging. On the first page it also clears the old rows, so a
                // filter that matches nothing shows an empty list.
                if(message != null && message.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    m_listRcTalent.setHasMoreData(false);
                    if (m_nStartRow == 0)
                    {
                        m_rcTalentList.clear();
                        m_adapterScRcTalent.notifyDataSetChanged();
                    }
                    RefreshComplete();
                }
            }
        });
    }

    /**
     * Stops both the refresh and the load indicators, whichever gesture triggered the fetch.
     */
    private void RefreshComplete(){
        m_listRcTalent.setRefreshing(false);
        m_listRcTalent.onRefreshComplete();
        m_listRcTalent.onLoadComplete();
    }

}
