/*
 * Runs the information screen: four tab headers bound to a ViewPager of four fragments, a search
 * icon in the title bar, and a dialog for subscribing to news alerts. Tab clicks and page swipes
 * both end in setPageSelected, which resets all four headers and then highlights one, while
 * initViews reads m_strTag (filled by initVariables from the intent's "tag" extra) to choose the
 * starting page. In the subscription dialog, each of three rows builds an ImsNewsAlert from its
 * visible label and passes it to CheckAndAddNewsAlert. That method compares the alert with the
 * application's cached alert marks and either shows a duplicate notice or sends it through
 * AddNewsAlert. ScribeAletDialog reads the same cache to disable rows that are already subscribed,
 * and the exchange button moves all three rows on to the next department in a fixed cycle.
 */
package cn.prinevel.activity.homePage.information;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.activity.homePage.policy.NewsPolicyFragment;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsNewsAlert;
import cn.prinevel.model.ImsNewsAlertMark;
import cn.prinevel.model.ImsNewsSubscribeComparator;
import cn.prinevel.model.ImsPolicyNotify;
import cn.prinevel.model.ImsPolicyNotifyComparator;
import cn.prinevel.utils.cmdpacket.CmdPacket;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.viewModel.PolicyViewModel;
import cn.prinevel.viewModel.UtilModel;
import cn.prinevel.viewModel.SearchViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * Overrides the BaseActivity hooks getMainLayout, initVariables, initViews and loadData; the base
 * class decides when each one runs.
 */
public class InfomationActivity extends BaseActivity {

    //  资讯通四个模块
    private LinearLayout m_layoutNotice, m_layoutScience, m_layoutMeetingService, m_layoutShuangchuang;
    /**
     * Labels of the four tabs; setPageSelected makes every label grey and then makes the selected
     * one red.
     */
    private TextView m_textNotice, m_textScience, m_textMeetingService, m_textShuangchuang;
    /**
     * Underline images under the four tabs; only the selected tab's underline is VISIBLE, and the
     * others are INVISIBLE so they keep their space.
     */
    private ImageView m_lineNotice, m_lineScience, m_lineMeetingService, m_lineShuangchuang;
    /**
     * Page indexes 0 to 3 match the order in which initViews adds fragments to m_listFragment.
     */
    private ViewPager m_mViewpager;
    /**
     * Fragments in page order, read directly by MyFragmentPagerAdapter; the tab click handlers and
     * setPageSelected hard-code indexes 0 to 3, so reordering this list also changes which header
     * maps to which page.
     */
    private List<Fragment> m_listFragment = new ArrayList<>();

    /**
     * Row labels of the subscription dialog plus its exchange button; the label text such as
     * "科技系统+中央" is matched verbatim by the switch statements in the click handlers, so any change
     * to the label format changes the department lookup.
     */
    private TextView m_textFirst, m_textSecond, m_textThird, m_textExchange;
    /**
     * Despite the prefix these are TextViews acting as subscribe buttons: an icon background while
     * available, and a transparent background with "已订阅" and disabled once subscribed.
     */
    private TextView m_imageFirst, m_imageSecond, m_imageThird;
    /**
     * Static, so it is shared by every instance of the activity; MenusList fills it with a
     * comma-joined list of policy menu names.
     */
    static String m_menus;
    static String m_menusPolicyList[];
    /**
     * The success callbacks in AddNewsAlert and GetMyNewsAlert append to this list, so they rely
     * on onResume having assigned it from GetNewsAlertMark first.
     */
    private List<ImsNewsAlertMark> m_newsAlertList;
    /**
     * The onResume refresh runs only while this is true and the user is logged in.
     */
    private boolean m_bfirst = false;
    private Dialog m_policySubscriptionDialog;// 新闻资讯首选项dialog
    /**
     * Created empty in initVariables; OnFetchPolicyNoticeList appends to it and re-sorts it.
     */
    private List<ImsPolicyNotify> m_data;

