/*
 * Base screen that wraps each page in a shared layout: a title bar plus a content area with
 * loading, content and error states. onCreate finds the bar views, inflates getMainLayout() into
 * the content container, wires the bar buttons and the error view, shows loading, then runs the
 * subclass hooks in order. Subclasses switch states through updateSuccessView and updateErrorView,
 * and a click on the error view reloads. EventBus registration depends on a public @Subscribe
 * method existing and is undone in onDestroy.
 */
package cn.prinevel.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prinevel.R;
import cn.prinevel.model.BasePopUpWindowModel;
import cn.prinevel.utils.CMTool;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有界面的基类。
 * 页面由标题栏和内容区组成, 内容区放 getMainLayout() 的布局, 并有"加载中"和"加载失败"两种状态:
 * 打开时显示加载中, updateSuccessView() 显示内容, updateErrorView() 显示失败提示, 点击提示调用 action_LoadAgain()。
 * onCreate 依次调用 initVariables()、initViews()、loadData()。
 * 子类中有 @Subscribe 方法时, 页面创建后自动注册 EventBus, 销毁时注销。
 */
public abstract class BaseActivity extends FragmentActivity {

    // 标题栏
    protected RelativeLayout m_layoutTitle;
    protected TextView m_textBack;
    protected TextView m_textTitle;
    protected TextView m_textRight1;
    protected ImageView m_right1Image;
    protected ImageView m_right2Image;

    // 内容区及其状态
    private View m_viewContent;
    private View m_viewLoading;
    private View m_viewError;

    /**
     * 内容区布局
     */
    public abstract int getMainLayout();

    /**
     * 初始化变量(读取 Intent 参数、创建适配器等), 在 initViews 之前调用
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_activity);

        m_layoutTitle = (RelativeLayout) findViewById(R.id.base_layout_title);
        m_textBack = (TextView) findViewById(R.id.base_text_back);
        m_textTitle = (TextView) findViewById(R.id.base_text_title);
        m_textRight1 = (TextView) findViewById(R.id.base_text_right1);
        m_right1Image = (ImageView) findViewById(R.id.base_image_right1);
        m_right2Image = (ImageView) findViewById(R.id.base_image_right2);
        m_viewLoading = findViewById(R.id.base_progress_loading);
        m_viewError = findViewById(R.id.base_text_error);

        ViewGroup layoutContent = (ViewGroup) findViewById(R.id.base_layout_content);
        // Inflated against the container for layout params but not attached; it is then inserted
        // at index 0, ahead of children already in the container.
        m_viewContent = getLayoutInflater().inflate(getMainLayout(), layoutContent, false);
        layoutContent.addView(m_viewContent, 0);

        m_textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCancel();
            }
        });
        m_right1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_Right1Image(v);
            }
        });
        m_right2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_Right2Image(v);
            }
        });
        m_textRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_Right1(v);
            }
        });
        m_viewError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_LoadAgain();
            }
        });

        // Loading is shown before the hooks, so a loadData that calls updateSuccessView or
        // updateErrorView straight away is not overridden.
        updateLoadingView();
        initVariables();
        initViews(savedInstanceState);
        loadData();

        // Registration happens after loadData, so events posted during initViews or loadData are
        // not received. EventBus throws when registering an object without public @Subscribe
        // methods, hence the check.
        if (hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because registration may have been skipped in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 返回键与标题栏返回按钮一样走 onBtnCancel()
     */
    @Override
    public void onBackPressed() {
        // Routing the back key here means a subclass that overrides onBtnCancel handles both the
        // key and the title bar button.
        onBtnCancel();
    }

    /**
     * 离开页面
     */
    public void onBtnCancel() {
        finish();
    }

    /**
     * 打开新页面, 从右侧滑入
     */
    public void jumpActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void toast(String szMsg) {
        Toast.makeText(this, szMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在 anchor 下方弹出图标加文字的菜单, 点击一项后关闭菜单再回调 listener
     */
    public void ShowPopupWindow(View anchor, final List<BasePopUpWindowModel> list,
                                final AdapterView.OnItemClickListener listener) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_popup_list, null);
        ListView listView = (ListView) view.findViewById(R.id.base_popup_list);
        // 150 dp wide and focusable, so a touch outside or the back key dismisses it; a background
        // drawable is set so outside touches also dismiss on older platforms.
        final PopupWindow popupWindow = new PopupWindow(view, CMTool.dip2px(150),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        listView.setAdapter(new BaseAdapter() {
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
                if (convertView == null) {
                    convertView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.base_popup_item, parent, false);
                }
                BasePopUpWindowModel model = list.get(position);
                ((ImageView) convertView.findViewById(R.id.base_popup_icon)).setImageResource(model.m_nId);
                ((TextView) convertView.findViewById(R.id.base_popup_name)).setText(model.m_szName);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is dismissed before the listener runs, so the listener may open another
                // popup or leave the screen.
                popupWindow.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * The unchecked cast means a wrong T only fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int nId) {
        return (T) findViewById(nId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(View parent, int nId) {
        return (T) parent.findViewById(nId);
    }

    // ---------------------------------------------------------------- 标题栏

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The framework can call setTitle before onCreate has found the title view; until then
        // only the framework keeps the title.
        if (m_textTitle != null) {
            m_textTitle.setText(title);
        }
    }

    /**
     * 隐藏整个标题栏(页面布局自带标题时使用)
     */
    public void setHiddenTitleView() {
        // Uses m_layoutTitle, so this must be called after onCreate has run.
        m_layoutTitle.setVisibility(View.GONE);
    }

    public void setShowRight1Image(boolean bShow) {
        m_right1Image.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setResourceRight1Image(int nResId) {
        m_right1Image.setImageResource(nResId);
    }

    public void setShowRight2Image(boolean bShow) {
        m_right2Image.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setResourceRight2Image(int nResId) {
        m_right2Image.setImageResource(nResId);
    }

    public void setShowRight1(boolean bShow) {
        m_textRight1.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setTvRight1(String szText) {
        m_textRight1.setText(szText);
    }

    /**
     * 标题栏右侧文字按钮
     */
    public void action_Right1(View v) {
    }

    /**
     * 标题栏右侧第一个图标按钮
     */
    public void action_Right1Image(View v) {
    }

    /**
     * 标题栏右侧第二个图标按钮
     */
    public void action_Right2Image(View v) {
    }

    // ---------------------------------------------------------------- 内容区状态

    /**
     * 显示内容
     */
    public void updateSuccessView() {
        m_viewContent.setVisibility(View.VISIBLE);
        m_viewLoading.setVisibility(View.GONE);
        m_viewError.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败, 点击后重新加载
     */
    public void updateErrorView() {
        // INVISIBLE instead of GONE keeps the content's space in the layout while the error view
        // shows.
        m_viewContent.setVisibility(View.INVISIBLE);
        m_viewLoading.setVisibility(View.GONE);
        m_viewError.setVisibility(View.VISIBLE);
    }

    private void updateLoadingView() {
        m_viewContent.setVisibility(View.INVISIBLE);
        m_viewLoading.setVisibility(View.VISIBLE);
        m_viewError.setVisibility(View.GONE);
    }

    /**
     * 加载失败后点击重新加载
     */
    public void action_LoadAgain() {
        // Back to the loading state before reloading, so the error view disappears at once.
        updateLoadingView();
        loadData();
    }

    // 类中有 EventBus 订阅方法(public 且带 @Subscribe)时才能注册
    static boolean hasSubscriber(Object subscriber) {
        // getMethods only lists public methods, including inherited ones; a @Subscribe method that
        // is not public is not found, and registration is skipped.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
