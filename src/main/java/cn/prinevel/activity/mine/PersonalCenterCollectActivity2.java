/*
 * Shows the session's saved favourites in a paged pull-to-refresh list, lets the user select rows
 * and delete some or all of them, and opens a detail screen for a tapped row based on its category
 * string. Initial load, pull-to-refresh, load-more, the "refreshCollect" event and a successful
 * delete all go through GetCollectList. It fetches a page from m_nStartRow, replaces or appends to
 * m_data, and redraws MyAdapter, which renders straight from m_data. Selection lives in each row's
 * m_bSelected flag, which the select-all box, the row checkboxes, the edit toggle and the delete
 * button all read and write. A request sequence number makes only the latest fetch update the
 * screen.
 */
package cn.prinevel.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.collect.NewsHistoryViewActivity;
import cn.prinevel.activity.homePage.entrepreneurship.FinancingActivity;
import cn.prinevel.activity.homePage.entrepreneurship.MoocActivity;
import cn.prinevel.activity.homePage.entrepreneurship.SpaceActivity;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.prinevel.activity.homePage.server.ServerDetailActivity;
import cn.prinevel.activity.homePage.server.ServerOrgActivity;
import cn.prinevel.activity.homePage.server.equipment.EquipmentDetailActivity;
import cn.prinevel.activity.homePage.technology.TechnologyViewActivity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultMapCallBack;
import cn.prinevel.model.ImsCollect;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.MeetingViewModel;
import cn.prinevel.viewModel.MyUtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 我的收藏
 */
public class PersonalCenterCollectActivity2 extends BaseActivity {
    /**
     * Delete button in the bottom edit bar; its click counts the selected rows before asking for
     * confirmation.
     */
    private TextView m_textDelete;
    /**
     * Rows shown by the adapter, in list order; item clicks and getView index into it by position,
     * and each row carries its own selection flag.
     */
    private List<ImsCollect> m_data;
    private PullRefreshListView m_listCollect;
    /**
     * Offset of the next row to fetch. It advances by the size of each page received and goes back
     * to 0 on every reload.
     */
    private int m_nStartRow = 0;
    /**
     * Page size: a reply shorter than this means the server has no more rows.
     */
    private int m_nRowCount = 8;
    /**
     * Number of the latest fetch; a response from an earlier fetch is ignored.
     */
    private int m_nRequestSeq = 0;
    /**
     * Source of the session id sent with every request and of the sized image URLs.
     */
    private MyApplication m_application = null;

    private MyAdapter m_adapter;

