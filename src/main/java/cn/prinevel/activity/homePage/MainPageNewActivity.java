/*
 * Drives a home screen built from several separately loaded sections: a rotating ad banner with
 * indicator dots, a customisable grid of function tiles, a news ticker, and short lists of
 * services, finance projects, meetings and live streams. initVariables creates the lists and
 * adapters and restores the saved tile order, and initViews binds the views and wires the taps.
 * onResume and action_LoadAgain then fetch each section whose list is still empty. Every fetch
 * callback refills its list in place and notifies its adapter, while the tile grid is redrawn by
 * binding a new adapter. A single-thread scheduler, started in onResume and stopped in onPause,
 * posts to a main-thread Handler every three seconds to advance the banner, sharing m_currentItem
 * with the dot logic.
 */
package cn.prinevel.activity.homePage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.contacts.add.AddContactActivity;
import cn.prinevel.activity.contacts.add.QRGroupActivity;
import cn.prinevel.activity.homePage.entrepreneurship.FinancingActivity;
import cn.prinevel.activity.homePage.finace.FinaceActivity;
import cn.prinevel.activity.homePage.information.InfomationActivity;
import cn.prinevel.activity.homePage.live.LivePlayingPcActivity;
import cn.prinevel.activity.homePage.live.LivePlayingPcNoLoginActivity;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.activity.homePage.policy.PolicyActivity;
import cn.prinevel.activity.homePage.server.MainServerActivity;
import cn.prinevel.activity.homePage.server.ServerDetailActivity;
import cn.prinevel.activity.homePage.server.ServerSearchServerListActivity;
import cn.prinevel.activity.homePage.talent.TalentActivity;
import cn.prinevel.activity.homePage.technology.TechnologyNewActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.activity.mine.mymeeting.MeetingTicketActivity;
import cn.prinevel.activity.mine.subscribe.MySubscribePolicyActivity;
import cn.prinevel.adapter.MainPageLiveAdapter;
import cn.prinevel.adapter.MainPageMeetingAdapter;
import cn.prinevel.adapter.MainPageProjectAdapter;
import cn.prinevel.adapter.NoticeAdapter;
import cn.prinevel.adapter.ServerListServerAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.BasePopUpWindowModel;
import cn.prinevel.model.EntrepreneurFinanceListEntity;
import cn.prinevel.model.GridItem;
import cn.prinevel.model.GridItemTool;
import cn.prinevel.model.GridItemToolEventList;
import cn.prinevel.model.HomeAD;
import cn.prinevel.model.ImShowEntity;
import cn.prinevel.model.ImsMeeting;
import cn.prinevel.model.ImsNews;
import cn.prinevel.model.LiveListEntity;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.utils.ApplyPermissionUtils;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.JsonUtil;
import cn.prinevel.utils.PermissionRequest;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.AppUpdate;
import cn.prinevel.view.MyGridView;
import cn.prinevel.view.MyListView;
import cn.prinevel.view.NoticeView;
import cn.prinevel.view.circlepager.DepthPageTransformer;
import cn.prinevel.view.circlepager.GalleryViewPager;
import cn.prinevel.view.circlepager.ItemFragment;
import cn.prinevel.viewModel.PolicyViewModel;
import cn.prinevel.viewModel.UtilModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

@SuppressLint("NewApi")
public class MainPageNewActivity extends BaseActivity {
    /**
     * Banner pager; its pages come from a MyPageAdapter that FechMainPageAD rebuilds on every
     * successful ad fetch.
     */
    private ViewPager m_viewPager;
    /**
     * Project gallery pager, set up by InitViewPager and fed by GalleryAdapter from m_listProject.
     */
    private GalleryViewPager m_viewPagerProject;
    /**
     * One indicator view per ad, in ad order; updateImageDot indexes it by page position, so its
     * size has to match m_listTemp.
     */
    private List<View> m_dots;
    /**
     * Banner ads parsed by FechMainPageAD and read by MyPageAdapter, its click handler and the
     * auto-advance Handler; an empty list makes onResume and action_LoadAgain fetch ads again.
     */
    private ArrayList<HomeAD> m_listTemp;
    /**
     * Created anew in each onResume and shut down in onPause, so the banner timer runs only while
     * the activity is resumed.
     */
    private ScheduledExecutorService m_scheduledExecutorService;
    /**
     * Index of the shown banner page, written both by updateImageDot and by the Handler, so a
     * swipe or dot tap moves the point from which auto-advance continues.
     */
    private int m_currentItem;
    private MyPageAdapter m_pageAdapter;
    private TextView m_textSearch;
    private AppUpdate m_appUpdate;
    private NoticeView m_noticeView;
    /**
     * Ticker news; after any fetch it is never empty, because an empty result or a failure leaves
     * the single placeholder titled 暂无数据.
     */
    private List<ImsNews> m_datas = new ArrayList<ImsNews>();
    private List<ServerListEntity> m_listServer = new ArrayList<ServerListEntity>();
    private List<ImsMeeting> m_listMeeting = new ArrayList<ImsMeeting>();
    private List<LiveListEntity> m_listLive = new ArrayList<LiveListEntity>();
    /**
     * Replaced rather than notified whenever m_toolList is reassigned, because the adapter keeps
     * the list reference it was built with.
     */
    private MyFactoryAdapter m_adapterTool;
    private MainPageProjectAdapter m_adapterMainProject;
    private ServerListServerAdapter m_adapterServer;
    private MainPageMeetingAdapter m_adapterMeeting;
    private MainPageLiveAdapter m_adapterLive;
    private MyGridView m_gridViewTool, m_gridViewMainProject;
    /**
     * Tiles shown in the function grid; OnToolClick maps each tile to a screen by its display
     * name, not by position.
     */
    private List<GridItemTool> m_toolList;
    /**
     * Filled in initVariables from m_nameM and m_imageM paired by index.
     */
    private List<GridItem> m_mineList;

    private LinearLayout m_layoutRongzi, m_layoutImageAd;

