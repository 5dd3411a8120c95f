/*
 * Shows Filter names in a RecyclerView with single-choice highlighting by position. choosedPos
 * holds the chosen index, and binding compares each row against it to pick the background and text
 * colour. A tap stores the row's position, redraws every row and then reports the position to the
 * Click listener. clearChoosed and setChoosedPos let the caller reset or preset the choice from
 * outside.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.Filter;

import java.util.List;

public class EquipmentMoreAdapter extends RecyclerView.Adapter<EquipmentMoreAdapter.Holder>{
    private Context context;
    private List<Filter> list;
    private Click click;

    /**
     * -1 matches no adapter position, so no row is highlighted until a tap or setChoosedPos.
     */
    private int choosedPos = -1;

    public EquipmentMoreAdapter(List<Filter> list,Context context){
        this.list = list;
        this.context = context;
    }

    public void setClick(Click click){
        this.click = click;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_equipment_more,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        Filter item = list.get(position);
        holder.mTvName.setText(item.getBase_Name());

        // Both branches set the background and the colour, so a recycled holder never keeps the
        // look of the row it showed before.
        if (position == choosedPos){
            holder.mTvName.setBackgroundResource(R.drawable.shape_coner_blue_light_bg);
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.mTvName.setBackgroundResource(R.drawable.shape_coner_gray_light_bg);
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.tvc6));
        }

        // The listener captures the position at bind time. setClick must be called before any row
        // is tapped, because click is invoked with no null check.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosedPos = position;
                // A full refresh is needed so the previously chosen row is also rebound back to
                // the grey style.
                notifyDataSetChanged();
                click.click(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        private TextView mTvName;

        public Holder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void clearChoosed(){
        choosedPos = -1;
        notifyDataSetChanged();
    }

    public void setChoosedPos(int position){
        choosedPos = position;
        notifyDataSetChanged();
    }

    public interface Click{
        void click(int position);
    }
}
