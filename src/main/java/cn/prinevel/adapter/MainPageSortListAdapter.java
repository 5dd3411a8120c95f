/*
 * Lists GridItemTool entries as rows with a name and a SwitchButton that mirrors each item's check
 * flag. Toggling the switch writes the new state back into the item and calls
 * notifyDataSetChanged, which rebinds all rows. The ArrayAdapter base is given R.id.text_name, but
 * getView is overridden and binds the name itself.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.GridItemTool;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.view.SwitchButton;

import java.util.List;

public class MainPageSortListAdapter extends ArrayAdapter {
    private LayoutInflater m_listContainer;           //视图容器
    private List<GridItemTool> m_listItems;    //数据集合
    private Context m_context;
    private int m_nItemViewResource;
    public MainPageSortListAdapter(Context mContext, List<GridItemTool> data, int resource) {
        // Passes the same list to ArrayAdapter, while getCount and getView read the m_listItems
        // reference kept below.
        super(mContext, resource, R.id.text_name, data);
        this.m_context = mContext;
        this.m_listContainer = LayoutInflater.from(mContext);    //创建视图容器并设置上下
        this.m_nItemViewResource = resource;
        m_listItems = data;
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //自定义视图
        if (convertView == null) {
           convertView = m_listContainer.inflate(m_nItemViewResource, null);
        }
        final GridItemTool result = m_listItems.get(position);
        TextView text_name = ViewHolder.get(convertView,R.id.text_name);
        SwitchButton checkbox = ViewHolder.get(convertView,R.id.checkbox);
        // Swapping in an empty listener first means the setChecked call below is not seen by the
        // listener left on this recycled switch for its previous item, which would otherwise write
        // this row's state into that item.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        if (result.isM_IsCheck()) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
        text_name.setText(result.getName());
        // The real listener is attached only after the state is set from the model; it captures
        // this row's item through the final local, so each toggle updates the right entry.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                result.setM_IsCheck(isChecked);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
