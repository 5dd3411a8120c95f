/*
 * Binds full-text search results for either technology supply or technology demand to list rows,
 * with a panel that offers only collect or uncollect. m_bSupply picks the row tag and the service
 * endpoints: supply uses the supply calls with type "cg", demand uses the plain calls with "xq".
 * Panels open through MorePanel.show into m_content and close on a HidePopEntity from EventBus.
 * Every panel click posts that event before acting. On success the shared list is updated: an item
 * is marked collected on add and removed on uncollect.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ITechnologyResource;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.viewModel.TechnologyViewModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 技术供应 / 技术需求的全文检索结果: 每行显示标题(界面已把关键字标红, 按 HTML 显示)、更新日期和已收藏标记,
 * "更多"面板里收藏(我的收藏列表里为取消收藏)。bSupply 为 true 时是技术供应(成果, 类型 cg), 否则是技术需求(xq)。
 * 构造时注册 EventBus(HidePopEntity 收起面板), 界面销毁时须调用 unregistEventBus。
 */
public class TechnologySearchAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;      //视图容器
    private List<ImsNewsWebDatas> m_listItems;   //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private boolean m_bIsMyFavorate;             //true: 我的收藏列表, 面板按钮为"取消"
    /**
     * Fixed for the adapter's lifetime, so one adapter never mixes supply and demand endpoints.
     */
    private boolean m_bSupply;                   //true: 技术供应; false: 技术需求
    private View m_content;                      //当前打开的操作面板

    public TechnologySearchAdapter(Context context, List<ImsNewsWebDatas> data, int resource,
                                   boolean bIsMyFavorate, boolean bSupply) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        m_bIsMyFavorate = bIsMyFavorate;
        m_bSupply = bSupply;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity model) {
        MorePanel.hide(m_Context, m_content, model);
    }

    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        // Runs on every bind with the open panel and the row about to be filled with this
        // position's item.
        MorePanel.detachFrom(m_Context, m_content, convertView);
        final View row = convertView;

        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textTime = ViewHolder.get(convertView, R.id.text_release_time);
        TextView tag1 = ViewHolder.get(convertView, R.id.tag1);
        TextView tag2 = ViewHolder.get(convertView, R.id.tag2);
        TextView tag3 = ViewHolder.get(convertView, R.id.tag3);
        LinearLayout layoutFavorite = ViewHolder.get(convertView, R.id.linear_add_comment);
        ImageView imageFavorite = ViewHolder.get(convertView, R.id.image_favorite);
        TextView textFavorite = ViewHolder.get(convertView, R.id.text_favorite);
        ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

        final ImsNewsWebDatas model = m_listItems.get(position);
        // Shown as HTML so the search highlighting in Name appears; a null name becomes empty
        // text.
        m_textName.setText(Html.fromHtml(model.Name == null ? "" : model.Name));
        // An empty UpdateTime gives 0, and any result that is not positive leaves the date blank
        // instead of formatting it.
        long ulTime = StringUtils.isEmpty(model.UpdateTime) ? 0 : CMTool.getFormatedTimes(model.UpdateTime);
        m_textTime.setText(ulTime > 0 ? CMTool.getNewsFormatedTimeNo(ulTime) : "");

        // 标签只标出供应 / 需求
        tag1.setVisibility(View.VISIBLE);
        tag1.setText(m_bSupply ? "技术供应" : "技术需求");
        tag2.setVisibility(View.GONE);
        tag3.setVisibility(View.GONE);

        // 详情页返回时界面会改写 m_ulIsCollection 并刷新列表
        if (model.m_ulIsCollection == 1) {
            layoutFavorite.setVisibility(View.VISIBLE);
            imageFavorite.setImageResource(R.mipmap.icon_collect_true);
            textFavorite.setText("已收藏");
        } else {
            layoutFavorite.setVisibility(View.GONE);
        }

        // Made visible on each bind so the action is available in every row, whatever the layout's
        // default is.
        m_imageMore.setVisibility(View.VISIBLE);
        m_imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's model, so a reused row acts on its current
                // item.
                showMore(row, model);
            }
        });
        return convertView;
    }

    // 显示更多: 收藏 / 取消收藏
    private void showMore(View row, final ImsNewsWebDatas model) {
        m_content = MorePanel.show(m_Context, m_listContainer, row);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        // This list has no contact action, so that button is hidden in every panel opened here.
        textContact.setVisibility(View.GONE);
        if (m_bIsMyFavorate) {
            textCollect.setText("取消");
        } else {
            textCollect.setText(model.m_ulIsCollection == 1 ? "已收藏" : "收藏");
        }
        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel first, so it is gone even when the user is sent to the login
                // page.
                EventBus.getDefault().post(new HidePopEntity());
                if (!((MyApplication) m_Context.getApplicationContext()).IsLogin()) {
                    m_Context.startActivity(new Intent(m_Context, LoginActvity.class));
                    return;
                }
                // In the favourites list this always uncollects. Elsewhere an item already marked
                // 1 only gets a toast, with no request.
                if (m_bIsMyFavorate) {
                    DeleteFavorite(model);
                } else if (model.m_ulIsCollection == 1) {
                    CMTool.toast("已经收藏");
                } else {
                    AddFavorite(model);
                }
            }
        });
    }

    private void AddFavorite(final ImsNewsWebDatas model) {
        ITechnologyResource resource = UtilHttpRequest.getITechnologyResources();
        // With m_bSupply true, BaseId goes to AddFavoriteTechnologySupply with "cg"; with false,
        // it goes to AddFavoriteTechnology with "xq".
        Call<Object> call = m_bSupply
                ? resource.AddFavoriteTechnologySupply(MyApplication.m_szSessionId, model.BaseId, "cg")
                : resource.AddFavoriteTechnology(MyApplication.m_szSessionId, model.BaseId, "xq");
        TechnologyViewModel.AddFavorite(m_Context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // A ret of "exist" still counts as collected, so the item is marked 1 either way
                // and only the message differs.
                CMTool.toast("exist".equals(map == null ? null : map.get("ret")) ? "已经收藏" : "收藏成功");
                model.m_ulIsCollection = 1;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                CMTool.toast("收藏失败");
            }
        });
    }

    private void DeleteFavorite(final ImsNewsWebDatas model) {
        ITechnologyResource resource = UtilHttpRequest.getITechnologyResources();
        // The id comes first and the session id second, the reverse of the add calls.
        Call<Object> call = m_bSupply
                ? resource.DeleteFavoriteTechnologySupply(model.BaseId, MyApplication.m_szSessionId)
                : resource.DeleteFavoriteTechnology(model.BaseId, MyApplication.m_szSessionId);
        TechnologyViewModel.DeleteFavorite(m_Context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                CMTool.toast("已取消收藏");
                // Removes the item from the list the screen passed in, so the screen's list
                // shrinks too.
                m_listItems.remove(model);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                CMTool.toast("取消收藏失败");
            }
        });
    }
}