    private RelativeLayout m_layoutSubscribe, m_layoutTicket, m_layoutKalendar;
    private TextView m_textMoreServer, m_textMoreParnter, m_textMoreMeeting, m_textMoreProject;

    private MyListView m_listViewServer, m_listviewMeeting, m_listviewLive;

    private MyApplication m_application;

    private LinearLayout m_layoutDot, m_layoutLiveListTitle;

    /**
     * Live item tapped last, stored before the permission check in the live list listener.
     */
    private LiveListEntity entity;

    @Override
    public int getMainLayout() {
        return R.layout.activity_mainpage;
    }

    /**
     * Prepares data for initViews, which binds the adapters made here, so this has to run first.
     * Location is requested only while MyApplication holds no province. The lists and adapters are
     * created next, and the saved tile order is restored last.
     */
    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // The province is filled in by MyLocationListenner, so once a fix has arrived, later
        // instances skip the permission request entirely.
        if (MyApplication.m_szLocationProvince == null) {
            PermissionRequest
                    .getPermissionUtil()
                    .requestLocation(MainPageNewActivity.this, new PermissionRequest.PermissionCallback() {
                        // Both callbacks re-check ACCESS_FINE_LOCATION themselves instead of
                        // relying on which callback fired. A client already started is asked for a
                        // new fix; otherwise it is started. Either way a new listener instance is
                        // passed.
                        @Override
                        public void onSuccessful(List grantedPermissions) {
                            if (AndPermission.hasPermission(MainPageNewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                if (((MyApplication) getApplication()).isStartedLocationClient()) {
                                    ((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
                                } else {
                                    ((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
                                }

                            } else {
                                CMTool.toast("您拒绝了定位权限");
                            }
                        }

                        @Override
                        public void onFailure(List deniedPermissions) {
                            if (AndPermission.hasPermission(MainPageNewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                if (((MyApplication) getApplication()).isStartedLocationClient()) {
                                    ((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
                                } else {
                                    ((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
                                }

                            } else {
                                CMTool.toast("您拒绝了定位权限");
                            }
                        }
                    });
        }
        m_listTemp = new ArrayList<HomeAD>();

        m_toolList = new ArrayList<GridItemTool>();
        m_mineList = new ArrayList<GridItem>();
        // The tile adapter is built over m_toolList before initNavigationFunction fills it;
        // because it holds the same list object, those additions appear without a new adapter.
        m_adapterTool = new MyFactoryAdapter(this, m_toolList);
        // m_listProject is initialised at its declaration further down, and field initialisers run
        // at construction, so it is already non-null here.
        m_adapterMainProject = new MainPageProjectAdapter(this, m_listProject, R.layout.item_gridview_project);
        m_adapterServer = new ServerListServerAdapter(this, m_listServer, R.layout.list_item_server_like, true);
        m_adapterMeeting = new MainPageMeetingAdapter(this, m_listMeeting, R.layout.list_mainpage_meeting_item);
        m_adapterLive = new MainPageLiveAdapter(this, m_listLive, R.layout.list_mainpage_live_item);
        initNavigationFunction();
    }

    /**
     * Binds views to the adapters from initVariables and wires every tap target. It starts no data
     * fetch itself: section data comes from onResume, action_LoadAgain and loadData.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initViews(final Bundle savedInstanceState) {
        m_gridViewTool = (MyGridView) findViewById(R.id.gridview_tool);
        m_textSearch = (TextView) findViewById(R.id.text_search);
        m_viewPager = (ViewPager) findViewById(R.id.viewpager_ad);
        m_layoutImageAd = (LinearLayout) getViewById(R.id.layout_image_ad);
        m_layoutRongzi = (LinearLayout) getViewById(R.id.layout_rongzi);
        m_layoutDot = (LinearLayout) getViewById(R.id.layout_dot);

        m_textBack.setVisibility(View.GONE);
        m_textTitle.setText("太仓科创通");
        // Right image 1 opens the add menu through the listener on m_right1Image; right image 2 is
        // handled by action_Right2Image.
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_add);
        setShowRight2Image(true);
        setResourceRight2Image(R.mipmap.icon_search);
        m_gridViewTool.setAdapter(m_adapterTool);
        CMTool.setHeightLinearLayout(this, m_layoutImageAd, 720, 240, 1, 0);

        m_layoutSubscribe = (RelativeLayout) getViewById(R.id.layout_subscribe);
        m_layoutTicket = (RelativeLayout) getViewById(R.id.layout_ticket);
        m_layoutKalendar = (RelativeLayout) getViewById(R.id.layout_kalendar);

        m_textMoreServer = (TextView) findViewById(R.id.text_more);
        m_textMoreParnter = (TextView) findViewById(R.id.text_parnter_more);
        m_textMoreMeeting = (TextView) findViewById(R.id.text_meeting_more);
        m_textMoreProject = (TextView) findViewById(R.id.text_main_project_more);
        m_noticeView = (NoticeView) getViewById(R.id.view_notice);
        m_layoutLiveListTitle = (LinearLayout) getViewById(R.id.title_livelist);
        m_listViewServer = (MyListView) findViewById(R.id.list_view);
        m_gridViewMainProject = (MyGridView) findViewById(R.id.gridview_main_project);
        m_listviewMeeting = (MyListView) getViewById(R.id.list_meeting);
        m_listviewLive = (MyListView) getViewById(R.id.list_live);

        m_listviewMeeting.setAdapter(m_adapterMeeting);
        m_listviewLive.setAdapter(m_adapterLive);
        // Keeps these children from taking focus, so focus changes do not move the enclosing
        // scroll position onto them.
        m_listViewServer.setFocusable(false);
        m_listviewMeeting.setFocusable(false);
        m_viewPager.setFocusable(false);
        m_noticeView.setFocusable(false);
        m_listviewLive.setFocusable(false);
        m_gridViewMainProject.setFocusable(false);

        m_textSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainPageNewActivity.this, SearchActivity.class);
                startActivity(intent);
                // getParent() is non-null only when this activity is embedded in a parent
                // activity; the bottom-up transition is applied on that parent.
                getParent().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });

        m_listViewServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes m_listServer directly, which is valid because the adapter draws
                // its rows from the same list object.
                ServerListEntity model = m_listServer.get(position);
                Intent intent = new Intent(MainPageNewActivity.this, ServerDetailActivity.class);
                intent.putExtra("item", model);
                jumpActivity(intent);
            }
        });


        m_gridViewMainProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only base_Id is passed on, under the extra key id; FinancingActivity gets no
                // other field of the project.
                EntrepreneurFinanceListEntity entity = m_listProject.get(position);
                Intent intent = new Intent(MainPageNewActivity.this, FinancingActivity.class);
                intent.putExtra("id", entity.base_Id);
                jumpActivity(intent);
            }
        });

        m_textMoreServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(MainPageNewActivity.this, ServerSearchServerListActivity.class));
            }
        });

        m_textMoreParnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        m_listviewMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The meeting detail screen receives only base_Id, under the key meetingbaseid.
                ImsMeeting entity = m_listMeeting.get(position);
                Intent intent = new Intent(MainPageNewActivity.this, MeetingDetailActivity.class);
                intent.putExtra("meetingbaseid", entity.base_Id);
                jumpActivity(intent);
            }
        });

        m_textMoreMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainPageNewActivity.this, InfomationActivity.class);
                intent.putExtra("tag", "meeting");
                jumpActivity(intent);
            }
        });

        m_layoutSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to the login screen instead; after logging in they must tap
                // the subscription entry again.
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(MainPageNewActivity.this, MySubscribePolicyActivity.class));
                } else {
                    Intent intent = new Intent(MainPageNewActivity.this,
                            LoginActvity.class);
                    jumpActivity(intent);
                }
            }
        });

        m_listviewLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If storage or phone-state permission is missing, a request with code 100 is made
                // and nothing opens on this tap. Only when both are already granted does the
                // playback screen start.
                entity = m_listLive.get(position);
                ApplyPermissionUtils u = ApplyPermissionUtils.getInstance();
                if (!u.hasPermission(
                        MainPageNewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE})) {
                    u.applyPermission(
                            MainPageNewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE}, 100);
                } else {
                    Intent intent;
                    // The playback screen depends on login state. Both variants receive the same
                    // five extras taken from the tapped item.
                    if (!m_application.IsLogin()) {
                        intent = new Intent(MainPageNewActivity.this, LivePlayingPcNoLoginActivity.class);
                    } else {
                        intent = new Intent(MainPageNewActivity.this, LivePlayingPcActivity.class);
                    }
                    intent.putExtra("playingstate", entity.m_intStatus);
                    intent.putExtra("roomid", entity.m_szChatRoomId);
                    intent.putExtra("videoPath", entity.m_szLiveUrl);
                    intent.putExtra("backpic", entity.m_szPic);
                    intent.putExtra("id", entity.m_szId);
                    startActivity(intent);
                }

            }
        });


        m_layoutTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(MainPageNewActivity.this, MeetingTicketActivity.class));
                } else {
                    Intent intent = new Intent(MainPageNewActivity.this,
                            LoginActvity.class);
                    jumpActivity(intent);
                }
            }
        });

        m_layoutKalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(MainPageNewActivity.this, CalendarActivity.class));
            }
        });

        m_right1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu entries are added in the order the switch below expects: position 0 adds a
                // contact, 1 scans, and 2 customises the home page. Reordering them here without
                // changing the switch would send taps to the wrong screen.
                List<BasePopUpWindowModel> list = new ArrayList<BasePopUpWindowModel>();
                BasePopUpWindowModel model = new BasePopUpWindowModel();
                model.m_nId = R.mipmap.icon_main_add;
                model.m_szName = "添加联系人";
                list.add(model);
                BasePopUpWindowModel model1 = new BasePopUpWindowModel();
                model1.m_nId = R.mipmap.icon_main_scan;
                model1.m_szName = "扫一扫";
                list.add(model1);

                BasePopUpWindowModel model2 = new BasePopUpWindowModel();
                model2.m_nId = R.mipmap.icon_more_main;
                model2.m_szName = "首页定制";
                list.add(model2);

                ShowPopupWindow(v, list, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                if (m_application.IsLogin()) {
                                    jumpActivity(new Intent(MainPageNewActivity.this,
                                            AddContactActivity.class));
                                } else {
                                    Intent intent = new Intent(MainPageNewActivity.this,
                                            LoginActvity.class);
                                    intent.putExtra("mark", "login");
                                    jumpActivity(intent);
                                }
                                break;
                            case 1:
                                // Scanning passes three gates in turn: CMTool.getCameraPermission,
                                // login, and the runtime camera request. When the first returns
                                // false the tap does nothing.
                                if (CMTool.getCameraPermission(MainPageNewActivity.this)) {
                                    if (m_application.IsLogin()) {
                                        PermissionRequest.getPermissionUtil().requestCam(MainPageNewActivity.this, new PermissionRequest.PermissionCallback() {
                                            // As with location, both callbacks check CAMERA
                                            // directly. When access is denied, a permanent denial
                                            // shows a dialog leading to the settings page, and any
                                            // other denial shows a toast.
                                            @Override
                                            public void onSuccessful(List grantedPermissions) {
                                                if (AndPermission.hasPermission(MainPageNewActivity.this, Manifest.permission.CAMERA)) {
                                                    jumpActivity(new Intent(MainPageNewActivity.this,
                                                            QRGroupActivity.class));
                                                } else {
                                                    if (AndPermission.hasAlwaysDeniedPermission(MainPageNewActivity.this, grantedPermissions)) {
                                                        // 显示一个对话框，让用户去应用权限设置页设置权限。
                                                        AndPermission.defaultSettingDialog(MainPageNewActivity.this)
                                                                .setTitle("权限申请失败")
                                                                .setMessage("您拒绝了开启摄像头的权限,无法使用扫一扫功能,请开启摄像头权限!")
                                                                .setPositiveButton("去设置")
                                                                .show();
                                                    } else {
                                                        CMTool.toast("您拒绝了打开摄像头的权限");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(List deniedPermissions) {
                                                if (AndPermission.hasPermission(MainPageNewActivity.this, Manifest.permission.CAMERA)) {
                                                    jumpActivity(new Intent(MainPageNewActivity.this,
                                                            QRGroupActivity.class));
                                                } else {
                                                    if (AndPermission.hasAlwaysDeniedPermission(MainPageNewActivity.this, deniedPermissions)) {
                                                        // 显示一个对话框，让用户去应用权限设置页设置权限。
                                                        AndPermission.defaultSettingDialog(MainPageNewActivity.this)
                                                                .setTitle("权限申请失败")
                                                                .setMessage("您拒绝了开启摄像头的权限,无法使用扫一扫功能,请开启摄像头权限!")
                                                                .setPositiveButton("去设置")
                                                                .show();
                                                    } else {
                                                        CMTool.toast("您拒绝了打开摄像头的权限");
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(MainPageNewActivity.this,
                                                LoginActvity.class);
                                        intent.putExtra("mark", "login");
                                        jumpActivity(intent);
                                    }
                                }
                                break;
                            case 2:
                                // Opens the tile customisation screen, the same screen the 更多 tile
                                // opens from OnToolClick.
                                jumpActivity(new Intent(MainPageNewActivity.this, MainPageSortActivity.class));
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });

        m_gridViewTool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are resolved by tile name in OnToolClick, so reordering tiles needs no
                // change here.
                OnToolClick(position);
            }
        });

        // Keeps the dots and m_currentItem in step with manual swipes, so the timer continues from
        // the page the user chose.
        m_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateImageDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The update check starts five seconds after initViews, through a Handler on the main
        // thread. m_appUpdate is assigned before CheckUpdateTask starts because the task reads it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                m_appUpdate = AppUpdate.GetInstance(MainPageNewActivity.this);
                new CheckUpdateTask().execute();
            }
        }, 5000);

        m_textMoreProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(new Intent(MainPageNewActivity.this, FinaceActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Sets up the project gallery with 30-pixel gaps, two pages kept alive on each side of the
     * current one, and DepthPageTransformer drawing pages in reverse order. It starts on item 1;
     * ViewPager clamps that index when m_listProject holds fewer than two entries.
     */
    public void InitViewPager() {
        m_viewPagerProject = (GalleryViewPager) findViewById(R.id.view_pager);
        m_viewPagerProject.setAdapter(new GalleryAdapter(getSupportFragmentManager()));

        m_viewPagerProject.setPageMargin(30);
        m_viewPagerProject.setOffscreenPageLimit(2);
        m_viewPagerProject.setCurrentItem(1);
        m_viewPagerProject.setPageTransformer(true, new DepthPageTransformer());
    }

    /**
     * Opens HomeSearchActivity with the bottom-up transition; this is a different screen from the
     * SearchActivity behind the search text.
     */
    @Override
    public void action_Right2Image(View v) {
        Intent i = new Intent(this, HomeSearchActivity.class);
        startActivity(i);
        getParent().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    /**
     * Retry entry point. With a network it refetches every section whose list is empty, refetches
     * the ticker when it holds only the placeholder, and always refetches the display flags.
     * Without a network it only shows a toast.
     */
    @Override
    public void action_LoadAgain() {
        if (CMTool.CheckNetwork(this)) {
            if (StringUtils.isEmpty(m_listTemp)) {
                FechMainPageAD();
            }

            if (StringUtils.isEmpty(m_listLive)) {
                FetchLiveList();
            }

            if (StringUtils.isEmpty(m_listServer)) {
                FetchService();
            }

            if (StringUtils.isEmpty(m_listProject)) {
                FetchProjectList();
            }
            if (StringUtils.isEmpty(m_listMeeting)) {
                FetchMeeting();
            }
            // && binds tighter than ||, so this reads: the list is empty, or it holds exactly one
            // entry whose title is the placeholder.
            if (StringUtils.isEmpty(m_datas) || m_datas.size() == 1 && m_datas.get(0).m_szTitle.equals("暂无数据")) {
                FetchNews();
            }
            FechMainShow();
        } else {
            toast("网络请求异常，请稍后重试！");
        }
    }

    /**
     * Event-bus handler: the tag LiveRefresh forces a live-list fetch even when the list is
     * already filled; null and any other string are ignored.
     */
    @Subscribe
    public void onEventMainThread(String strTag) {
        if (strTag != null) {
            if (strTag.equals("LiveRefresh")) {
                FetchLiveList();
            }
        }
    }

    /**
     * Rebuilds the tiles from a customisation event. Only checked items are copied, with name and
     * image only, and 更多 is appended when fewer than six remain. For example, four checked items
     * give five tiles ending in 更多, and six give six tiles with no 更多. An empty list leaves the
     * grid as it was.
     */
    @Subscribe
    public void onEventMainThread(GridItemToolEventList model) {
        ArrayList<GridItemTool> list = model.getM_list();
        if (!StringUtils.isEmpty(list)) {
            m_toolList = new ArrayList<GridItemTool>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isM_IsCheck()) {
                    GridItemTool gridItem = new GridItemTool(list.get(i).getName(), list.get(i).getImage());
                    m_toolList.add(gridItem);
                }
            }

            if (m_toolList.size() < 6) {
                GridItemTool gridItem = new GridItemTool("更多", "icon_more_big");
                m_toolList.add(gridItem);
            }
            // m_toolList now points to a new list, so the old adapter would keep drawing the old
            // tiles; a new adapter is bound instead.
            m_adapterTool = new MyFactoryAdapter(this, m_toolList);
            m_gridViewTool.setAdapter(m_adapterTool);

            // postInvalidate requests a redraw of the grid and each enclosing layout up to the
            // root.
            findViewById(R.id.gridview_tool).postInvalidate();
            findViewById(R.id.layout_all).postInvalidate();
            findViewById(R.id.scroll_view).postInvalidate();
            findViewById(R.id.layout_root).postInvalidate();
        }
    }

    /**
     * Fetches only the home display flags; the section lists are loaded from onResume.
     */
    @Override
    protected void loadData() {
        FechMainShow();
    }

    /**
     * Shows the finance section, then makes sure the finance tile is in the grid. If the saved
     * sort lacks 金融通, the tiles are replaced by the six entries of m_nameFShow and m_imageFShow,
     * all marked checked, and saved as the new sort so later launches keep the tile. With six
     * tiles no 更多 entry is added. The test is a plain substring search on the stored JSON text.
     */
    private void updateMainPageSort() {
        m_layoutRongzi.setVisibility(View.VISIBLE);
        m_gridViewMainProject.setVisibility(View.VISIBLE);
        if (SetMgr.GetString("mainpagesort", "[]").contains("金融通")) {
            return; // the saved sort already holds the finance tile
        }
        m_toolList.clear();
        for (int i = 0; i < m_imageFShow.length; i++) {
            GridItemTool gridItem = new GridItemTool(m_nameFShow[i], m_imageFShow[i], true);
            m_toolList.add(gridItem);
        }
        SetMgr.PutString("mainpagesort", JsonUtil.getJson(m_toolList));
        m_adapterTool = new MyFactoryAdapter(this, m_toolList);
        m_gridViewTool.setAdapter(m_adapterTool);

        findViewById(R.id.gridview_tool).postInvalidate();
        findViewById(R.id.layout_all).postInvalidate();
        findViewById(R.id.scroll_view).postInvalidate();
        findViewById(R.id.layout_root).postInvalidate();
    }

    /**
     * Fetches each section whose list is still empty, so returning to the screen does not reload
     * sections that are already filled. Then it starts the banner timer: the first tick comes
     * after three seconds, and each later tick three seconds after the previous one finishes.
     */
    @Override
    protected void onResume() {
        if (StringUtils.isEmpty(m_listTemp)) {
            FechMainPageAD();
        }

        if (StringUtils.isEmpty(m_listLive)) {
            FetchLiveList();
        }

        if (StringUtils.isEmpty(m_listMeeting)) {
            FetchMeeting();
        }

        if (StringUtils.isEmpty(m_listServer)) {
            FetchService();
        }

        if (StringUtils.isEmpty(m_listProject)) {
            FetchProjectList();
        }

        if (StringUtils.isEmpty(m_datas) || m_datas.size() == 1 && m_datas.get(0).m_szTitle.equals("暂无数据")) {
            FetchNews();
        }
        // A new executor is needed each time because onPause shut the previous one down, and a
        // shut-down executor rejects new tasks.
        m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
        super.onResume();
    }

    /**
     * shutdown() cancels the periodic banner task under the default ScheduledThreadPoolExecutor
     * policy, so the banner stops advancing while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        m_scheduledExecutorService.shutdown();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 主页相关显示属性
     */
    private void FechMainShow() {
        // Requests the display flags. isshow is copied into MyApplication.m_nJinRongShow, and only
        // the value 1 adds the finance tile through updateMainPageSort. The success view is shown
        // even when the body is null; a failed call shows the error view.
        Call<ImShowEntity> call = UtilHttpRequest.getIHomeResource().FetchMainShow("");
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                ImShowEntity imShowEntity = (ImShowEntity) obj;
                if (imShowEntity != null) {
                    int nShow = imShowEntity.isshow;
                    m_application.m_nJinRongShow = nShow;
                    if (nShow == 1) {
                        updateMainPageSort();
                    }
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                updateErrorView();
            }
        });
    }

    /**
     * Loads banner ads and rebuilds the banner. Ads, dots and the page adapter are replaced
     * together, so after a success m_dots and the adapter match m_listTemp in length. A failure
     * leaves the previous banner in place and shows the error view.
     */
    private void FechMainPageAD() {
        Call<Object> call = UtilHttpRequest.getIHomeResource().HomeAdModelResource();
        // The cast on null picks the BaseActivity overload of FetchList. Entries arrive as Gson
        // LinkedTreeMaps rather than HomeAD objects, so each field is read by key.
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // Old ads and dots are cleared before parsing so that a refetch replaces the
                // banner instead of adding to it.
                m_listTemp.clear();
                m_layoutDot.removeAllViews();
                updateSuccessView();
                for (int i = 0; i < jsonArray.size(); i++) {
                    String strKey = null;
                    String strMeetingID = null;
                    LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) jsonArray.get(i);
                    // The same map is viewed under two generic types; the casts are unchecked and
                    // serve only to read mapParameters as a nested map.
                    LinkedTreeMap<String, Map<String, String>> map1 = (LinkedTreeMap<String, Map<String, String>>) jsonArray.get(i);
                    String strType = map.get("strType");
                    String strImage = map.get("strImage");
                    String strPacket = map.get("strPacket");
                    String strTarget = map.get("strTarget");
                    LinkedTreeMap<String, String> mapParamaters = (LinkedTreeMap<String, String>) map1.get("mapParameters");
                    // Only the last entry of mapParameters survives the loop, and with no entries
                    // both key and value stay null. Example: a single pair k → "7" gives idName k
                    // and meetingid "7".
                    if (mapParamaters.size() > 0) {
                        Iterator<Map.Entry<String, String>> iter = mapParamaters.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            strKey = entry.getKey();
                            strMeetingID = entry.getValue();
                        }
                    }
                    HomeAD homeAD = new HomeAD();
                    homeAD.m_strType = strType;
                    homeAD.m_strImage = strImage;
                    homeAD.m_strPacket = strPacket;
                    homeAD.m_strTarget = strTarget;
                    homeAD.m_mapParamaters.idName = strKey;
                    homeAD.m_mapParamaters.meetingid = strMeetingID;
                    m_listTemp.add(homeAD);
                }
                // One dot per ad, the first one focused, each tagged with its index for dotClick;
                // with no ads the whole banner area is hidden.
                m_dots = new ArrayList<View>();
                if (m_listTemp.size() > 0) {
                    m_layoutImageAd.setVisibility(View.VISIBLE);
                    for (int i = 0; i < m_listTemp.size(); i++) {
                        View view = LayoutInflater.from(MainPageNewActivity.this).inflate(R.layout.layout_dot, null);
                        m_layoutDot.addView(view);
                        View dot;
                        dot = getViewById(view, R.id.view_dot);
                        if (i == 0) {
                            dot.setBackgroundResource(R.drawable.dot_focused);
                        }
                        dot.setTag(i);
                        m_dots.add(dot);
                    }
                } else {
                    m_layoutImageAd.setVisibility(View.GONE);
                }
                // A new adapter is required because MyPageAdapter copies the ads into ImageViews
                // in its constructor and never reads the list again for its pages.
                m_pageAdapter = new MyPageAdapter(MainPageNewActivity.this);
                m_viewPager.setAdapter(m_pageAdapter);
            }

            @Override
            public void onFailure(String message) {
                updateErrorView();
            }
        });
    }

    /**
     * Replaces the live list in place. The section title is visible only when at least one item
     * came back; a failure empties the list and hides the title.
     */
    private void FetchLiveList() {
        Call<Object> call = UtilHttpRequest.getILiveing().FetchLiveList(MyApplication.m_szSessionId);
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<LiveListEntity> list = LiveListEntity.parse(jsonArray);
                if (list.size() == 0) {
                    m_layoutLiveListTitle.setVisibility(View.GONE);
                } else {
                    m_layoutLiveListTitle.setVisibility(View.VISIBLE);
                }
                m_listLive.clear();
                m_listLive.addAll(list);
                m_adapterLive.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                m_layoutLiveListTitle.setVisibility(View.GONE);
                m_listLive.clear();
                m_adapterLive.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the news ticker. An empty result and a failure both leave the single placeholder
     * entry, which onResume and action_LoadAgain treat as a reason to fetch again.
     */
    private void FetchNews() {
        Call<List<ImsNews>> call = UtilHttpRequest.getINewsResources().FetchMainPageNews();
        PolicyViewModel.FetchNewsInterpretations((BaseActivity) null, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                m_datas.clear();
                m_datas.addAll(list);
                if (m_datas.size() < 1) {
                    ImsNews imsNews = new ImsNews();
                    imsNews.m_szTitle = "暂无数据";
                    m_datas.add(imsNews);
                }
                // The ticker is stopped before its adapter is swapped and restarted afterwards, so
                // it does not scroll across the replacement.
                m_noticeView.stop();
                NoticeAdapter adapter = new NoticeAdapter(MainPageNewActivity.this, m_datas);
                m_noticeView.setAdapter(adapter);
                m_noticeView.start();
            }

            @Override
            public void onFailure(String message) {
                m_datas.clear();
                ImsNews imsNews = new ImsNews();
                imsNews.m_szTitle = "暂无数据";
                m_datas.add(imsNews);
                m_noticeView.stop();
                NoticeAdapter adapter = new NoticeAdapter(MainPageNewActivity.this, m_datas);
                m_noticeView.setAdapter(adapter);
                m_noticeView.start();
            }
        });
    }

