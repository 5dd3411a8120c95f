/*
 * Shows a paged, pull-to-refresh list of MOOC course entries, filtered by a course type and a
 * price that the user picks from two popups. Each popup saves its choice through SetMgr under
 * "moocTypeId" or "moocPrice" and then calls setRefresh. FetchEntrepreneurMoocList reads those
 * saved values back each time it builds a request. setRefresh resets the start row and raises
 * m_isRefresh, so the next successful reply replaces the list instead of appending to it. Every
 * list fetch carries a sequence number, and replies from superseded fetches are dropped. The type
 * list for code "ZXKC" is fetched only when no cached JSON exists, and onDestroy clears the saved
 * filters.
 */
package cn.prinevel.activity.homePage.talent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.entrepreneurship.MoocActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.adapter.EntrepreneurAreaListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.interfaces.IEntrepreneurResource;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.EntrepreneurMoocsListEntity;
import cn.prinevel.model.EntrepreneurTypeListEntity;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurTwoType;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurType;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.JsonUtil;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListViewViewpaper;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CourseFragment extends BaseFragment
{
    /**
     * Offset of the next page to request. It grows by the size of each non-empty page, and
     * setRefresh resets it to 0.
     */
    private int m_nStartrow;
    /**
     * Page size, set to 8 in initVariables. A reply with at least this many rows means more rows
     * may follow.
     */
    private int m_nRowcount;
    private MyApplication m_application;
    private PullRefreshListViewViewpaper m_listview;
    private EntrepreneurAreaListAdapter m_adapterArea;
    /**
     * Backing list shared with m_adapterArea. The item click handler indexes it directly by
     * position.
     */
    private List<EntrepreneurMoocsListEntity> m_moocList;
    private TextView m_textSort;
    private LinearLayout m_layoutPrice;
    private LinearLayout m_layoutSort;
    private TextView m_textPrice;
    /**
     * True while the next reply should replace m_moocList rather than append to it. setRefresh
     * sets it; onLoad and the reply that clears the list reset it.
     */
    private boolean m_isRefresh = true;
    /**
     * Lets the first setRefresh, which loadData triggers, skip the progress dialog. Later
     * refreshes show the dialog.
     */
    private boolean m_isFirst = true;
    /**
     * Incremented for each list fetch. Callbacks compare their captured value against it, so only
     * the latest fetch changes the list.
     */
    private int m_nRequestSeq = 0;

    @Override
    protected void initVariables()
    {
        m_nStartrow = 0;
        m_nRowcount = 8;

        m_moocList = new ArrayList<EntrepreneurMoocsListEntity>();
        // Needs the fragment to be attached, because getActivity() is dereferenced here.
        m_application = (MyApplication)getActivity().getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        m_layoutPrice = (LinearLayout)getViewById(R.id.layout_price);
        m_layoutSort = (LinearLayout)getViewById(R.id.layout_sort);
        m_textPrice = (TextView)getViewById(R.id.text_price);
        m_textSort = (TextView)getViewById(R.id.text_sort);

        m_listview = (PullRefreshListViewViewpaper)getViewById(R.id.list_view);
        // The adapter gets listener, whose type codes 0 to 3 drive the open, share and contact
        // actions.
        m_adapterArea = new EntrepreneurAreaListAdapter(getActivity(), m_moocList,
                R.layout.list_item_enter_like, listener,"");
        m_listview.setAdapter(m_adapterArea);

        m_textSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                PopupWindowSort(v, m_textSort);
            }
        });

        m_textPrice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PopupWindowPrice(v, m_textPrice);
            }
        });

        m_listview.setOnPullListener(new PullRefreshListViewViewpaper.OnPullListener()
        {

            @Override
            public void onRefresh()
            {
                setRefresh();
            }

            @Override
            public void onLoad()
            {
                // Pull-to-load appends: it leaves m_nStartrow at the current offset and only
                // clears the replace flag.
                m_isRefresh = false;
                FetchEntrepreneurMoocList();
            }

        });

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The clicked position is used as an index into m_moocList, and the entry's
                // base_Id is passed to MoocActivity as "id".
                Object object = m_moocList.get(position);
                EntrepreneurMoocsListEntity model = (EntrepreneurMoocsListEntity)object;
                Intent intent = new Intent(getActivity(), MoocActivity.class);
                intent.putExtra("id", model.base_Id);
                jumpActivity(intent);
            }
        });
    }

    private void PopupWindowPrice(View view, final TextView m_textPrice)
    {
        // The saved price label preselects the matching option in the popup.
        String strkind1 = SetMgr.GetString("moocPrice", "");
        PopupWindowEntrepreneurTwoType popupWindowEntrepreneurPrice = new PopupWindowEntrepreneurTwoType(getActivity(), view, view.getWidth(), "幕课价格", strkind1) {
            @Override
            public void SelectType(String szType, String szID)
            {
                super.SelectType(szType, szID);
                if(!szType.equals("全部") && !szType.equals("")){
                    SetMgr.PutString("moocPrice", szType);
                    if (szType.length() <= 2)
                        szType = "　" + szType + "　";
                    m_textPrice.setText(szType);
                }

                else{
                    SetMgr.PutString("moocPrice", "");
                    m_textPrice.setText("　费用　");
                }
                // Every selection, including picking the current value again, restarts the list
                // from row 0.
                setRefresh();
            }
        };

        popupWindowEntrepreneurPrice.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowEntrepreneurPrice.setOnDismissListener(new PopupWindow.OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
            }
        });
        CMTool.showPopupdown(popupWindowEntrepreneurPrice, m_textPrice);
    }

    private void PopupWindowSort(View v, final TextView textView)
    {
        // The saved type id preselects the matching entry in the type popup.
        String strkind1 = SetMgr.GetString("moocTypeId","");
        PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(getActivity(), v, v.getWidth(), null, strkind1, "ZXKC", "幕课类型") {
            @Override
            public void SelectType(String szType, String szID)
            {
                super.SelectType(szType, szID);
                // "全部" clears both the type name and the type id. Only "moocTypeId" is read back
                // when the list is fetched.
                if(szType.equals("全部"))
                {
                    textView.setText("　分类　");
                    SetMgr.PutString("moocType", "");
                    SetMgr.PutString("moocTypeId", "");
                }else{
                    SetMgr.PutString("moocType", szType);
                    if (szType.length() <= 2)
                        szType = "　" + szType + "　";
                    textView.setText(szType);

                    SetMgr.PutString("moocTypeId", szID);
                }

                setRefresh();
            }
        };
        popupWindowEntrepreneurType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
            }
        });
        // This popup is anchored to the clicked view v, while the price popup is anchored to
        // m_textPrice.
        CMTool.showPopupdown(popupWindowEntrepreneurType, v);
    }

    @Override
    protected void loadData()
    {
        // Kind types are fetched only when not cached. The course list is always reloaded, and
        // this first reload shows no progress dialog.
        FetchMoocKindType("ZXKC");
        setRefresh();
    }

    @Override
    public int getMainLayout()
    {
        return R.layout.activity_course;
    }

    private void FetchMoocKindType(String szCodeId)
    {
        // The cache key is the code followed by "new", e.g. "ZXKCnew", which is the same key
        // FetchEntrepreneurType writes.
        String json = SetMgr.GetString(szCodeId+"new", "");
        // Only fetch the kind types when no cached copy exists
        if (StringUtils.isEmpty(json))
        {
            FetchEntrepreneurType(szCodeId);
        }
    }

    public void FetchEntrepreneurType(String CodeId)
    {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(
                CodeId);
        UtilModel.FetchList((BaseActivity)getActivity(), call, new ResultArrayCallBackNew()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ArrayList jsonArray)
            {
                List<EntrepreneurTypeListEntity> list = jsonArray;
                // An empty result is not cached, so the next FetchMoocKindType call asks the
                // server again.
                if (!StringUtils.isEmpty(list))
                {
                    SetMgr.PutString(CodeId+"new", JsonUtil.getJson(list));
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String message)
            {
                // Stops any pull indicator still spinning, even though this request is not the
                // list fetch.
                onRefreshComplete();
                updateSuccessView();
                if(message != null && message.equals(String.valueOf(Cmd.HttpResultEmpty)))
                {
                }
            }
        });
    }

    private void FetchEntrepreneurMoocList()
    {
        String moocTypeId = SetMgr.GetString("moocTypeId","");
        String costType = SetMgr.GetString("moocPrice","");
        // Maps the saved price label to a cost id: "免费" gives "1", "收费" gives "2", and anything
        // else, including an empty label, gives "" (no price filter).
        String costId = "";
        if(costType.trim().equals("免费")){
            costId = "1";
        }else if (costType.trim().equals("收费")){
            costId = "2";
        }
        Call<List<EntrepreneurMoocsListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurMoocList(m_nStartrow, m_nRowcount, moocTypeId, costId, "");
        // Captured per request so the callbacks can tell whether a newer fetch has started since.
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList((BaseActivity)getActivity(), call, new ResultArrayCallBackNew()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ArrayList jsonArray)
            {
                // A later fetch has been issued, so this reply is stale and must not touch the
                // list or the offset.
                if (nSeq != m_nRequestSeq)
                    return;
                List<EntrepreneurMoocsListEntity> list = jsonArray;

                // The list is cleared only when this reply answers a refresh, so load-more replies
                // append.
                if (m_isRefresh)
                {
                    m_isRefresh = false;
                    m_moocList.clear();
                }
                onRefreshComplete();
                // Sets the has-more flag and enables or disables pull-to-load from the page size.
                setMore(list);
                if (!StringUtils.isEmpty(list))
                {
                    m_moocList.addAll(list);
                    // Example: a refresh that returns 8 rows leaves the offset at 8, so the next
                    // pull-to-load requests rows from 8.
                    m_nStartrow += list.size();
                }
                // Repeats setMore's has-more decision; pull-load enabling is left as setMore set
                // it.
                if (list.size() >= m_nRowcount)
                    m_listview.setHasMoreData(true);
                else
                    m_listview.setHasMoreData(false);
                updateSuccessView();
                CMTool.progressDialogDismiss();
                m_adapterArea.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message)
            {
                if (nSeq != m_nRequestSeq)
                    return;
                CMTool.progressDialogDismiss();
                onRefreshComplete();
                updateSuccessView();
                // An empty-result reply ends paging: no more data and no pull-to-load. Rows
                // already shown are kept, unless the reply answers a refresh.
                if (message != null && message.equals(String.valueOf(Cmd.HttpResultEmpty)))
                {
                    // An empty reply to a refresh means the filter matches nothing, so the old
                    // rows are removed.
                    if (m_isRefresh)
                    {
                        m_isRefresh = false;
                        m_moocList.clear();
                        m_adapterArea.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                    // Stays disabled until a later full page makes setMore enable it again.
                    m_listview.setPullLoadEnabled(false);
                }
            }
        });
    }

    /**
     * Handles the adapter's actions. Type 0 opens moocUrl + base_Id with ACTION_VIEW. Type 1 opens
     * the share panel, whose extra button adds a favorite. Types 2 and 3 require login and open a
     * contact for a user id passed as a String, which must parse as a long.
     */
    private ICustomListener listener = new ICustomListener()
    {
        @Override
        public void onCustomListener(int type, final Object obj, int position)
        {
            switch (type)
            {
            case 0:
                {
                    EntrepreneurMoocsListEntity m_model = ( EntrepreneurMoocsListEntity)obj;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The target URL is the entry's moocUrl with base_Id appended directly.
                    Uri content_url = Uri.parse(m_model.moocUrl + m_model.base_Id);
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                }
            case 1:
                {
                    final  EntrepreneurMoocsListEntity result = ( EntrepreneurMoocsListEntity) obj;
                    CMTool.showShare(result.title, result.moocUrl+result.base_Id, result.brief, false, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Sends a logged-out user to login before the favorite is added;
                            // AddFavorite repeats the same check.
                            if (!m_application.IsLogin())
                            {
                                jumpActivity(new Intent(getActivity(), LoginActvity.class));
                                return;
                            }
                            AddFavorite(result.base_Id, "mooc");// 收藏

                        }
                    }, null, null, result.pics);
                    break;
                }
            case 2:
                {
                    if (!m_application.IsLogin())
                    {
                        jumpActivity(new Intent(getActivity(), LoginActvity.class));
                        return;
                    }
                    String orguserid= (String) obj;
                    CMTool.jumpContact(getActivity(),Long.parseLong(orguserid));
                    break;
                }
            case 3:
            {
                if (!m_application.IsLogin())
                {
                    jumpActivity(new Intent(getActivity(), LoginActvity.class));
                    return;
                }
                String userid= (String) obj;
                CMTool.jumpContact(getActivity(),Long.parseLong(userid));
                break;
            }
            default:
                break;
            }
        }
    };

    private void AddFavorite(String id, String category)
    {
        //没有登陆,判断是否登陆
        if (!m_application.IsLogin()){
            jumpActivity(new Intent(getActivity(), LoginActvity.class));
            return;
        }
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        // The favorite request is authorized with the session id held statically in MyApplication.
        Call<Object> call = iEntrepreneurResource.AddFavorite(id, category, MyApplication.m_szSessionId);
        UtilModel.FetchMap((BaseActivity)getActivity(), call, new ResultStringCallBack()
        {
            @Override
            public void onSuccess(Map<String, String> map)
            {
                if (map != null)
                {
                    // A "ret" of "ok" shows the saved toast and "exist" shows the already-saved
                    // toast. Any other value shows nothing.
                    String result = map.get("ret");
                    if (result.equals("ok"))
                    {
                        toast("收藏成功");
                    }
                    else if (result.equals("exist"))
                    {
                        toast("已经收藏");
                    }
                }
            }

            @Override
            public void onFailure(String message)
            {
            }

        });
    }

    /**
     * Null leaves pull-to-load unchanged and marks more data. A page of at least m_nRowcount rows
     * enables both; a shorter page disables both. Example: 5 rows against a page size of 8 ends
     * paging.
     */
    private void setMore(List mResult)
    {
        if (mResult == null)
            m_listview.setHasMoreData(true);
        else
        {
            if (mResult.size() >= m_nRowcount)
            {
                m_listview.setHasMoreData(true);
                m_listview.setPullLoadEnabled(true);
            }
            else
            {
                m_listview.setHasMoreData(false);
                m_listview.setPullLoadEnabled(false);
            }
        }
    }

    private void setRefresh()
    {
        // Only the first refresh skips the progress dialog; every later one shows it.
        if(!m_isFirst)
            CMTool.progressDialogShow(getActivity(), true);
        else
            m_isFirst = false;
        // The offset and flag are reset before the fetch because FetchEntrepreneurMoocList reads
        // m_nStartrow while building the request.
        m_nStartrow = 0;
        m_isRefresh = true;
        FetchEntrepreneurMoocList();
    }

    private void onRefreshComplete()
    {
        // Stops both the refresh and the load indicators, whichever gesture started the fetch.
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    @Override
    public void onDestroy() {
        // The popups and the fetch read these saved values, so clearing them makes the next
        // instance start with no filters.
        SetMgr.PutString("moocType", "");
        SetMgr.PutString("moocTypeId", "");
        SetMgr.PutString("moocPrice", "");
        super.onDestroy();
    }
}
