/*
 * Shows a paged, pull-to-refresh list of experts, or of companies when m_bCompany is set, filtered
 * by field, title, type, area and an optional keyword. Each filter popup writes its choice into a
 * field and calls refreshList, which zeroes m_nStartRow and calls FetchExpertist. Pull-up calls
 * FetchExpertist directly, so the next page is appended. FetchExpertist tags every request with a
 * sequence number, so only the newest response updates the row lists, the row offset and the list
 * footer. The inner adapter renders whichever list m_bCompany selects and listens on EventBus for
 * HidePopEntity to hide its slide-out panel. Checked experts can be sent as a JSON recipient list
 * to SendNoticeActivity.
 */
package cn.prinevel.activity.homePage.talent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.contacts.CompanyActivity;
import cn.prinevel.activity.homePage.technology.ExpertViewActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.activity.toDo.SendNoticeActivity;
import cn.prinevel.adapter.MyExpertRegionAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsCompany;
import cn.prinevel.model.ImsExpertInfo;
import cn.prinevel.model.PoliticalMap;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurArea;
import cn.prinevel.popupwindow.PopupWindowExpert;
import cn.prinevel.popupwindow.PopupWindowRegionExpert;
import cn.prinevel.popupwindow.PopupWindowType;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.TechnologyViewModel;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * State lives in fields shared by the listeners, the network callbacks and the inner adapter.
 * m_bCompany decides whether m_data or m_dataCompany is read and written on every list path.
 */
public class ExpertActivity extends BaseActivity {
    private MyApplication m_application;
    private PullRefreshListView m_listExpert;
    /**
     * Read by item clicks, getCount, getItem, getView and FetchExpertist. Changing it without a
     * refresh leaves the adapter showing whatever the other list already holds.
     */
    public boolean m_bCompany = false;
    private List<ImsCompany> m_dataCompany;

    /**
     * Row offset sent as the start of the next page. refreshList resets it to 0, and each
     * successful response advances it by the number of rows returned.
     */
    private int m_nStartRow = 0;
    /**
     * Page size. A response with at least this many rows means another page may exist.
     */
    private int m_nRowCount = 10;
    /**
     * Incremented for every request. Callbacks compare their captured copy with it and do nothing
     * when a newer request has since been issued.
     */
    private int m_nRequestSeq = 0;

    private MyExpertAdapter m_adapter;
    /**
     * Expert rows. The isCheck flag on each item marks it as a recipient for the send button.
     */
    private List<ImsExpertInfo> m_data;
    private boolean m_isLoad;

    /**
     * The filter fields below use the empty string for no filter, and each popup turns the choice
     * "全部" into empty.
     */
    private String m_szOrganizeType = ""; //领域
    private String m_szProfessionaltitle = ""; //职称
    /**
     * Search keyword. When it is non-empty, initViews hides the header and fetched names get each
     * match wrapped by CMTool.SetRedText for Html rendering.
     */
    public String m_szKey = "";

    private LinearLayout m_layoutRegion;
    private LinearLayout m_layoutExpert;
    private LinearLayout m_layoutType;
    private LinearLayout m_layoutArea;
    private TextView m_textRegion;

    private TextView m_textExpert;
    private TextView m_textType;
    private TextView m_textArea;
    private ImageView m_imageSend;

    private View m_viewMore;
    /**
     * Built by InitPopupWindow; its list rows set m_szOrganizeType.
     */
    private PopupWindow m_popupRegion;
    private ListView m_listRegion;
    private String m_szType = ""; //类型
    /**
     * Created on the first area click and then reused, so it keeps its state. The other filter
     * popups are rebuilt on every click.
     */
    private PopupWindowEntrepreneurArea popupWindowArea;
    /**
     * Area filter. When all three levels are empty, initViews fills them with defaults.
     */
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";
    /**
     * Parallel lists filled by the send button: index i of both lists belongs to the same checked
     * expert.
     */
    private ArrayList<Long> m_listSelectID;
    private ArrayList<String> m_listSelectName;
    /**
     * True between onResume and onPause. An empty-result failure clears the shown rows only while
     * this is true.
     */
    private boolean m_isVisible = false;

