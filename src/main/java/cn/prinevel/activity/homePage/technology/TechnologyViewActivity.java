/*
 * Shows one technology listing, either a supply or a demand, whose ID and kind come from the
 * launching intent. It fetches the record over HTTP, fills text views, renders the HTML brief in a
 * WebView and lists extra "label:value" rows. The publisher's contact fields are masked according
 * to the record's secrecy flags and whether the publisher is a friend. Buttons dial, toggle a
 * favorite, open a chat or share. m_szType, set in initViews, chooses the endpoints used by
 * loadData, the favorite calls and the share link, and m_bIsCollection carries the favorite state
 * back to the caller on exit.
 */
package cn.prinevel.activity.homePage.technology;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.ShowWebImageActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ITechnologyResource;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.ImsTechnologyInfo;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.cmdpacket.CmdPacket;
import cn.prinevel.viewModel.TechnologyViewModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TechnologyViewActivity extends BaseActivity {

    /**
     * Favorite state: seeded from the intent, set by the add and delete success callbacks, and
     * returned to the caller in onBtnCancel.
     */
    private boolean m_bIsCollection = false;
    private TextView m_textName;
    private TextView m_textTime;
    private TextView m_textViewCount;
    private TextView m_textIndustry;
    private TextView m_textField;
    private TextView m_textKeyWord;
    /**
     * Container that gets one inflated row for each valid "label:value" pair in the record's
     * m_szOther.
     */
    private LinearLayout m_layoutDivider;
    private TextView m_textContactName;
    private TextView m_textContactTelephone;
    private TextView m_textContactMobile;
    private TextView m_textContactEmail;
    private TextView m_textContactAddress;
    private WebView m_webBrief;
    private LinearLayout m_layoutCall;
    private LinearLayout m_layoutFavourite;
    private LinearLayout m_layoutIM;
    private ImageView m_imageFavorite;
    /**
     * Holds only the ID from the intent until a fetch succeeds; OnFetchTechnology then replaces it
     * with the fetched record.
     */
    private ImsTechnologyInfo m_imsTechnologyInfo;
    /**
     * "cg" for a supply listing and "xq" for anything else; it selects the fetch, favorite and
     * share URLs.
     */
    private String m_szType;
    private MyApplication m_app;
    private int m_nNum;
    private String m_szTypes;
    /**
     * Publisher contact, replaced by the fetched record's user info; until then it is an empty
     * object, so the click handlers compare default fields.
     */
    private ImsUserInfo m_imsUserInfo;




    @Override
    public int getMainLayout() {
        return R.layout.activity_technology_view;
    }

    @Override
    protected void initVariables() {
        // Empty objects are created up front so the click handlers and onBtnCancel can read fields
        // before any data has loaded.
        m_imsTechnologyInfo = new ImsTechnologyInfo();
        m_imsUserInfo = new ImsUserInfo();
        m_imsTechnologyInfo.m_szTechnologyID = getIntent().getStringExtra("technologyid");
        // Only the value 1 counts as a favorite; a missing extra defaults to 0 and means false.
        m_bIsCollection = getIntent().getLongExtra("isCollection",0) == 1;
        // getStringExtra returns null when the extra is absent, so "technologytype" must always be
        // supplied.
        m_nNum = getIntent().getStringExtra("technologytype").equals("supply") ? 1 : 2;
        m_app = (MyApplication) getApplication();

    }

    @Override
    protected void initViews(Bundle bundle) {
        m_textBack.setVisibility(View.VISIBLE);
        setShowRight1Image(true);



        setResourceRight1Image(R.mipmap.icon_share);
        m_textName = (TextView) findViewById(R.id.text_name);
        m_textTime = (TextView) findViewById(R.id.text_time);
        m_textViewCount = (TextView) findViewById(R.id.text_viewcount);
        m_textIndustry = (TextView) findViewById(R.id.text_industry);
        m_textField = (TextView) findViewById(R.id.text_field);
        m_textKeyWord = (TextView) findViewById(R.id.text_keyword);
        m_layoutDivider = (LinearLayout) findViewById(R.id.layout_info_divider);
        m_textContactName = (TextView) findViewById(R.id.text_contactname);
        m_textContactTelephone = (TextView) findViewById(R.id.text_telephone);
        m_textContactMobile = (TextView) findViewById(R.id.text_mobile);
        m_textContactEmail = (TextView) findViewById(R.id.text_email);
        m_textContactAddress = (TextView) findViewById(R.id.text_address);
        m_webBrief = (WebView) findViewById(R.id.web_brief);
        String szTechnologyType = getIntent().getStringExtra("technologytype");

        // Script is enabled and this activity's bridge is exposed as "imagelistener" so that the
        // script injected after loading can call openImage.
        m_webBrief.getSettings().setJavaScriptEnabled(true);
        m_webBrief.addJavascriptInterface(new JavascriptInterface(this), "imagelistener");
        m_webBrief.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The image script is injected only after the page finishes, when the brief's img
                // elements exist.
                addImageClickListener();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置允许跳转到别外app
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Any value other than "supply" is treated as a demand.
        if (szTechnologyType.equals("supply")) {
            setTitle("技术供应");
            m_szType = "cg";
        } else {
            setTitle("技术需求");
            m_szType = "xq";
        }

        m_layoutCall = (LinearLayout) findViewById(R.id.layout_call);
        m_layoutFavourite = (LinearLayout) findViewById(R.id.layout_favorite);
        m_layoutIM = (LinearLayout) findViewById(R.id.layout_im);
        m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);

        m_layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long ulUserID=m_imsUserInfo.m_ulUserID;
                // Comparing against the local user stops the user from calling their own listing.
                if (ulUserID==m_app.GetLocalUserID()) {
                    toast("不能给自己打电话");
                    return;
                }
                // Null phone fields, for example before the fetch completes, get the same
                // add-friend message.
                if (m_imsUserInfo.m_szTelephone != null && m_imsUserInfo.m_szMobile != null) {

                    // OnFetchUserBaseInfo writes "仅好友可见" (friends only) into both fields for a
                    // non-friend, so both matching means the publisher isn't a friend.
                    if (m_imsUserInfo.m_szTelephone.equals("仅好友可见") && m_imsUserInfo.m_szMobile.equals("仅好友可见")&& ulUserID!=m_app.GetLocalUserID()) {
                        toast("添加好友后才可以给对方打电话");
                        return;
                    } else {
                        String szDialNum = "";
                        // The landline is preferred unless it is empty once dashes are removed, or
                        // holds a placeholder; the mobile is the fallback. Example: telephone
                        // "未公开" with a mobile set dials the mobile. If neither applies, the dialer
                        // opens with an empty number.
                        if (!m_imsUserInfo.m_szTelephone.replace("-", "").equals("") && !m_imsUserInfo.m_szTelephone.equals("未公开") && !m_imsUserInfo.m_szTelephone.equals("仅好友可见")) {
                            szDialNum = m_imsUserInfo.m_szTelephone;
                        } else if (!m_imsUserInfo.m_szMobile.equals("")) {
                            szDialNum = m_imsUserInfo.m_szMobile;
                        }


                        // ACTION_DIAL opens the dialer prefilled and doesn't place the call
                        // itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + szDialNum));
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                    }

                } else {
                    toast("添加好友后才可以给对方打电话");
                }
            }
        });

        m_layoutFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the icon is redrawn at once with the unchanged
                // state and drawn again by the success callback once the server confirms.
                if (m_app.IsLogin()) {
                    if (m_bIsCollection)
                        deleteFavorite(TechnologyViewActivity.this, m_imsTechnologyInfo.m_szTechnologyID);
                    else
                        addFavorite(TechnologyViewActivity.this, m_imsTechnologyInfo.m_szTechnologyID);
                    UpdateCollection();
                } else {
                    // Logged-out users are sent to the login screen with the "login" mark instead.
                    Intent intent = new Intent(TechnologyViewActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

            }
        });

        m_layoutIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_app.IsLogin()) {
                    long ulUserID=m_imsUserInfo.m_ulUserID;
                    if (ulUserID==m_app.GetLocalUserID()) {
                        toast("不能和自己聊天");
                        return;
                    }
                    // Chat is allowed only for logged-in users and never with oneself.
                    CMTool.jumpContact(TechnologyViewActivity.this,ulUserID);
                } else {
                    Intent intent = new Intent(TechnologyViewActivity.this, LoginActvity.class);
                    intent.putExtra("mark", "login");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
        // Draws the icon from the state passed in the intent before any network result arrives.
        UpdateCollection();

    }

    private void UpdateCollection() {
        if (m_bIsCollection) {
            m_imageFavorite.setImageResource(R.mipmap.icon_collect_true);
        } else {
            m_imageFavorite.setImageResource(R.mipmap.ic_store);

        }
    }

