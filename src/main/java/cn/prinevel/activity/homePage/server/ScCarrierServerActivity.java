/*
 * Shows a pull-to-refresh list of carrier spaces fetched from the server page by page, filtered by
 * a region and four category choices. Each filter popup writes its chosen label and id into SetMgr
 * under string keys, then calls setRefresh. FetchEntrepreneurAreaList reads those ids back on
 * every request, so the stored values, not fields, carry the filter state. Pull-up paging
 * continues from m_nStartrow, which grows by each page received. A request sequence number drops
 * replies from superseded requests. Category option lists are cached in SetMgr under the code plus
 * "new", and the stored filter ids are cleared when the activity is destroyed.
 */
package cn.prinevel.activity.homePage.server;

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
import cn.prinevel.activity.homePage.entrepreneurship.SpaceActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.adapter.EntrepreneurAreaListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.EntrepreneurAreaListEntity;
import cn.prinevel.model.EntrepreneurMoocsListEntity;
import cn.prinevel.model.EntrepreneurTypeListEntity;
import cn.prinevel.popupwindow.PopupWindowDistrict;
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

public class ScCarrierServerActivity extends BaseActivity {
    private LinearLayout m_layoutRegion;
    private TextView m_textClassify;
    private TextView m_textRegion;
    private TextView m_textScale;
    private TextView m_textBaseServiceType;
    private TextView m_textAddServiceType;
    /**
     * Region picked in the district popup and sent as the region parameter; it stays null until a
     * pick is made, and the "all" choice is stored as "".
     */
    private String m_szRegion;

    private PullRefreshListViewViewpaper m_listview;
    /**
     * Offset of the next page to request; setRefresh resets it to 0 and each successful page adds
     * its row count.
     */
    private int m_nStartrow;
    /**
     * A reply with at least this many rows counts as a full page, so more data may exist.
     */
    private int m_nRowcount;

    private EntrepreneurAreaListAdapter m_adapterArea;

    private List<EntrepreneurAreaListEntity> m_spaceList;

    /**
     * When true, the next successful list reply replaces the rows instead of appending; setRefresh
     * sets it, and pull-up loading and the first success clear it.
     */
    private boolean m_isRefresh = true;
    /**
     * Increments once per list request; each callback compares its captured value with this one,
     * so only the newest request's reply changes the list.
     */
    private int m_nRequestSeq = 0;
    private boolean m_isFirst = true;
    private MyApplication m_application;



    /**
     * Each entry is "code,label"; only the part before the comma is read, and the codes match
     * those the filter popups request (CB, CC, CD, CE).
     */
    private String[] m_szSpaceKindtype = new String[]{"CB,空间类型", "CC,空间基础服务类型", "CD,空间增值服务类型", "CE,空间尺寸"};

    /**
     * Province, city and district are fixed values sent with every list request; the district also
     * preselects the region popup.
     */
    private String m_szProvince = "江苏省";
    private String m_szCity = "苏州市";
    private String m_szDistrict = "太仓市";