    /**
     * Wires the pull listener, filter popups, item clicks and send button, then applies the
     * default area. m_szKey is read here, so it must be set before this runs for search mode to
     * hide the header.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("专家库");
        if (m_szKey.length() > 0) {
            getViewById(R.id.layout_head).setVisibility(View.GONE);
        }
        m_listExpert = getViewById(R.id.list_expert);
        // Pull-down restarts from row 0. Pull-up fetches from the current m_nStartRow and appends.
        m_listExpert.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoad() {
                FetchExpertist();
            }
        });
        m_viewMore = getLayoutInflater().inflate(R.layout.get_more, null);
        //领域
        m_layoutRegion = getViewById(R.id.layout_region);
        m_textRegion = getViewById(R.id.text_region);
        //职称
        m_layoutExpert = getViewById(R.id.layout_expert);
        m_textExpert = getViewById(R.id.text_expert);
        //类型
        m_layoutType = getViewById(R.id.layout_type);
        m_textType = getViewById(R.id.text_type);
        //地区
        m_layoutArea = getViewById(R.id.layout_area);
        m_textArea = getViewById(R.id.text_area);

        m_imageSend = getViewById(R.id.image_send);

        // m_adapter must already exist at this point; it is created in initVariables.
        m_listExpert.setAdapter(m_adapter);
        m_listExpert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Company rows open CompanyActivity, keyed by the company's user id.
                if (m_bCompany) {
                    ImsCompany company = m_dataCompany.get(position);
                    Intent intent = new Intent(ExpertActivity.this, CompanyActivity.class);
                    intent.putExtra("userid", company.m_ulUserID);
                    jumpActivity(intent);
                } else {
                    // The "-1" id makes the adapter hide any open tools panel with hideToolsFast
                    // before the screen changes.
                    EventBus.getDefault().post(new HidePopEntity("-1"));
                    ImsExpertInfo servInfo = m_data.get(position);
                    Intent intent = new Intent(ExpertActivity.this, ExpertViewActivity.class);
                    intent.putExtra("userid", servInfo.m_ulUserID);
                    intent.putExtra("expertid", servInfo.m_strExpertID);
                    jumpActivity(intent);
                }
            }
        });

        m_layoutRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Rebuilt on each click and given the current value. Of the callback's arguments,
                // only szPlace is used.
                PopupWindowRegionExpert popupWindowRegionExpert = new PopupWindowRegionExpert(ExpertActivity.this, v, v.getWidth(), null, m_szOrganizeType) {
                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                        m_szOrganizeType = szPlace;
                        m_textRegion.setText(m_szOrganizeType);
                        // Choosing "全部" clears the filter and restores the placeholder label.
                        if ("全部".equals(m_szOrganizeType)) {
                            m_szOrganizeType = "";
                            m_textRegion.setText("领域");
                        }
                        // Saves all six filters as one string joined by " -". getLoacal splits it
                        // on "-" and reads it by position, so this order must match its indexes 0
                        // to 5, and a value containing "-" would shift every later field.
                        SetMgr.PutString("expert", m_szOrganizeType + " -" + m_szProfessionaltitle + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szType + " ");
                        // The progress dialog is dismissed by the success or failure callback of
                        // the latest request.
                        CMTool.progressDialogShow(ExpertActivity.this, true);
                        refreshList();
                        super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
                    }
                };
                popupWindowRegionExpert.setBackgroundDrawable(ExpertActivity.this.getResources().getDrawable(R.drawable.transparent));
                popupWindowRegionExpert.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowRegionExpert, m_layoutRegion);

            }
        });
        m_layoutExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupWindowExpert popupWindowExpert = new PopupWindowExpert(ExpertActivity.this, v, v.getWidth(), null, m_szProfessionaltitle) {
                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                        // Same flow as the field filter, applied to the professional title.
                        m_szProfessionaltitle = szPlace;
                        m_textExpert.setText(m_szProfessionaltitle);

                        if ("全部".equals(m_szProfessionaltitle)) {
                            m_szProfessionaltitle = "";
                            m_textExpert.setText("职称");
                        }
                        SetMgr.PutString("expert", m_szOrganizeType + " -" + m_szProfessionaltitle + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szType + " ");
                        CMTool.progressDialogShow(ExpertActivity.this, true);

                        refreshList();
                        super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
                    }
                };
                popupWindowExpert.setBackgroundDrawable(ExpertActivity.this.getResources().getDrawable(R.drawable.transparent));
                popupWindowExpert.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowExpert, m_layoutExpert);

            }
        });
        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupWindowType popupWindowType = new PopupWindowType(ExpertActivity.this, v, v.getWidth(), null, m_szType) {
                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                        // Same flow again for the expert type; szPlace carries the chosen value
                        // here too.
                        m_szType = szPlace;
                        m_textType.setText(m_szType);
                        if ("全部".equals(m_szType)) {
                            m_szType = "";
                            m_textType.setText("类型");
                        }
                        SetMgr.PutString("expert", m_szOrganizeType + " -" + m_szProfessionaltitle + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szType + " ");
                        CMTool.progressDialogShow(ExpertActivity.this, true);
                        refreshList();
                        super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
                    }
                };
                popupWindowType.setBackgroundDrawable(ExpertActivity.this.getResources().getDrawable(R.drawable.transparent));
                popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowType, m_layoutType);
            }
        });
        m_layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Built lazily on the first tap and reused afterwards.
                if (popupWindowArea == null) {
                    popupWindowArea = new PopupWindowEntrepreneurArea(ExpertActivity.this, v, v.getWidth(), null, "expert", true) {
                        @Override
                        public void SelectType(String szType, String szDepartment, String szPlace, String szProvince,
                                               String szCity, String szDistrinct) {
                            // All three levels come from the callback. "全部" at a level then clears
                            // that level and every finer one.
                            m_szProvince = szProvince;
                            m_szCity = szCity;
                            m_szDistrict = szDistrinct;
                            if ("全部".equals(m_szProvince)) {
                                m_szProvince = "";
                                m_szCity = "";
                                m_szDistrict = "";
                                m_textArea.setText("地域");
                            }
                            if ("全部".equals(m_szCity)) {
                                m_szCity = "";
                                m_szDistrict = "";
                            }
                            if ("全部".equals(m_szDistrict)) {
                                m_szDistrict = "";
                            }

                            // Each later setText overrides the earlier one, so the label shows the
                            // finest chosen level. For example, province P, city C and district
                            // "全部" clear the district and leave the label as C.
                            if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                                m_textArea.setText(m_szProvince);
                            }
                            if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                                m_textArea.setText(m_szCity);
                            }
                            if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                                m_textArea.setText(m_szDistrict);
                            }

                            CMTool.progressDialogShow(ExpertActivity.this, true);
                            refreshList();
                            super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);

                        }
                    };

                    popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                    popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });

                }
                // Shown below the area tab on every click, whether it was just created or reused.
                CMTool.showPopupdown(popupWindowArea, m_layoutArea);
            }
        });
        m_imageSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending requires login; otherwise the login screen opens.
                if (!((MyApplication) getApplication()).IsLogin()) {
                    Intent intent = new Intent(ExpertActivity.this, LoginActvity.class);
                    jumpActivity(intent);
                } else {
                    // Fresh lists on each press, so the recipients reflect only the rows checked
                    // now. Only the experts loaded in m_data are scanned.
                    m_listSelectID = new ArrayList<>();
                    m_listSelectName = new ArrayList<>();
                    for (int i = 0; i < m_data.size(); i++) {
                        if (m_data.get(i).isCheck) {
                            m_listSelectID.add(m_data.get(i).m_ulUserID);
                            m_listSelectName.add(m_data.get(i).m_strExpertName);
                        }
                    }
                    // No checked rows gives a toast and no dialog.
                    if (StringUtils.isEmpty(m_listSelectID)) {
                        toast("请选择要发送的收件人");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExpertActivity.this);
                        builder.setTitle("选择收件人");
                        builder.setMessage("共发送给" + m_listSelectID.size() + "位收件人？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds [{"userid":id,"username":name},...] from the parallel
                                // lists. For example, two checked experts give a two-element
                                // array.
                                JSONArray jsonArray = new JSONArray();
                                if (m_listSelectID != null) {
                                    for (int i = 0; i < m_listSelectID.size(); i++) {
                                        try {
                                            JSONObject person = new JSONObject();
                                            person.put("userid", m_listSelectID.get(i));
                                            person.put("username", m_listSelectName.get(i));
                                            jsonArray.put(person);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                // Recipients travel as one JSON string extra. Title, intro and url
                                // are passed empty.
                                Intent intent = new Intent(ExpertActivity.this, SendNoticeActivity.class);
                                intent.putExtra("member", jsonArray.toString());
                                intent.putExtra("msgtitle", "");
                                intent.putExtra("msgintro", "");
                                intent.putExtra("url", "");
                                jumpActivity(intent);
                            }
                        });

                        builder.setNegativeButton("取消", null);
                        builder.create();
                        builder.show();

                    }
                }
            }
        });

        // Builds the region popup and its list handling.
        InitPopupWindow();

        // Runs on first creation because the area fields start empty. Requests made after this
        // carry the default area.
        if (StringUtils.isEmpty(m_szProvince) && StringUtils.isEmpty(m_szCity) && StringUtils.isEmpty(m_szDistrict)) {
            m_szProvince = "江苏省";
            m_szCity = "苏州市";
            m_szDistrict = "太仓市";
            m_textArea.setText(m_szDistrict);
        }
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_data = new ArrayList<ImsExpertInfo>();
        m_dataCompany = new ArrayList<>();
        m_adapter = new MyExpertAdapter(this);
        m_isLoad = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets failure callbacks know whether clearing the rows would be seen.
        m_isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_isVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the EventBus registration made in the adapter's constructor.
        m_adapter.unregistEventbus();
    }

    @Override
    protected void loadData() {
        refreshList();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_list;
    }

    /**
     * Stops both the pull-down and pull-up indicators, since either gesture may have started the
     * request.
     */
    private void RefreshComplete() {
        m_listExpert.setRefreshing(false);
        m_listExpert.onRefreshComplete();
        m_listExpert.onLoadComplete();
    }
    /**
     * Picks the company or expert endpoint by m_bCompany and sends the current offset, page size
     * and filters. The callbacks then replace or append rows, set the footer state, advance the
     * offset and redraw.
     */
    private void FetchExpertist() { //获取专家或企业列表
        // For example, if a filter changes while page 2 is loading, the page request holds 3 and
        // the refresh holds 4. The late page response sees 3 != 4 and returns without touching the
        // list.
        final int nSeq = ++m_nRequestSeq;
        if (m_bCompany) {
            // The company request carries only the keyword, province and city. Field, title, type
            // and district are not sent.
            Call<Object> call = UtilHttpRequest.getITechnologyResource().FetchCompany(m_nStartRow, m_nRowCount, m_szKey, "", m_szProvince, m_szCity);
            UtilModel.FetchList(ExpertActivity.this, call, new ResultArrayCallBackNew() {
                @Override
                public void onSuccess(ArrayList jsonArray) {
                    // A stale response is dropped, including its progress dismissal, which the
                    // newer request handles.
                    if (nSeq != m_nRequestSeq) return;
                    List<ImsCompany> list = ImsCompany.parse(jsonArray);

                    // Start row 0 means a refresh, so old rows are replaced rather than appended.
                    // m_nStartRow is advanced only after this check.
                    if (m_nStartRow == 0) {
                        m_dataCompany.clear();
                    }
                    // The highlight is applied to the new page before addAll, so earlier rows are
                    // not wrapped a second time.
                    if (!StringUtils.isEmpty(m_szKey)) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).m_strCorpname = list.get(i).m_strCorpname.replace(m_szKey, CMTool.SetRedText(m_szKey));
                        }
                    }
                    m_dataCompany.addAll(list);

                    RefreshComplete();
                    // For example, with m_nRowCount 10, a first page of 10 rows keeps loading
                    // enabled and moves m_nStartRow from 0 to 10. A second page of 7 rows disables
                    // it and moves the offset to 17.
                    if (jsonArray.size() >= m_nRowCount) {
                        m_listExpert.setHasMoreData(true);
                    } else {
                        m_listExpert.setHasMoreData(false);
                    }
                    m_nStartRow += jsonArray.size();
                    m_adapter.notifyDataSetChanged();
                    updateSuccessView();
                    CMTool.progressDialogDismiss();
                }

                @Override
                public void onFailure(String string) {
                    // Failures from older requests are ignored, the same as stale successes.
                    if (nSeq != m_nRequestSeq) return;
                    CMTool.progressDialogDismiss();
                    updateSuccessView();
                    RefreshComplete();
                    if (string != null) {
                        // Beyond stopping the indicators, only the empty-result code is handled.
                        // It ends paging, and on the first page while visible it clears the rows,
                        // so a filter with no matches shows an empty list.
                        if (string.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                            m_listExpert.setHasMoreData(false);
                            if (m_isVisible) {
                                if (m_nStartRow == 0) {
                                    m_dataCompany.clear();
                                    m_adapter.notifyDataSetChanged();
                                }
                            }
                            RefreshComplete();
                        }
                    }
                }
            });
        } else {
            // The expert request sends every filter plus the keyword.
            Call<List<ImsExpertInfo>> call = UtilHttpRequest.getITechnologyResources().FetchExpert(m_nStartRow, m_nRowCount, m_szOrganizeType, m_szKey, m_szProfessionaltitle, m_szType, m_szProvince, m_szCity, m_szDistrict);
            TechnologyViewModel.FetchExpert(this, call, new ResultArrayCallBack() {
                @Override
                public void onSuccess(List list) {
                    // Drops responses that belong to an older request.
                    if (nSeq != m_nRequestSeq) return;

                    RefreshComplete();

                    // A refresh replaces the rows; a later page appends to them.
                    if (m_nStartRow == 0) {
                        m_data.clear();
                    }

                    // A full page means more may follow, so pull-up stays enabled.
                    if (list.size() >= m_nRowCount) {
                        m_listExpert.setHasMoreData(true);
                    } else {
                        m_listExpert.setHasMoreData(false);
                    }
                    // only newly loaded items get the keyword highlight
                    int nOldSize = m_data.size();
                    m_data.addAll(list);
                    if (!StringUtils.isEmpty(m_szKey)) {
                        for (int i = nOldSize; i < m_data.size(); i++) {
                            // Rows without a name are skipped, because replace would fail on null.
                            if (m_data.get(i).m_strExpertName != null)
                                m_data.get(i).m_strExpertName = m_data.get(i).m_strExpertName.replace(m_szKey, CMTool.SetRedText(m_szKey));
                        }
                    }

                    // Advances by the rows actually returned, so the next pull-up continues right
                    // after them.
                    m_nStartRow += list.size();
                    m_adapter.notifyDataSetChanged();
                    updateSuccessView();
                    CMTool.progressDialogDismiss();
                }

                @Override
                public void onFailure(String string) {
                    // Same handling as the company failure branch, applied to m_data.
                    if (nSeq != m_nRequestSeq) return;
                    CMTool.progressDialogDismiss();
                    updateSuccessView();
                    RefreshComplete();
                    if (string != null) {
                        if (string.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                            m_listExpert.setHasMoreData(false);
                            if (m_isVisible) {
                                if (m_nStartRow == 0) {
                                    m_data.clear();
                                    m_adapter.notifyDataSetChanged();
                                }
                            }
                            RefreshComplete();
                        }
                    }
                }
            });
        }
    }

    /**
     * Every filter change and pull-down comes through here, so paging restarts from the first row.
     */
    private void refreshList() {
        m_nStartRow = 0;
        FetchExpertist();
    }

    /**
     * Renders m_data or m_dataCompany according to m_bCompany. It also owns one slide-out tools
     * panel that is hidden through HidePopEntity events.
     */
    public class MyExpertAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private View content;
        private Context mContext;
        private ImsExpertInfo lastItemInfo = null;

        /**
         * Registers on EventBus immediately. unregistEventbus must be called, as onDestroy does,
         * to release it.
         */
        MyExpertAdapter(Context _context) {
            mContext = _context;
            listContainer = LayoutInflater.from(mContext);
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEventMainThread(HidePopEntity model) {
            if (null == content || content.getParent() == null) {
                return;
            }
            if ("-1".equals(model.getId())) {
                CMTool.hideToolsFast(mContext, content);
            } else {
                CMTool.hideTools(mContext, content);
            }
        }

        public void unregistEventbus() {
            EventBus.getDefault().unregister(this);
        }

        @Override
        public int getCount() {
            // Both count and item follow m_bCompany, so they always read the same list as getView.
            return m_bCompany ? m_dataCompany.size() : m_data.size();
        }

        @Override
        public Object getItem(int _index) {
            return m_bCompany ? m_dataCompany.get(_index) : m_data.get(_index);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position serves as the id.
            return arg0;
        }

        @Override
        public View getView(int _index, View view, ViewGroup parent) {
            final int position = _index;
            if (view == null) {
                view = listContainer.inflate(R.layout.list_item_experts, null);
            }

            TextView m_textName = ViewHolder.get(view, R.id.text_name);
            TextView m_textType = ViewHolder.get(view, R.id.text_type);
            TextView m_textProduct = ViewHolder.get(view, R.id.text_product);
            ImageView m_headerview = ViewHolder.get(view, R.id.img_expert_header);
            LinearLayout m_imgMore = ViewHolder.get(view, R.id.layout_more);

            if (m_bCompany) {
                ImsCompany company = m_dataCompany.get(_index);
                // Rendered through Html.fromHtml, so the SetRedText markup added for the keyword
                // shows as styling.
                m_textName.setText(Html.fromHtml(company.m_strCorpname));
                m_textType.setText("所属行业：" + company.m_strIndustry);
                m_textProduct.setEllipsize(TextUtils.TruncateAt.END);
                m_textProduct.setSingleLine();
                m_textProduct.setText("技术领域：" + company.m_strTechfield);
                // Company rows have no avatar and no "more" area.
                m_headerview.setVisibility(View.GONE);
                m_imgMore.setVisibility(View.GONE);
            } else {
                final ImsExpertInfo result = m_data.get(position);
                // Every expert row bind posts a plain HidePopEntity, so an open panel is closed as
                // rows are redrawn or scrolled.
                EventBus.getDefault().post(new HidePopEntity());

                // Without a logo, the avatar is drawn from the user's header value instead.
                if (TextUtils.isEmpty(result.m_strLogo)) {
                    ImageLoaderUtil.setHeader(m_headerview, result.m_ulUserHeader);
                } else {
                    ImageLoaderUtil.defaultImage(m_headerview, result.m_strLogo);
                }

                // A null name becomes an empty string, since fromHtml is given text in either
                // case.
                m_textName.setText(Html.fromHtml(result.m_strExpertName == null ? "" : result.m_strExpertName));
                m_textType.setText("类\t\t   型：" + result.m_strExpertType);
                m_textProduct.setEllipsize(TextUtils.TruncateAt.END);
                m_textProduct.setSingleLine();
                // The second field is appended only when present. For example, fields "A" and "B"
                // show "擅长领域：A、B", while "A" with an empty second field shows "擅长领域：A".
                if (result.m_strField2 == null || result.m_strField2.equals("")) {
                    m_textProduct.setText("擅长领域：" + result.m_strField1);
                } else {
                    m_textProduct.setText("擅长领域：" + result.m_strField1 + "、" + result.m_strField2);
                }
            }

            return view;
        }

        /**
         * Slides a tools panel over an expert row, with a contact action and a blank area that
         * closes it. Any previously open panel is hidden first.
         */
        private void showMore(View view, final ImsExpertInfo result, int position) {
            EventBus.getDefault().post(new HidePopEntity());

            // content keeps only the newest panel, so onEventMainThread acts on that panel alone.
            content = listContainer.inflate(R.layout.list_item_server_need_more, null);

            // The panel spans the screen width minus 90dp and the full row height.
            content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(mContext) - CMTool.Dp2Px(mContext, 90.0F), ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) view).addView(content);
            // The row view must be a ViewGroup for the addView on the line above.
            CMTool.showTools(mContext, content);
            LinearLayout layoutNone = ViewHolder.get(content, R.id.layout_none);
            TextView textContact = ViewHolder.get(content, R.id.text_contact);
            TextView textCommit = ViewHolder.get(content, R.id.text_collect);
            textContact.setText("联系我");
            // The collect action is hidden here; only contact is offered.
            textCommit.setVisibility(View.GONE);

            // Tapping the blank part of the panel closes it.
            layoutNone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HidePopEntity());
                }
            });

            textContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HidePopEntity());
                    // Contacting requires login, and tapping on one's own entry does nothing.
                    if (m_application.IsLogin()) {
                        long ulUserID = result.m_ulUserID;
                        if (ulUserID != m_application.GetLocalUserID())
                            CMTool.jumpContact(ExpertActivity.this, ulUserID);
                    } else {
                        Intent intent = new Intent(ExpertActivity.this, LoginActvity.class);
                        jumpActivity(intent);
                    }
                }
            });
        }

        /**
         * Toggles the recipient flag that the send button scans, then redraws so the row reflects
         * it.
         */
        public void changeState(ImsExpertInfo itemInfo) {
            itemInfo.isCheck = !itemInfo.isCheck;
            lastItemInfo = itemInfo;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a full-screen popup holding one list of fields. Picking a row sets the field filter,
     * saves the filters, dismisses the popup and refreshes.
     */
    private void InitPopupWindow() {
        View viewExpert = getLayoutInflater().inflate(R.layout.index_news_place, null);
        m_popupRegion = new PopupWindow(viewExpert, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with outside touch lets taps outside the popup dismiss
        // it.
        m_popupRegion.setBackgroundDrawable(new BitmapDrawable());
        m_popupRegion.setOutsideTouchable(true);
        m_listRegion = viewExpert.findViewById(R.id.list_place);
        ListView listDepartment = viewExpert.findViewById(R.id.list_department);
        // Only the place list is used here, so the department list is hidden.
        listDepartment.setVisibility(View.GONE);

        final MyExpertRegionAdapter adapterExpert = new MyExpertRegionAdapter(this);
        m_listRegion.setAdapter(adapterExpert);
        m_listRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapterExpert.setSelectedPos(position);
                adapterExpert.notifyDataSetInvalidated();
                // Row 0 acts as "all": it clears the field filter and restores the placeholder
                // label.
                if (position == 0) {
                    m_szOrganizeType = "";
                    m_textRegion.setText("领域");
                    m_popupRegion.dismiss();
                    adapterExpert.setSelectedPos(0);
                    SetMgr.PutString("expert", m_szOrganizeType + " -" + m_szProfessionaltitle + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szType + " ");
                    refreshList();
                } else {
                    // The adapter item's text becomes the filter value sent to the server.
                    m_szOrganizeType = adapterExpert.getItem(position).toString();
                    SetMgr.PutString("expert", m_szOrganizeType + " -" + m_szProfessionaltitle + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_szType + " ");
                    m_textRegion.setText(m_szOrganizeType);
                    m_popupRegion.dismiss();
                    adapterExpert.setSelectedPos(position);
                    refreshList();
                }
            }
        });

    }

    /**
     * Restores filters from the string saved under "expert" and updates the tab labels.
     */
    private void getLoacal() {
        String szDeclare = SetMgr.GetString("expert", "");
        if (null != szDeclare && !szDeclare.equals("")) {
            String[] arr;
            // For example, "A -B -P -C -D -T " splits into "A ", "B ", "P ", "C ", "D ", "T ",
            // which are then trimmed. A saved string with fewer than six parts throws
            // ArrayIndexOutOfBoundsException.
            arr = szDeclare.split("-");
            m_szOrganizeType = arr[0].trim();
            m_szProfessionaltitle = arr[1].trim();
            // arr[2] is not read; the province is always set to the default. The city is resolved
            // through PoliticalMap.getCityName from arr[3].
            m_szProvince = "江苏省";
            m_szCity = PoliticalMap.getCityName(this.getResources(), m_szProvince, arr[3].trim());
            m_szDistrict = arr[4].trim();
            m_szType = arr[5].trim();
            if (!StringUtils.isEmpty(m_szOrganizeType)) {
                m_textRegion.setText(m_szOrganizeType);
            }
            if (!StringUtils.isEmpty(m_szProfessionaltitle)) {
                m_textExpert.setText(m_szProfessionaltitle);
            }
            if (!StringUtils.isEmpty(m_szType)) {
                m_textType.setText(m_szType);
            }
            // As in the area popup, later setText calls win, so the label shows the finest
            // non-empty level.
            if (!StringUtils.isEmpty(m_szProvince)) {
                m_textArea.setText(m_szProvince);
            }
            if (!StringUtils.isEmpty(m_szCity)) {
                m_textArea.setText(m_szCity);
            }
            if (!StringUtils.isEmpty(m_szDistrict)) {
                m_textArea.setText(m_szDistrict);
            }
        } else {
            // Nothing is saved, so only the default province is applied and shown.
            m_szProvince = "江苏省";
            m_textArea.setText(m_szProvince);
        }
    }
}