@Override
    public void action_Right1Image(View v) {
        if(m_imsTechnologyInfo!=null) {
            InitMenuPopWindow();
        }

    }

    @Override
    public void onBtnCancel() {
        // On leaving, a listing that isn't a favorite posts "refreshCollect" on the EventBus. The
        // result carries the ID and the final state so the caller can update its entry.
        if(!m_bIsCollection) {
            EventBus.getDefault().post("refreshCollect");
        }
        setResult(RESULT_OK, new Intent().putExtra("TechnologyID", m_imsTechnologyInfo.m_szTechnologyID)
                .putExtra("isCollection", m_bIsCollection));
        super.onBtnCancel();
    }

    private void addFavorite(BaseActivity context, String szTechnologyID) {
        // Supply listings use the supply endpoint and anything else uses the general one. Both get
        // the session ID, listing ID and type.
        if (m_szType.equals("cg")) {
            ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
            Call<Object> call = iTechnologyResources.AddFavoriteTechnologySupply(MyApplication.m_szSessionId, szTechnologyID,m_szType);
            TechnologyViewModel.AddFavorite(context, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    m_bIsCollection = true;
                    UpdateCollection();
                }

                @Override
                public void onFailure(String str) {
                }
            });
        } else {

            ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
            Call<Object> call = iTechnologyResources.AddFavoriteTechnology(MyApplication.m_szSessionId, szTechnologyID,m_szType);
            TechnologyViewModel.AddFavorite(context, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    m_bIsCollection = true;
                    UpdateCollection();
                }

                @Override
                public void onFailure(String str) {
                }
            });
        }
    }

    private void deleteFavorite(BaseActivity context, String szTechnologyID) {
        // The delete endpoints take the listing ID before the session ID, the reverse of the add
        // calls. A null or unknown type shows the error view and makes no request.
        if (m_szType != null && m_szType.equals("cg")) {
            ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
            Call<Object> call = iTechnologyResources.DeleteFavoriteTechnologySupply(szTechnologyID, MyApplication.m_szSessionId);
            TechnologyViewModel.DeleteFavorite(null, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    m_bIsCollection = false;
                    UpdateCollection();
                }

                @Override
                public void onFailure(String str) {
                }
            });
        } else if (m_szType != null && m_szType.equals("xq")) {
            ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();
            Call<Object> call = iTechnologyResources.DeleteFavoriteTechnology(szTechnologyID, MyApplication.m_szSessionId);
            TechnologyViewModel.DeleteFavorite(context, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    m_bIsCollection = false;
                    UpdateCollection();
                }

                @Override
                public void onFailure(String str) {
                }
            });
        } else {
            updateErrorView();
        }
    }

    @Override
    protected void loadData() {
        // Dispatches on the type chosen in initViews; a null or unknown type goes straight to the
        // error view.
        if (m_szType != null && m_szType.equals("cg")) {
            FetchTechnologySupply();
        } else if (m_szType != null && m_szType.equals("xq")) {
            FetchTechnology();
        } else {
            updateErrorView();
        }
    }


    private void FetchTechnologySupply() {
        Call<ImsTechnologyInfo> call = UtilHttpRequest.getITechnologyResources().FetchTechnologyInfoSupply(m_imsTechnologyInfo.m_szTechnologyID);
        // The result is treated as usable only when it carries publisher info. Without it the
        // error view replaces the success view that was just shown, and neither the record nor the
        // contact is rendered.
        TechnologyViewModel.FetchTechnologyInfo(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                updateSuccessView();
                ImsTechnologyInfo imsTechnologyInfo = (ImsTechnologyInfo) data;
                if(imsTechnologyInfo.imsUserInfo == null){
                    updateErrorView();
                    return;
                }
                OnFetchTechnology(imsTechnologyInfo);
                OnFetchUserBaseInfo(imsTechnologyInfo);
            }

            @Override
            public void onFailure(String str) {
                // A failure message of exactly "Empty" means the listing no longer exists, and a
                // deleted-supply or deleted-demand toast is shown by type. Every failure ends on
                // the error view.
                if(str.equals("Empty")) {
                    if (m_szType.equals("cg")) {
                        toast("该供应已删除！");
                    } else {
                        toast("该需求已删除！");
                    }
                }
                updateErrorView();
            }
        });
    }

    public void OnC2SReceivedPacket(CmdPacket InCmdPacket) {
        String szXNS=InCmdPacket.GetXns();
        String szCmd=InCmdPacket.GetCmd();
        if(szXNS.equals("XNS_IM")){
            if(szCmd.equals("FETCH_TECHNOLOGY")){
            }else if(szCmd.equals("FETCH_USER_BASEINFO")){

            }
        }
    }

    /**
     * Same flow as FetchTechnologySupply, but against the general listing endpoint used for the
     * "xq" type.
     */
    private void FetchTechnology() {
        Call<ImsTechnologyInfo> call = UtilHttpRequest.getITechnologyResources().FetchTechnologyInfo(m_imsTechnologyInfo.m_szTechnologyID);
        TechnologyViewModel.FetchTechnologyInfo(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                updateSuccessView();
                ImsTechnologyInfo imsTechnologyInfo = (ImsTechnologyInfo) data;
                if(imsTechnologyInfo.imsUserInfo == null){
                    updateErrorView();
                    return;
                }
                OnFetchTechnology(imsTechnologyInfo);
                OnFetchUserBaseInfo(imsTechnologyInfo);

            }

            @Override
            public void onFailure(String str) {
                // As in the supply fetch, only an "Empty" failure adds the deleted toast before
                // the error view.
                if(str.equals("Empty")) {
                    if (m_szType.equals("cg")) {
                        toast("该供应已删除！");
                    } else {
                        toast("该需求已删除！");
                    }
                }
                updateErrorView();
            }
        });
    }

    private void OnFetchTechnology(ImsTechnologyInfo imsTechnologyInfo) {
        // Replacing the field means the share and favorite actions then read the fetched title,
        // brief and ID. The record is also posted on the EventBus for any subscriber.
        m_imsTechnologyInfo = imsTechnologyInfo;

        EventBus.getDefault().post(m_imsTechnologyInfo);

        // Carriage returns and newlines are removed so the title shows as one line.
        m_textName.setText(m_imsTechnologyInfo.m_szTitle.replace("\r", "").replace("\n", ""));
        m_textTime.setText(String.format("发布时间 : %s", CMTool.getFormatedTime(m_imsTechnologyInfo.m_ulCreateTime)));
        m_textViewCount.setText(String.format("浏览次数: %d", m_imsTechnologyInfo.m_ulViewCount));
        m_textIndustry.setText(m_imsTechnologyInfo.m_szIndustry);
        m_textField.setText(m_imsTechnologyInfo.m_szField);
        m_textKeyWord.setText(m_imsTechnologyInfo.m_szKeyword);
        // The brief is rewritten so images scale to the view width and tables fill it. Example:
        // "<img src=a>" becomes "<img style=\"max-width:100%;height:auto;\" src=a>". m_szBrief
        // must be non-null for trim.
        String szBrief = m_imsTechnologyInfo.m_szBrief.trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"")
                .replace("<table","<table width=\"100%\"");
        // The span sets line spacing and lets long unbroken words wrap. Plain newlines become
        // <br/> because HTML would otherwise collapse them.
        szBrief = "<span style=\"line-height:180%;word-break:break-all;\">" + szBrief + "</span>";

        szBrief= szBrief.replace("\n","<br/>");

        // The HTML is loaded as a string with no base URL, so any relative links in it have
        // nothing to resolve against.
        m_webBrief.loadDataWithBaseURL(null, szBrief, "text/html", "UTF-8", null);
        m_webBrief.getSettings().setDefaultFontSize(14);
        if (m_imsTechnologyInfo.m_szOther != null && !m_imsTechnologyInfo.m_szOther.equals("")) {
            // Entries are separated by '^' and each must hold exactly one ':'. Example:
            // "Price:100^Note:a:b" adds only the Price row, because "Note:a:b" splits into three
            // parts and is skipped.
            String[] m_otherArray = m_imsTechnologyInfo.m_szOther.split("\\^");
            for (String s : m_otherArray) {
                String[] m_split = s.replace("\r\n", "").trim().split(":");
                if (m_split.length == 2) {

                    LinearLayout layoutFile = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.index_technology_info, null);
                    ((TextView) layoutFile.findViewById(R.id.text_label)).setText(m_split[0]);
                    ((TextView) layoutFile.findViewById(R.id.text_product)).setText(m_split[1]);
                    ((LinearLayout) layoutFile.findViewById(R.id.layout_item)).setTag("tag");

                    m_layoutDivider.addView(layoutFile);
                    // Visibility is set only when a row is added. A non-empty m_szOther with no
                    // valid pair leaves the container as the layout declares it.
                    m_layoutDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {

            m_layoutDivider.setVisibility(View.GONE);
        }
        m_layoutDivider.invalidate();
    }

    private void addImageClickListener() {
        // The asset's script is run through loadUrl. A missing or unreadable asset gives an empty
        // string, and then nothing is injected.
        String imageloadJS = getFromAssets("imageload.js");
        if (!TextUtils.isEmpty(imageloadJS)) {
            m_webBrief.loadUrl(imageloadJS);
        }
    }

    private String getFromAssets(String fileName) {
        String result = "";
        // Lines are joined without separators, so the asset becomes a single line. Any exception
        // resets the result to "" instead of a partial read.
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(fileName)))) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Bridge object registered on the WebView; only methods marked with the annotation can be
     * called from page script.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String imageUrls, int position) {
            Intent intent = new Intent();
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void OnFetchUserBaseInfo(ImsTechnologyInfo imsTechnologyInfo) {
        // The user object from the record is kept and masked in place, and the call handler later
        // reads the same fields. Masking is skipped when the publisher is the local user.
        m_imsUserInfo = imsTechnologyInfo.imsUserInfo;
        m_szTypes = imsTechnologyInfo.m_szType;
        long ulUserID=m_imsUserInfo.m_ulUserID;
        if (ulUserID!=m_app.GetLocalUserID()) {
            // When all five secrecy flags are set, every contact field becomes "未公开" (not public),
            // whether or not the publisher is a friend.
            if(imsTechnologyInfo.m_bSecretedAddress && imsTechnologyInfo.m_bSecretedEmail && imsTechnologyInfo.m_bSecretedMobile
                    && imsTechnologyInfo.m_bSecretedName && imsTechnologyInfo.m_bSecretedPhone ){
                m_imsUserInfo.m_szTelephone = "未公开";
                m_imsUserInfo.m_szMobile = "未公开";
                m_imsUserInfo.m_szEmail = "未公开";
                m_imsUserInfo.m_szAddress = "未公开";
                m_imsUserInfo.m_szNickName = "未公开";
            }else {
                // Otherwise a non-friend first gets "仅好友可见" in every field, and each set flag then
                // overrides its own field with "未公开". Example: a non-friend with only the phone
                // flag gets telephone "未公开" and "仅好友可见" everywhere else. A friend with the same
                // flag sees only the telephone hidden.
                if (!m_app.m_IMCImpl.IsMyFriend(m_imsUserInfo.m_ulUserID)&&ulUserID!=m_app.GetLocalUserID()) {
                    m_imsUserInfo.m_szTelephone = "仅好友可见";
                    m_imsUserInfo.m_szMobile = "仅好友可见";
                    m_imsUserInfo.m_szEmail = "仅好友可见";
                    m_imsUserInfo.m_szAddress = "仅好友可见";
                    m_imsUserInfo.m_szNickName = "仅好友可见";
                }
                if (imsTechnologyInfo.m_bSecretedAddress) {
                    m_imsUserInfo.m_szAddress = "未公开";
                }
                if (imsTechnologyInfo.m_bSecretedPhone) {
                    m_imsUserInfo.m_szTelephone = "未公开";
                }
                if (imsTechnologyInfo.m_bSecretedName) {
                    m_imsUserInfo.m_szNickName = "未公开";
                }
                if (imsTechnologyInfo.m_bSecretedMobile) {
                    m_imsUserInfo.m_szMobile = "未公开";
                }
                if (imsTechnologyInfo.m_bSecretedEmail) {
                    m_imsUserInfo.m_szEmail = "未公开";
                }
            }
        }
        // The views show whatever survived the masking, including placeholder text.
        m_textContactName.setText(m_imsUserInfo.m_szNickName);
        m_textContactTelephone.setText(m_imsUserInfo.m_szTelephone);
        m_textContactMobile.setText(m_imsUserInfo.m_szMobile);
        m_textContactEmail.setText(m_imsUserInfo.m_szEmail);
        String szAddress = m_imsUserInfo.m_szAddress;
        m_textContactAddress.setText(szAddress);

    }


    /**
     * The share link is Cmd.HttpWebUrl plus a demand or supply detail path plus the listing ID. An
     * empty or unknown type shows a "网络错误" toast and opens no share sheet.
     */
    private void InitMenuPopWindow() {
        String szNewsUri;
        if(!StringUtils.isEmpty(m_szType)){
            if(m_szType.equals("xq")){
                szNewsUri=Cmd.HttpWebUrl +"App/JsDemandDetail/"+m_imsTechnologyInfo.m_szTechnologyID;
            }
            else if(m_szType.equals("cg")){
                szNewsUri=Cmd.HttpWebUrl +"App/JsSupplyDetail/"+m_imsTechnologyInfo.m_szTechnologyID;
            }else{
                CMTool.toast("网络错误");
                return;
            }
        }else{
            CMTool.toast("网络错误");
            return;
        }

        // The brief is passed through CMTool.HtmlText for the share text. The extra button's
        // listener calls action_Right2Image, and the "technologyid:" tag carries the listing ID.
        CMTool.showShare(m_imsTechnologyInfo.m_szTitle, szNewsUri, CMTool.HtmlText(m_imsTechnologyInfo.m_szBrief), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_Right2Image(null);
            }
        },"technologyid:"+m_imsTechnologyInfo.m_szTechnologyID,TechnologyViewActivity.this,"");
    }


}