    @Override
    protected void initVariables() {
        m_nStartrow = 0;
        m_nRowcount = 10;
        // The adapter is built on this same list object, and later code changes it in place before
        // calling notifyDataSetChanged, so it is never reassigned.
        m_spaceList = new ArrayList<EntrepreneurAreaListEntity>();
        m_application = (MyApplication)getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("双创载体");

        m_textScale = getViewById(R.id.text_scale);
        m_textClassify = getViewById(R.id.text_classify);
        m_textRegion = getViewById(R.id.text_region);
        m_layoutRegion = getViewById(R.id.layout_region);
        m_textBaseServiceType = getViewById(R.id.text_base_servicetype);
        m_textAddServiceType = getViewById(R.id.text_added_servicetype);

        m_listview = (PullRefreshListViewViewpaper) getViewById(R.id.list_view);
        // Row actions inside the adapter report back through the shared listener field.
        m_adapterArea = new EntrepreneurAreaListAdapter(this, m_spaceList,
                R.layout.list_item_enter_like, listener, "");
        m_listview.setAdapter(m_adapterArea);

        m_textClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindowCarrierClassify(view, m_textClassify);
            }
        });

        m_textScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindowScale(view, m_textScale);
            }
        });


        m_layoutRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindowCarrierRegion(view, m_textRegion);
            }
        });

        m_textBaseServiceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindowBaseType(view, m_textBaseServiceType);
            }
        });
        m_textAddServiceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindowAddType(view, m_textAddServiceType);
            }
        });

        // Refresh restarts at row 0, while load continues from m_nStartrow and appends the reply.
        m_listview.setOnPullListener(new PullRefreshListViewViewpaper.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Must be cleared before the fetch because the success callback reads it to decide
                // between clearing and appending.
                m_isRefresh = false;
                FetchEntrepreneurAreaList();
            }
        });


        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes m_spaceList directly, so the adapter rows must map one to
                // one onto this list.
                Object object = m_spaceList.get(position);
                EntrepreneurAreaListEntity model = (EntrepreneurAreaListEntity) object;

                Intent intent = new Intent(ScCarrierServerActivity.this, SpaceActivity.class);
                intent.putExtra("spaceid", model.m_szSpaceId);
                jumpActivity(intent);

            }
        });
    }

    /**
     * Preselects the stored size id. On a pick it stores the label and id, or clears both for the
     * "all" choice, then shows progress and reloads from the first page. Labels of two or fewer
     * characters get a full-width space on each side, so a one-character label becomes three
     * characters. Here the padded label is what gets stored.
     */
    private void PopupWindowScale(View v, final TextView textView) {
        String strKind = SetMgr.GetString("spaceSizeId", "");
        PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(this, v, v.getWidth(),
                listener, strKind, "CE", "空间尺寸") {
            @Override
            public void SelectType(String szType, String szID) {
                super.SelectType(szType, szID);


                if (szType.equals("全部")) {
                    textView.setText("　规模　");
                    SetMgr.PutString("spaceSize", "");
                    SetMgr.PutString("spaceSizeId", "");
                } else {
                    if (szType.length() <= 2) {
                        szType = "　" + szType + "　";
                    }

                    textView.setText(szType);
                    // Stored after padding, unlike the type popup, so "spaceSize" may hold the
                    // padded text.
                    SetMgr.PutString("spaceSize", szType);
                    SetMgr.PutString("spaceSizeId", szID);
                }
                CMTool.progressDialogShow(ScCarrierServerActivity.this, true);

                setRefresh();
            }
        };
        popupWindowEntrepreneurType.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent));
        popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowEntrepreneurType, v);
    }

    /**
     * Same flow as the size popup with the space type code, except the label is stored before
     * padding, so "spaceType" holds the unpadded text.
     */
    private void PopupWindowCarrierClassify(View v, final TextView textView) {
        String strKind = SetMgr.GetString("spaceTypeId", "");
        PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(this, v, v.getWidth(),
                listener, strKind, "CB", "空间类型") {
            @Override
            public void SelectType(String szType, String szID) {
                super.SelectType(szType, szID);

                if (szType.equals("全部")) {
                    textView.setText("　分类　");
                    SetMgr.PutString("spaceType", "");
                    SetMgr.PutString("spaceTypeId", "");
                } else {
                    SetMgr.PutString("spaceType", szType);
                    if (szType.length() <= 2) {
                        szType = "　" + szType + "　";
                    }
                    textView.setText(szType);
                    SetMgr.PutString("spaceTypeId", szID);
                }
                CMTool.progressDialogShow(ScCarrierServerActivity.this, true);

                setRefresh();
            }
        };
        popupWindowEntrepreneurType.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent));
        popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowEntrepreneurType, v);
    }

    /**
     * Preselects the fixed district, passes no listener, and anchors to the region layout. The
     * "all" choice becomes "", so the request sends an empty region. setRefresh runs before
     * super.SelectType, which receives the mapped value.
     */
    private void PopupWindowCarrierRegion(View v, final TextView textView) {
        PopupWindowDistrict m_popupWindowRegion = new PopupWindowDistrict(this, v, v.getWidth(), null, m_szDistrict) {
            @Override
            public void SelectType(String szRegion) {

                m_szRegion = szRegion;
                textView.setText(m_szRegion);
                if ("全部".equals(m_szRegion)) {
                    m_szRegion = "";
                    m_textRegion.setText("全部");
                }

                CMTool.progressDialogShow(ScCarrierServerActivity.this, true);
                setRefresh();
                super.SelectType(m_szRegion);
            }
        };
        m_popupWindowRegion.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent));
        m_popupWindowRegion.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(m_popupWindowRegion, m_layoutRegion);
    }

    /**
     * Same flow as the size popup for the base service type code; the padded label is stored under
     * "baseServiceType".
     */
    private void PopupWindowBaseType(View v, final TextView textView) {
        String m_kind = SetMgr.GetString("baseServiceTypeId", "");
        PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(this, v, v.getWidth(),
                listener, m_kind, "CC", "空间基础服务类型") {
            @Override
            public void SelectType(String szType, String szID) {
                super.SelectType(szType, szID);


                if (szType.equals("全部")) {
                    textView.setText("基础服务类型");
                    SetMgr.PutString("baseServiceType", "");
                    SetMgr.PutString("baseServiceTypeId", "");
                } else {
                    if (szType.length() <= 2) {
                        szType = "　" + szType + "　";
                    }

                    textView.setText(szType);
                    SetMgr.PutString("baseServiceType", szType);
                    SetMgr.PutString("baseServiceTypeId", szID);
                }
                CMTool.progressDialogShow(ScCarrierServerActivity.this, true);

                setRefresh();
            }
        };
        popupWindowEntrepreneurType.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent));
        popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowEntrepreneurType, v);
    }
    /**
     * Same flow for the added service type code; the id stored under "addServiceTypeId" is read by
     * the next list request.
     */
    private void PopupWindowAddType(View v, final TextView textView) {
        String m_kind = SetMgr.GetString("addServiceTypeId", "");
        PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(this, v, v.getWidth(),
                listener, m_kind, "CD", "空间增值服务类型") {
            @Override
            public void SelectType(String szType, String szID) {
                super.SelectType(szType, szID);


                if (szType.equals("全部")) {
                    textView.setText("增值服务类型");
                    SetMgr.PutString("addServiceType", "");
                    SetMgr.PutString("addServiceTypeId", "");
                } else {
                    if (szType.length() <= 2) {
                        szType = "　" + szType + "　";
                    }

                    textView.setText(szType);
                    SetMgr.PutString("addServiceType", szType);
                    SetMgr.PutString("addServiceTypeId", szID);
                }
                CMTool.progressDialogShow(ScCarrierServerActivity.this, true);

                setRefresh();
            }
        };
        popupWindowEntrepreneurType.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent));
        popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowEntrepreneurType, v);
    }

    @Override
    protected void loadData() {
        // Category lists are requested only for codes without a cached copy; the first page is
        // then loaded.
        FetchSpaceKindType();
        setRefresh();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_carrier_server;
    }

    /**
     * Handles row actions by type code: 0 opens a course page, 1 opens sharing with a favorite
     * option, and 2 and 3 open a contact chat after a login check. Other codes do nothing. For 2
     * and 3 the object must be a numeric string, or Long.parseLong throws NumberFormatException.
     */
    private ICustomListener listener = new ICustomListener() {

        @Override
        public void onCustomListener(int type, Object obj, int position) {
            switch (type) {
                case 0:


                    final EntrepreneurMoocsListEntity m_model = (EntrepreneurMoocsListEntity) obj;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The address is the URL field followed directly by the id, so a URL ending
                    // "/" and id "7" yields one ending "/7".
                    Uri content_url = Uri.parse(m_model.moocUrl + m_model.base_Id);
                    intent.setData(content_url);
                    ScCarrierServerActivity.this.startActivity(intent);
                    break;
                case 1:
                    final EntrepreneurMoocsListEntity result = (EntrepreneurMoocsListEntity) obj;
                    CMTool.showShare(result.title, result.moocUrl + result.base_Id, result.brief, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!m_application.IsLogin()) {
                                jumpActivity(new Intent(ScCarrierServerActivity.this, LoginActvity.class));
                            } else {
                                // AddFavorite repeats the login check, so a session lost meanwhile
                                // still leads to the login screen.
                                AddFavorite(result.base_Id, "mooc");
                            }
                        }
                    }, null, null, result.pics);
                    break;
                case 2:
                    if (!m_application.IsLogin()) {
                        jumpActivity(new Intent(ScCarrierServerActivity.this, LoginActvity.class));
                    } else {
                        String orguserid = (String) obj;

                        CMTool.jumpContact(ScCarrierServerActivity.this, Long.parseLong(orguserid));
                    }

                    break;
                case 3:
                    if (!m_application.IsLogin()) {
                        jumpActivity(new Intent(ScCarrierServerActivity.this, LoginActvity.class));
                    } else {
                        String userid = (String) obj;

                        CMTool.jumpContact(ScCarrierServerActivity.this, Long.parseLong(userid));
                    }
                    break;
            }

        }
    };



    /**
     * @Title: FetchSpaceKindType
     * @Description: 取空间分类项
     * @return void
     */
    private void FetchSpaceKindType() {
        // Each entry is split on the comma; "CB,..." gives code "CB" and cache key "CBnew". Codes
        // with a non-empty cache are skipped.
        for (int i = 0; i < m_szSpaceKindtype.length; i++) {
            String szCodeId = m_szSpaceKindtype[i].split(",")[0];
            String json = SetMgr.GetString(szCodeId + "new", "");
            if (StringUtils.isEmpty(json)) {
                FetchEntrepreneurType(szCodeId);
            }
        }
    }

    /**
     * Caches a non-empty reply as JSON under the code plus "new"; an empty reply is not cached, so
     * the next loadData asks again. Failure also stops any pull indicator.
     */
    public void FetchEntrepreneurType(final String CodeId) {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(CodeId);

        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {

            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurTypeListEntity> list = jsonArray;
                if (!StringUtils.isEmpty(list))
                    SetMgr.PutString(CodeId + "new", JsonUtil.getJson(list));
                updateSuccessView();
            }

            @Override
            public void onFailure(String errorMessage) {
                onRefreshComplete();
                updateSuccessView();

                if (errorMessage != null && errorMessage.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }

    private void FetchEntrepreneurAreaList() {

        String spaceTypeId = SetMgr.GetString("spaceTypeId", "");
        String spaceSizeId = SetMgr.GetString("spaceSizeId", "");
        String baseServiceTypeId = SetMgr.GetString("baseServiceTypeId", "");
        String addServiceTypeId = SetMgr.GetString("addServiceTypeId", "");
        Call<List<EntrepreneurAreaListEntity>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchEntrepreneurAreaList(m_nStartrow, 10, m_szProvince, m_szCity, m_szDistrict, m_szRegion,
                        spaceTypeId, spaceSizeId, baseServiceTypeId, addServiceTypeId);
        // Pre-increment gives each request a fresh number. If a load takes 3 and a refresh then
        // takes 4, the load's reply sees 3 ≠ 4 and returns without touching the list, the progress
        // dialog or the indicators.
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                if (nSeq != m_nRequestSeq) return;
                List<EntrepreneurAreaListEntity> list = jsonArray;
                // Clearing waits for the reply, so old rows stay visible while a refresh is
                // pending, and only the first reply after a refresh clears.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_spaceList.clear();
                }
                onRefreshComplete();
                // setMore sets pull-load enabling from the page size; the flag it sets for more
                // data is overridden below.
                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    m_spaceList.addAll(list);
                    // The offset grows by rows received, for example 0, then 10, then 20 after two
                    // full pages.
                    m_nStartrow += list.size();
                }

                // hasMoreData is set again here from m_nRowcount, so this check, not setMore,
                // decides the final flag. Pull-load enabling stays as setMore left it. With
                // m_nRowcount 10, only a full page of 10 rows keeps "more" on.
                if (list.size() >= m_nRowcount) {
                    m_listview.setHasMoreData(true);
                } else {
                    m_listview.setHasMoreData(false);
                }

                // Runs after every success, covering both the clear and the append.
                m_adapterArea.notifyDataSetChanged();


                updateSuccessView();
                // Dismissing last closes the dialog shown by a filter popup after the view is
                // updated.
                CMTool.progressDialogDismiss();
            }

            @Override
            public void onFailure(String errorMessage) {
                if (nSeq != m_nRequestSeq) return;
                CMTool.progressDialogDismiss();
                onRefreshComplete();
                updateSuccessView();
                // An empty-result reply ends paging, so pulling up stops sending requests; on a
                // refresh it also empties the list. Other failures leave the paging state unchanged.
                if (errorMessage != null && errorMessage.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_isRefresh) {
                        m_spaceList.clear();
                        m_adapterArea.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                    m_listview.setPullLoadEnabled(false);
                }

            }
        });
    }


    /**
     * Sends the item id, category and current session id. The "ok" and "exist" replies show
     * different toasts, and a network failure shows a failure toast.
     */
    private void AddFavorite(String id, String category) {
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(ScCarrierServerActivity.this, LoginActvity.class));
        } else {
            Call<Object> call = UtilHttpRequest.getIEntrepreneurResource()
                    .AddFavorite(id, category, MyApplication.m_szSessionId);
            UtilModel.FetchMap(this, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    if (map != null) {
                        String result = map.get("ret");
                        // Only "ok" and "exist" produce a message. Any other reply or a null map
                        // shows nothing.
                        if ("ok".equals(result)) {
                            toast("收藏成功");
                        } else if ("exist".equals(result)) {
                            toast("已经收藏");
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    toast("收藏失败");
                }
            });
        }
    }

    /**
     * A null result keeps more data on and leaves pull-load unchanged. Fewer than 10 rows turns
     * both off, and 10 or more turns both on. The 10 matches the page size hard-coded in the list
     * request.
     */
    private void setMore(List mResult) {
        if (mResult == null) {
            m_listview.setHasMoreData(true);
            return;
        }
        if (mResult.size() < 10) {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
            return;
        } else {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        }
    }

    /**
     * Resets the offset so the request fetches the first page, and marks the reply to replace the
     * current rows.
     */
    private void setRefresh() {
        m_nStartrow = 0;
        m_isRefresh = true;
        FetchEntrepreneurAreaList();
    }

    /**
     * Stops the refreshing state and both the pull-down and pull-up indicators, whichever one
     * started the request.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();

    }

    /**
     * Clears the stored filter ids so the next instance starts unfiltered and reads no stale ids;
     * the label keys such as "spaceType" keep their values.
     */
    @Override
    public void onDestroy() {
        SetMgr.PutString("spaceTypeId", "");
        SetMgr.PutString("spaceArea", "");
        SetMgr.PutString("spaceSizeId", "");
        SetMgr.PutString("baseServiceTypeId", "");
        SetMgr.PutString("addServiceTypeId", "");
        super.onDestroy();

    }
}
