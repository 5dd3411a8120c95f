/*
 * Shows the signed-in user's favourites as a paged, pull-to-refresh list and lets the user select
 * rows and delete them. GetCollectList fetches one page at offset m_nStartRow. A reload from
 * offset zero replaces m_data and a load-more appends to it, and the inner adapter draws each item
 * with a layout chosen by its category string. The right title button switches edit mode by
 * showing or hiding the delete bar. Row checkboxes and the select-all box write each item's
 * m_bSelected flag. Confirming a delete sends either the selected relIds or a delete-all request,
 * and a successful delete reloads from offset zero. m_nRequestSeq makes sure only the newest
 * fetch's response is applied.
 */
package cn.prinevel.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.prinevel.utils.ViewHolder;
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
public class PersonalCenterCollectActivity extends BaseActivity {
    /**
     * List view that provides pull-to-refresh and pull-to-load. Its pull-load-enabled flag also
     * tells the row checkboxes whether every page has been loaded.
     */
    private PullRefreshListView m_listCollect;
    /**
     * Delete bar. Its visibility is the edit-mode flag that getView reads to decide whether row
     * checkboxes are shown.
     */
    private RelativeLayout m_layoutDel;
    /**
     * Select-all box. While it is checked, getView forces every drawn row checked, and confirming
     * a delete sends the delete-all request instead of an id list.
     */
    private CheckBox m_cbAll;
    private TextView m_textDelete;

