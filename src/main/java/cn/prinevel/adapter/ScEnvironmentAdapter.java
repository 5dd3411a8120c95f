/*
 * Binds ImsScEnvironment records to rows showing name, region, type, level, industry and a
 * picture, and fills missing fields with the placeholder "暂无". The constructor subscribes the
 * adapter to the default EventBus, so HidePopEntity events reach onEventMainThread. That handler
 * hides m_content through CMTool when the view is attached to a parent. The owner calls
 * unregistEventBus to end the subscription.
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

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScEnvironment;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScEnvironmentAdapter extends BaseAdapter {
	private LayoutInflater m_listContainer;
	private Context m_Context;
	private int m_itemViewResource;
	private List<ImsScEnvironment> m_listItems;
	private ICustomListener m_listener;
	private MyApplication m_application; // 程序的Application
	private View m_content;

	public ScEnvironmentAdapter(Context mContext, List<ImsScEnvironment> data, int resource, ICustomListener listener) {
		m_Context = mContext;
		this.m_listContainer = LayoutInflater.from(mContext);
		// The context must be a BaseActivity, because this cast throws ClassCastException
		// otherwise; the MyApplication instance is read from that activity.
		m_application = (MyApplication) ((BaseActivity) m_Context).getApplication();
		m_itemViewResource = resource;
		m_listItems = data;
		this.m_listener = listener;

		// Once registered, the default EventBus holds a reference to this adapter and delivers
		// HidePopEntity events to it until unregistEventBus is called.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

	}

	@Subscribe
	public void onEventMainThread(HidePopEntity model) {
		if (m_content != null && m_content.getParent() != null) {
			// "-1" selects the fast hide, and every other id, null included, selects the normal
			// hide; calling equals on the literal keeps a null id from throwing.
			if ("-1".equals(model.getId())) {
				CMTool.hideToolsFast(m_Context, m_content);
			} else {
				CMTool.hideTools(m_Context, m_content);
			}
		}
	}

	public void unregistEventBus() {
		// Call this when the owning screen is finished, so the bus stops delivering events to this
		// adapter and no longer holds a reference to it.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getCount() {
		// m_listItems must not be null, since its size is read directly.
		return m_listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			// A view is reused when the list offers one, so every field below is set again on each
			// bind.
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}

		final ImageView m_imageScEnvrionment = ViewHolder.get(convertView, R.id.image_scenvironment);
		final TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
		TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
		TextView m_textPosition = ViewHolder.get(convertView, R.id.text_position);
		TextView m_textRegion = ViewHolder.get(convertView, R.id.text_region);
		TextView m_textIndustry = ViewHolder.get(convertView, R.id.text_industry);
		ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);
		final RelativeLayout layout_nopic = ViewHolder.get(convertView, R.id.layout_nopic);

		ImsScEnvironment imsScEnvironment = m_listItems.get(index);
		m_textName.setText(imsScEnvironment.base_Name);

		// Each field shows its label followed by the value, so a region of "X" gives "区位：X". When
		// StringUtils.isEmpty reports the value empty, the label is followed by "暂无" instead.
		// Because both branches set text, a reused row never keeps the previous item's values.
		if (!StringUtils.isEmpty(imsScEnvironment.region)) {
			m_textRegion.setText("区位：" + imsScEnvironment.region);
		} else {
			m_textRegion.setText("区位：暂无");
		}
		if (!StringUtils.isEmpty(imsScEnvironment.type)) {
			m_textType.setText("类型：" + imsScEnvironment.type);
		} else {
			m_textType.setText("类型：暂无");
		}
		if (!StringUtils.isEmpty(imsScEnvironment.level)) {
			m_textPosition.setText("级别：" + imsScEnvironment.level);
		} else {
			m_textPosition.setText("级别：暂无");
		}
		if (!StringUtils.isEmpty(imsScEnvironment.industry)) {
			m_textIndustry.setText("产业：" + imsScEnvironment.industry);
		} else {
			m_textIndustry.setText("产业：暂无");
		}

		// The picture is requested on every bind, including reused rows, so the image view is
		// pointed at this row's pictureUrl each time.
		ImageLoaderUtil.defaultImage(m_imageScEnvrionment, imsScEnvironment.pictureUrl);

		return convertView;
	}
}