    /**
     * Requests services with fixed paging arguments and region filters. The size guard means a
     * call is made only while the list is empty, so a filled list is never refreshed here.
     */
    private void FetchService() {
        if (m_listServer.size() <= 0) {
            Call<List<ServerListEntity>> call = UtilHttpRequest.getIServerResource().FetchFwtservice(0, 3, "", "江苏省", "苏州市",
                    "太仓市", "", "", "", "", "1");
            UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
                @Override
                public void onSuccess(ArrayList jsonArray) {
                    List<ServerListEntity> list = jsonArray;
                    m_listServer.clear();
                    m_listServer.addAll(list);
                    // The adapter is attached only when data arrives, so the list shows nothing
                    // before the first success.
                    m_listViewServer.setAdapter(m_adapterServer);
                    m_adapterServer.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    m_listServer.clear();
                    m_adapterServer.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Replaces the meeting list in place; a failure empties it so the section shows no stale rows.
     */
    private void FetchMeeting() {
        Call<List<ImsMeeting>> call = UtilHttpRequest.getIMeetingResources().FetchMeeting(0L, 3L, "", "", "",
                "江苏省", "", "");
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<ImsMeeting> list = jsonArray;
                m_listMeeting.clear();
                m_listMeeting.addAll(list);
                m_adapterMeeting.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                m_listMeeting.clear();
                m_adapterMeeting.notifyDataSetChanged();
            }
        });
    }

