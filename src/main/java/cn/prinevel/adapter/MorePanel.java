/*
 * Opens and closes the per-row action panel used by the list adapters. show posts HidePopEntity
 * before attaching a new panel, so adapters subscribed to that event close their old panel first.
 * hide turns the event's id into an instant or animated close. detachFrom is for getView, before a
 * recycled row is rebound.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.prinevel.R;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.utils.CMTool;

import org.greenrobot.eventbus.EventBus;

/**
 * 列表行的"更多"操作面板(list_item_server_need_more: layout_none 空白处关闭, text_contact, text_collect),
 * 本包的适配器共用。面板宽为屏幕宽减 90dp, 叠放在行的右侧(行的根布局为 FrameLayout)并从右侧滑入。
 * 同一时刻只开一个面板: 打开前先发 HidePopEntity, 各适配器收到后收起自己的面板。
 */
final class MorePanel {

    private MorePanel() {
    }

    /** 在 row 上打开面板, 返回面板视图; 调用方设置 text_contact / text_collect 的文字和点击 */
    static View show(Context context, LayoutInflater inflater, View row) {
        // Posted before the new panel exists, so a subscriber's hide still acts on its previous
        // panel, not on this one.
        EventBus.getDefault().post(new HidePopEntity());
        View content = inflater.inflate(R.layout.list_item_server_need_more, null);
        // Example: a 1080 px wide screen at density 3 gives 1080 - 270 = 810 px. The panel is
        // added to the row with right gravity, so the row must be a FrameLayout-compatible
        // ViewGroup.
        int nWidth = CMTool.getScreenWidth(context) - CMTool.Dp2Px(context, 90);
        ((ViewGroup) row).addView(content, new FrameLayout.LayoutParams(nWidth,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        CMTool.showTools(context, content);
        content.findViewById(R.id.layout_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the event, so it only reaches adapters registered on
                // EventBus. Callers may replace this listener.
                EventBus.getDefault().post(new HidePopEntity());
            }
        });
        return content;
    }

    /** 收起面板: id 为 "-1" 时立即移除(离开界面前), 否则滑出 */
    static void hide(Context context, View content, HidePopEntity model) {
        // Nothing to do when the panel was never opened or is already removed.
        if (content == null || content.getParent() == null) {
            return;
        }
        if ("-1".equals(model.getId())) {
            CMTool.hideToolsFast(context, content);
        } else {
            CMTool.hideTools(context, content);
        }
    }

    /** 行被复用前调用: 面板还挂在这一行上时立即移除, 免得盖在下一条数据上 */
    static void detachFrom(Context context, View content, View row) {
        // Acts only when the panel hangs on this exact row. A panel on another visible row stays
        // open.
        if (content != null && content.getParent() == row) {
            CMTool.hideToolsFast(context, content);
        }
    }
}
