/*
 * Shows one grid cell per service type with its base_Name, and colours the selected cell red and
 * every other cell tvc3. changeState stores the chosen entity and asks the grid to redraw. getView
 * then decides for each cell whether it is selected. A null selection means position 0; otherwise
 * cells are compared with isSame, so the selection still matches after the list is replaced with
 * newly built objects.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.ServerTypeListEntity;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

/**
 * 服务类型宫格适配器: 每格显示一个一级服务类型的名称, 选中的一格为红字。
 * changeState 选中一项; 还没选过时第一格("全部")为选中。
 * 类型列表会被重新请求后整体替换, 所以选中项按 base_Id(没有 ID 的"全部"按名称)比较, 而不是按对象。
 */
public class ServerTypeListAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;         //视图容器
    private List<ServerTypeListEntity> m_listItems; //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    /**
     * Null until changeState is first called, and can be set back to null to select the first cell
     * again.
     */
    private ServerTypeListEntity m_selected;        //选中的类型, null 表示第一格

    public ServerTypeListAdapter(Context context, List<ServerTypeListEntity> data, int resource) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
    }

    /** 选中 entity 并刷新宫格 */
    public void changeState(ServerTypeListEntity entity) {
        m_selected = entity;
        notifyDataSetChanged();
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
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        ServerTypeListEntity entity = m_listItems.get(position);
        m_textName.setText(entity.base_Name);

        // With m_selected null, only position 0 is red. After changeState(x) where x.base_Id is
        // "5", only the cell whose base_Id equals "5" is red, even if it is a different object.
        boolean bSelected = m_selected == null ? position == 0 : isSame(m_selected, entity);
        // Both the selected state and the colour are written on every bind, true or false, so a
        // reused cell does not keep the look of its previous position.
        m_textName.setSelected(bSelected);
        m_textName.setTextColor(m_Context.getResources().getColor(bSelected ? R.color.red : R.color.tvc3));
        return convertView;
    }

    private static boolean isSame(ServerTypeListEntity a, ServerTypeListEntity b) {
        if (a == b) {
            return true;
        }
        // If either side has an id, only equal ids match, so an entity with an id never matches
        // one without. Names decide only when both ids are null, and two null names do not match.
        if (a.base_Id != null || b.base_Id != null) {
            return a.base_Id != null && a.base_Id.equals(b.base_Id);
        }
        return a.base_Name != null && a.base_Name.equals(b.base_Name);
    }
}
