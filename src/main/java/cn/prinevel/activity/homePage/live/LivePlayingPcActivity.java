/*
 * Shows one interview live stream using what the launching intent passes, then fills in details
 * from the live list. initViews shows the picture and the state label, and starts the video when
 * the state is not 0 and a path exists. loadData fetches the whole live list with the session id;
 * if it finds the entry with the passed id, OnFetchLive sets the title, description and, if
 * needed, the picture. The intent values sit in protected fields that a subclass inherits.
 */
package cn.prinevel.activity.homePage.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.LiveListEntity;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 访谈直播(已登录时从首页打开)。
 * 参数: playingstate 直播状态(0 未开始, 1 直播中, 其他已结束), roomid 聊天室ID, videoPath 直播地址,
 * backpic 直播图片, id 直播ID(Long)。
 * 直播中或已结束(回放)时播放 videoPath, 未开始时显示直播图片; 标题、简介和预约人数按 id 从直播列表中取。
 * 聊天室(roomid)随聊天模块不在此处。
 */
public class LivePlayingPcActivity extends BaseActivity {

    private ImageView m_imagePic;
    private TextView m_textTitle;
    private TextView m_textState;
    private TextView m_textContent;
    private VideoView m_videoLive;

    protected int m_nPlayingState;
    protected String m_szRoomId;
    protected String m_szVideoPath;
    protected String m_szBackPic;
    protected long m_ulId;

    @Override
    public int getMainLayout() {
        return R.layout.activity_live_playing;
    }

    @Override
    protected void initVariables() {
        // Missing extras default to state 0 (not started) and id 0.
        m_nPlayingState = getIntent().getIntExtra("playingstate", 0);
        m_szRoomId = getIntent().getStringExtra("roomid");
        m_szVideoPath = getIntent().getStringExtra("videoPath");
        m_szBackPic = getIntent().getStringExtra("backpic");
        m_ulId = getIntent().getLongExtra("id", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("访谈直播");
        m_imagePic = getViewById(R.id.image_live_pic);
        m_textTitle = getViewById(R.id.text_live_title);
        m_textState = getViewById(R.id.text_live_state);
        m_textContent = getViewById(R.id.text_live_content);
        m_videoLive = getViewById(R.id.video_live);

        // The passed picture is loaded first, so something shows before the list reply arrives.
        ImageLoaderUtil.defaultImage(m_imagePic, m_szBackPic);
        ShowState(m_nPlayingState);
        // The video replaces the picture only for a state other than 0 with a non-empty path; a
        // stream that has not started, or a missing path, keeps the picture.
        if (m_nPlayingState != 0 && !StringUtils.isEmpty(m_szVideoPath)) {
            m_imagePic.setVisibility(View.GONE);
            m_videoLive.setVisibility(View.VISIBLE);
            m_videoLive.setVideoPath(m_szVideoPath);
            m_videoLive.start();
        }
        // The success view is shown at once from the intent data alone, without waiting for
        // FetchLive.
        updateSuccessView();
    }

    @Override
    protected void loadData() {
        FetchLive();
    }

    private void ShowState(int nState) {
        // Only 0 and 1 have their own labels; any other value, such as 2 or -1, is shown as ended.
        if (nState == 0) {
            m_textState.setText("直播未开始");
            m_textState.setTextColor(getResources().getColor(R.color.orange));
        } else if (nState == 1) {
            m_textState.setText("直播中");
            m_textState.setTextColor(getResources().getColor(R.color.green));
        } else {
            m_textState.setText("直播已结束");
            m_textState.setTextColor(getResources().getColor(R.color.tvc6));
        }
    }

    /**
     * 按 id 在直播列表中找到这场直播, 显示标题、简介和预约人数
     */
    private void FetchLive() {
        Call<Object> call = UtilHttpRequest.getILiveing().FetchLiveList(MyApplication.m_szSessionId);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<LiveListEntity> list = LiveListEntity.parse(jsonArray);
                // Walks the list and stops at the first entry whose id equals m_ulId; with no
                // match, nothing on screen changes.
                for (LiveListEntity entity : list) {
                    if (entity.m_szId != null && entity.m_szId == m_ulId) {
                        OnFetchLive(entity);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void OnFetchLive(LiveListEntity entity) {
        m_textTitle.setText(entity.m_szTitlt);
        // The title bar takes the live title when there is one and otherwise keeps the default
        // title.
        setTitle(StringUtils.isEmpty(entity.m_szTitlt) ? "访谈直播" : entity.m_szTitlt);
        String szContent = entity.m_szContent == null ? "" : entity.m_szContent;
        if (!StringUtils.isEmpty(entity.m_szReNum)) {
            // With a reservation count, the text becomes the count, the reservation label, then a
            // newline and the description if there is one; count "12" with description "x" gives
            // "12人预约\nx".
            szContent = entity.m_szReNum + "人预约" + (szContent.length() > 0 ? "\n" + szContent : "");
        }
        m_textContent.setText(szContent);
        // The list's picture is used only when the intent brought none, so a passed picture is
        // never overwritten.
        if (StringUtils.isEmpty(m_szBackPic) && !StringUtils.isEmpty(entity.m_szPic)) {
            ImageLoaderUtil.defaultImage(m_imagePic, entity.m_szPic);
        }
    }
}
