/*
 * Lists fixed region names for an expert filter and marks one selected row red and selected. The
 * selected index is plain state: setSelectedPos writes it and getView reads it, so a change shows
 * only after the list redraws.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.utils.ViewHolder;

/**
 * 专家领域筛选列表: 第一行"全部"(不限领域), 其后是国家重点支持的八大高新技术领域。
 * getItem 返回领域名称(界面把它作为 field 发给专家库接口); setSelectedPos 设置选中行, 选中行为红字。
 * 默认选中第一行。
 */
public class MyExpertRegionAdapter extends BaseAdapter {
    /**
     * Row order equals array order, so positions given to setSelectedPos and getItem index this
     * array directly; index 0 means no region limit.
     */
    private static final String[] REGIONS = {"全部", "电子信息", "生物与新医药", "航空航天", "新材料",
            "高技术服务", "新能源与节能", "资源与环境", "先进制造与自动化"};

    private LayoutInflater m_listContainer;   //视图容器
    private Context m_Context;
    private int m_nSelectedPos = 0;           //选中的行

    public MyExpertRegionAdapter(Context context) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
    }

    /** 选中第 nPos 行; 由界面随后刷新(notifyDataSetInvalidated / notifyDataSetChanged) */
    public void setSelectedPos(int nPos) {
        m_nSelectedPos = nPos;
    }

    @Override
    public int getCount() {
        return REGIONS.length;
    }

    @Override
    public Object getItem(int position) {
        return REGIONS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(R.layout.list_item_expert_region, null);
        }
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        m_textName.setText(REGIONS[position]);
        // An index outside 0..REGIONS.length-1 marks no row.
        boolean bSelected = position == m_nSelectedPos;
        // The selected state and the colour are both set on every bind, so a recycled row never
        // keeps the previous row's highlight.
        m_textName.setSelected(bSelected);
        m_textName.setTextColor(m_Context.getResources().getColor(bSelected ? R.color.red : R.color.tvc3));
        return convertView;
    }
}