    /**
     * Backs both the project grid and GalleryAdapter; it is initialised at declaration, which is
     * why initVariables can already pass it to an adapter.
     */
    private List<EntrepreneurFinanceListEntity> m_listProject = new ArrayList<EntrepreneurFinanceListEntity>();

    /**
     * Unlike the other sections, a failed call keeps the previous projects; a success rebinds the
     * grid adapter and asks the layouts to redraw.
     */
    private void FetchProjectList() {
        Call<List<EntrepreneurFinanceListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurFinanceList(0, 4, "江苏省",
                "苏州市", "太仓市", "", "", "", "", "");
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                m_listProject.clear();
                m_listProject.addAll(jsonArray);
                m_gridViewMainProject.setAdapter(m_adapterMainProject);
                m_adapterMainProject.notifyDataSetChanged();
                PostInvalidate();
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Requests a redraw of the tile grid, the project grid and their enclosing layouts;
     * postInvalidate may be called from any thread.
     */
    private void PostInvalidate() {
        findViewById(R.id.gridview_tool).postInvalidate();
        findViewById(R.id.layout_all).postInvalidate();
        findViewById(R.id.scroll_view).postInvalidate();
        findViewById(R.id.gridview_main_project).postInvalidate();
        findViewById(R.id.layout_root).postInvalidate();
    }

    /**
     * Default tiles used when there is no valid saved sort; names and icons pair by index, so both
     * arrays must stay the same length.
     */
    private String[] m_imageF = new String[]{"icon_information", "icon_policy", "icon_talent", "icon_techonlogy",
            "icon_service"};
    private String[] m_nameF = new String[]{"资讯通", "政策通", "人才通", "技术通", "服务通"};
    /**
     * Six-entry variant including the finance tile, used only by updateMainPageSort; it pairs with
     * m_nameFShow by index.
     */
    private String[] m_imageFShow = new String[]{"icon_information", "icon_policy", "icon_talent", "icon_jinrong", "icon_techonlogy",
            "icon_service"};
    private String[] m_nameFShow = new String[]{"资讯通", "政策通", "人才通", "金融通", "技术通", "服务通"};
    /**
     * Icons for m_mineList, paired by index with the labels in m_nameM.
     */
    private int[] m_imageM = new int[]{R.mipmap.icon_calender, R.mipmap.icon_listen, R.mipmap.icon_subscribe,
            R.mipmap.icon_meeting_ticket, R.mipmap.icon_sysmsg, R.mipmap.icon_cloud, R.mipmap.icon_vote,
            R.mipmap.icon_onlineservice};
    private String[] m_nameM = new String[]{"项目日历", "每日一听", "我的订阅", "会议门票", "群发通知", "云空间", "问卷调查",
            "在线客服"};

    /**
     * Restores tiles from the JSON saved under mainpagesort, with three outcomes. Nothing saved
     * gives the five defaults plus 更多. A list whose entries all have names gives its checked
     * entries, plus 更多 when fewer than six. A list with a nameless entry, or one that throws while
     * being checked, overwrites the stored value and gives the five defaults without 更多. In every
     * case the m_mineList entries are appended afterwards.
     */
    private void initNavigationFunction() {
        String listStr = SetMgr.GetString("mainpagesort", "[]");
        List<GridItemTool> listGridItem = JsonUtil.<List<GridItemTool>>convertJsonToList(listStr, new TypeToken<List<GridItemTool>>() {
        }.getType());
        if (StringUtils.isEmpty(listGridItem)) {
            for (int i = 0; i < m_imageF.length; i++) {
                GridItemTool gridItem = new GridItemTool(m_nameF[i], m_imageF[i]);
                m_toolList.add(gridItem);
            }

            if (m_toolList.size() < 6) {
                GridItemTool gridItem = new GridItemTool("更多", "icon_more_big");
                m_toolList.add(gridItem);
            }
        } else {
            boolean isSuccess = true;
            try {
                for (int i = 0; i < listGridItem.size(); i++) {
                    if (StringUtils.isEmpty(listGridItem.get(i).getName())) {
                        isSuccess = false;
                        break;
                    }
                }
            } catch (Exception e) {
                isSuccess = false;
            }
            if (isSuccess) {
                for (int i = 0; i < listGridItem.size(); i++) {
                    if (listGridItem.get(i).isM_IsCheck()) {
                        GridItemTool gridItem = new GridItemTool(listGridItem.get(i).getName(), listGridItem.get(i).getImage());
                        m_toolList.add(gridItem);
                    }
                }
                if (m_toolList.size() < 6) {
                    GridItemTool gridItem = new GridItemTool("更多", "icon_more_big");
                    m_toolList.add(gridItem);
                }
            } else {
                SetMgr.PutString("mainpagesort", JsonUtil.getJson("[]"));
                for (int i = 0; i < m_imageF.length; i++) {
                    GridItemTool gridItem = new GridItemTool(m_nameF[i], m_imageF[i]);
                    m_toolList.add(gridItem);
                }
            }
        }

        for (int i = 0; i < m_nameM.length; i++) {
            GridItem gridItem = new GridItem(m_nameM[i], m_imageM[i]);
            m_mineList.add(gridItem);
        }
    }

    /**
     * Routes a tile by its trimmed display name, so tile labels must match these strings exactly;
     * any other name does nothing.
     */
    private void OnToolClick(int position) {
        String name = m_toolList.get(position).getName().toString().trim();
        if (name != null) {
            if (name.equals("资讯通")) {
                jumpActivity(new Intent(this, InfomationActivity.class));
            } else if (name.equals("政策通")) {
                jumpActivity(new Intent(this, PolicyActivity.class));
            } else if (name.equals("技术通")) {
                jumpActivity(new Intent(this, TechnologyNewActivity.class));
            } else if (name.equals("人才通")) {
                jumpActivity(new Intent(this, TalentActivity.class));
            } else if (name.equals("金融通")) {
                jumpActivity(new Intent(this, FinaceActivity.class));
            } else if (name.equals("服务通")) {
                jumpActivity(new Intent(this, MainServerActivity.class));
            } else if (name.equals("更多")) {
                jumpActivity(new Intent(this, MainPageSortActivity.class));
            }
        }
    }

    /**
     * Selects the page whose index FechMainPageAD stored as the dot's tag; a tag of any other type
     * is ignored.
     */
    public void dotClick(View v) {
        if (v.getTag().getClass().equals(Integer.class)) {
            int position = (int) v.getTag();
            updateImageDot(position);
            m_viewPager.setCurrentItem(position);
        }
    }

    /**
     * Marks only the dot at position as focused and records position in m_currentItem. With no
     * dots nothing changes, m_currentItem included.
     */
    private void updateImageDot(int position) {
        if (!StringUtils.isEmpty(m_dots)) {
            for (int i = 0; i < m_dots.size(); i++) {
                if (i == position) {
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }
            m_currentItem = position;
        }
    }

    /**
     * Runs on the scheduler thread and only posts an empty message. The page change itself happens
     * in handler on the main thread, because views may be changed only there.
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            synchronized (m_viewPager) {
                try {
                    handler.obtainMessage().sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created during construction on the main thread, so its messages are handled there. Each
     * message advances one page with wrap-around: with three ads and m_currentItem 2, the next
     * page is (2+1)%3 = 0. An empty ad list skips the tick, which also avoids a modulo by zero.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (m_listTemp.isEmpty()) {
                return;
            }
            m_currentItem = (m_currentItem + 1) % m_listTemp.size();
            m_viewPager.setCurrentItem(m_currentItem);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Shared navigation for most taps. The slide-from-right transition is applied on the parent
     * activity, so this activity must be embedded in one.
     */
    @Override
    public void jumpActivity(Intent intent) {
        startActivity(intent);
        getParent().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * Grid adapter for the function tiles. It keeps the list it is given, so code that reassigns
     * m_toolList has to build a new adapter.
     */
    public class MyFactoryAdapter extends BaseAdapter {
        private List<GridItemTool> list;
        private LayoutInflater layoutInflater;

        public class ViewHolder {
            private TextView name;
            private ImageView imageView;
        }

        public MyFactoryAdapter(Context context, List<GridItemTool> list) {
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
            ViewHolder holder = null;
            // Cells are recycled through a ViewHolder kept in the view tag, so the child lookups
            // run once per inflated cell.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_gridview_mine, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_mine);
                holder.name = (TextView) convertView.findViewById(R.id.text_mine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            // A tile's image is stored as a resource name. getIdentifier turns it into a mipmap id
            // and returns 0 when no mipmap has that name.
            int i = getResources().getIdentifier(list.get(position).getImage(), "mipmap", getPackageName());
            holder.imageView.setImageResource(i);
            return convertView;
        }
    }

    /**
     * Same holder pattern over GridItem, whose image is already a resource id, with cells inflated
     * from item_gridview_down.
     */
    public class MyMineAdapter extends BaseAdapter {
        private List<GridItem> list;
        private LayoutInflater layoutInflater;

        public class ViewHolder {
            private TextView name;
            private ImageView imageView;
        }

        public MyMineAdapter(Context context, List<GridItem> list) {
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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_gridview_down, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_mine);
                holder.name = (TextView) convertView.findViewById(R.id.text_mine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            holder.imageView.setImageResource(list.get(position).getImage());
            return convertView;
        }
    }

    /**
     * Banner image options: one placeholder for loading, an empty URI and a failure; caching in
     * memory and on disk; exact stretched scaling; and RGB_565 decoding at two bytes per pixel.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_load_ex)
            .showImageForEmptyUri(R.mipmap.image_load_ex).showImageOnFail(R.mipmap.image_load_ex).delayBeforeLoading(0).cacheInMemory(true)
            .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Creates one ImageView per ad at construction, so it reflects m_listTemp as it was then.
     * Images load when a page is instantiated, and taps open a screen or a web page.
     */
    public class MyPageAdapter extends PagerAdapter {
        private List<View> list = new ArrayList<View>();

        public MyPageAdapter(Context context) {
            for (HomeAD homeAD : m_listTemp) {
                ImageView view = new ImageView(context);
                try {
                    // The URL, with a fixed query suffix appended, is kept in the tag and read
                    // back in instantiateItem.
                    String imgUrl = homeAD.m_strImage + "?a=1111";
                    view.setTag(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                list.add(view);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView v = (ImageView) list.get(position);
            try {
                ImageLoaderUtil.displayImage(v, options, v.getTag() + "");
            } catch (Exception e1) {
                // Loading failed: restart the app from its launch activity
                Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainPageNewActivity.this.startActivity(i);
            }
            // The same ImageView is added each time its page is instantiated, and destroyItem
            // removes it again, so one view per ad moves in and out of the container.
            container.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap acts only when the target is non-empty. Type 1 joins packet and target
                    // into a class name (for example a.b and C give a.b.C) and opens that class
                    // when it exists. Type 0 opens the target URL in MainWebActivity, and any
                    // other type does nothing.
                    if (m_listTemp.get(position).getStrTarget() != null
                            && !m_listTemp.get(position).m_strTarget.equals("")) {
                        String strJump = m_listTemp.get(position).m_strType.trim();
                        if (strJump.equals("1")) {
                            String strActivity = m_listTemp.get(position).getStrPacket()
                                    + "." + m_listTemp.get(position).getStrTarget();
                            Class cls = null;
                            try {
                                cls = Class.forName(strActivity);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (cls != null) {
                                Intent intent = new Intent(MainPageNewActivity.this, cls);
                                String mPageName = m_listTemp.get(position).getMapParamaters().idName;
                                String mPageId = m_listTemp.get(position).getMapParamaters().getMeetingid();
                                // The parameter is sent as a long when it is an integer string and
                                // as a string otherwise, always under the key from the ad. For
                                // example, k → "42" puts the long 42 under k.
                                if (CMTool.isInteger(mPageId)) {
                                    intent.putExtra(mPageName, Long.parseLong(m_listTemp.get(position).getMapParamaters().getMeetingid()));
                                } else {
                                    intent.putExtra(mPageName, m_listTemp.get(position).getMapParamaters().getMeetingid());
                                }
                                jumpActivity(intent);
                            }
                        } else if (strJump.equals("0")) {
                            Intent intent = new Intent(MainPageNewActivity.this, MainWebActivity.class);
                            intent.putExtra("weburl", m_listTemp.get(position).m_strTarget);
                            intent.putExtra("title", "详情");
                            jumpActivity(intent);
                        }
                    }
                }
            });
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }
    }

    /**
     * The check runs on a background thread, and its result is handled on the main thread in
     * onPostExecute, which shows the update UI only when the result is true.
     */
    private class CheckUpdateTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            return m_appUpdate.CheckUpdateImmediately();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                m_appUpdate.ShowUpdate(
                        getWindow().getDecorView(), MainPageNewActivity.this);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * One ItemFragment per project, built from its image and base_Id; both the count and the items
     * read m_listProject directly.
     */
    class GalleryAdapter extends FragmentPagerAdapter {
        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ItemFragment.create(m_listProject.get(position).image, m_listProject.get(position).base_Id);
        }

        @Override
        public int getCount() {
            return m_listProject.size();
        }

        public int getRealCount() {
            return m_listProject.size();
        }
    }

    /**
     * Copies a location fix into static MyApplication fields, and a null location leaves them as
     * they were. Setting the province is what stops initVariables from requesting location again.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                MyApplication.m_ulatitude = location.getLatitude();
                MyApplication.m_ulongitude = location.getLongitude();
                MyApplication.m_szLocationProvince = location.getProvince();
                MyApplication.m_szLocationCity = location.getCity();
                MyApplication.m_szLocationDistrict = location.getDistrict();
                MyApplication.m_szLocationStreet = location.getStreet();
            }
        }

    }
}
