/*
 * Shows Filter names as RecyclerView rows and marks one chosen row with a red name and a visible
 * check image. The chosen index lives only in m_nChoosedPos. setChoosedPos redraws every row. A
 * tap redraws only the old and new rows, then reports the tapped position to Click if one is set.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.Filter;

import java.util.List;

/**
 * 下拉筛选列表(RecyclerView): 每行一个筛选项的名称, 选中的一行为红字并带勾。
 * setChoosedPos 设置打开时选中的行; 点某行时它成为选中行, 并通过 Click 报告位置。
 */
public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.Holder> {

    private List<Filter> m_listItems;
    private Context m_Context;
    /**
     * Starts at the first row. An index outside 0..size-1 leaves no row marked, because no
     * position equals it.
     */
    private int m_nChoosedPos = 0;   //选中的行
    private Click m_click;

    public ChooseAdapter(List<Filter> data, Context context) {
        m_listItems = data;
        m_Context = context;
    }

    public void setChoosedPos(int nPos) {
        m_nChoosedPos = nPos;
        notifyDataSetChanged();
    }

    public void setClick(Click click) {
        m_click = click;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_Context).inflate(R.layout.list_item_choose, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Filter filter = m_listItems.get(position);
        holder.m_textName.setText(filter.getBase_Name());
        boolean bChoosed = position == m_nChoosedPos;
        holder.m_textName.setTextColor(m_Context.getResources().getColor(bChoosed ? R.color.red : R.color.tvc3));
        holder.m_imageCheck.setVisibility(bChoosed ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, since the row may have
                // moved after binding. NO_POSITION means the row is gone, so the tap is ignored.
                int nPos = holder.getAdapterPosition();
                if (nPos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Keeps the old index so both rows rebind: tapping row 3 while row 1 is chosen
                // redraws row 1 unchecked and row 3 checked.
                int nOld = m_nChoosedPos;
                m_nChoosedPos = nPos;
                notifyItemChanged(nOld);
                notifyItemChanged(nPos);
                if (m_click != null) {
                    m_click.click(nPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list instead of a crash.
        return m_listItems == null ? 0 : m_listItems.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView m_textName;
        ImageView m_imageCheck;

        Holder(View itemView) {
            super(itemView);
            m_textName = (TextView) itemView.findViewById(R.id.text_name);
            m_imageCheck = (ImageView) itemView.findViewById(R.id.image_check);
        }
    }

    public interface Click {
        void click(int position);
    }
}