    /**
     * Loaded favourites in display order. The adapter, the item click handler and every selection
     * loop index it by position, and each item's m_bSelected flag decides what a delete includes.
     */
    private List<ImsCollect> m_data;
    /**
     * Offset sent with the next fetch. onRefresh sets it to 0, a successful fetch adds the number
     * of rows received, and a failed fetch leaves it unchanged, so the next load asks for the same
     * page again.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent with every fetch; a page with fewer rows than this is treated as the last
     * one.
     */
    private int m_nRowCount = 8;
    /**
     * Number of the latest fetch; a response from an earlier fetch is ignored.
     */
    private int m_nRequestSeq = 0;
    /**
     * Supplies the session id sent with every request and the image URL builder that the meeting
     * and interpretation rows use.
     */
    private MyApplication m_application;
    /**
     * Created in initVariables and attached to the list in initViews, so initVariables must have
     * run before initViews.
     */
    private MyAdapter m_adapter;
    /**
     * Items that were selected when the last refresh replaced the rows. getView re-checks, once, a
     * row whose id matches one of these, so a selection survives a refresh.
     */
    private List<ImsCollect> m_listSelected = new ArrayList<ImsCollect>();

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_collects;
    }

    @Override
    protected void initVariables() {
        // The list is created only when it is still null, so a repeat call keeps the rows already
        // loaded.
        if (m_data == null) {
            m_data = new ArrayList<ImsCollect>();
        }

        m_application = (MyApplication) getApplication();
        m_adapter = new MyAdapter(this);
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        this.setTitle("我的收藏");
        // The text set here also serves as the mode marker that action_Right1 compares against, so
        // "编辑" means edit mode is off.
        this.setTvRight1("编辑");
        this.setShowRight1(true);

        m_listCollect = (PullRefreshListView) this.findViewById(R.id.list_collect);
        m_layoutDel = getViewById(R.id.layout_del);
        m_cbAll = getViewById(R.id.cb_all);
        m_textDelete = getViewById(R.id.text_delete);

        // A pull-to-refresh resets the offset and replaces the rows. A pull-to-load asks for the
        // next page from the current offset and appends it.
        m_listCollect.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                PersonalCenterCollectActivity.this.onRefresh();
            }

            @Override
            public void onLoad() {
                GetCollectList();
            }
        });
        m_listCollect.setAdapter(m_adapter);

        /**
         * 全选
         */
        m_cbAll.setOnClickListener(new View.OnClickListener() {
            // The box has already toggled by the time its click listener runs, so isChecked
            // returns the new state. Only items loaded so far get their flags changed.
            @Override
            public void onClick(View v) {
                if (m_cbAll.isChecked()) {
                    for (int i = 0; i < m_data.size(); i++) {
                        m_data.get(i).m_bSelected = true;
                    }
                } else {
                    // Clearing the snapshot here stops a restore left over from the last refresh
                    // from re-checking rows after the user unselects everything.
                    m_listSelected.clear();
                    for (int i = 0; i < m_data.size(); i++) {
                        m_data.get(i).m_bSelected = false;
                    }
                }

                // On redraw, getView forces each visible row checked while select-all is on, and
                // the row listener then sets that item's flag as well.
                m_adapter.notifyDataSetChanged();
            }
        });

        /**
         * 删除
         */
        m_textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts item flags rather than reading the select-all box, so a delete with
                // nothing selected stops at the toast and never opens the dialog.
                int nNumber = 0;
                for (int i = 0; i < m_data.size(); i++) {
                    if (m_data.get(i).m_bSelected) {
                        nNumber++;
                    }
                }

                if (nNumber == 0) {
                    toast("请先选择要删除的内容！");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonalCenterCollectActivity.this);
                    builder.setTitle("删除收藏");
                    builder.setMessage("删除所选收藏？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog shown here is dismissed by the reload's fetch callback
                            // after a successful delete, or by the delete's failure callback.
                            CMTool.progressDialogShow(PersonalCenterCollectActivity.this, "请稍后...", false);
                            // Edit mode is left before the request goes out, so the rows redraw
                            // without checkboxes while it is running.
                            m_layoutDel.setVisibility(View.GONE);
                            setTvRight1("编辑");
                            // With select-all unchecked, only the flagged items' relIds are sent.
                            // With it checked, DeleteCollectAll sends a request that carries only
                            // the session id.
                            if (!m_cbAll.isChecked()) {
                                String strIds = "";
                                if (m_data.size() > 0) {
                                    for (int i = 0; i < m_data.size(); i++) {
                                        if (m_data.get(i).m_bSelected) {
                                            // Builds a comma-joined list. For example, selected
                                            // relIds 12 and 15 give "12,15,", and the trim below
                                            // turns that into "12,15".
                                            strIds += m_data.get(i).relId + ",";
                                        }
                                    }

                                    // The trim never runs on an empty string, because the dialog
                                    // opens only after at least one flag was counted, so at least
                                    // one id and comma were appended.
                                    strIds = strIds.substring(0, strIds.length() - 1);
                                }

                                DeleteCollect(strIds);
                            } else {
                                DeleteCollectAll();
                            }
                        }
                    });
                    // A null listener makes the button just close the dialog, leaving the
                    // selections and edit mode as they were.
                    builder.setNegativeButton("取消", null);
                    builder.create();
                    builder.show();
                }
            }
        });

        /**
         * item点击事件
         */
        m_listCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes m_data directly, because the adapter's getItem returns
                // null.
                final ImsCollect model = m_data.get(position);

                /**
                 * 会议
                 */
                if ("会议".equals(model.category)) {
                    Intent it = new Intent(PersonalCenterCollectActivity.this, MeetingDetailActivity.class);
                    it.putExtra("meetingbaseid", model.value.base_Id);
                    jumpActivity(it);
                }
                /**
                 * 政策
                 */
                else if ("政策".equals(model.category)) {
                    // Policy and interpretation rows both pass m_szNewsID, together with a
                    // "favorite" typemark.
                    Intent it = new Intent(PersonalCenterCollectActivity.this, NewsHistoryViewActivity.class);
                    it.putExtra("newsid", model.value.m_szNewsID);
                    it.putExtra("typemark", "favorite");
                    jumpActivity(it);
                }
                /**
                 * 政策解读
                 */
                else if ("解读".equals(model.category)) {
                    Intent it = new Intent(PersonalCenterCollectActivity.this, NewsInterpretationViewActivity.class);
                    it.putExtra("newsid", model.value.m_szNewsID);
                    it.putExtra("type", "政策解读");
                    it.putExtra("typemark", "favorite");
                    // Interpretation always passes a fixed 1L collected flag, while the two
                    // technology branches pass the item's own m_ulIsCollection.
                    it.putExtra("isCollection", 1L);
                    it.putExtra("isFromMy", true);
                    jumpActivity(it);
                }

                /**
                 * 技术需求
                 */
                else if ("技术需求".equals(model.category)) {
                    // Demand and supply open the same screen and are told apart only by the
                    // technologytype extra ("require" or "supply").
                    Intent it = new Intent(PersonalCenterCollectActivity.this, TechnologyViewActivity.class);
                    it.putExtra("technologyid", model.value.m_szTechnologyID);
                    it.putExtra("technologytype", "require");
                    it.putExtra("isCollection", model.value.m_ulIsCollection);
                    jumpActivity(it);
                }
                /**
                 * 技术供应
                 */
                else if ("技术供应".equals(model.category)) {
                    Intent it = new Intent(PersonalCenterCollectActivity.this, TechnologyViewActivity.class);
                    it.putExtra("technologyid", model.value.m_szTechnologyID);
                    it.putExtra("technologytype", "supply");
                    it.putExtra("isCollection", model.value.m_ulIsCollection);
                    jumpActivity(it);
                }
                /**
                 * 融资需求
                 */
                else if ("融资需求".equals(model.category)) {
                    // Financing and online training both pass base_Id under the key "id".
                    Intent it = new Intent(PersonalCenterCollectActivity.this, FinancingActivity.class);
                    it.putExtra("id", model.value.base_Id);
                    jumpActivity(it);
                }


                /**
                 * 服务机构
                 */
                else if ("服务机构".equals(model.category)) {
                    Intent it = new Intent(PersonalCenterCollectActivity.this, ServerOrgActivity.class);
                    // Service organisations pass base_Id as "uid" together with isCollect true,
                    // which the service product branch also sends.
                    it.putExtra("uid", model.value.base_Id);
                    it.putExtra("isCollect", true);
                    jumpActivity(it);
                }
                /**
                 * 在线培训
                 */
                else if ("在线培训".equals(model.category)) {
                    Intent it = new Intent(PersonalCenterCollectActivity.this, MoocActivity.class);
                    it.putExtra("id", model.value.base_Id);
                    jumpActivity(it);
                }

                /**
                 * 大型仪器
                 */
                else if ("大型仪器".equals(model.category)) {
                    Intent it = new Intent(PersonalCenterCollectActivity.this, EquipmentDetailActivity.class);
                    // Large equipment passes base_Id under the key "baseId".
                    it.putExtra("baseId", model.value.base_Id);
                    jumpActivity(it);
                }
                /**
                 * 服务产品
                 */
                else if ("服务产品".equals(model.category)) {
                    Intent it = new Intent(PersonalCenterCollectActivity.this, ServerDetailActivity.class);
                    it.putExtra("isCollect", true);
                    it.putExtra("id", model.value.base_Id);
                    jumpActivity(it);
                }
                /**
                 * 双创载体
                 */
                else if ("双创载体".equals(model.category)) {
                    Intent it = new Intent(PersonalCenterCollectActivity.this, SpaceActivity.class);
                    // This is the only branch that passes relId, the favourite record's own id,
                    // rather than a field of value.
                    it.putExtra("spaceid", model.relId);
                    jumpActivity(it);
                }
            }
        });
    }

    @Override
    public void action_Right1(View v) {
        // The label text is the only record of the mode. "编辑" turns edit mode on, "取消" turns it
        // off, and any other text leaves it unchanged and only redraws.
        if (m_textRight1.getText().toString().equals("编辑")) {
            setTvRight1("取消");
            m_layoutDel.setVisibility(View.VISIBLE);
            // Entering edit mode starts with nothing selected: the snapshot, the select-all box
            // and every loaded item's flag are cleared.
            m_listSelected.clear();
            m_cbAll.setChecked(false);
            for (int i = 0; i < m_data.size(); i++) {
                m_data.get(i).m_bSelected = false;
            }
        } else if (m_textRight1.getText().toString().equals("取消")) {
            setTvRight1("编辑");
            // Cancelling only hides the bar and leaves the item flags as they were. getView then
            // draws the hidden checkboxes unchecked.
            m_layoutDel.setVisibility(View.GONE);
        }

        m_adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // The first fetch uses the starting offset of 0, so it behaves like a refresh and replaces
        // m_data.
        GetCollectList();
    }

    /**
     * 刷新数据
     */
    public void onRefresh() {
        // Resetting the offset makes the next successful response replace m_data instead of
        // appending to it. This method is called by pull-to-refresh, after both delete paths, and
        // on the refresh event.
        m_nStartRow = 0;
        this.GetCollectList();
    }

    private void GetCollectList() {
        // The session id is read on every call, so a changed id is used by the next request.
        String szSSID = m_application.m_szSessionId;
        Call<List<ImsCollect>> call = UtilHttpRequest.getICollectResource().FetchCollect(m_nStartRow, m_nRowCount, szSSID);
        // Each call takes a new number before the request is queued. For example, a load-more
        // numbered 3 that is still running when a refresh takes number 4 is dropped when it
        // returns, because 3 ≠ 4.
        final int nSeq = ++m_nRequestSeq;
        MyUtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // A dropped response does not dismiss the progress dialog; the newest request's
                // callback does that.
                if (nSeq != m_nRequestSeq) return;
                CMTool.progressDialogDismiss();

                // The elements of the response are cast to ImsCollect without any check.
                List<ImsCollect> list = (List<ImsCollect>) jsonArray;
                // Offset zero means a refresh. m_nStartRow is read when the response arrives, not
                // when the request was sent.
                if (m_nStartRow == 0) {
                    // Snapshot the selection as the refresh lands, because clearing m_data takes
                    // the flags on the old items with it.
                    m_listSelected.clear();
                    for (int i = 0; i < m_data.size(); i++) {
                        if (m_data.get(i).m_bSelected) {
                            m_listSelected.add(m_data.get(i));
                        }
                    }
                    m_data.clear();
                }

                m_data.addAll(list);

                // The offset grows by the number of rows received. For example, pages of 8 and
                // then 3 rows move it from 0 to 8 and then to 11.
                m_nStartRow += list.size();

                // In that example the second page has 3 rows, fewer than 8, so pull-load is turned
                // off. If the total is an exact multiple of 8, pull-load stays on until a later
                // fetch returns a short page.
                if (list.size() < m_nRowCount) {
                    m_listCollect.setHasMoreData(false);
                    m_listCollect.setPullLoadEnabled(false);
                } else {
                    m_listCollect.setHasMoreData(true);
                    m_listCollect.setPullLoadEnabled(true);
                }

                // Ends the pull animation whether this fetch was a refresh or a load-more.
                m_listCollect.onComplete();
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                if (nSeq != m_nRequestSeq) return;
                // On failure the data and the offset stay as they were, except that an empty reload
                // (everything deleted) empties the list.
                if (m_nStartRow == 0 && String.valueOf(Cmd.HttpResultEmpty).equals(message)) {
                    m_data.clear();
                    m_adapter.notifyDataSetChanged();
                }
                // The progress dialog opened by a delete is dismissed here as well, so a failed
                // reload after a delete does not leave it open.
                CMTool.progressDialogDismiss();
                updateSuccessView();
                m_listCollect.onComplete();
            }
        });
    }

    /**
     * 删除收藏
     */
    private void DeleteCollect(String strId) {
        // strId is the comma-joined relId list built in the delete dialog. On success the list
        // reloads from offset zero and that fetch dismisses the dialog. On failure only the dialog
        // is dismissed, so rows and flags stay, although edit mode was already left.
        String szSSID = m_application.m_szSessionId;
        Call<Object> call = UtilHttpRequest.getICollectResource().DeleteCollect(strId, szSSID);
        MeetingViewModel.DeleteFavourite(this, call, new ResultMapCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                onRefresh();
                toast("删除成功");
            }

            @Override
            public void onFailure(String message) {
                CMTool.progressDialogDismiss();
            }
        });
    }

    /**
     * 删除全部收藏
     */
    private void DeleteCollectAll() {
        // Same flow as DeleteCollect, but the request carries no ids, only the session id.
        String szSSID = m_application.m_szSessionId;
        Call<Object> call = UtilHttpRequest.getICollectResource().DeleteCollectAll(szSSID);
        MeetingViewModel.DeleteFavourite(this, call, new ResultMapCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                onRefresh();
                toast("删除成功");
            }

            @Override
            public void onFailure(String message) {
                CMTool.progressDialogDismiss();
            }
        });
    }

    /**
     * 判断是否全选
     */
    private boolean IsCheckAll() {
        // Counts the unselected loaded items and returns true only when there are none, so an
        // empty m_data also gives true. Only loaded items are checked, which is why the row
        // listeners call this only after pull-load has been turned off.
        boolean bIsCheckAll = true;
        int nNumber = 0;
        for (int i = 0; i < m_data.size(); i++) {
            if (!m_data.get(i).m_bSelected) {
                nNumber++;
            }
        }

        if (nNumber > 0) {
            bIsCheckAll = false;
        }

        return bIsCheckAll;
    }

    /**
     * 接收刷新收藏事件
     */
    @Subscribe
    public void onEventMainThread(String tag) {
        // Receives String events through EventBus. Only the exact tag "refreshCollect" reloads the
        // list; null and any other tag are ignored.
        if (tag != null && tag.equals("refreshCollect")) {
            onRefresh();
        }
    }

    /**
     * 适配器
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * Built from the activity context in the constructor and used to inflate every row.
         */
        private LayoutInflater mInflater;

        public MyAdapter(final Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count always follows m_data, so any change to that list needs
            // notifyDataSetChanged to be shown.
            return m_data.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every position. Code in this class
            // reads m_data by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and ignores the recycled view, so each row's checkbox
            // listener is bound only to the item at this position. The layout and the fields
            // filled come from the item's category string.
            final ImsCollect model = m_data.get(position);

            /**
             * 会议
             */
            if ("会议".equals(model.category)) {
                convertView = mInflater.inflate(R.layout.list_meeting_item, null);
                TextView m_textMeetingName = (TextView) convertView.findViewById(R.id.text_meeting_title);
                TextView m_textAddressTime = (TextView) convertView.findViewById(R.id.text_address_time);
                CheckBox m_cbDelete = (CheckBox) convertView.findViewById(R.id.cb_delete);
                TextView m_textDownTime = (TextView) convertView.findViewById(R.id.text_downtime);
                ImageView m_imageMeeting = (ImageView) convertView.findViewById(R.id.image_meeting);
                TextView m_textPrice = (TextView) convertView.findViewById(R.id.text_price);

                // The listener is attached before the setChecked calls below, so those calls write
                // back to the item: a re-check from the snapshot or from select-all sets its flag
                // to true. Checking a row raises select-all only when pull-load is off and every
                // loaded item is flagged. Unchecking a row lowers it. setChecked does not fire the
                // select-all click listener, so the other items' flags are left alone.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                // In edit mode the box shows the item's flag. Outside edit mode it is hidden and
                // unchecked.
                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Restores a selection kept from the last refresh by matching base_Id. The
                // matching entry is removed, so only the first row with that id is re-checked, and
                // entries with an empty id are skipped. This runs whether or not the delete bar is
                // shown.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id)) {
                        if (m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                // Select-all is applied last, so it overrides both the item's flag and the
                // snapshot.
                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                m_textMeetingName.setText(model.value.base_Name);

                // Both names are stripped of the province and city suffixes before they are
                // compared. For example, province "北京市" and city "北京市" both become "北京", so only
                // the province is shown. Province "广东省" and city "深圳市" differ, so both are shown.
                String szProvince = model.value.province.replace("省", "").replace("市", "").trim();
                String szCity = model.value.city.replace("市", "").trim();
                if (szProvince.equals(szCity)) {
                    // The start time is parsed by getFormatedTimes, divided by 1000 and then
                    // formatted, both here and in the other branch.
                    m_textAddressTime.setText(model.value.province + "|" + CMTool.getUnyearTime(CMTool.getFormatedTimes(model.value.startTime) / 1000));
                } else {
                    m_textAddressTime.setText(model.value.province + model.value.city + "|" + CMTool.getUnyearTime(CMTool.getFormatedTimes(model.value.startTime) / 1000));
                }

                // The same parsed ticket deadline, divided by 1000, drives both cases: red "报名结束"
                // when getCompareToTime returns true, otherwise green text from getDifferDayTime.
                if (CMTool.getCompareToTime(CMTool.getFormatedTimes(model.value.ticketOvertime) / 1000)) {
                    m_textDownTime.setTextColor(getResources().getColor(R.color.red));
                    m_textDownTime.setText("报名结束");
                } else {
                    m_textDownTime.setText(CMTool.getDifferDayTime(CMTool.getFormatedTimes(model.value.ticketOvertime) / 1000));
                    m_textDownTime.setTextColor(getResources().getColor(R.color.green));
                }

                // 1 shows "免费" and 2 shows "收费". Any other value leaves the price text as the
                // inflated layout set it.
                if (model.value.ticketPriceType == 1) {
                    m_textPrice.setText("免费");
                } else if (model.value.ticketPriceType == 2) {
                    m_textPrice.setText("收费");
                }

                // The placeholder is set first, so a blank banner or a slow load shows it. The URL
                // is built for a 120 by 80 dp area and stored as the image's tag.
                String szPic = model.value.banner.trim();
                m_imageMeeting.setImageResource(R.mipmap.image_load);
                if (!"".equals(szPic)) {
                    String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px(120), CMTool.dip2px(80));
                    m_imageMeeting.setTag(szSrcPic);
                    if (!TextUtils.isEmpty(szSrcPic)) {
                        ImageLoaderUtil.defaultImage(m_imageMeeting, szSrcPic);
                    }
                } else {
                    m_imageMeeting.setImageResource(R.mipmap.image_load);
                }
            }

            /**
             * 政策
             */
            else if ("政策".equals(model.category)) {
                // Policy row. The more-arrow is hidden because the row sits in the favourites
                // list.
                convertView = mInflater.inflate(R.layout.index_news_list, null);
                TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
                TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
                TextView m_textTime = ViewHolder.get(convertView, R.id.text_time);
                CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
                ImageView m_imageMore = ViewHolder.get(convertView, R.id.img_more);
                m_imageMore.setVisibility(View.GONE);

                // Same selection listener as the meeting row, bound to this position's item.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                // Edit-mode visibility, as in the meeting row.
                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Policy rows restore the snapshot by m_szNewsID rather than base_Id.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.m_szNewsID)) {
                        if (m_listSelected.get(i).value.m_szNewsID.equals(model.value.m_szNewsID)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                m_textName.setText(model.value.m_szTitle);
                // When the type is "中央", only the department is shown. Otherwise the department,
                // province and city are joined with single spaces.
                if (model.value.m_szType.equals("中央")) {
                    m_textType.setText(model.value.m_szDepartment);
                } else {
                    String szType = String.format("%s %s %s", model.value.m_szDepartment, model.value.m_szProvince, model.value.m_szCity);
                    m_textType.setText(szType);
                }

                m_textTime.setText(CMTool.getFormatedTimeContact(model.value.m_ulAddTime));
            }
            /**
             * 政策解读
             */
            else if ("解读".equals(model.category)) {
                // Interpretation row, with a cover image and its more-arrow hidden.
                convertView = mInflater.inflate(R.layout.list_interpretation_news_item, null);
                TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
                TextView m_textTime = ViewHolder.get(convertView, R.id.text_release_time);
                CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
                ImageView m_imageDetail = ViewHolder.get(convertView, R.id.image_detail);
                ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);
                m_imageMore.setVisibility(View.GONE);

                // Same selection listener as the other rows.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Restores the snapshot by m_szNewsID, as the policy rows do.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.m_szNewsID)) {
                        if (m_listSelected.get(i).value.m_szNewsID.equals(model.value.m_szNewsID)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                m_textName.setText(model.value.m_szTitle);
                String m_szPolicypic = model.value.m_szPolicypic;
                // The default picture is set first and kept when m_szPolicypic is null. Otherwise
                // a URL for a 100 by 75 dp area is loaded, with the same default image passed to
                // the loader.
                m_imageDetail.setImageResource(R.mipmap.ic_policy_default);
                if (m_szPolicypic != null) {
                    String szSrcPic = m_application.GetUrlImage(m_szPolicypic, CMTool.dip2px(100), CMTool.dip2px(75));
                    if (!TextUtils.isEmpty(szSrcPic)) {
                        ImageLoaderUtil.defaultImageRead(m_imageDetail, szSrcPic, R.mipmap.ic_policy_default);
                    }
                } else {
                    m_imageDetail.setImageResource(R.mipmap.ic_policy_default);
                }

                // The date comes from getNewsFormatedTime; the "%s" format passes it through
                // unchanged.
                String szFormatedTime = CMTool.getNewsFormatedTime(model.value.m_ulDate);
                String sz = String.format("%s", szFormatedTime);
                m_textTime.setText(sz);
            }

            /**
             * 技术需求供应共用
             */
            else if ("技术需求".equals(model.category) || "技术供应".equals(model.category)) {
                // Technology demand and supply rows share this layout and all of the filling
                // below.
                convertView = mInflater.inflate(R.layout.list_technology_item, null);
                LinearLayout m_layoutNews = (LinearLayout) ViewHolder.get(convertView, R.id.layout_news);
                TextView m_textName = (TextView) ViewHolder.get(convertView, R.id.text_name);
                ImageView m_imageRecommend = (ImageView) ViewHolder.get(convertView, R.id.image_recommend);
                TextView m_textRelease = (TextView) ViewHolder.get(convertView, R.id.text_release);
                CheckBox m_cbDelete = (CheckBox) ViewHolder.get(convertView, R.id.cb_delete);
                ImageView m_imageTchenologyHelp = (ImageView) ViewHolder.get(convertView, R.id.image_technology_help);
                ImageView m_imageMore = (ImageView) ViewHolder.get(convertView, R.id.image_more);
                TextView m_textViewcount = (TextView) ViewHolder.get(convertView, R.id.text_viewcount);

                // Same selection listener, bound to this row's item.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Technology rows restore the snapshot by m_szTechnologyID.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.m_szTechnologyID)) {
                        if (m_listSelected.get(i).value.m_szTechnologyID.equals(model.value.m_szTechnologyID)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                // The help image is cleared and hidden and the news layout is shown, so only the
                // title and view count appear.
                m_imageTchenologyHelp.setImageBitmap(null);
                m_layoutNews.setVisibility(View.VISIBLE);
                m_imageTchenologyHelp.setVisibility(View.GONE);
                m_textViewcount.setText("浏览量：" + model.value.m_nViewCount);
                // The title goes through Html.fromHtml, so markup in it is rendered rather than
                // shown as text.
                m_textName.setText(Html.fromHtml(model.value.m_szTitle));
            }

            /**
             * 融资需求
             */
            else if ("融资需求".equals(model.category)) {
                // Financing row, using the layout that the training and carrier rows share.
                convertView = mInflater.inflate(R.layout.list_item_enter_like, null);
                CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
                ImageView m_image = ViewHolder.get(convertView, R.id.image);
                TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
                TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
                TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
                TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
                ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

                // Same selection listener as the other rows.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Financing rows restore the snapshot by base_Id.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id)) {
                        if (m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                // The price is hidden and the place line is shown in its place.
                m_textPrice.setVisibility(View.GONE);
                m_textCompany.setVisibility(View.VISIBLE);

                m_textName.setText(model.value.title);
                ImageLoaderUtil.defaultImage(m_image, model.value.image, R.mipmap.image_load);
                m_textType.setText(model.value.industry);
                m_textType.setVisibility(View.VISIBLE);
                // Province and city are compared after each drops "市". Equal values show only the
                // city, for example "北京". Different values show province·city, for example "广东省"
                // and "深圳市" become "广东·深圳".
                if (model.value.province.replace("市", "").equals(model.value.city.replace("市", ""))) {
                    m_textCompany.setText(model.value.city.replace("市", ""));
                } else {
                    m_textCompany.setText(model.value.province.replace("省", "") + "·" + model.value.city.replace("市", ""));
                }
                m_image.setVisibility(View.VISIBLE);
            }

            /**
             * 服务机构
             */
            else if ("服务机构".equals(model.category)) {
                // Service organisation row, using the layout that the service product row shares.
                convertView = mInflater.inflate(R.layout.list_item_server_collect_org, null);
                CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
                ImageView m_imageLine = ViewHolder.get(convertView, R.id.imgage_line);
                ImageView m_image = ViewHolder.get(convertView, R.id.image);
                ImageView m_imageNew = ViewHolder.get(convertView, R.id.image_new);
                TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
                TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
                TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
                TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
                ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

                // Same selection listener as the other rows.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Organisation rows restore the snapshot by base_Id.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id)) {
                        if (m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                m_textName.setText(Html.fromHtml(model.value.base_Name));
                // An empty business scope leaves only the "主营：" prefix; otherwise the scope is
                // followed by "等".
                if (StringUtils.isEmpty(model.value.org_ScopeBussiness)) {
                    m_textType.setText("主营：");
                } else {
                    m_textType.setText("主营：" + model.value.org_ScopeBussiness + "等");
                }
                // An empty province gives "地域：暂无". A province with an empty city shows the
                // province alone. Otherwise the province and city are shown, separated by a space.
                if (!StringUtils.isEmpty(model.value.m_szProvince) && !StringUtils.isEmpty(model.value.m_szProvince)) {
                    if (StringUtils.isEmpty(model.value.m_szProvince) && !StringUtils.isEmpty(model.value.m_szProvince)) {
                        m_textCompany.setText("地域：" + model.value.m_szCity);
                    } else if (!StringUtils.isEmpty(model.value.m_szProvince) && StringUtils.isEmpty(model.value.m_szCity)) {
                        m_textCompany.setText("地域：" + model.value.m_szProvince);
                    } else {
                        m_textCompany.setText("地域：" + model.value.m_szProvince + " " + model.value.m_szCity);
                    }
                } else {
                    m_textCompany.setText("地域：暂无");
                }
                m_textPrice.setVisibility(View.GONE);
                ImageLoaderUtil.defaultImage(m_image, model.value.image);
            }

            /**
             * 在线培训
             */
            else if ("在线培训".equals(model.category)) {
                // Online training row.
                convertView = mInflater.inflate(R.layout.list_item_enter_like, null);
                CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
                ImageView m_image = ViewHolder.get(convertView, R.id.image);
                TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
                TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
                TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
                TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
                ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);
                RelativeLayout m_layoutNoPic = ViewHolder.get(convertView, R.id.layout_nopic);

                // Same selection listener as the other rows.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Training rows restore the snapshot by base_Id.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id)) {
                        if (m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                m_textPrice.setVisibility(View.GONE);
                m_textCompany.setVisibility(View.VISIBLE);

                m_textName.setText(model.value.title);
                ImageLoaderUtil.defaultImage(m_image, model.value.pics, R.mipmap.image_load);

                switch (model.value.typeCost) {
                    case 1:
                        m_textPrice.setText("免费");
                        break;
                    case 2:
                        m_textPrice.setText("收费");
                        break;
                }
                // The place line shows the favourite count and the learner count, separated by a
                // full-width space.
                m_textCompany.setText(model.value.favorited_Count + "人收藏　" + model.value.user_Count + "人已学");
                m_imageMore.setVisibility(View.GONE);
            }

            /**
             * 大型仪器
             */
            else if ("大型仪器".equals(model.category)) {
                // Large equipment row.
                convertView = mInflater.inflate(R.layout.item_equipment, null);

                CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
                ImageView mIvPic = ViewHolder.get(convertView, R.id.iv_pic);
                TextView mTvTitle = ViewHolder.get(convertView, R.id.tv_title);
                TextView mTvUse = ViewHolder.get(convertView, R.id.tv_use);
                TextView mTvLeaseState = ViewHolder.get(convertView, R.id.tv_lease_state);
                TextView mTvNum = ViewHolder.get(convertView, R.id.tv_num);
                TextView mTvPrice = ViewHolder.get(convertView, R.id.tv_price);

                // Same selection listener as the other rows.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Equipment rows restore the snapshot by base_Id.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id)) {
                        if (m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                mTvTitle.setText(model.value.base_Name);
                ImageLoaderUtil.defaultImage(mIvPic, model.value.imgHead, R.mipmap.image_load);
                mTvUse.setText("用途: " + model.value.purpose);
                // A lease state of 0 shows "未出租"; any other value shows "已出租".
                mTvLeaseState.setText(model.value.leaseState == 0 ? "未出租" : "已出租");
                mTvNum.setText(model.value.sortNo + "台");
                // The number is followed by "台" and the toll standard by "万/h", both shown as
                // received.
                mTvPrice.setText(model.value.tollStandard + "万/h");
            }

            /**
             * 服务产品
             */
            else if ("服务产品".equals(model.category)) {
                // Service product row, reusing the organisation layout.
                convertView = mInflater.inflate(R.layout.list_item_server_collect_org, null);
                CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
                ImageView m_image = ViewHolder.get(convertView, R.id.image);
                TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
                TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
                TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
                TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);

                // Same selection listener as the other rows.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Product rows restore the snapshot by base_Id.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id)) {
                        if (m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                m_textName.setText(model.value.base_Name);

                ImageLoaderUtil.defaultImage(m_image, model.value.image, R.mipmap.image_load);
                // A null first-level kind shows empty text, and a null agency name shows "暂无".
                if (model.value.kindFirst != null) {
                    m_textType.setText(model.value.kindFirst.base_Name);
                } else {
                    m_textType.setText("");
                }
                if (model.value.agencyName != null) {
                    m_textCompany.setText(model.value.agencyName);
                } else {
                    m_textCompany.setText("暂无");
                }

                // The price is shown as "￥" followed by the value and "起".
                m_textPrice.setText("￥" + String.valueOf(model.value.price) + "起");
            }

            /**
             * 双创载体
             */
            else if ("双创载体".equals(model.category)) {
                // Innovation carrier row.
                convertView = mInflater.inflate(R.layout.list_item_enter_like, null);
                CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
                ImageView m_image = ViewHolder.get(convertView, R.id.image);
                TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
                TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
                TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
                TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
                ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);
                RelativeLayout m_layoutNoPic = ViewHolder.get(convertView, R.id.layout_nopic);

                // Same selection listener as the other rows.
                m_cbDelete.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            model.m_bSelected = true;
                            if (!m_listCollect.getPullLoadEnabled()) {
                                if (IsCheckAll()) {
                                    m_cbAll.setChecked(true);
                                }
                            }
                        } else {
                            model.m_bSelected = false;
                            m_cbAll.setChecked(false);
                        }
                    }
                });

                if (m_layoutDel.getVisibility() == View.VISIBLE) {
                    m_cbDelete.setVisibility(View.VISIBLE);
                    m_cbDelete.setChecked(model.m_bSelected);
                } else {
                    m_cbDelete.setChecked(false);
                    m_cbDelete.setVisibility(View.GONE);
                }

                // Carrier rows restore the snapshot by base_Id, although their click opens the
                // detail screen with relId.
                for (int i = 0; i < m_listSelected.size(); i++) {
                    if (!StringUtils.isEmpty(m_listSelected.get(i).value.base_Id)) {
                        if (m_listSelected.get(i).value.base_Id.equals(model.value.base_Id)) {
                            m_cbDelete.setChecked(true);
                            m_listSelected.remove(i);
                            break;
                        }
                    }
                }

                if (m_cbAll.isChecked()) {
                    m_cbDelete.setChecked(true);
                }

                m_textPrice.setVisibility(View.GONE);
                m_textType.setVisibility(View.VISIBLE);

                m_textName.setText(model.value.m_szSpaceName);
                m_textType.setText(model.value.m_szSpaceType);
                // The space size comes first, then a full-width space, then the place. The place
                // follows the financing rule: the city alone when province and city match without
                // "市", otherwise province·city.
                if (model.value.m_szProvince.replace("市", "").equals(model.value.m_szCity.replace("市", ""))) {
                    m_textCompany.setText(model.value.m_szSpaceSize + "　" + model.value.m_szCity.replace("市", ""));
                } else {
                    m_textCompany.setText(model.value.m_szSpaceSize + "　" + model.value.m_szProvince.replace("省", "") + "·" + model.value.m_szCity.replace("市", ""));
                }
                m_image.setVisibility(View.VISIBLE);
                ImageLoaderUtil.defaultImage(m_image, model.value.m_szSpacePicture);
                m_imageMore.setVisibility(View.GONE);
            }

            // Known categories return the newly inflated row; for any other category the incoming
            // convertView is returned unchanged.
            return convertView;
        }
    }
}