    /**
     * When true, a successful GetMyNewsAlert reapplies ScribeAletDialog to the three
     * science-system rows so their buttons reflect the fetched subscriptions.
     */
    private boolean m_bShowDialog = false;
    private MyApplication m_application;// 全局变量

    /**
     * The only value the code reacts to is "meeting", which opens page 2 instead of page 0.
     */
    private String m_strTag;//消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_infomation;
    }

    @Override
    public void onResume() {
        // Re-reads the cached alert marks on every resume; when the cache is empty, GetMyNewsAlert
        // fetches the marks from the server and appends them to m_newsAlertList.
        if (m_bfirst && m_application.IsLogin()) {
            m_newsAlertList = m_application.m_IMCImpl.GetNewsAlertMark();
            if (m_newsAlertList.size() == 0) {
                GetMyNewsAlert();
            }
        }
        super.onResume();
    }

    /**
     * 初始化控件
     */
    protected void initViews(Bundle savedInstanceState) {
        // The right image becomes a search icon; action_Right1Image below opens SearchActivity.
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
        updateSuccessView();
        m_textTitle.setText("资讯通");
        m_textBack.setVisibility(View.VISIBLE);
        m_layoutNotice = (LinearLayout) findViewById(R.id.layout_notice);
        m_textNotice = (TextView) findViewById(R.id.text_notice);
        m_lineNotice = (ImageView) findViewById(R.id.line_notice);
        m_layoutScience = (LinearLayout) findViewById(R.id.layout_science);
        m_textScience = (TextView) findViewById(R.id.text_science);
        m_lineScience = (ImageView) findViewById(R.id.line_science);
        m_layoutMeetingService = (LinearLayout) findViewById(R.id.layout_meeting_sevice);
        m_textMeetingService = (TextView) findViewById(R.id.text_meeting_sevice);
        m_lineMeetingService = (ImageView) findViewById(R.id.line_meeting_sevice);
        m_layoutShuangchuang = (LinearLayout) findViewById(R.id.layout_shuangchuang);
        m_textShuangchuang = (TextView) findViewById(R.id.text_shuangchuang);
        m_lineShuangchuang = (ImageView) findViewById(R.id.line_shuangchuang);
        m_mViewpager = (ViewPager) findViewById(R.id.m_viewpager);
        // Each tab header only moves the pager; highlighting the header is left to
        // MyOnPageChangeListener, which calls setPageSelected.
        m_layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_mViewpager.setCurrentItem(0);
            }
        });
        m_layoutScience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_mViewpager.setCurrentItem(1);
            }
        });
        m_layoutMeetingService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_mViewpager.setCurrentItem(2);
            }
        });
        m_layoutShuangchuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_mViewpager.setCurrentItem(3);
            }
        });
        // The add order fixes the page indexes: notice is 0, policy 1, meeting 2 and ScShow 3.
        Fragment fragmentNotice = new NewsNoticeFragment();
        m_listFragment.add(fragmentNotice);

        Fragment policyFragment = new NewsPolicyFragment();
        // The policy fragment receives "科技动态" under the "type" argument key, so this page shows
        // that category.
        Bundle bundle = new Bundle();
        bundle.putString("type", "科技动态");
        policyFragment.setArguments(bundle);
        m_listFragment.add(policyFragment);

        Fragment fragmentMeeting = new MeetingFragment();
        m_listFragment.add(fragmentMeeting);

        Fragment fragmentScShow = new ScShowFragment();
        m_listFragment.add(fragmentScShow);

        // The listener is set before the adapter, so every page change after setup updates the tab
        // headers.
        m_mViewpager.setOnPageChangeListener(new InfomationActivity.MyOnPageChangeListener());
        InfomationActivity.MyFragmentPagerAdapter myFragmentPagerAdapter = new InfomationActivity.MyFragmentPagerAdapter(getSupportFragmentManager());
        m_mViewpager.setAdapter(myFragmentPagerAdapter);
        // setCurrentItem(0) on a pager already at page 0 does not dispatch onPageSelected, so the
        // branch below applies the header styling explicitly with setPageSelected.
        m_layoutNotice.performClick();

        //tag为meeting时跳转到会议服务
        if (m_strTag != null && m_strTag.equals("meeting")) {
            // Highlights header 2 first and then moves the pager; the page change also reaches
            // onPageSelected(2), so both paths agree.
            setPageSelected(2);
            m_mViewpager.setCurrentItem(2);
        } else {
            setPageSelected(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void action_Right1Image(View v) {// 1级页面搜索
        // The search screen is opened with SearchViewModel.SearchZixun as its "type" extra and
        // slides in from the bottom.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", SearchViewModel.SearchZixun);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    protected void initVariables() {
        // The application object holds the login state and m_IMCImpl, whose cached alert marks
        // every subscription method reads.
        m_application = (MyApplication) getApplication();
        m_data = new ArrayList<ImsPolicyNotify>();
        // Null when the launching intent has no "tag" extra; initViews then falls back to page 0.
        m_strTag = getIntent().getStringExtra("tag");
        // Fills the static menu fields before any view is built.
        MenusList();
    }

    @Override
    protected void loadData() {

    }

    private void MenusList() {
        // Strips brackets and spaces from the stored "menusPolicy" value, so a list saved in the
        // form "[申报快讯, 最新政策, 政策解读]" becomes "申报快讯,最新政策,政策解读".
        m_menus = SetMgr.GetString("menusPolicy", "").replace("[", "").replace("]", "").replace(" ", "");
        String szMenus = "申报快讯,最新政策,政策解读";
        // Keeps the stored value only when it is non-empty and has exactly the default's length of
        // 14 characters (three 4-character names and two commas); otherwise the default is stored
        // and used. For example, a reordering of the same three names passes, while an empty value
        // is replaced.
        if (m_menus.equals("") || m_menus.length() != szMenus.length()) {
            m_menus = szMenus;
            SetMgr.PutString("menusPolicy", m_menus);
        }
        // With the default value this yields three entries in the order 申报快讯, 最新政策, 政策解读.
        m_menusPolicyList = m_menus.split(",");
    }

    /**
     * 采用事件分发机制来监听请求
     *
     * @param InCmdPacket
     */
    public void OnC2SReceivedPacket(CmdPacket InCmdPacket) {
        // Only packets whose XNS is "XNS_IM" and whose command is "FETCH_POLICY_NOTICE" are acted
        // on; all other packets fall through without effect.
        String szXNS = InCmdPacket.GetXns();
        String szCmd = InCmdPacket.GetCmd();
        if (szXNS.equals("XNS_IM") && szCmd.equals("FETCH_POLICY_NOTICE")) {
            OnFetchPolicyNoticeList(InCmdPacket);
        }
    }

    /**
     * 政策新报列表
     */
    private void OnFetchPolicyNoticeList(CmdPacket InCmdPacket) {
        // Each call appends one new ImsPolicyNotify and then sorts the whole list with
        // ImsPolicyNotifyComparator, so m_data stays in comparator order after every packet.
        ImsPolicyNotify imsPolicyNotify = new ImsPolicyNotify();
        m_data.add(imsPolicyNotify);
        ImsPolicyNotifyComparator comparator = new ImsPolicyNotifyComparator();
        Collections.sort(m_data, comparator);
    }

    private void FirstShowSelectSubscribe() {
        // Builds a centered dialog that cannot be cancelled; the view lookups must finish before
        // the ScribeAletDialog calls, because those calls write to m_imageFirst, m_imageSecond and
        // m_imageThird.
        m_policySubscriptionDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        m_policySubscriptionDialog.setContentView(R.layout.policy_subscription_dialog);
        m_policySubscriptionDialog.getWindow().setGravity(Gravity.CENTER);
        // Back and outside touches do not close the dialog; only the delete icon dismisses it.
        m_policySubscriptionDialog.setCancelable(false);
        m_policySubscriptionDialog.show();

        ImageView imageDelete = (ImageView) m_policySubscriptionDialog.findViewById(R.id.image_delete);
        m_textFirst = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_first);
        m_imageFirst = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_first);
        m_textSecond = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_second);
        m_imageSecond = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_second);
        m_textThird = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_third);
        m_imageThird = (TextView) m_policySubscriptionDialog.findViewById(R.id.image_third);
        m_textExchange = (TextView) m_policySubscriptionDialog.findViewById(R.id.text_exchange);

        // The three rows open on the science system: central ministry, Shandong province, and
        // Jinan city. The place, province, city and type passed here match what the row click
        // handlers store, so ScribeAletDialog compares like with like.
        ScribeAletDialog("科技部", "中央", "", "", "");
        ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
        ScribeAletDialog("科技系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_policySubscriptionDialog.dismiss();
                // The field is cleared so that a later dialog is built fresh by another call to
                // this method.
                m_policySubscriptionDialog = null;
            }
        });

        // First row: a logged-out user is sent to LoginActvity with "mark" set to "login". A
        // logged-in user with 10 or more cached marks gets a toast. Otherwise the label is mapped
        // to a ministry, for example "发改系统+中央" becomes department "发改委" with place "中央" and no
        // type.
        m_imageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_application.IsLogin()) {
                    // The limit of 10 is counted on the application's cached marks, not on
                    // m_newsAlertList.
                    if (m_application.m_IMCImpl.GetNewsAlertMark().size() >= 10) {
                        toast("最多可以订阅10条");
                    } else {
                        ImsNewsAlert imsNewsAlert = new ImsNewsAlert();
                        imsNewsAlert.m_strPlace = "中央";
                        String szFirst = m_textFirst.getText().toString().trim();
                        // A label outside the six cases leaves m_strDepartment null, and
                        // CheckAndAddNewsAlert then compares it as an empty string.
                        switch (szFirst) {
                            case "科技系统+中央":
                                imsNewsAlert.m_strDepartment = "科技部";
                                break;
                            case "发改系统+中央":
                                imsNewsAlert.m_strDepartment = "发改委";
                                break;
                            case "经信系统+中央":
                                imsNewsAlert.m_strDepartment = "工信部";
                                break;
                            case "财政系统+中央":
                                imsNewsAlert.m_strDepartment = "财政部";
                                break;
                            case "农业系统+中央":
                                imsNewsAlert.m_strDepartment = "农业部";
                                break;
                            case "商务系统+中央":
                                imsNewsAlert.m_strDepartment = "商务部";
                                break;
                        }
                        CheckAndAddNewsAlert(imsNewsAlert);
                        // After the check the button is shown as subscribed and disabled, so the
                        // same row cannot be clicked again until the exchange button resets it.
                        m_imageFirst.setBackgroundResource(R.color.transparent);
                        m_imageFirst.setText("已订阅");
                        m_imageFirst.setEnabled(false);
                    }
                } else {
                    Intent intent = new Intent(InfomationActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    jumpActivity(intent);
                }

            }
        });

        // Second row: place "地方", provincial type, province "山东省", and a department stored as the
        // system name (for example "科技系统") rather than a ministry name.
        m_imageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_application.IsLogin()) {
                    if (m_application.m_IMCImpl.GetNewsAlertMark().size() >= 10) {
                        toast("最多可以订阅10条");
                    } else {
                        ImsNewsAlert imsNewsAlert = new ImsNewsAlert();
                        imsNewsAlert.m_strPlace = "地方";
                        imsNewsAlert.m_strType = "订阅省级及中央资讯";
                        String szSecond = m_textSecond.getText().toString().trim();
                        switch (szSecond) {
                            case "科技系统+山东":
                                imsNewsAlert.m_strDepartment = "科技系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                break;
                            case "发改系统+山东":
                                imsNewsAlert.m_strDepartment = "发改系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                break;
                            case "经信系统+山东":
                                imsNewsAlert.m_strDepartment = "经信系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                break;
                            case "财政系统+山东":
                                imsNewsAlert.m_strDepartment = "财政系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                break;
                            case "农业系统+山东":
                                imsNewsAlert.m_strDepartment = "农业系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                break;
                            case "商务系统+山东":
                                imsNewsAlert.m_strDepartment = "商务系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                break;
                        }
                        CheckAndAddNewsAlert(imsNewsAlert);
                        m_imageSecond.setBackgroundResource(R.color.transparent);
                        m_imageSecond.setText("已订阅");
                        m_imageSecond.setEnabled(false);
                    }
                } else {
                    Intent intent = new Intent(InfomationActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    jumpActivity(intent);
                }


            }
        });

        // Third row: the same fields as the second row plus city "济南市" and the city-level type, so
        // duplicate checks reach the city comparison.
        m_imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_application.IsLogin()) {
                    if (m_application.m_IMCImpl.GetNewsAlertMark().size() >= 10) {
                        toast("最多可以订阅10条");
                    } else {
                        ImsNewsAlert imsNewsAlert = new ImsNewsAlert();
                        imsNewsAlert.m_strPlace = "地方";
                        imsNewsAlert.m_strType = "订阅市级及省级、中央资讯";
                        String szThird = m_textThird.getText().toString().trim();
                        switch (szThird) {
                            case "科技系统+济南":
                                imsNewsAlert.m_strDepartment = "科技系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                imsNewsAlert.m_strCity = "济南市";
                                break;
                            case "发改系统+济南":
                                imsNewsAlert.m_strDepartment = "发改系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                imsNewsAlert.m_strCity = "济南市";
                                break;
                            case "经信系统+济南":
                                imsNewsAlert.m_strDepartment = "经信系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                imsNewsAlert.m_strCity = "济南市";
                                break;
                            case "财政系统+济南":
                                imsNewsAlert.m_strDepartment = "财政系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                imsNewsAlert.m_strCity = "济南市";
                                break;
                            case "农业系统+济南":
                                imsNewsAlert.m_strDepartment = "农业系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                imsNewsAlert.m_strCity = "济南市";
                                break;
                            case "商务系统+济南":
                                imsNewsAlert.m_strDepartment = "商务系统";
                                imsNewsAlert.m_strProvince = "山东省";
                                imsNewsAlert.m_strCity = "济南市";
                                break;
                        }
                        CheckAndAddNewsAlert(imsNewsAlert);
                        m_imageThird.setBackgroundResource(R.color.transparent);
                        m_imageThird.setText("已订阅");
                        m_imageThird.setEnabled(false);
                    }
                } else {
                    Intent intent = new Intent(InfomationActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    jumpActivity(intent);
                }

            }
        });

        // Moves the rows through the cycle 科技 → 发改 → 经信 → 财政 → 农业 → 商务 → 科技, keyed on the first
        // row's current label. If the label matches no case, nothing changes.
        m_textExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String szFirst = m_textFirst.getText().toString().trim();
                switch (szFirst) {
                    case "科技系统+中央":
                        m_textFirst.setText("发改系统+中央");
                        m_textSecond.setText("发改系统+山东");
                        m_textThird.setText("发改系统+济南");
                        // All three buttons are reset to enabled icons before ScribeAletDialog
                        // runs, so only rows found in the cache for the new department end up
                        // disabled.
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("发改委", "中央", "", "", "");
                        ScribeAletDialog("发改系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("发改系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    case "发改系统+中央":
                        m_textFirst.setText("经信系统+中央");
                        m_textSecond.setText("经信系统+山东");
                        m_textThird.setText("经信系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("工信部", "中央", "", "", "");
                        ScribeAletDialog("经信系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("经信系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    case "经信系统+中央":
                        m_textFirst.setText("财政系统+中央");
                        m_textSecond.setText("财政系统+山东");
                        m_textThird.setText("财政系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("财政部", "中央", "", "", "");
                        ScribeAletDialog("财政系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("财政系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    case "财政系统+中央":
                        m_textFirst.setText("农业系统+中央");
                        m_textSecond.setText("农业系统+山东");
                        m_textThird.setText("农业系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("农业部", "中央", "", "", "");
                        ScribeAletDialog("农业系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("农业系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    case "农业系统+中央":
                        m_textFirst.setText("商务系统+中央");
                        m_textSecond.setText("商务系统+山东");
                        m_textThird.setText("商务系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("商务部", "中央", "", "", "");
                        ScribeAletDialog("商务系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("商务系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                    case "商务系统+中央":
                        m_textFirst.setText("科技系统+中央");
                        m_textSecond.setText("科技系统+山东");
                        m_textThird.setText("科技系统+济南");
                        m_imageFirst.setBackgroundResource(R.mipmap.icon_more);
                        m_imageFirst.setText("");
                        m_imageSecond.setBackgroundResource(R.mipmap.icon_more);
                        m_imageSecond.setText("");
                        m_imageThird.setBackgroundResource(R.mipmap.icon_more);
                        m_imageThird.setText("");
                        m_imageFirst.setEnabled(true);
                        m_imageSecond.setEnabled(true);
                        m_imageThird.setEnabled(true);
                        ScribeAletDialog("科技部", "中央", "", "", "");
                        ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
                        ScribeAletDialog("科技系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                        break;
                }
            }
        });
    }

    protected void CheckAndAddNewsAlert(ImsNewsAlert imsNewsAlert) {
        // Null fields become empty strings so that the equals calls below never run on a null
        // candidate value.
        String szPlace = imsNewsAlert.m_strPlace == null ? "" : imsNewsAlert.m_strPlace;
        String szType = imsNewsAlert.m_strType == null ? "" : imsNewsAlert.m_strType;
        String szDepartment = imsNewsAlert.m_strDepartment == null ? "" : imsNewsAlert.m_strDepartment;
        String szProvince = imsNewsAlert.m_strProvince == null ? "" : imsNewsAlert.m_strProvince;
        String szCity = imsNewsAlert.m_strCity == null ? "" : imsNewsAlert.m_strCity;
        String szDistrict = imsNewsAlert.m_strDistrict == null ? "" : imsNewsAlert.m_strDistrict;
        // A cached mark counts as a duplicate when place, department and type match and the
        // location matches down to the candidate's most specific non-empty level. For example, a
        // second-row alert matching province "山东省" with an empty city returns at the city check
        // without any request being sent.
        for (ImsNewsAlertMark item : m_application.m_IMCImpl.GetNewsAlertMark()) {
            if (item.m_imsNewsAlert.m_strPlace.equals(szPlace) && item.m_imsNewsAlert.m_strDepartment.equals(szDepartment) && item.m_imsNewsAlert.m_strType.equals(szType)) {
                if (szProvince == null || szProvince.equals("")) {
                    UNSubScribeAlertDialog();
                    return;
                }
                if (item.m_imsNewsAlert.m_strProvince.equals(szProvince)) {
                    if (szCity == null || "".equals(szCity)) {
                        UNSubScribeAlertDialog();
                        return;
                    }
                    if (item.m_imsNewsAlert.m_strCity.equals(szCity)) {
                        if (szDistrict == null || "".equals(szDistrict)) {
                            UNSubScribeAlertDialog();
                            return;
                        }
                        if (item.m_imsNewsAlert.m_strDistrict.equals(szDistrict)) {
                            UNSubScribeAlertDialog();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when no cached mark matched at any level.
        AddNewsAlert(imsNewsAlert);
    }

    public void AddNewsAlert(ImsNewsAlert newsAlert) {
        // Sends the session id and the raw fields, which may be null, not the empty-string copies
        // made in CheckAndAddNewsAlert.
        String szSSID = MyApplication.m_szSessionId;
        String Type = newsAlert.m_strType;
        String place = newsAlert.m_strPlace;
        String department = newsAlert.m_strDepartment;
        String province = newsAlert.m_strProvince;
        String city = newsAlert.m_strCity;
        String district = newsAlert.m_strDistrict;
        Call<List<ImsNewsAlert>> call = UtilHttpRequest.getINewsResources().AddNewsAlert(szSSID, Type, place, department, province, city, district);
        // On success the server's returned list is wrapped one by one into ImsNewsAlertMark
        // objects, appended to m_newsAlertList, and the whole list is re-sorted with
        // ImsNewsSubscribeComparator; a failure leaves the list unchanged.
        PolicyViewModel.AddNewsAlertHome(InfomationActivity.this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // The raw ArrayList is assigned without a type check, so this relies on
                // PolicyViewModel delivering ImsNewsAlert elements; any other element type fails
                // with ClassCastException when listTemp.get(i) is stored.
                List<ImsNewsAlert> listTemp = jsonArray;
                List<ImsNewsAlertMark> listMarkTemp = new ArrayList<ImsNewsAlertMark>();
                for (int i = 0; i < listTemp.size(); i++) {
                    ImsNewsAlertMark entity = new ImsNewsAlertMark();
                    entity.m_imsNewsAlert = listTemp.get(i);
                    listMarkTemp.add(entity);
                }
                m_newsAlertList.addAll(listMarkTemp);
                ImsNewsSubscribeComparator comparator = new ImsNewsSubscribeComparator();
                Collections.sort(m_newsAlertList, comparator);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    public void UNSubScribeAlertDialog() {
        // Shows a modal notice that the same subscription already exists; the confirm button only
        // closes it, and setCancelable(false) makes that button the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("已经添加了相同的订阅");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Disables the row button that matches the arguments: an empty province selects the first row,
     * an empty city selects the second, and a given city selects the third. For example, the call
     * ("科技系统", "地方", "山东省", "济南市", city type) with a cached mark for 山东省/济南市 disables
     * m_imageThird. The dialog views must already be found.
     */
    private void ScribeAletDialog(String szDepartment, String szPlace, String szProvince, String szCity, String szType) {
        for (ImsNewsAlertMark item : m_application.m_IMCImpl.GetNewsAlertMark()) {
            // Null place, department and type on the cached marks are replaced with empty strings
            // in place, so the shared cache objects are changed for every later reader.
            item.m_imsNewsAlert.m_strPlace = item.m_imsNewsAlert.m_strPlace == null ? "" : item.m_imsNewsAlert.m_strPlace;
            item.m_imsNewsAlert.m_strDepartment = item.m_imsNewsAlert.m_strDepartment == null ? "" : item.m_imsNewsAlert.m_strDepartment;
            item.m_imsNewsAlert.m_strType = item.m_imsNewsAlert.m_strType == null ? "" : item.m_imsNewsAlert.m_strType;
            if (item.m_imsNewsAlert.m_strPlace.equals(szPlace) && item.m_imsNewsAlert.m_strDepartment.equals(szDepartment) && item.m_imsNewsAlert.m_strType.equals(szType)) {
                if (szProvince == null || szProvince.equals("")) {
                    m_imageFirst.setBackgroundResource(R.color.transparent);
                    m_imageFirst.setText("已订阅");
                    m_imageFirst.setEnabled(false);
                    // The first and second row cases stop at the first match, while a third-row
                    // match keeps scanning; setting the same button again has no further effect.
                    break;
                }
                if (item.m_imsNewsAlert.m_strProvince.equals(szProvince)) {
                    if (szCity == null || "".equals(szCity)) {
                        m_imageSecond.setBackgroundResource(R.color.transparent);
                        m_imageSecond.setText("已订阅");
                        m_imageSecond.setEnabled(false);
                        break;
                    }
                    if (item.m_imsNewsAlert.m_strCity.equals(szCity)) {
                        m_imageThird.setBackgroundResource(R.color.transparent);
                        m_imageThird.setText("已订阅");
                        m_imageThird.setEnabled(false);
                    }
                }
            }
        }
    }

    //查询当前帐号订阅了哪些资讯
    public void GetMyNewsAlert() {
        // Asks the server for the current session's subscriptions. On success it wraps each result
        // into an ImsNewsAlertMark and appends it to m_newsAlertList rather than replacing the
        // list; onResume calls this only when the cache is empty.
        String sSessionId = MyApplication.m_szSessionId;
        Call<List<ImsNewsAlert>> call = UtilHttpRequest.getINewsResources().FetchNewsAlert(sSessionId);
        UtilModel.FetchList(InfomationActivity.this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {

                List<ImsNewsAlert> listTemp = jsonArray;
                List<ImsNewsAlertMark> listMarkTemp = new ArrayList<ImsNewsAlertMark>();
                for (int i = 0; i < listTemp.size(); i++) {
                    ImsNewsAlertMark entity = new ImsNewsAlertMark();
                    entity.m_imsNewsAlert = listTemp.get(i);
                    listMarkTemp.add(entity);
                }
                m_newsAlertList.addAll(listMarkTemp);
                // Reapplies only the science-system rows, which are the rows
                // FirstShowSelectSubscribe opens with.
                if (m_bShowDialog) {
                    ScribeAletDialog("科技部", "中央", "", "", "");
                    ScribeAletDialog("科技系统", "地方", "山东省", "", "订阅省级及中央资讯");
                    ScribeAletDialog("科技系统", "地方", "山东省", "济南市", "订阅市级及省级、中央资讯");
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void setPageSelected(int position) {
        // Every header is first reset to grey text with a hidden underline; the underline colour
        // is always red, so only visibility and text colour mark the selection. A position outside
        // 0 to 3 leaves all four headers unselected.
        m_textNotice.setSelected(false);
        m_textNotice.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineNotice.setVisibility(View.INVISIBLE);
        m_lineNotice.setBackgroundColor(getResources().getColor(R.color.red));
        m_textScience.setSelected(false);
        m_textScience.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineScience.setVisibility(View.INVISIBLE);
        m_lineScience.setBackgroundColor(getResources().getColor(R.color.red));
        m_textMeetingService.setSelected(false);
        m_textMeetingService.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineMeetingService.setVisibility(View.INVISIBLE);
        m_lineMeetingService.setBackgroundColor(getResources().getColor(R.color.red));
        m_textShuangchuang.setSelected(false);
        m_textShuangchuang.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineShuangchuang.setVisibility(View.INVISIBLE);
        m_lineShuangchuang.setBackgroundColor(getResources().getColor(R.color.red));

        if (position == 0) {
            m_textNotice.setSelected(true);
            m_textNotice.setTextColor(getResources().getColor(R.color.red));
            m_lineNotice.setVisibility(View.VISIBLE);
            m_lineNotice.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 1) {
            m_textScience.setSelected(true);
            m_textScience.setTextColor(getResources().getColor(R.color.red));
            m_lineScience.setVisibility(View.VISIBLE);
            m_lineScience.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 2) {
            m_textMeetingService.setSelected(true);
            m_textMeetingService.setTextColor(getResources().getColor(R.color.red));
            m_lineMeetingService.setVisibility(View.VISIBLE);
            m_lineMeetingService.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 3) {
            m_textShuangchuang.setSelected(true);
            m_textShuangchuang.setTextColor(getResources().getColor(R.color.red));
            m_lineShuangchuang.setVisibility(View.VISIBLE);
            m_lineShuangchuang.setBackgroundColor(getResources().getColor(R.color.red));
        }

    }


    //fragmentviewpager适配器
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Serves the pre-built fragments from m_listFragment. FragmentPagerAdapter calls getItem
         * only for positions whose fragment is not already in the FragmentManager, so fragments
         * restored by the manager are reused in place of new list entries.
         */
        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return m_listFragment.get(position);
        }

        @Override
        public int getCount() {
            // Four pages, matching the four fragments added in initViews.
            return m_listFragment.size();
        }


    }

    //viewpager滑动监听
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            setPageSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

}
