/*
 * Shows ImsScShow records as rows with a title rendered from HTML and a formatted release time,
 * plus a "more" button that slides a panel into the row. The adapter subscribes itself to the
 * default EventBus, and every HidePopEntity posted on that bus hides the panel it last opened.
 * Binding a row, opening a panel and tapping inside the panel all post that event, so at most the
 * latest panel stays open. Callers must call unregistEventBus when done, because the bus keeps a
 * reference to the adapter until then.
 */
package cn.prinevel.adapter;

import android.content.Context;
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
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScienceAdapter extends BaseAdapter {
	private LayoutInflater m_listContainer;
	private int m_itemViewResource;
	private List<ImsScShow> m_listItems;
	private Context m_Context;
	private MyApplication m_application;
	private boolean m_flag;
	/**
	 * This is the panel added by the last showMore call. It is replaced on each call, so older
	 * panels are no longer tracked here.
	 */
	private View m_content;

	public ScienceAdapter(BaseActivity context, List<ImsScShow> data,
			int resource,boolean flag) {
		this.m_Context = context;
		m_flag = flag;
		m_listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_listItems = data;
		m_application = (MyApplication) context.getApplication();

		m_itemViewResource = resource;
		// EventBus rejects registering the same subscriber twice, so the check guards against
		// that.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	@Subscribe
	public void onEventMainThread(HidePopEntity model) {
		if (m_content == null) {
			return;
		}
		if (m_content.getParent() != null) {
			if (("-1").equals(model.getId())) {
				CMTool.hideToolsFast(m_Context, m_content);
			} else {
				CMTool.hideTools(m_Context, m_content);
			}
		}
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored. Because of this, a panel
		// added to one row never carries over into another row through recycling.
		final int position = pos;
		final View finalConvertView = LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
		final ImsScShow imsScShow = m_listItems.get(pos);

		ImageView imageLine = ViewHolder.get(finalConvertView, R.id.imgage_line);
		TextView m_textName = ViewHolder.get(finalConvertView, R.id.text_name);
		TextView m_textReleastTime = ViewHolder.get(finalConvertView, R.id.text_release_time);

		LinearLayout linearAddComment = ViewHolder.get(finalConvertView, R.id.linear_add_comment);
		ImageView imageFavorite = ViewHolder.get(finalConvertView, R.id.image_favorite);
		TextView textFavorite = ViewHolder.get(finalConvertView, R.id.text_favorite);

		ImageView m_imgMore = ViewHolder.get(finalConvertView, R.id.image_more);
		TextView tag1 = ViewHolder.get(finalConvertView, R.id.tag1);
		TextView tag2 = ViewHolder.get(finalConvertView, R.id.tag2);
		TextView tag3 = ViewHolder.get(finalConvertView, R.id.tag3);

		m_textName.setText(Html.fromHtml(imsScShow.title));

		String temp = String.format("%s", CMTool.getNewsFormatedTime(imsScShow.ulTime));
		m_textReleastTime.setText(temp);

		// Binding any row closes whichever panel is open, for example when rows scroll into view.
		EventBus.getDefault().post(new HidePopEntity());

		m_imgMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMore(finalConvertView, imsScShow, position);
			}
		});

		return finalConvertView;
	}

	private void showMore(View convertView, final ImsScShow result, final int position) {
		// Posted before m_content is reassigned: delivery is synchronous, so the previous panel is
		// hidden rather than the new one.
		EventBus.getDefault().post(new HidePopEntity());
		m_content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
		// The panel width is the screen width minus 90 dp. For example, if Dp2Px gives 270 on a
		// 1080-pixel screen, the width is 810.
		m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(m_Context) - CMTool.Dp2Px(m_Context, 90.0F), ViewGroup.LayoutParams.MATCH_PARENT));

		((ViewGroup) convertView).addView(m_content);
		CMTool.showTools(m_Context, m_content);

		LinearLayout layoutNone = ViewHolder.get(m_content, R.id.layout_none);
		TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
		TextView textAddfavorite = ViewHolder.get(m_content, R.id.text_collect);

		textContact.setVisibility(View.GONE);
		// m_flag, fixed in the constructor, picks which of the two labels the collect action
		// shows.
		if(m_flag){
			textAddfavorite.setText(("取消"));
		}else{
			textAddfavorite.setText(("收藏"));
		}		

		// Tapping either the empty area or the collect label only closes the panel.
		layoutNone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new HidePopEntity());
			}
		});


		textAddfavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new HidePopEntity());
			}
		});
	}

}
