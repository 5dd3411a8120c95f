/*
 * Shows a paged list of financing demands that can be filtered by financing stage, project field
 * and region. Stage and field choices are stored through SetMgr by id, and the region is kept in
 * three fields. Every filter change or pull-down goes through setRefresh, which resets the paging
 * state and then calls FetchEntrepreneurFinanceList. That method reads the current filters and
 * requests one page, and a sequence counter discards responses from older requests. Row clicks
 * open a detail screen, and row-level actions arrive through the shared ICustomListener; onDestroy
 * clears the stored filter keys.
 */
package cn.prinevel.activity.homePage.finace;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.entrepreneurship.FinancingActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.adapter.EntrepreneurAreaListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.EntrepreneurFinanceListEntity;
import cn.prinevel.model.EntrepreneurMoocsListEntity;
import cn.prinevel.model.EntrepreneurTypeListEntity;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurArea;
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

public class FinaceDemanFragment extends BaseFragment {

    private TextView m_textFinacingStage;
    private TextView m_textProjectField;
    private TextView m_textArea;
    private MyApplication m_application;
    private PopupWindowEntrepreneurArea m_popupWindowArea;
    private PullRefreshListViewViewpaper m_listview;
    private EntrepreneurAreaListAdapter m_adapterArea;
    /**
     * Backing list handed to the adapter as the same object; it is only cleared and appended in
     * place, so the adapter sees changes once notifyDataSetChanged is called.
     */
    private List<EntrepreneurFinanceListEntity> m_finaceList;
    /**
     * Offset of the next page to request; setRefresh resets it to 0 and each successful response
     * advances it by the rows received, so after two full pages of 8 it is 16.
     */
    private int m_nStartrow;
    private int m_nRowcount;
    /**
     * True while a refresh is pending: the next successful response clears the list before
     * appending, and pull-up loads are refused until then.
     */
    private boolean m_isRefresh = true;
    private boolean m_isFirst = true;
    /**
     * Incremented for every list request; each callback compares it with the value captured when
     * its request was sent, so only the newest response is applied.
     */
    private int m_nRequestSeq = 0;
    /**
     * Each entry is "code,label"; FetchFinanceKindTypes uses only the part before the comma.
     */
    private String[] m_szFinanceKindtype = new String[] {
            "XMFinanceStep,融资阶段",
            "XMIndustry,项目领域" };
    /**
     * Region filters sent with every list request; an empty string places no limit at that level.
     */
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";

    /**
     * Passed to progressDialogShow on the next request: true after a popup selection, false for
     * pull gestures.
     */
    boolean isShowProgressDialog = false;

    // 初始化变量
    @Override
    protected void initVariables() {
        m_nStartrow = 0;
        // Page size sent as the row count; onSuccess compares the returned size against it to
        // decide whether more pages may exist.
        m_nRowcount = 8;
        m_finaceList = new ArrayList<EntrepreneurFinanceListEntity>();
        m_application = (MyApplication)getActivity().getApplication();
    }

    // 初始化视图控件
    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textFinacingStage = (TextView)getViewById(R.id.text_financing_stage);
        m_textProjectField = (TextView)getViewById(R.id.text_project_field);
        m_textArea = (TextView)getViewById(R.id.text_area);
        m_listview = (PullRefreshListViewViewpaper)getViewById(R.id.list_view);
        // The adapter receives this fragment's listener, so actions inside list rows reach
        // onCustomListener.
        m_adapterArea = new EntrepreneurAreaListAdapter(this.getActivity(), m_finaceList, R.layout.list_item_enter_like, listener, "");
        m_listview.setAdapter(m_adapterArea);

