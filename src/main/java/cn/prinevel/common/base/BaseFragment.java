/*
 * Base fragment whose view is the shared base_fragment layout with getMainLayout() added as its
 * content, starting in the loading state. The first onCreateView builds that view, runs the hooks
 * in order and registers with EventBus when a public @Subscribe method exists. Later calls return
 * the same root after detaching it from its old parent. updateSuccessView swaps loading for
 * content, and onDestroy unregisters.
 */
package cn.prinevel.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.prinevel.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有 Fragment 的基类。
 * 视图为 getMainLayout() 的布局加一个"加载中"标记: 创建时显示加载中, updateSuccessView() 后显示内容。
 * 第一次创建视图时依次调用 initVariables()、initViews()、loadData(); 视图被 ViewPager 等回收后再次创建时沿用原来的视图。
 * 子类中有 @Subscribe 方法时自动注册 EventBus, onDestroy 时注销。
 */
public abstract class BaseFragment extends Fragment {

    private View m_viewRoot;
    private View m_viewContent;
    private View m_viewLoading;

    /**
     * 布局
     */
    public abstract int getMainLayout();

    /**
     * 初始化变量, 在 initViews 之前调用
     */
    protected abstract void initVariables();

    /**
     * 初始化控件
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can only have one parent, so the cached root is removed from the old one before
        // being returned. The hooks do not run again, and savedInstanceState is ignored on this
        // path.
        if (m_viewRoot != null) {
            ViewGroup parent = (ViewGroup) m_viewRoot.getParent();
            if (parent != null) {
                parent.removeView(m_viewRoot);
            }
            return m_viewRoot;
        }

        ViewGroup layoutRoot = (ViewGroup) inflater.inflate(R.layout.base_fragment, container, false);
        m_viewLoading = layoutRoot.findViewById(R.id.base_fragment_loading);
        m_viewContent = inflater.inflate(getMainLayout(), layoutRoot, false);
        layoutRoot.addView(m_viewContent, 0);
        m_viewRoot = layoutRoot;

        // The hooks run after this, so a loadData that finishes immediately can switch to content
        // through updateSuccessView.
        m_viewContent.setVisibility(View.INVISIBLE);
        m_viewLoading.setVisibility(View.VISIBLE);
        initVariables();
        initViews(savedInstanceState);
        loadData();

        if (BaseActivity.hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return m_viewRoot;
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than when the view is destroyed means a retained
        // fragment still gets events while it has no view on screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 显示内容
     */
    public void updateSuccessView() {
        m_viewContent.setVisibility(View.VISIBLE);
        m_viewLoading.setVisibility(View.GONE);
    }

    /**
     * 打开新页面, 从右侧滑入
     */
    public void jumpActivity(Intent intent) {
        startActivity(intent);
        // getActivity() must be non-null, so the fragment has to be attached when this is called.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void toast(String szMsg) {
        Toast.makeText(getActivity(), szMsg, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int nId) {
        // Searches only the fragment's own root, which exists only after the first onCreateView.
        return (T) m_viewRoot.findViewById(nId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(View parent, int nId) {
        return (T) parent.findViewById(nId);
    }
}
