/*
 * Shows one online course fetched by the "id" extra. initVariables reads the id, initViews binds
 * the views, and loadData sends the request. Only a reply of the expected entity type reaches
 * OnFetchMooc; anything else, or a failure, shows the error view. OnFetchMooc fills the labels and
 * hands the course brief to a SpaceFragment placed in the brief frame.
 */
package cn.prinevel.activity.homePage.entrepreneurship;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.EntrepreneurMoocsListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import retrofit2.Call;

/**
 * 在线课堂(慕课)详情: 按参数 id 向服务器取课程, 显示封面、名称、分类、机构、费用、开课时间、
 * 学习人数, 下方为课程简介(SpaceFragment)。
 */
public class MoocActivity extends BaseActivity {

    private ImageView m_imagePicture;
    private TextView m_textName;
    private TextView m_textType;
    private TextView m_textAgency;
    private TextView m_textCost;
    private TextView m_textStartTime;
    private TextView m_textUserCount;

    private String m_szMoocID;
    private EntrepreneurMoocsListEntity m_mooc;

    @Override
    public int getMainLayout() {
        return R.layout.activity_mooc;
    }

    @Override
    protected void initVariables() {
        m_szMoocID = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textBack.setVisibility(View.VISIBLE);
        setTitle("在线课堂");
        m_imagePicture = getViewById(R.id.image_mooc_picture);
        m_textName = getViewById(R.id.text_mooc_name);
        m_textType = getViewById(R.id.text_mooc_type);
        m_textAgency = getViewById(R.id.text_mooc_agency);
        m_textCost = getViewById(R.id.text_mooc_cost);
        m_textStartTime = getViewById(R.id.text_mooc_start_time);
        m_textUserCount = getViewById(R.id.text_mooc_user_count);
    }

    @Override
    protected void loadData() {
        // Without an id, no request is made and the error view appears straight away.
        if (StringUtils.isEmpty(m_szMoocID)) {
            updateErrorView();
            return;
        }
        Call<EntrepreneurMoocsListEntity> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurMoocDetail(m_szMoocID);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // instanceof also rejects a null result, so m_mooc is always set before
                // OnFetchMooc reads it.
                if (obj instanceof EntrepreneurMoocsListEntity) {
                    m_mooc = (EntrepreneurMoocsListEntity) obj;
                    OnFetchMooc();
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

    private void OnFetchMooc() {
        ImageLoaderUtil.defaultImage(m_imagePicture, m_mooc.pics);
        m_textName.setText(Text(m_mooc.title));
        m_textType.setText("分类: " + Text(m_mooc.moocType));
        m_textAgency.setText("机构: " + Text(m_mooc.agencyName));
        String szCost;
        // typeCost 1 shows the free label. 2 shows the charged label, followed by a space and
        // tollStandard when that is filled. Any other value shows tollStandard alone, or nothing.
        if (m_mooc.typeCost == 1) {
            szCost = "免费";
        } else if (m_mooc.typeCost == 2) {
            szCost = StringUtils.isEmpty(m_mooc.tollStandard) ? "收费" : "收费 " + m_mooc.tollStandard;
        } else {
            szCost = Text(m_mooc.tollStandard);
        }
        m_textCost.setText("费用: " + szCost);
        // startTime is parsed first. A result above 0 is reformatted with getAllTime, while 0 or
        // less falls back to the raw text.
        long ulTime = CMTool.getFormatedTimes(m_mooc.startTime);
        m_textStartTime.setText("开课时间: " + (ulTime > 0 ? CMTool.getAllTime(ulTime) : Text(m_mooc.startTime)));
        // An empty or missing learner count is shown as 0.
        m_textUserCount.setText("学习人数: " + (StringUtils.isEmpty(m_mooc.user_Count) ? "0" : m_mooc.user_Count));

        // 课程简介
        SpaceFragment fragment = new SpaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("brief", m_mooc.brief);
        fragment.setArguments(bundle);
        // replace swaps out any brief fragment already in the frame, so a second successful load
        // does not stack two. commitAllowingStateLoss lets the commit proceed even if the reply
        // arrives after the activity's state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_mooc_brief, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Maps null to "", so string concatenation in the labels never prints the word null.
     */
    private static String Text(String szText) {
        return szText == null ? "" : szText;
    }
}