        // 项目领域
        m_textProjectField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PopupWindowProjectField(view, m_textProjectField);
            }
        });

        // 融资阶段
        m_textFinacingStage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PopupWindowFinacingStage(view, m_textFinacingStage);
            }
        });

        // 地域
        m_textArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PopupWindowFinacingArea(view, m_textArea);
            }
        });
        m_listview.setOnPullListener(new PullRefreshListViewViewpaper.OnPullListener() {
            // 下拉刷新
            @Override
            public void onRefresh() {
                isShowProgressDialog = false;
                // Pull-down reloads from offset 0 without the progress dialog.
                setRefresh();
            }

            // 上拉加载
            @Override
            public void onLoad() {
                // A load appends from the current offset. While a refresh is pending the load is
                // skipped, so the two do not fetch the same offset.
                if (m_isRefresh) {
                    m_listview.onLoadComplete();
                    return;
                }
                isShowProgressDialog = false;
                // Continues from m_nStartrow with the same filters, so results are appended after
                // the rows already shown.
                FetchEntrepreneurFinanceList();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                // The click position is used directly as an index into m_finaceList.
                Object object = m_finaceList.get(position);
                EntrepreneurFinanceListEntity model = (EntrepreneurFinanceListEntity)object;

                Intent intent = new Intent(getActivity(), FinancingActivity.class);
                // The detail screen receives the entity's base_Id under the key "id".
                intent.putExtra("id", model.base_Id);
                jumpActivity(intent);
            }
        });
        // Applies a fixed default province, city and district only when no region is set, and
        // shows the district in the label; requests are then filtered to that region until the
        // user picks another.
        if (StringUtils.isEmpty(m_szProvince) && StringUtils.isEmpty(m_szCity) && StringUtils.isEmpty(m_szDistrict)) {
            m_szProvince = "江苏省";
            m_szCity = "苏州市";
            m_szDistrict = "太仓市";
            m_textArea.setText(m_szDistrict);
        }
    }

    /**
     * obj0 selects the action and obj1 carries its payload, whose type depends on the case: an
     * entity for 0 and 1, a user id string for 2 and 3.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int obj0, Object obj1, int position) {
            switch (obj0) {
                case 0:
                    EntrepreneurMoocsListEntity m_model = (EntrepreneurMoocsListEntity)obj1;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The URL is moocUrl with base_Id appended directly, opened through an
                    // ACTION_VIEW intent by whatever app handles it.
                    Uri content_url = Uri.parse(m_model.moocUrl + m_model.base_Id);
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                case 1:
                    final EntrepreneurMoocsListEntity result = (EntrepreneurMoocsListEntity)obj1;
                    // Shares title, link, brief and pictures; the click listener passed in
                    // favourites the item with category "mooc", sending the user to login first if
                    // needed.
                    CMTool.showShare(result.title, result.moocUrl + result.base_Id, result.brief, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 如果没有登录，则先登录
                            if (!m_application.IsLogin()) {
                                jumpActivity(new Intent(getActivity(), LoginActvity.class));
                            } else {
                                AddFavorite(result.base_Id, "mooc");
                            }
                        }
                    }, null, null, result.pics);
                    break;
                case 2:
                    // 用户id
                    if (!m_application.IsLogin()) {
                        jumpActivity(new Intent(getActivity(), LoginActvity.class));
                    } else {
                        // 发起对话
                        String orguserid = (String)obj1;
                        CMTool.jumpContact(getActivity(), Long.parseLong(orguserid));
                    }
                    break;
                case 3:
                    // 用户id
                    if (!m_application.IsLogin()) {
                        jumpActivity(new Intent(getActivity(), LoginActvity.class));
                    } else {
                        // 发起对话
                        String userid = (String)obj1;
                        CMTool.jumpContact(getActivity(), Long.parseLong(userid));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new popup is built on every open and preselects the stage id last stored under
     * projectPeriodId.
     */
    private void PopupWindowFinacingStage(final View v, final TextView textView) {
        // 读取已选的融资阶段id
        String strKind = SetMgr.GetString("projectPeriodId", "");
        PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(getActivity(), v, v.getWidth(), listener, strKind, "XMFinanceStep", "融资阶段"){
            @Override
            public void SelectType(String szType, String szID) {
                super.SelectType(szType, szID);
                // Choosing "全部" (all) restores the placeholder label and clears both stored keys,
                // so the next request sends an empty stage id.
                if (szType.equals("全部")) {
                    textView.setText("融资阶段");
                    SetMgr.PutString("projectPeriod", "");
                    SetMgr.PutString("projectPeriodId", "");
                } else {
                    // Labels of two characters or fewer get a full-width space on each side; a
                    // two-character stage becomes four characters wide. Here the padded text is
                    // what gets stored under projectPeriod.
                    if (szType.length() <= 2) {
                        szType = "　" + szType + "　";
                    }
                    textView.setText(szType);
                    SetMgr.PutString("projectPeriod", szType);
                    SetMgr.PutString("projectPeriodId", szID);
                }
                // Any selection, including "全部", restarts the list from offset 0 with the dialog
                // shown.
                isShowProgressDialog = true;
                setRefresh();
            }
        };
        popupWindowEntrepreneurType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowEntrepreneurType, v);
    }

    /**
     * Same flow as the stage popup, but for code XMIndustry, using the keys projectArea and
     * projectAreaId.
     */
    private void PopupWindowProjectField(final View v, final TextView textView) {
        // 读取已选的项目领域id
        String strKind = SetMgr.GetString("projectAreaId", "");

        PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(getActivity(), v, v.getWidth(), listener, strKind, "XMIndustry", "项目领域"){
            @Override
            public void SelectType(String szType, String szID) {
                super.SelectType(szType, szID);
                if (szType.equals("全部")) {
                    textView.setText("项目领域");
                    SetMgr.PutString("projectArea", "");
                    SetMgr.PutString("projectAreaId", "");
                } else {
                    // Stores the plain name before padding, so only the label is padded here.
                    SetMgr.PutString("projectArea", szType);
                    String s = szType.length() <= 2 ? "　" + szType + "　" : szType;
                    textView.setText(s);
                    SetMgr.PutString("projectAreaId", szID);
                }
                isShowProgressDialog = true;
                setRefresh();
            }
        };
        popupWindowEntrepreneurType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowEntrepreneurType, v);
    }

    /**
     * The area popup is created once and reused, so later opens keep its earlier state; the
     * TextView captured on the first call is the one it keeps updating.
     */
    private void PopupWindowFinacingArea(final View v, final TextView textView) {
        if (m_popupWindowArea == null) {
            m_popupWindowArea = new PopupWindowEntrepreneurArea(getActivity(), v, v.getWidth(), null, "financeArea", true){
                @Override
                public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                    // Copies all three levels from the selection before normalising them.
                    m_szProvince = szProvince;
                    m_szCity = szCity;
                    m_szDistrict = szDistrinct;
                    // "全部" at a level clears that level and every deeper one: province "全部"
                    // empties all three and resets the label, while city "全部" keeps the province
                    // and clears city and district.
                    if ("全部".equals(m_szProvince)) {
                        m_szProvince = "";
                        m_szCity = "";
                        m_szDistrict = "";
                        textView.setText("　地域　");
                    }
                    if ("全部".equals(m_szCity)) {
                        m_szCity = "";
                        m_szDistrict = "";
                    }
                    if ("全部".equals(m_szDistrict)) {
                        m_szDistrict = "";
                    }
                    // Each matching level overwrites the label, so the deepest non-empty level
                    // (district, then city, then province) is what shows. Padding is applied only
                    // to the label, so the request sends the plain name.
                    if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                        textView.setText(m_szProvince.length() <= 2 ? "　" + m_szProvince + "　" : m_szProvince);
                    }
                    if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                        textView.setText(m_szCity.length() <= 2 ? "　" + m_szCity + "　" : m_szCity);
                    }
                    if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                        textView.setText(m_szDistrict.length() <= 2 ? "　" + m_szDistrict + "　" : m_szDistrict);
                    }
                    // The refresh starts before the superclass handler runs, using the region
                    // fields just set.
                    isShowProgressDialog = true;
                    setRefresh();
                    super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
                }
            };
            m_popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
            m_popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        CMTool.showPopupdown(m_popupWindowArea, v);
    }

    // 加载数据
    @Override
    protected void loadData() {
        // Fetches any uncached category lists, then the first page of results.
        FetchFinanceKindTypes();
        setRefresh();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_finace_demand;
    }

    private void FetchFinanceKindTypes() {
        for (int i = 0; i < m_szFinanceKindtype.length; i++) {
            // Cache key is the code plus "new"; a request is made only when that cached JSON is
            // empty, so a filled cache is never refreshed here.
            String szCodeId = m_szFinanceKindtype[i].split(",")[0];
            String listTypeJson = SetMgr.GetString(szCodeId + "new", "");
            if (StringUtils.isEmpty(listTypeJson)) {
                FetchEntrepreneurType(szCodeId);
            }
        }
    }

    // 获取分类列表并缓存，参数为分类代码
    public void FetchEntrepreneurType(final String CodeId) {
        // Requests the category list for one code and stores it as JSON, but only when it is not
        // empty, so an empty result leaves the cache empty and the request is repeated on the next
        // loadData.
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(CodeId);
        UtilModel.FetchList((BaseActivity)getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurTypeListEntity> list = jsonArray;
                if (!StringUtils.isEmpty(list)) {
                    SetMgr.PutString(CodeId + "new", JsonUtil.getJson(list));
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String string) {
                // Failure still ends any pull indicator and shows the content view.
                onRefreshComplete();
                updateSuccessView();
                if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))) {}
            }
        });
    }

    private void FetchEntrepreneurFinanceList() {
        CMTool.progressDialogShow(getActivity(), isShowProgressDialog);
        // Stage and field ids are read from SetMgr on every call, so a popup choice affects the
        // next request; region values come from the fields.
        String projectAreaId = SetMgr.GetString("projectAreaId", "");
        String projectPeriodId = SetMgr.GetString("projectPeriodId", "");
        Call<List<EntrepreneurFinanceListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurFinanceList(m_nStartrow, m_nRowcount, m_szProvince, m_szCity, m_szDistrict, projectAreaId, "", "", projectPeriodId, "");
        // Captured after the call object is built; a newer request started before this one returns
        // makes both callbacks below return early.
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList((BaseActivity)getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                if (nSeq != m_nRequestSeq) return;
                List<EntrepreneurFinanceListEntity> list = jsonArray;
                // Clearing waits for the response, so old rows stay visible while a refresh is in
                // flight.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_finaceList.clear();
                }
                if (!StringUtils.isEmpty(list)) {
                    m_finaceList.addAll(list);
                    // The offset advances by the rows actually received: starting at 8 and
                    // receiving 5 leaves it at 13.
                    m_nStartrow = m_nStartrow + list.size();
                }
                updateSuccessView();
                onRefreshComplete();
                // A full page may have more behind it: 8 rows of 8 keeps loading enabled, 5 rows
                // disables it.
                if (list.size() >= m_nRowcount) {
                    m_listview.setHasMoreData(true);
                } else {
                    m_listview.setHasMoreData(false);
                }
                m_adapterArea.notifyDataSetChanged();
                CMTool.progressDialogDismiss();
            }

            @Override
            public void onFailure(String string) {
                // Stale failures are ignored so they cannot end the indicators or dialog of a
                // newer request.
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                updateSuccessView();
                // An empty result ends loading until the next full page; a refresh (first page)
                // with no rows empties the list.
                if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_isRefresh) {
                        m_finaceList.clear();
                        m_adapterArea.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                }
                // The dialog is dismissed on both the success and failure paths.
                CMTool.progressDialogDismiss();
            }
        });
    }

    // 收藏，第一个参数 id. 第二个参数 类型
    private void AddFavorite(String id, String category) {
        // 如果没有登录，则先登录
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(getActivity(), LoginActvity.class));
        } else {
            Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().AddFavorite(id, category, MyApplication.m_szSessionId);
            UtilModel.FetchMap((BaseActivity)getActivity(), call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    if (map != null) {
                        String result = map.get("ret");
                        if (result.equals("ok")) {
                            toast("收藏成功");
                        } else if (result.equals("exist")) {
                            toast("已经收藏");
                        }
                    }
                }

                @Override
                public void onFailure(String string) {
                }
            });
        }
    }

    private void setMore(List mResult) {
        if (mResult == null) {
            m_listview.setHasMoreData(true);
        } else {
            if (mResult.size() >= 8) {
                m_listview.setHasMoreData(true);
                m_listview.setPullLoadEnabled(true);
            } else {
                m_listview.setHasMoreData(false);
                m_listview.setPullLoadEnabled(false);
            }
        }
    }

    /**
     * The offset and flag must be set before the fetch, so the request asks for offset 0 and its
     * response replaces the list instead of appending.
     */
    private void setRefresh() {
        m_nStartrow = 0;
        m_isRefresh = true;
        FetchEntrepreneurFinanceList();
    }

    /**
     * Ends refresh and load states together because one response path serves both pull-down and
     * pull-up.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * Clears the stored stage and field selections and the financeArea keys, so a new instance
     * starts without those filters; the region fields are instance state and go with the fragment.
     */
    @Override
    public void onDestroy() {
        SetMgr.PutString("financeArea", "");
        SetMgr.PutString("financeAreaText", "");
        SetMgr.PutString("projectAreaId", "");
        SetMgr.PutString("projectPeriod", "");
        SetMgr.PutString("projectPeriodId", "");
        super.onDestroy();
    }
}
