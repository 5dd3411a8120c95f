/*
 * Reuses the news detail page for policy interpretations, swapping in the interpretation favorite
 * requests and telling the favorites list to refresh when the page was opened from it.
 */
package cn.prinevel.activity.homePage.policy;

import cn.prinevel.MyApplication;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 政策解读详情: 与 NewsViewActivity 是同一个页面, 收藏的是政策解读(v1/favoriteinterpretation、v1/sysFavorite)。
 * 参数: newsid 解读的资讯ID(String), type 资讯类别("政策解读"), isCollection 是否已收藏(long, 1 已收藏),
 * typemark "favorite" 与 isFromMy true 表示从我的收藏打开。
 * 从我的收藏打开时, 收藏状态改变后发出 EventBus "refreshCollect"(收藏列表据此刷新)。
 * 返回时总带结果(RESULT_OK): newsid(String) 和 isCollection(boolean)。
 */
public class NewsInterpretationViewActivity extends NewsViewActivity {

    private boolean m_bIsFromMy;

    @Override
    protected void initVariables() {
        // The default type is set before super.initVariables reads it, so both the title and the
        // String form of the returned newsid follow from "政策解读".
        if (StringUtils.isEmpty(getIntent().getStringExtra("type"))) {
            getIntent().putExtra("type", "政策解读");
        }
        super.initVariables();
        m_bIsFromMy = getIntent().getBooleanExtra("isFromMy", false)
                || "favorite".equals(getIntent().getStringExtra("typemark"));
    }

    @Override
    protected Call<Object> AddFavoriteCall() {
        // Adding a favorite needs the numeric ID, taken from the loaded details or parsed from the
        // text ID, while deleting one sends the text ID.
        return UtilHttpRequest.getINewsResources().AddFavoriteIteinterpretation(MyApplication.m_szSessionId,
                NumericNewsID());
    }

    @Override
    protected Call<Object> DeleteFavoriteCall() {
        return UtilHttpRequest.getINewsResources().DeleteMyFavouriteInterpretation(m_szNewsID,
                MyApplication.m_szSessionId);
    }

    @Override
    protected void OnCollectionChanged(boolean bIsCollection) {
        // The base flag, icon and result are updated first; the refresh event is posted only when
        // the page was opened from the favorites list.
        super.OnCollectionChanged(bIsCollection);
        if (m_bIsFromMy) {
            EventBus.getDefault().post("refreshCollect");
        }
    }
}
