/*
 * Shows one meeting fetched by the "meetingbaseid" extra. initVariables reads the id, initViews
 * binds the views, and loadData sends the request. Only a reply of the expected type reaches
 * OnFetchMeeting; anything else, or a failure, shows the error view. The Text and Time helpers
 * stop null or unreadable server values from breaking the labels.
 */
package cn.prinevel.activity.homePage.meeting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsMeeting;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import retrofit2.Call;

/**
 * 会议详情: 按参数 meetingbaseid(会议的 base_Id)向服务器取会议, 显示图片、名称、分类、
 * 开始时间、报名截止时间、地址和费用。
 */
public class MeetingDetailActivity extends BaseActivity {

    private ImageView m_imageBanner;
    private TextView m_textName;
    private TextView m_textType;
    private TextView m_textTime;
    private TextView m_textDeadline;
    private TextView m_textAddress;
    private TextView m_textPrice;

    private String m_szMeetingID;
    private ImsMeeting m_meeting;

    @Override
    public int getMainLayout() {
        return R.layout.activity_meeting_detail;
    }

    @Override
    protected void initVariables() {
        // 会议列表另传 meetingid(会议编号), 详情按 base_Id 取, 用不到它
        m_szMeetingID = getIntent().getStringExtra("meetingbaseid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textBack.setVisibility(View.VISIBLE);
        setTitle("会议详情");
        m_imageBanner = getViewById(R.id.image_meeting_banner);
        m_textName = getViewById(R.id.text_meeting_name);
        m_textType = getViewById(R.id.text_meeting_type);
        m_textTime = getViewById(R.id.text_meeting_time);
        m_textDeadline = getViewById(R.id.text_meeting_deadline);
        m_textAddress = getViewById(R.id.text_meeting_address);
        m_textPrice = getViewById(R.id.text_meeting_price);
    }

    @Override
    protected void loadData() {
        // An empty id skips the request and shows the error view.
        if (StringUtils.isEmpty(m_szMeetingID)) {
            updateErrorView();
            return;
        }
        Call<ImsMeeting> call = UtilHttpRequest.getIMeetingResources().FetchMeetingDetail(m_szMeetingID);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // instanceof also rejects null, so m_meeting is always set before OnFetchMeeting
                // reads it.
                if (obj instanceof ImsMeeting) {
                    m_meeting = (ImsMeeting) obj;
                    OnFetchMeeting();
                    updateSuccessView();
                } else {
                    updateErrorView();
                }
            }

            @Override
            public void onFailure(String error) {
                updateErrorView();
            }
        });
    }

    private void OnFetchMeeting() {
        ImageLoaderUtil.defaultImage(m_imageBanner, m_meeting.banner);
        // base_Name is used when it is filled, then m_szName, and "" when both are missing.
        m_textName.setText(!StringUtils.isEmpty(m_meeting.base_Name) ? m_meeting.base_Name : Text(m_meeting.m_szName));
        m_textType.setText("分类: " + Text(m_meeting.type));
        m_textTime.setText("开始时间: " + Time(m_meeting.startTime));
        m_textDeadline.setText("报名截止: " + Time(m_meeting.ticketOvertime));
        // The address parts are joined without separators; a null part adds nothing.
        m_textAddress.setText("地址: " + Text(m_meeting.province) + Text(m_meeting.city)
                + Text(m_meeting.district) + Text(m_meeting.address));
        String szPrice;
        // Price type 1 shows the free label and 2 the charged label; any other value leaves the
        // label empty after its prefix. Only the kind of price is shown, not an amount.
        if (m_meeting.ticketPriceType == 1) {
            szPrice = "免费";
        } else if (m_meeting.ticketPriceType == 2) {
            szPrice = "收费";
        } else {
            szPrice = "";
        }
        m_textPrice.setText("费用: " + szPrice);
    }

    private static String Text(String szText) {
        return szText == null ? "" : szText;
    }

    /** 服务器的日期文本显示为年月日时分, 不能识别时原样显示 */
    private static String Time(String szTime) {
        // A getFormatedTimes result above 0 counts as parsed and is reformatted. For 0 or less,
        // such as text it could not read, the original text is returned, with null becoming "".
        long ulTime = CMTool.getFormatedTimes(szTime);
        return ulTime > 0 ? CMTool.getAllTime(ulTime) : Text(szTime);
    }
}
