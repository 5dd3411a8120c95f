/*
 * Builds the personal center screen as a pull-to-zoom scroll view: a banner image is the zoom
 * area, a header shows the avatar, account, nickname and real name, and content rows open
 * contacts, meetings, to-do, file space and favorites. Each resume re-reads the local user info
 * from MyApplication and switches the header between its logged-in and logged-out layouts. Most
 * entries send the user to the login screen while IsLogin() is false. Login and settings are
 * started for a result, and onActivityResult refreshes the header after a successful login
 * (request 1000). A tapped scan icon opens a QR business-card dialog from a cached or freshly
 * generated bitmap.
 */
package cn.prinevel.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.cloud.FileCloudActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.activity.mine.info.SetUserInfoActivity;
import cn.prinevel.activity.mine.mymeeting.MyMeetingActivity;
import cn.prinevel.activity.toDo.SelectMemberActivity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.EventBaseModel;
import cn.prinevel.model.GridItemTool;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.cmdpacket.CmdPacket;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.RoundImageView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.google.zxing.WriterException;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalCenterActivity extends BaseActivity {

    private RoundImageView m_imageHead;
    private TextView m_textAccount;
    private TextView m_textNickname;
    private TextView m_textRealName;
    private ImageView m_imageSetting;
    private ImageView m_imageScan;
    /**
     * Set while the QR card dialog is being built or shown, so repeated taps on the scan icon open
     * one dialog at a time; cleared when the dialog is dismissed or when no user info is
     * available.
     */
    private boolean m_bIsShowScan = false;

    /**
     * Snapshot of the local user info, refreshed from MyApplication in loadData and when the QR
     * card opens; updateMineUI fills the header only when this is non-null.
     */
    private ImsUserInfo m_imsUserInfo;
    private MyApplication m_application;
    private LinearLayout m_layoutLogin;
    private LinearLayout m_layoutLoginNo;
    private ImageView m_personalInformation;
    private RelativeLayout m_layoutCollect;
    private RelativeLayout m_layoutChat;
    private RelativeLayout m_layoutMeeting;
    private RelativeLayout m_layoutNotice;
    private RelativeLayout m_layoutSpace;
    //ptzSrcllview

    private PullToZoomScrollViewEx m_dampview;
    /**
     * Inflated in initViews rather than taken from the activity layout, then handed to the zoom
     * scroll view as its header, so its children must be looked up through this view.
     */
    private View m_headerView = null;
    /**
     * Inflated in initViews and installed as the scroll content of the zoom view; the content rows
     * are found through it.
     */
    private View m_contentView = null;
    private ImageView m_imageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void action_Right1(View v) {

    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_personal_centers;
    }

    /**
     * 设置可以缩放控件的数据
     *
     * @param scrollView
     */
    private void loadViewForPullToZoomScrollView(PullToZoomScrollViewEx scrollView) {
        // Must run after m_headerView and m_contentView are inflated, because both are passed to
        // the scroll view here; initViews keeps that order. The inflated banner becomes the zoom
        // view that stretches when the page is pulled down.
        View localView = LayoutInflater.from(this).inflate(
                R.layout.head_zoom_view, null, false);
        m_imageview = (ImageView) localView.findViewById(R.id.image_bander);
        m_imageview.setImageResource(R.mipmap.image_last);
        scrollView.setZoomView(localView);
        scrollView.setHeaderView(m_headerView);
        setPullToZoomViewLayoutParams(scrollView);
        scrollView.setScrollContentView(m_contentView);
    }

    private void setPullToZoomViewLayoutParams(PullToZoomScrollViewEx scrollView) {
        // The header width is the current screen width in pixels, and its height is 210 dp
        // converted to pixels by CMTool.dip2px, so the header spans the display at any density.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int mScreenWidth = localDisplayMetrics.widthPixels;
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, CMTool.dip2px(210f));
        scrollView.setHeaderLayoutParams(localObject);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的");
        // The title bar inherited from BaseActivity is hidden, and the header view takes its place
        // at the top of the page.
        m_layoutTitle.setVisibility(View.GONE);
        m_headerView = LayoutInflater.from(this).inflate(R.layout.mine_header_view, null);//头部View
        m_contentView = LayoutInflater.from(this).inflate(R.layout.activity_personal_center, null);//可伸缩控件View
        // These lookups use the two-argument getViewById on the inflated view, because the header
        // and content layouts are not part of the activity's own layout when they are searched.
        m_layoutLoginNo = (LinearLayout) getViewById(m_headerView, R.id.layout_login_no);
        m_layoutLogin = (LinearLayout) getViewById(m_headerView, R.id.layout_login);
        // The zoom scroll view lives in the layout from getMainLayout, so it is looked up without
        // a parent view.
        m_dampview = (PullToZoomScrollViewEx) getViewById(R.id.dampview);
        loadViewForPullToZoomScrollView(m_dampview);//需要伸缩的View调用方法

        m_layoutChat = (RelativeLayout) getViewById(m_contentView, R.id.layout_chat);
        m_layoutCollect = (RelativeLayout) getViewById(m_contentView, R.id.layout_collect);
        m_layoutMeeting = (RelativeLayout) getViewById(m_contentView, R.id.layout_meeting);
        m_layoutNotice = (RelativeLayout) getViewById(m_contentView, R.id.layout_notice);
        m_layoutSpace = (RelativeLayout) getViewById(m_contentView, R.id.layout_space);

        m_personalInformation = (ImageView) getViewById(m_headerView, R.id.person_information);
        m_imageHead = (RoundImageView) getViewById(m_headerView, R.id.image_head);
        m_imageSetting = (ImageView) getViewById(m_headerView, R.id.image_setting);
        m_textAccount = (TextView) getViewById(m_headerView, R.id.text_account);
        m_textNickname = (TextView) getViewById(m_headerView, R.id.text_nickname);
        m_textRealName = (TextView) getViewById(m_headerView, R.id.text_real_name);
        m_imageScan = (ImageView) getViewById(m_headerView, R.id.image_scan);
        m_headerView.setFocusable(true);
        // Listeners are attached last, after every view field they use has been assigned.
        Initview();

    }

    private void Initview() {
        //登录
        m_layoutLoginNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, LoginActvity.class);
                // Started for a result with request code 1000, so onActivityResult can switch the
                // header to the logged-in layout once login returns RESULT_OK.
                startActivityForResult(intent, 1000);
            }
        });
        //已登录
        m_layoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadData makes this layout visible only while IsLogin() is true, so the profile
                // editor opens here without a login check.
                Intent intent = new Intent(PersonalCenterActivity.this, SetUserInfoActivity.class);
                jumpActivity(intent);
            }
        });

        m_personalInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(PersonalCenterActivity.this, SetUserInfoActivity.class));
                } else {
                    Intent intent = new Intent(PersonalCenterActivity.this, LoginActvity.class);
                    // The avatar and the information icon pass a "mark" extra of "login" to the
                    // login screen; the redirects from the content rows do not pass it.
                    intent.putExtra("mark", "login");
                    jumpActivity(intent);
                }
            }
        });
        //头像
        m_imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(PersonalCenterActivity.this, SetUserInfoActivity.class));
                } else {
                    Intent intent = new Intent(PersonalCenterActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    jumpActivity(intent);
                }
            }
        });
        //设置
        m_imageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, MySettingActivity.class);
                // Settings is started for a result with request code 20; a RESULT_LOGOUT reply is
                // handled in onActivityResult.
                startActivityForResult(intent, 20);
                // As in jumpActivity, the slide transition is requested on the parent activity
                // that embeds this screen.
                getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        //二维码名片
        m_imageScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bIsShowScan) {
                    m_bIsShowScan = true;
                    View viewScan = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.scan_dialog, null);
                    ImageView imageScan = (ImageView) getViewById(viewScan, R.id.image_scan);
                    RoundImageView userHeaderView = (RoundImageView) getViewById(viewScan, R.id.view_header);
                    // These locals shadow the header fields of the same names; they belong to the
                    // dialog layout, so the header labels are not changed here.
                    TextView m_textAccount = (TextView) getViewById(viewScan, R.id.text_account);
                    TextView m_textNickname = (TextView) getViewById(viewScan, R.id.text_nickname);
                    TextView m_textRealName = (TextView) getViewById(viewScan, R.id.text_real_name);

                    // The user info is re-read so the card shows current data. Without it the flag
                    // is reset and no dialog appears, and the dialog views inflated above go
                    // unused.
                    m_imsUserInfo = m_application.GetLocalUserInfo();
                    if (m_imsUserInfo != null) {
                        ImageLoaderUtil.setHeader(userHeaderView, m_imsUserInfo);
                        m_textAccount.setText("账号：" + m_imsUserInfo.m_szUserName);
                        m_textNickname.setText("昵称：" + m_imsUserInfo.m_szNickName);
                        m_textRealName.setText("实名：" + m_imsUserInfo.m_szRealName);
                    }
                    if (m_imsUserInfo == null) {
                        m_bIsShowScan = false;
                        return;
                    }
                    // The cached card image sits under PIC_DIR in a folder named by the local user
                    // ID and a file named by the card owner's ID; for local ID 7 and owner ID 7
                    // the path is PIC_DIR/7/7-scan.bmp.
                    String path = String.format(CMTool.PIC_DIR + "/%s/%s-%s.bmp", m_application.GetLocalUserID(), m_imsUserInfo.m_ulUserID, "scan");
                    File file = new File(path);
                    // An existing file is decoded and reused. Otherwise a QR code is encoded from
                    // a URL that carries the user ID, saved through CMTool.saveUserBitmap for the
                    // next open, and shown.
                    if (file.exists()) {

                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        imageScan.setImageBitmap(bitmap);
                    } else {
                        Bitmap bitmap = null;
                        try {
                            bitmap = CMTool.Create2DCode(PersonalCenterActivity.this,
                                    "http://qr.example/site_app/edm.aspx?id=91&userid="
                                            + m_imsUserInfo.m_ulUserID);
                            CMTool.saveUserBitmap(bitmap, m_imsUserInfo.m_ulUserID);
                            imageScan.setImageBitmap(bitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                    // The card layout replaces the window content after show(). Both cancel paths
                    // end in a dismiss, which fires the listener that clears m_bIsShowScan.
                    Dialog cardDLG = new AlertDialog.Builder(PersonalCenterActivity.this).create();
                    cardDLG.show();
                    cardDLG.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            m_bIsShowScan = false;
                        }
                    });
                    cardDLG.setCancelable(true);
                    cardDLG.setCanceledOnTouchOutside(true);
                    cardDLG.getWindow().setContentView(viewScan);
                }
            }
        });
        //联系人界面
        m_layoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    CMTool.jumpContact(PersonalCenterActivity.this, Cmd.OnlineUserId);
                } else {
                    // Redirects to login without the "mark" extra and without waiting for a
                    // result; the header is refreshed on the next onResume instead.
                    jumpActivity(new Intent(PersonalCenterActivity.this, LoginActvity.class));
                }
            }
        });
        //会议界面
        m_layoutMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(PersonalCenterActivity.this, MyMeetingActivity.class));
                } else {
                    jumpActivity(new Intent(PersonalCenterActivity.this, LoginActvity.class));
                }
            }
        });
        //待办
        m_layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(PersonalCenterActivity.this, SelectMemberActivity.class));
                } else {
                    jumpActivity(new Intent(PersonalCenterActivity.this, LoginActvity.class));
                }
            }
        });
        //空间
        m_layoutSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(PersonalCenterActivity.this, FileCloudActivity.class));
                } else {
                    jumpActivity(new Intent(PersonalCenterActivity.this, LoginActvity.class));
                }
            }
        });
        //收藏
        m_layoutCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(PersonalCenterActivity.this, PersonalCenterCollectActivity2.class));
                } else {
                    jumpActivity(new Intent(PersonalCenterActivity.this, LoginActvity.class));
                }
            }
        });

    }

    @Override
    public void jumpActivity(Intent intent) {
        // Most navigation from this screen goes through here: the target is started without a
        // result, and the slide transition is requested on the parent activity that hosts this
        // screen.
        startActivity(intent);
        getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void initVariables() {
        // The listeners and loadData call m_application, so it must be set before they run.
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up login, logout or profile changes made in screens
        // opened from here.
        loadData();
    }

    @Override
    protected void loadData() {
        // The user info is fetched before updateMineUI is called, because updateMineUI skips
        // filling the header when the info is null.
        m_imsUserInfo = m_application.GetLocalUserInfo();
        updateSuccessView();
        updateMineUI();
        if (m_application.IsLogin()) {
            m_layoutLoginNo.setVisibility(View.GONE);
            m_layoutLogin.setVisibility(View.VISIBLE);
        } else {
            // When logged out, the avatar falls back to the mine_head placeholder and the login
            // prompt layout replaces the account layout.
            ImageLoaderUtil.defaultImage(m_imageHead, "header", R.mipmap.mine_head);
            m_layoutLoginNo.setVisibility(View.VISIBLE);
            m_layoutLogin.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBaseModel model) {
    }

    /**
     * Does nothing while logged out. With a snapshot it re-reads the info from MyApplication and
     * fills the avatar and the three labels; without one it shows the placeholder avatar. The
     * callers set which header layout is visible.
     */
    private void updateMineUI() {
        if (m_application.IsLogin()) {
            if (m_imsUserInfo != null) {
                m_imsUserInfo = m_application.GetLocalUserInfo();
                ImageLoaderUtil.setHeader(m_imageHead, m_imsUserInfo);
                m_textAccount.setText("账号：" + m_imsUserInfo.m_szUserName);
                m_textNickname.setText("昵称：" + m_imsUserInfo.m_szNickName);
                m_textRealName.setText("实名：" + m_imsUserInfo.m_szRealName);
            } else {
                ImageLoaderUtil.defaultImage(m_imageHead, "header", R.mipmap.mine_head);
            }
        }
    }

    private void OnUpdateUserStatus(CmdPacket InCmdPacket) {
        // The header is refreshed only when the packet comes from the local user; packets about
        // other users are ignored.
        long ulUserID = InCmdPacket.GetFromUID();
        if (ulUserID == m_application.GetLocalUserID()) {
            updateMineUI();
        }
    }

    private void OnSetUserInfo(CmdPacket InCmdPacket) {
        ImsUserInfo userInfo = new ImsUserInfo();
        // The packet is decoded into a fresh ImsUserInfo only to compare its user ID with the
        // local one; the header itself is refilled from MyApplication, not from this object.
        m_application.m_IMCImpl.PopCmdPacketToUserInfo(InCmdPacket, userInfo);
        if (userInfo.m_ulUserID == m_application.GetLocalUserID()) {
            updateMineUI();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_LOGOUT is handled for any request code: the screen reloads and "logout" is
        // broadcast on EventBus.
        if (resultCode == MySettingActivity.RESULT_LOGOUT) {
            loadData();
            EventBus.getDefault().post(new EventBaseModel("logout"));
        }

        // After a successful login the account layout is shown at once. updateMineUI fills it from
        // the snapshot taken by the last loadData, and the onResume that follows a result reloads
        // it again.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            m_layoutLoginNo.setVisibility(View.GONE);
            m_layoutLogin.setVisibility(View.VISIBLE);
            updateMineUI();
        }
    }

    /**
     * Grid adapter over GridItemTool items that inflates the row layout given as resId. It keeps
     * the caller's list by reference, and each item's position serves as its ID.
     */
    public class TypeAdapter extends BaseAdapter {
        private List<GridItemTool> list;
        private LayoutInflater layoutInflater;
        private Context context;
        private int resId;

        public TypeAdapter(Context context, List<GridItemTool> list, int resources) {
            this.list = list;
            this.context = context;
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resId = resources;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A row view is inflated only when none is recycled, and its children are cached in a
         * ViewHolder tag; every call then rebinds the name and image for the position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = layoutInflater.inflate(resId, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.img_mine);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.text_mine);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(list.get(position).getName());
            // The image is looked up by its name among the app's mipmap resources; getIdentifier
            // returns 0 when no resource has that name.
            int imageId = PersonalCenterActivity.this.getResources().getIdentifier(list.get(position).getImage(), "mipmap", getPackageName());
            holder.imageView.setImageResource(imageId);
            return convertView;
        }

        public class ViewHolder {
            private ImageView imageView;
            private TextView name;
        }
    }
}