    /**
     * Bottom edit bar. getView checks its visibility to decide whether row checkboxes show, so it
     * also acts as the edit-mode flag.
     */
    private RelativeLayout m_layoutDel;
    /**
     * Select-all box. While it is checked, every bound row is drawn checked and a confirmed delete
     * removes the whole collection instead of sending ids.
     */
    private CheckBox m_cbAll;
    /**
     * Snapshot of the selected rows, taken at the start of each fetch. getView re-checks a row
     * whose value.base_Id matches an entry and then removes that entry, so each entry restores at
     * most one row.
     */
    private List<ImsCollect> m_listSelected = new ArrayList<>();

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_collects;
    }

    @Override
    protected void initVariables() {
        // The list is only created when absent, so any rows already held are kept; the adapter
        // reads m_data on every call and therefore sees all later changes.
        if (m_data == null) {
            m_data = new ArrayList<ImsCollect>();
        }
        m_application = (MyApplication) getApplication();
        m_adapter = new MyAdapter(this);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的收藏");
        setTvRight1("编辑");
        setShowRight1(true);
        m_listCollect = (PullRefreshListView) findViewById(R.id.list_collect);
        m_layoutDel = (RelativeLayout) getViewById(R.id.layout_del);
        m_cbAll = (CheckBox) getViewById(R.id.cb_all);
        m_textDelete = (TextView) getViewById(R.id.text_delete);
        // Pull-down reloads from the first row; pull-up fetches the next page from the current
        // offset without resetting it.
        m_listCollect.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                m_nStartRow = 0;
                PersonalCenterCollectActivity2.this.onRefresh();
            }

            @Override
            public void onLoad() {
                GetCollectList();
            }
        });
        m_listCollect.setAdapter(m_adapter);
        // Copies the box's new state onto every loaded row; rows on pages not yet fetched get no
        // flag here. They are drawn checked later only because getView forces a check while the
        // box is set.
        m_cbAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (m_cbAll.isChecked()) {
                    for (int i = 0; i < m_data.size(); i++) {
                        m_data.get(i).m_bSelected = true;
                    }
                } else {
                    for (int i = 0; i < m_data.size(); i++) {
                        m_data.get(i).m_bSelected = false;
                    }
                }
                m_adapter.notifyDataSetChanged();
            }
        });
        m_textDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counts selected rows first, so with nothing selected the user gets a prompt and
                // no dialog opens.
                int nNumber = 0;
                for (int i = 0; i < m_data.size(); i++) {
                    if (m_data.get(i).m_bSelected) {
                        nNumber++;
                    }
                }
                if (nNumber == 0) {
                    toast("请先选择要删除的内容！");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonalCenterCollectActivity2.this);
                    builder.setTitle("删除收藏");
                    builder.setMessage("删除所选收藏？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // The progress dialog stays up until the delete fails, or until the
                            // reload triggered by a successful delete finishes.
                            CMTool.progressDialogShow(PersonalCenterCollectActivity2.this, "请稍后...", false);
                            // Edit mode is left as soon as the user confirms, before the server
                            // answers.
                            m_layoutDel.setVisibility(View.GONE);
                            setTvRight1("编辑");
                            // With select-all checked, the server is asked to drop every
                            // favourite, including pages never loaded. Otherwise only the selected
                            // rows among those loaded are sent.
                            if (!m_cbAll.isChecked()) {
                                String ids = "";
                                if (m_data.size() > 0) {

                                    for (int i = 0; i < m_data.size(); i++) {
                                        if (m_data.get(i).m_bSelected) {
                                            // Ids are joined as relId values, not base_Id. For
                                            // example, relIds 5 and 9 give "5,9," and the trailing
                                            // comma is cut next to give "5,9".
                                            ids += m_data.get(i).relId + ",";
                                        }
                                    }
                                    // At least one row was counted as selected before the dialog
                                    // opened, so the string normally ends in a comma here.
                                    ids = ids.substring(0, ids.length() - 1);
                                }
                                DeleteCollect(ids);

                            } else {
                                DeleteCollectAll();
                            }
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create();
                    builder.show();
                }
            }
        });
        m_listCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Picks the detail screen by the row's category text. Each screen takes a
                // different extra key and id field, and a category with no match does nothing on
                // tap.
                ImsCollect ImsCollect = m_data.get(arg2);
                if ("会议".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, MeetingDetailActivity.class);

                    intent.putExtra("meetingbaseid", ImsCollect.value.base_Id);
                    jumpActivity(intent);
                } else if ("政策".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, NewsHistoryViewActivity.class);
                    String szType = "";
                    // Turns the second-level category domain name into the type label the news
                    // screen receives; a name with no match sends an empty type.
                    if (ImsCollect.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.ZcPolicy.sbkx")) {
                        szType = "申报快讯";
                    } else if (ImsCollect.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.ZcPolicy.zckx")) {
                        szType = "政策快讯";
                    } else if (ImsCollect.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.ZcPolicy.kjdt")) {
                        szType = "科技动态";
                    } else if (ImsCollect.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.JinRong.jrzc")) {
                        szType = "金融政策";
                    } else if (ImsCollect.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.RenCai.rczc")) {
                        szType = "人才政策";
                    }
                    intent.putExtra("newsid", ImsCollect.value.m_szNewsID);
                    intent.putExtra("typemark", "favorite");
                    intent.putExtra("type", szType);
                    jumpActivity(intent);
                } else if ("解读".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, NewsInterpretationViewActivity.class);
                    intent.putExtra("newsid", ImsCollect.value.m_szNewsID);
                    intent.putExtra("type", "政策解读");
                    intent.putExtra("typemark", "favorite");
                    // Every row on this screen is a favourite, so the interpretation screen is
                    // told it is collected with a fixed 1L. The technology branches below pass the
                    // row's own flag instead.
                    intent.putExtra("isCollection", 1L);
                    intent.putExtra("isFromMy", true);
                    jumpActivity(intent);
                } else if ("技术需求".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, TechnologyViewActivity.class);
                    intent.putExtra("technologyid", ImsCollect.value.m_szTechnologyID);
                    intent.putExtra("technologytype", "require");
                    // The flag is cast so the extra is stored as a long.
                    intent.putExtra("isCollection", (long) ImsCollect.value.m_ulIsCollection);
                    jumpActivity(intent);
                } else if ("技术供应".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, TechnologyViewActivity.class);
                    intent.putExtra("technologyid", ImsCollect.value.m_szTechnologyID);
                    intent.putExtra("technologytype", "supply");
                    intent.putExtra("isCollection", (long) ImsCollect.value.m_ulIsCollection);
                    jumpActivity(intent);
                } else if ("融资需求".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, FinancingActivity.class);
                    intent.putExtra("id", ImsCollect.value.base_Id);
                    jumpActivity(intent);
                } else if ("服务机构".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, ServerOrgActivity.class);
                    intent.putExtra("uid", ImsCollect.value.base_Id);
                    intent.putExtra("isCollect", true);
                    jumpActivity(intent);
                } else if ("在线培训".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, MoocActivity.class);
                    intent.putExtra("id", ImsCollect.value.base_Id);
                    jumpActivity(intent);
                } else if ("大型仪器".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, EquipmentDetailActivity.class);
                    intent.putExtra("baseId", ImsCollect.value.base_Id);
                    jumpActivity(intent);
                } else if ("服务产品".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, ServerDetailActivity.class);
                    intent.putExtra("isCollect", true);
                    intent.putExtra("id", ImsCollect.value.base_Id);
                    jumpActivity(intent);
                } else if ("双创载体".equals(ImsCollect.category)) {
                    Intent intent = new Intent(PersonalCenterCollectActivity2.this, SpaceActivity.class);
                    // Carriers are opened by the row's relId, unlike the other branches, which use
                    // fields of value.
                    intent.putExtra("spaceid", ImsCollect.relId);
                    jumpActivity(intent);
                }
            }
        });
    }

    @Override
    public void action_Right1(View v) {
        if (m_textRight1.getText().toString().equals("编辑")) {
            setTvRight1("取消");
            m_layoutDel.setVisibility(View.VISIBLE);
            m_listSelected
                    .clear();
            m_cbAll
                    .setChecked(false);
            for (int i = 0; i < m_data.size(); i++) {
                m_data.get(i).m_bSelected = false;
            }
        } else if (m_textRight1.getText().toString().equals("取消")) {
            setTvRight1("编辑");
            m_layoutDel.setVisibility(View.GONE);
        }
        m_adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // First fetch uses the offset's initial value of 0, so it loads the first page.
        GetCollectList();
    }

    /**
     * Reloads from the first row (pull to refresh, delete success, the event).
     */
    public void onRefresh() {
        m_nStartRow = 0;
        GetCollectList();
    }

    private void GetCollectList() {
        //重新请求的时候，把选项列表清空，防止重复信息
        m_listSelected.clear();

        // Remembers what is selected now, because a reload replaces m_data with new objects whose
        // flags start unset. getView restores those checks by base_Id.
        for (int i = 0; i < m_data.size(); i++) {
            if (m_data.get(i).m_bSelected) {
                m_listSelected.add(m_data.get(i));
            }
        }
        String szSSID = m_application.m_szSessionId;
        // Asks for m_nRowCount rows from the current offset; after two full pages, m_nStartRow is
        // 16 and this requests rows 16 to 23.
        Call<List<ImsCollect>> call = UtilHttpRequest.getICollectResource().FetchCollect(m_nStartRow, m_nRowCount, szSSID);
        // Each call takes a new number and its callbacks keep it. If a pull-to-refresh starts
        // while a load-more is pending, the load-more's reply no longer matches and is dropped.
        final int nSeq = ++m_nRequestSeq;
        MyUtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // A stale reply returns before touching the dialog, the list or the pull state,
                // and leaves them to the latest request.
                if (nSeq != m_nRequestSeq) return;
                CMTool.progressDialogDismiss();
                List<ImsCollect> list = (List<ImsCollect>) jsonArray;
                // An offset of 0 means this was a reload, so the old rows are replaced rather than
                // appended to.
                if (m_nStartRow == 0) {
                    m_data.clear();

                }
                m_data.addAll(list);
                // The offset advances by what actually arrived. A full page of 8 keeps load-more
                // on; a page of 5 turns it off, which also marks the list as complete for the
                // select-all check in getView.
                m_nStartRow += list.size();
                if (list.size() < m_nRowCount) {
                    m_listCollect.setHasMoreData(false);
                    m_listCollect.setPullLoadEnabled(false);
                } else {
                    m_listCollect.setHasMoreData(true);
                    m_listCollect.setPullLoadEnabled(true);
                }
                // Ends the pull indicator whether the page was full or short.
                m_listCollect.onComplete();
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String string) {
                if (nSeq != m_nRequestSeq) return;
                // On failure the data and offset are kept, so the next load asks for the same page
                // again. An empty reload (everything deleted) empties the list.
                if (m_nStartRow == 0 && String.valueOf(Cmd.HttpResultEmpty).equals(string)) {
                    m_data.clear();
                    m_adapter.notifyDataSetChanged();
                }
                CMTool.progressDialogDismiss();
                updateSuccessView();
                m_listCollect.onComplete();
            }
        });
    }

    /**
     * Sends the comma-joined relIds with the session id. Success reloads from row 0, and that
     * reload dismisses the progress dialog. Failure only dismisses it, so the rows and their flags
     * stay as they were while the edit bar is already hidden.
     */
    private void DeleteCollect(String ids) {
        String szSSID = m_application.m_szSessionId;
        Call<Object> call = UtilHttpRequest.getICollectResource().DeleteCollect(ids, szSSID);
        MeetingViewModel.DeleteFavourite(this, call, new ResultMapCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                onRefresh();
                toast("删除成功");
            }

            @Override
            public void onFailure(String string) {
                CMTool.progressDialogDismiss();
            }
        });
    }

    /**
     * Same flow as DeleteCollect, but the request carries only the session id and clears the whole
     * collection.
     */
    private void DeleteCollectAll() {
        String szSSID = m_application.m_szSessionId;
        Call<Object> call = UtilHttpRequest.getICollectResource().DeleteCollectAll(szSSID);
        MeetingViewModel.DeleteFavourite(this, call, new ResultMapCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                onRefresh();
                toast("删除成功");
            }

            @Override
            public void onFailure(String string) {
                CMTool.progressDialogDismiss();
            }
        });
    }

    /**
     * Counts loaded rows that are not selected and returns true when there are none; an empty
     * m_data also returns true.
     */
    private boolean IsCheckAll() {
        int nNumber = 0;

        for (int i = 0; i < m_data.size(); i++) {
            if (!m_data.get(i).m_bSelected) {
                nNumber++;
            }
        }
        return (nNumber <= 0);
    }

    /**
     * Caches one row's child views in the row view's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {

        public TextView m_textMeetingName;
        public CheckBox m_cbDelete;
        public ImageView m_imageMeeting;
        public TextView m_textCategory;
        public TextView m_textTime;
    }

    /**
     * Renders m_data rows. getItem returns null and getItemId returns 0, so the click handler
     * reads m_data by position instead.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return m_data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The row is inflated with no parent, so the list supplies its layout params when
                // it adds the row.
                convertView = mInflater.inflate(R.layout.item_personal_center_collect, null);
                holder = new ViewHolder();
                holder.m_textMeetingName = (TextView) convertView.findViewById(R.id.text_meeting_title);
                holder.m_cbDelete = (CheckBox) convertView.findViewById(R.id.cb_delete);
                holder.m_imageMeeting = (ImageView) convertView.findViewById(R.id.image_meeting);
                holder.m_textCategory = (TextView) convertView.findViewById(R.id.text_category);
                holder.m_textTime = (TextView) convertView.findViewById(R.id.text_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ImsCollect model = m_data.get(position);
            // The listener is swapped in before any setChecked below. A recycled checkbox then
            // writes programmatic changes to this row's model and not the previous one, and every
            // state change made below also updates model.m_bSelected and the select-all box.
            holder.m_cbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        model.m_bSelected = true;
                        // only tick "select all" once every page has been loaded
                        if (!m_listCollect.getPullLoadEnabled()) {
                            // Only the loaded rows are checked, which is why the pull-load test
                            // above must pass first.
                            if (IsCheckAll()) {
                                m_cbAll.setChecked(true);
                            }
                        }
                    } else {
                        model.m_bSelected = false;
                        // Unchecking any row clears select-all, so a later delete sends ids
                        // instead of removing everything.
                        m_cbAll.setChecked(false);
                    }
                }
            });
            // In edit mode the box mirrors the row's flag. Outside it the box is unticked, which
            // through the listener also clears the flag and the select-all box if it was ticked.
            if (m_layoutDel.getVisibility() == View.VISIBLE) {
                holder.m_cbDelete.setVisibility(View.VISIBLE);
                holder.m_cbDelete.setChecked(model.m_bSelected);
            } else {
                holder.m_cbDelete.setChecked(false);
                holder.m_cbDelete.setVisibility(View.GONE);
            }
            // Restores a check from the pre-fetch snapshot by matching value.base_Id; entries with
            // an empty base_Id are skipped. The match runs whether or not the bar is visible, and
            // the used entry is removed so the same snapshot row cannot tick a second row.
            for (int i = 0; i < m_listSelected.size(); i++) {
                if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id)) {
                    if (m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                        holder.m_cbDelete.setChecked(true);
                        m_listSelected.remove(i);
                        break;
                    }
                }
            }
            // While select-all is set, each drawn row is forced checked, and the listener marks it
            // selected. Rows appended by load-more become selected as they are drawn.
            if (m_cbAll.isChecked()) {
                holder.m_cbDelete.setChecked(true);
            }
            holder.m_textTime.setText(CMTool.getFormatDateTime(model.createtime));
            // Each category sets the title from its own field, a fixed section label and whether
            // the image shows; a category with no branch keeps whatever the recycled row last
            // displayed.
            if ("会议".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.base_Name);
                holder.m_textCategory.setText("资讯通-会议服务");
                holder.m_imageMeeting.setVisibility(View.VISIBLE);
                // The placeholder is set before loading, so a recycled row does not show the
                // previous row's picture. The URL is requested at 120 by 80 dp converted to pixels
                // and kept in the tag, and an empty picture path keeps the placeholder.
                String szPic = model.value.banner.trim();
                holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    holder.m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(holder.m_imageMeeting, szSrcPic);
                } else {
                    holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                }
            } else if ("政策".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.m_szTitle);
                holder.m_imageMeeting.setVisibility(View.GONE);
                // Maps the second-level domain name to a section label; an unknown name gets an
                // empty label.
                if (model.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.ZcPolicy.sbkx")) {
                    holder.m_textCategory.setText("政策通-申报快讯");
                } else if (model.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.ZcPolicy.zckx")) {
                    holder.m_textCategory.setText("政策通-政策快讯");
                } else if (model.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.ZcPolicy.kjdt")) {
                    holder.m_textCategory.setText("资讯通-科技动态");
                } else if (model.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.JinRong.jrzc")) {
                    holder.m_textCategory.setText("金融通-金融政策");
                } else if (model.categorySecond.equals("ZhengHe.AnHuiChungYe.Domains.RenCai.rczc")) {
                    holder.m_textCategory.setText("人才通-人才政策");
                } else {
                    holder.m_textCategory.setText("");
                }
            } else if ("解读".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.m_szTitle);
                holder.m_textCategory.setText("政策通-政策解读");
                holder.m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = model.value.m_szPolicypic.trim();
                holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    holder.m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(holder.m_imageMeeting, szSrcPic);
                } else {
                    holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                }
            } else if ("技术需求".equals(model.category) || "技术供应".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.m_szTitle);
                // Matches on substrings, so any domain name containing the supply or demand prefix
                // gets that label.
                if (model.categorySecond.contains("ZhengHe.AnHuiChungYe.Domains.JsSupply")) {
                    holder.m_textCategory.setText("技术通-技术供应");

                } else if (model.categorySecond.contains("ZhengHe.AnHuiChungYe.Domains.JsDemand")) {
                    holder.m_textCategory.setText("技术通-技术需求");
                }
                holder.m_imageMeeting.setVisibility(View.GONE);
            } else if ("融资需求".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.title);
                holder.m_textCategory.setText("金融通-融资需求");
                holder.m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = "";
                // A null image path is treated like an empty one, so only the placeholder is
                // shown.
                if (model.value.image != null) {
                    szPic = model.value.image.trim();
                }
                holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    holder.m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(holder.m_imageMeeting, szSrcPic);
                } else {
                    holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                }
            } else if ("服务机构".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.base_Name);
                holder.m_textCategory.setText("服务通-服务机构");
                holder.m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = "";
                if (model.value.image != null) {
                    szPic = model.value.image.trim();
                }
                holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    holder.m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(holder.m_imageMeeting, szSrcPic);
                } else {
                    holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                }
            } else if ("在线培训".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.title);
                holder.m_textCategory.setText("人才通-在线课堂");
                holder.m_imageMeeting.setVisibility(View.VISIBLE);
                // Courses take their picture from the pics field; the trimmed path drives the same
                // placeholder-then-load steps as the other branches.
                String szPic = model.value.pics.trim();
                holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    holder.m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(holder.m_imageMeeting, szSrcPic);
                } else {
                    holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                }
            } else if ("大型仪器".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.base_Name);
                holder.m_textCategory.setText("服务通-大型仪器");
                holder.m_imageMeeting.setVisibility(View.VISIBLE);
                // Instruments take their picture from the imgHead field.
                String szPic = model.value.imgHead.trim();
                holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    holder.m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(holder.m_imageMeeting, szSrcPic);
                } else {
                    holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                }
            } else if ("服务产品".equals(model.category)) {
                holder.m_textMeetingName.setText(model.value.base_Name);
                holder.m_textCategory.setText("服务通-服务产品");
                holder.m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = "";
                if (model.value.image != null) {
                    szPic = model.value.image.trim();
                }
                holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    holder.m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(holder.m_imageMeeting, szSrcPic);
                } else {
                    holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                }
            } else if ("双创载体".equals(model.category)) {
                // Carriers use their own name and picture fields rather than base_Name and image.
                holder.m_textMeetingName.setText(model.value.m_szSpaceName);
                holder.m_textCategory.setText("服务通-双创载体");
                holder.m_imageMeeting.setVisibility(View.VISIBLE);
                String szPic = model.value.m_szSpacePicture.trim();
                holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    holder.m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic))
                        ImageLoaderUtil.defaultImage(holder.m_imageMeeting, szSrcPic);
                } else {
                    holder.m_imageMeeting.setImageResource(R.mipmap.image_load_personal_center_collect);
                }
            }
            return convertView;
        }
    }

    @Subscribe
    public void onEventMainThread(String strTag) {
        if (strTag != null) {
            if (strTag.equals("refreshCollect")) {
                onRefresh();
            }
        }
    }
}
