/*
 * Shows equipment cards in a ListView: image, name, purpose, lease state, unit count and price.
 * Each call rebinds every field on the row, whether it was newly inflated or recycled. A tap on
 * the content area is reported by position through the Click interface, which is set with
 * setClick.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.Equipment;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class EquipmentsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<Equipment> list;
    private Click click;

    public EquipmentsAdapter(Context mContext , List<Equipment> data , int resource){
        context = mContext;
        m_listContainer = LayoutInflater.from(mContext);
        m_itemViewResource = resource;
        list = data;
    }

    public void setClick(Click click){
        this.click = click;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // New rows are inflated without a parent; recycled rows are reused and fully rebound
        // below.
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        ImageView mIvPic = (ImageView) ViewHolder.get(convertView, R.id.iv_pic);
        RelativeLayout mRlContent =  (RelativeLayout) ViewHolder.get(convertView, R.id.rl_content);
        TextView mTvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
        TextView mTvUse = (TextView) ViewHolder.get(convertView, R.id.tv_use);
        TextView mTvLeaseState = (TextView) ViewHolder.get(convertView, R.id.tv_lease_state);
        TextView mTvNum = (TextView) ViewHolder.get(convertView, R.id.tv_num);
        TextView mTvPrice = (TextView) ViewHolder.get(convertView, R.id.tv_price);

        Equipment item = list.get(position);

        mTvTitle.setText(item.getBase_Name());
        ImageLoaderUtil.defaultImage(mIvPic,item.getImgHead(), R.mipmap.image_load);
        mTvUse.setText("用途: " + item.getPurpose());
        // A lease state of 0 selects the first label; any other value selects the second.
        mTvLeaseState.setText(item.getLeaseState() == 0?"未出租":"已出租");
        mTvNum.setText(item.getSortNo()+"台");
        // The ternary picks the whole text. A null standard shows "0" with no unit, while a value
        // such as 12 shows "12" followed by the unit suffix.
        mTvPrice.setText(item.getTollStandard()==null?"0":item.getTollStandard()+"万/元");

        // setClick must have been called before a card is tapped, because click is invoked with no
        // null check.
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.click(position);
            }
        });

        return convertView;
    }

    public interface Click{
        void click(int position);
    }
}
