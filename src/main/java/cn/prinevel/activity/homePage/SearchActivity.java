/*
 * A search screen whose mode comes from the int "type" intent extra and is compared against
 * SearchViewModel constants throughout. The same m_list of SearchModel rows backs both the
 * shortcut grid and the result list, and every keystroke copies the typed text into each row's
 * m_szContent. Tapping a result row opens a category-specific search activity chosen by the row's
 * label, passing that text as "key". loadData asks the server for hot search words and adds them
 * as tappable red labels that fill the search box. For contact and organization modes, past
 * keywords are kept newest-first as a JSON string list in SetMgr under a per-mode key.
 */
package cn.prinevel.activity.homePage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.activity.contacts.add.AddFriendActivity;
import cn.prinevel.activity.contacts.add.AddGroupActivity;
import cn.prinevel.activity.contacts.group.SearchGroupActivity;
import cn.prinevel.activity.contacts.user.SearchFriendActivity;
import cn.prinevel.activity.homePage.daylisten.SeachDayListenActivity;
import cn.prinevel.activity.homePage.entrepreneurship.EntrepreneurSearchActivity;
import cn.prinevel.activity.homePage.entrepreneurship.FinacingSearchActivity;
import cn.prinevel.activity.homePage.entrepreneurship.InvestOrgSearchActivity;
import cn.prinevel.activity.homePage.entrepreneurship.MoocSearchActivity;
import cn.prinevel.activity.homePage.entrepreneurship.SpaceSearchActivity;
import cn.prinevel.activity.homePage.finace.JrProductSearchActivity;
import cn.prinevel.activity.homePage.information.NewsNoticeActivity;
import cn.prinevel.activity.homePage.information.ScShowSearchActivity;
import cn.prinevel.activity.homePage.meeting.MeetingSearchActivity;
import cn.prinevel.activity.homePage.org.OrgManagerListActivity;
import cn.prinevel.activity.homePage.org.OrgNoticeListActivity;
import cn.prinevel.activity.homePage.policy.PolicySearchActivity;
import cn.prinevel.activity.homePage.policy.SearchInterpretationActivity;
import cn.prinevel.activity.homePage.server.ScEnvironmentSearchActivity;
import cn.prinevel.activity.homePage.server.ServerSearchActivity;
import cn.prinevel.activity.homePage.server.ServerSearchListActivity;
import cn.prinevel.activity.homePage.server.equipment.EquipmentSearchActivity;
import cn.prinevel.activity.homePage.talent.ScRcTalentSearchActivity;
import cn.prinevel.activity.homePage.technology.ExpertSearchActivity;
import cn.prinevel.activity.homePage.technology.SearchRequrieActivity;
import cn.prinevel.activity.homePage.technology.SearchSupplyActivity;
import cn.prinevel.adapter.SearchListAdapter;
import cn.prinevel.adapter.Search_HistoryAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HotSearchEntity;
import cn.prinevel.model.SearchModel;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.JsonUtil;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.EditTextWithDel;
import cn.prinevel.view.FlowLayout;
import cn.prinevel.view.MyGridView;
import cn.prinevel.viewModel.PolicyViewModel;
import cn.prinevel.viewModel.SearchViewModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class SearchActivity extends BaseActivity {
    private EditTextWithDel m_editSearch;
    /**
     * Screen mode read from the "type" extra; 0 when the extra is missing. It decides which
     * sections are hidden, which hot-search category is requested and how the keyboard action is
     * handled.
     */
    private int m_nType;
    private TextView m_textCancel;
    private MyGridView m_gridViewSearch;
    private ListView m_listSearch;
    private FlowLayout m_layoutHot;
    private LinearLayout m_layoutHotMain;
    private LinearLayout m_layoutRemindMain;
    /**
     * Shared by both adapters, so any change to a row shows in the grid and the result list alike.
     * afterTextChanged rewrites m_szContent in every entry, and the row click handler reads the
     * keyword from there.
     */
    private List<SearchModel> m_list = new ArrayList<>();
    private List<String> m_listHistory = new ArrayList<>();//搜索记录
    /**
     * Defaults to the contact key; the org manager and org notice modes replace it before
     * initHistory reads it, so each mode keeps its own stored history.
     */
    private String m_historyKey = "contactSearchHistory";
    /**
     * Stays null unless initHistory ran, which is why afterTextChanged checks it before
     * refreshing.
     */
    private Search_HistoryAdapter m_adapterHistory;
    private SearchListAdapter adpterSearch;
    private MyApapter adapter;
    private InputMethodManager m_inputMethodManager;
    private ListView m_listSearchHistory;
    /**
     * One-shot timer that raises the keyboard; kept in a field so onDestroy can cancel it if the
     * screen closes within 500 ms.
     */
    private Timer m_timer;

    /**
     * Grid adapter over m_list that shows each row's label text and icon resource; item ids are
     * simply the positions.
     */
    public class MyApapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        private List<SearchModel> list;

        public MyApapter(Context context, List<SearchModel> list) {
            this.list = list;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles rows: a new view is inflated only when none is offered, and its child views
            // are cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_gridview_search, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_easy_search);
                holder.name = (TextView) convertView.findViewById(R.id.text_easy_search);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SearchModel model = list.get(position);
            holder.name.setText(model.m_szRemindContent);
            holder.imageView.setImageResource(model.m_nRemindImage);
            return convertView;
        }

        public class ViewHolder {
            private ImageView imageView;
            private TextView name;

        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initVariables() {
        // Missing extra gives 0, so the screen then behaves as whatever mode SearchViewModel gives
        // the value 0.
        m_nType = getIntent().getIntExtra("type", 0);
        // m_list is handed to SearchViewModel.GetSearchModel with the mode, and both adapters
        // below are built over that same list object. initViews sets these adapters on its views,
        // so this setup must have happened before initViews runs.
        SearchViewModel.GetSearchModel(m_nType, m_list);
        adpterSearch = new SearchListAdapter(this, m_list, R.layout.list_item_search);
        adapter = new MyApapter(this, m_list);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHiddenTitleView();
        m_editSearch = (EditTextWithDel) findViewById(R.id.edit_search);
        m_textCancel = (TextView) findViewById(R.id.text_search_cancel);
        m_gridViewSearch = (MyGridView) findViewById(R.id.gridview_search);
        m_listSearch = (ListView) findViewById(R.id.list_search);
        m_listSearch.setAdapter(adpterSearch);
        m_layoutHot = (FlowLayout) findViewById(R.id.gridview_hot);

        m_layoutHotMain = (LinearLayout) findViewById(R.id.layout_hot_main);

        m_layoutRemindMain = (LinearLayout) findViewById(R.id.layout_remind_main);

        m_listSearchHistory = (ListView) findViewById(R.id.list_search_history);

        // Focus goes to the search box so the keyboard raised by the timer types into it.
        m_editSearch.requestFocus();
        m_editSearch.findFocus();
        // Shows the soft keyboard 500 ms after the views are set up. The manager is taken here,
        // before the Timer task runs, because the hot-word click handler reads it too.
        m_inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // The task runs once, 500 ms from now, on the Timer's own thread rather than the main
        // thread.
        m_timer = new Timer();
        m_timer.schedule(new TimerTask() {

            @Override
            public void run() {
                //显示软键盘，达到自动弹出输入框的效果。
                m_inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);


        //判断是否通讯录搜索
        if (m_nType == SearchViewModel.SearchContacts) {
            // Contacts mode hides the hot-word section and loads stored history; initHistory then
            // shows either the history list or the reminder grid, depending on whether any history
            // exists.
            m_layoutHotMain.setVisibility(View.GONE);
            m_historyKey = "contactSearchHistory";
            initHistory();
        }
        // These modes only hide the hot-word section; the reminder grid stays.
        if (m_nType == SearchViewModel.SearchCYT) {
            m_layoutHotMain.setVisibility(View.GONE);
        }
        //添加好友
        if (m_nType == SearchViewModel.AddContacts) {
            m_layoutHotMain.setVisibility(View.GONE);
        }
        // Meeting mode keeps hot words but hides the reminder grid.
        if (m_nType == SearchViewModel.SearchMeeting) {//会议服务
            m_layoutRemindMain.setVisibility(View.GONE);
        }

        if (m_nType == SearchViewModel.SearchDaylisten) {//每日一听
            findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
        }

        if (m_nType == SearchViewModel.SearchServerOrg) {//机构管理搜索机构
            findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
        }
        // The key must be set before initHistory because it reads the stored list under
        // m_historyKey. Hiding the reminder grid afterwards overrides the VISIBLE state
        // initHistory sets when the history is empty.
        if (m_nType == SearchViewModel.SearchOrgManager) {//搜索机构管理员

            m_historyKey = "orgManagerSearchHistory";
            initHistory();
            findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
            m_layoutHotMain.setVisibility(View.GONE);
        }
        if (m_nType == SearchViewModel.SearchOrgNotice) {//搜索机构的通知

            // Same arrangement as the org manager mode, but with its own storage key.
            m_historyKey = "orgNoticeSearchHistory";
            initHistory();
            findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
            m_layoutHotMain.setVisibility(View.GONE);
        }
        // Cancel just closes the screen, which also plays the overridden exit animation.
        m_textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // m_listSearch has no header views, so the click position indexes m_list directly.
                // The row's m_szContent already holds the current text, copied there by
                // afterTextChanged.
                SearchModel model = m_list.get(position);
                Intent intent = new Intent();
                // Dispatch is by the row's display label; a label not matched by any case does
                // nothing. Some branches build a fresh Intent and others call setClass on the
                // blank one, and both end with the same target and extras.
                switch (model.m_szRemindContent) {
                    case "通知公告":
                    case "新闻资讯":

                        intent.setClass(SearchActivity.this, NewsNoticeActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        intent.putExtra("type", model.m_szRemindContent);
                        jumpActivity(intent);
                        break;
                    case "政策解读":
                        intent = new Intent(SearchActivity.this, SearchInterpretationActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        jumpActivity(intent);
                        break;
                    case "群组":
                        // The same label leads to the add screen in AddContacts mode and to the
                        // search screen otherwise. Only the search path records the keyword in
                        // history, and only when it is non-empty.
                        if (m_nType == SearchViewModel.AddContacts) {
                            intent.setClass(SearchActivity.this, AddGroupActivity.class);
                            intent.putExtra("key", model.m_szContent);
                            jumpActivity(intent);
                        } else {
                            intent.setClass(SearchActivity.this, SearchGroupActivity.class);
                            intent.putExtra("key", model.m_szContent);
                            jumpActivity(intent);
                            if (!StringUtils.isEmpty(model.m_szContent))
                                updateListHistory(model.m_szContent, true);
                        }


                        break;
                    case "好友":
                        if (m_nType == SearchViewModel.AddContacts) {
                            intent.setClass(SearchActivity.this, AddFriendActivity.class);
                            intent.putExtra("key", model.m_szContent);
                            jumpActivity(intent);
                        } else {
                            intent.setClass(SearchActivity.this, SearchFriendActivity.class);
                            intent.putExtra("key", model.m_szContent);
                            jumpActivity(intent);
                            if (!StringUtils.isEmpty(model.m_szContent))
                                updateListHistory(model.m_szContent, true);
                        }
                        break;
                    case "双创企业":
                    case "技术成果展示":
                    case "成功案例":
                    case "重点产业":
                    case "科技前沿":
                    case "创业经验分享":
                    case "双创人物":
                        // All these labels share one search activity; the label itself is sent as
                        // "type" so that activity can tell them apart.
                        intent = new Intent(SearchActivity.this, ScShowSearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        intent.putExtra("type", model.m_szRemindContent);
                        jumpActivity(intent);
                        break;
                    case "技术供应":
                        intent.setClass(SearchActivity.this, SearchSupplyActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        jumpActivity(intent);

                        break;
                    case "技术需求":
                        intent.setClass(SearchActivity.this, SearchRequrieActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        jumpActivity(intent);
                        break;
                    // These labels share one policy search screen and are told apart by the label
                    // sent as "type".
                    case "政策资讯":
                    case "最新政策":
                    case "申报快讯":
                    case "科技动态":
                        intent.setClass(SearchActivity.this, PolicySearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        intent.putExtra("type", model.m_szRemindContent);
                        jumpActivity(intent);
                        break;
                    case "专家":
                        intent.setClass(SearchActivity.this, ExpertSearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        jumpActivity(intent);
                        break;

                    // Reuses the expert search screen, with the boolean "company" extra set to
                    // true to switch it to companies.
                    case "企业":
                        intent.setClass(SearchActivity.this, ExpertSearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        intent.putExtra("company", true);
                        jumpActivity(intent);
                        break;
                    case "双创环境":
                        intent = new Intent(SearchActivity.this, ScEnvironmentSearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        intent.putExtra("type", model.m_szRemindContent);
                        jumpActivity(intent);
                        break;
                    case "大型仪器":
                        intent = new Intent(SearchActivity.this, EquipmentSearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        intent.putExtra("type", model.m_szRemindContent);
                        jumpActivity(intent);
                        break;
                    case "双创人才":
                        intent = new Intent(SearchActivity.this, ScRcTalentSearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        intent.putExtra("type", model.m_szRemindContent);
                        jumpActivity(intent);
                        break;


                    case "服务机构":
                        intent = new Intent(SearchActivity.this, ServerSearchListActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        jumpActivity(intent);
                        break;

                    case "服务产品":
                        intent = new Intent(SearchActivity.this, ServerSearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        jumpActivity(intent);
                        break;

                    case "每日一听":
                        intent = new Intent(SearchActivity.this, SeachDayListenActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        jumpActivity(intent);
                        break;
                    case "会议服务":
                    case "会议":
                        intent = new Intent(SearchActivity.this, MeetingSearchActivity.class);
                        intent.putExtra("key", model.m_szContent);
                        jumpActivity(intent);
                        break;
                    // These four branches send "type" as an EntrepreneurSearchActivity TYPE_ value,
                    // not the label string the other branches send.
                    case "双创载体":
                    case "空间":
                        Intent intentSpace = new Intent(SearchActivity.this, SpaceSearchActivity.class);
                        intentSpace.putExtra("key", model.m_szContent);
                        intentSpace.putExtra("type", EntrepreneurSearchActivity.TYPE_SPACE);
                        jumpActivity(intentSpace);
                        break;
                    case "融资需求":
                    case "融资项目":
                        Intent intentFinancing = new Intent(SearchActivity.this, FinacingSearchActivity.class);
                        intentFinancing.putExtra("key", model.m_szContent);
                        intentFinancing.putExtra("type", EntrepreneurSearchActivity.TYPE_FINANCING);
                        jumpActivity(intentFinancing);
                        break;
                    case "投资机构(人)":
                        Intent intentInvest = new Intent(SearchActivity.this, InvestOrgSearchActivity.class);
                        intentInvest.putExtra("key", model.m_szContent);
                        intentInvest.putExtra("type", EntrepreneurSearchActivity.TYPE_INVEST);
                        jumpActivity(intentInvest);
                        break;
                    case "在线课堂":
                    case "慕课":
                        Intent intentMooc = new Intent(SearchActivity.this, MoocSearchActivity.class);
                        intentMooc.putExtra("key", model.m_szContent);
                        intentMooc.putExtra("type", EntrepreneurSearchActivity.TYPE_MOOC);
                        jumpActivity(intentMooc);
                        break;
                    case "金融产品":
                        Intent intentProduct = new Intent(SearchActivity.this, JrProductSearchActivity.class);
                        intentProduct.putExtra("key", model.m_szContent);
                        intentProduct.putExtra("type", model.m_szRemindContent);
                        jumpActivity(intentProduct);
                        break;
                }
            }
        });
        // Only five modes act on the keyboard action; every other mode returns false so the
        // editor's default handling applies.
        m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (m_nType == SearchViewModel.SearchMeeting) {
                    Intent intent = new Intent(SearchActivity.this, MeetingSearchActivity.class);
                    intent.putExtra("key", StringUtils.getEditText(m_editSearch));
                    jumpActivity(intent);
                    findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
                    return true;
                } else if (m_nType == SearchViewModel.SearchDaylisten) {
                    Intent intent = new Intent(SearchActivity.this, SeachDayListenActivity.class);
                    intent.putExtra("key", StringUtils.getEditText(m_editSearch));
                    jumpActivity(intent);
                    findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
                    return true;
                } else if (m_nType == SearchViewModel.SearchServerOrg) {
                    Intent intent = new Intent(SearchActivity.this, ServerSearchListActivity.class);
                    intent.putExtra("key", StringUtils.getEditText(m_editSearch));
                    jumpActivity(intent);
                    findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
                    return true;
                } else if (m_nType == SearchViewModel.SearchOrgManager) {
                    Intent intent = new Intent(SearchActivity.this, OrgManagerListActivity.class);
                    intent.putExtra("key", StringUtils.getEditText(m_editSearch));
                    jumpActivity(intent);
                    findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
                    // The text is read again here instead of being kept in a local variable; empty
                    // text is never stored in history.
                    if (!StringUtils.isEmpty(StringUtils.getEditText(m_editSearch))) {
                        updateListHistory(StringUtils.getEditText(m_editSearch), true);
                    }
                    return true;
                } else if (m_nType == SearchViewModel.SearchOrgNotice) {
                    Intent intent = new Intent(SearchActivity.this, OrgNoticeListActivity.class);
                    intent.putExtra("key", StringUtils.getEditText(m_editSearch));
                    // Org notice mode hands the keyword back to the caller as the result intent's
                    // "key" and closes, instead of opening a new screen. finish() only schedules
                    // the close, so the lines after it still run and still save the history.
                    setResult(RESULT_OK, intent);
                    finish();
                    findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(StringUtils.getEditText(m_editSearch))) {
                        updateListHistory(StringUtils.getEditText(m_editSearch), true);
                    }
                    return true;
                }
                // Returning false lets the editor handle the action itself.
                return false;
            }
        });

        m_editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the result list. In contacts mode empty text brings back
                // the history list when it has entries, otherwise the reminder grid; other modes
                // only hide the result list.
                if (s.toString().length() > 0) {
                    m_listSearch.setVisibility(View.VISIBLE);
                    if (m_nType == SearchViewModel.SearchContacts) {
                        m_listSearchHistory.setVisibility(View.GONE);
                    }
                } else {
                    m_listSearch.setVisibility(View.GONE);
                    if (m_nType == SearchViewModel.SearchContacts) {
                        if (m_listHistory.size() <= 0) {
                            m_listSearchHistory.setVisibility(View.GONE);
                            findViewById(R.id.layout_remind_main).setVisibility(View.VISIBLE);

                        } else {
                            m_listSearchHistory.setVisibility(View.VISIBLE);
                            findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
                        }
                    }
                }
                // Every row gets the current text. Example: typing "abc" sets m_szContent to "abc"
                // in every model, so tapping any row sends "abc" as "key" and the result rows show
                // the new text after the refresh below.
                for (SearchModel model : m_list) {
                    model.m_szContent = s.toString();
                }

                // The history adapter exists only in modes that called initHistory, hence the null
                // check.
                if (m_adapterHistory != null) m_adapterHistory.notifyDataSetChanged();
                adpterSearch.notifyDataSetChanged();
            }
        });


        m_gridViewSearch.setAdapter(adapter);

        // With 1 to 3 entries the grid gets one column per entry so a single row is filled; with 0
        // or 4 or more entries the layout's own column count stays.
        if (m_list.size() > 0 && m_list.size() < 4) {

            m_gridViewSearch.setNumColumns(m_list.size());
        }

        // ColorDrawable(0) is fully transparent, which removes the grid's press highlight.
        m_gridViewSearch.setSelector(new ColorDrawable(0));
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, whether by the cancel button or by the org notice result path, plays this
        // slide-out animation instead of the default one.
        overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
    }

    @Override
    protected void loadData() {
        // Hot words are requested for every mode, including modes that hid the hot-word section in
        // initViews.
        FetchSearchUser();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending keyboard toggle so it does not run after the screen is destroyed.
        if (m_timer != null) m_timer.cancel();
        super.onDestroy();
    }


    /**
     * 获取热搜词
     */
    private void FetchSearchUser() {

        // Maps the screen type to the server's hot-search category, which is not the same number.
        // Types with no case, SearchContacts and AddContacts send an empty string, and the request
        // is still made.
        String type = "";
        // SearchContacts calls updateSuccessView here and again when the request finishes;
        // AddContacts leaves the type empty.
        switch (m_nType) {
            case SearchViewModel.SearchAll:
                type = "0";
                break;
            case SearchViewModel.SearchPolicy:
                type = "1";
                break;
            case SearchViewModel.SearchTechnology:
                type = "3";
                break;
            case SearchViewModel.SearchContacts:
                updateSuccessView();
                break;
            case SearchViewModel.AddContacts:

                break;
            case SearchViewModel.SearchMeeting:
                type = "4";
                break;
            case SearchViewModel.SearchServer:
                type = "2";
                break;
            case SearchViewModel.SearchDaylisten:
                type = "5";
                break;
            case SearchViewModel.SearchZixun:
                type = "6";
                break;
            case SearchViewModel.SearchRencai:
                type = "7";
                break;
            case SearchViewModel.SearchJinrong:
                type = "8";
                break;
        }
        // The request is built here, and PolicyViewModel.FetchSearchUser runs it and reports
        // through the callback below.
        Call<Object> call = UtilHttpRequest.getINewsResource().SearchUser(type);
        PolicyViewModel.FetchSearchUser(SearchActivity.this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // The success view is updated first, whether or not any words came back.
                updateSuccessView();
                // Unchecked cast: the callback's list is taken to hold HotSearchEntity items.
                ArrayList<HotSearchEntity> entities = (ArrayList<HotSearchEntity>) list;
                if (entities != null && entities.size() > 0) {
                    for (int i = 0; i < entities.size(); i++) {
                        // Each hot word becomes a 14sp red TextView whose tag holds the word, so
                        // the shared click code reads the word from the clicked view. Clicking
                        // hides the keyboard, puts the word in the box and moves the cursor to the
                        // end; setText triggers afterTextChanged, which shows the result list and
                        // copies the word into every row.
                        final TextView text = new TextView(SearchActivity.this);
                        text.setTextSize(14);
                        text.setTextColor(Color.RED);
                        text.setText(entities.get(i).m_szSearchtext);
                        text.setTag(entities.get(i).m_szSearchtext);
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                m_inputMethodManager.hideSoftInputFromWindow(m_editSearch.getWindowToken(), 0);
                                String search = v.getTag().toString();
                                m_editSearch.setText(search);
                                Editable etext = m_editSearch.getText();
                                Selection.setSelection(etext, etext.length());
                            }
                        });
                        m_layoutHot.addView(text);
                    }
                } else {
                    // No hot words came back, so the whole hot-word section is hidden.
                    m_layoutHotMain.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String string) {
                // A failed request also calls updateSuccessView, so the loading state ends either
                // way.
                updateSuccessView();
                if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }

    /**
     * Receives events from the history adapter. Code 0 removes the given keyword from history with
     * add set to false, which also refreshes the list and its visibility; any other code is
     * ignored.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int obj0, Object obj1, int position) {
            String result = obj1.toString();
            switch (obj0) {
                case 0:

                    updateListHistory(result, false);

                    break;

            }
        }
    };

    /**
     * Loads the stored JSON under m_historyKey, defaulting to "[]" so that a first run gives an
     * empty list. m_listHistory is replaced by the parsed list before the adapter is built over
     * it, so later edits to m_listHistory are what the adapter shows. The footer is added before
     * setAdapter, which older ListView versions require.
     */
    private void initHistory() {
        String listHistoryStr = SetMgr.GetString(m_historyKey, "[]");
        m_listHistory = json2List(listHistoryStr);
        if (m_listHistory.size() <= 0) {
            m_listSearchHistory.setVisibility(View.GONE);
            findViewById(R.id.layout_remind_main).setVisibility(View.VISIBLE);
        } else {
            m_listSearchHistory.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
        }
        m_adapterHistory = new Search_HistoryAdapter(this, m_listHistory, R.layout.listitem_search_history, listener);
        m_listSearchHistory.addFooterView(createView());
        m_listSearchHistory.setAdapter(m_adapterHistory);
        m_listSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry fills the box and moves the cursor to the end, then moves that
                // keyword to the front of history. setText triggers afterTextChanged, which shows
                // the result list for the non-empty text.
                m_editSearch.setText(m_listHistory.get(position));
                Editable etext = m_editSearch.getText();
                Selection.setSelection(etext, etext.length());
                updateListHistory(m_listHistory.get(position), true);
                m_listSearchHistory.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(m_editSearch, InputMethodManager.SHOW_FORCED);

            }
        });
    }

    /**
     * Removes an existing copy of the keyword, then either puts it first (add) or leaves it out
     * (remove), and saves the list either way. Example: ["a","b","c"] with "b" and add=true
     * becomes ["b","a","c"]; with add=false it becomes ["a","c"]. Only the remove path refreshes
     * the adapter and visibility here. There is no limit on the number of entries.
     */
    protected void updateListHistory(String keyword, boolean add) {
        for (String str : m_listHistory) {
            if (str.equals(keyword)) {
                m_listHistory.remove(str);
                // The loop stops right after the removal, because continuing a for-each over a
                // list changed this way would throw ConcurrentModificationException. Since
                // duplicates are never added, at most one copy exists anyway.
                break;
            }
        }
        // Newest keyword goes to index 0, so the history list shows the most recent search first.
        if (add) m_listHistory.add(0, keyword);
        else {
            m_adapterHistory.notifyDataSetChanged();
            if (m_listHistory.size() <= 0) {
                m_listSearchHistory.setVisibility(View.GONE);
                findViewById(R.id.layout_remind_main).setVisibility(View.VISIBLE);
            } else {
                m_listSearchHistory.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_remind_main).setVisibility(View.GONE);
            }
        }
        // Saved in both cases, so SetMgr always holds the list as it stands in memory.
        SetMgr.PutString(m_historyKey, list2Json(m_listHistory));
    }

    /**
     * Gson needs a TypeToken to keep the List<String> element type when parsing the stored JSON.
     */
    private List<String> json2List(String json) {
        return JsonUtil.convertJsonToList(json, new TypeToken<List<String>>() {
        }.getType());

    }

    private String list2Json(List<String> list) {
        return JsonUtil.convertListToJson(list);


    }

    /**
     * Builds the history footer; tapping it clears all entries, stores the empty list, refreshes
     * the adapter and swaps the history list for the reminder grid.
     */
    private View createView() {
        View mContainer = LayoutInflater.from(this).inflate(R.layout.listitem_search_history_footer, null);
        RelativeLayout m_layout = (RelativeLayout) mContainer.findViewById(R.id.m_layout);
        m_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_listHistory.clear();
                // The empty list is saved right away so that the cleared history persists.
                SetMgr.PutString(m_historyKey, list2Json(m_listHistory));
                m_adapterHistory.notifyDataSetChanged();
                if (m_listHistory.size() <= 0) {
                    m_listSearchHistory.setVisibility(View.GONE);
                    findViewById(R.id.layout_remind_main).setVisibility(View.VISIBLE);
                }
            }
        });
        return mContainer;
    }
}
