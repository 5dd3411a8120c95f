/*
 * Builds one list row per ImsScShow, showing its title as HTML text, a picture requested at a 100
 * by 75 dp size, and a formatted release time. SetData swaps the backing list, and getView
 * inflates a new list_scshow_experience_item row on each call. A HidePopEntity handler hides the
 * content view through CMTool when that view is attached to a parent.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ProductServerAdapter extends BaseAdapter {

	private List<ImsScShow> m_scShowList;// 获取的数据
	private Context context;// 运行上下文
	private MyApplication m_application; // 程序的Application
	private View content;

	public ProductServerAdapter(Context context, List<ImsScShow> list, MyApplication application) {

		this.context = context;
		this.m_scShowList = list;
		m_application = application;
	}

	/**
	 * Replaces the list reference only; the list shows the new data after the caller triggers
	 * notifyDataSetChanged.
	 */
	public void SetData(List<ImsScShow> list) {
		this.m_scShowList = list;
	}

	@Subscribe
	public void onEventMainThread(HidePopEntity model) {
		if (content != null && content.getParent() != null) {
			// An id of "-1" picks the fast hide, and any other id, null included, picks the normal
			// one; calling equals on the literal keeps a null id from throwing.
			if ("-1".equals(model.getId())) {
				CMTool.hideToolsFast(context, content);
			} else {
				CMTool.hideTools(context, content);
			}
		}
	}

	@Override
	public int getCount() {
		// m_scShowList must not be null, since the count is read straight from it.
		return m_scShowList.size();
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
	public View getView(int index, View arg1, ViewGroup arg2) {
		View view = null;
		ImsScShow imsScShow = m_scShowList.get(index);

		view = LayoutInflater.from(context).inflate(R.layout.list_scshow_experience_item, null);

		TextView m_textName = ViewHolder.get(view, R.id.text_name);
		TextView m_textReleastTime = ViewHolder.get(view, R.id.text_release_time);
		ImageView m_imageDetail = ViewHolder.get(view, R.id.image_detail);

		// A null title becomes an empty string before Html.fromHtml, so a missing title shows as
		// blank and markup in titles is rendered.
		m_textName.setText(Html.fromHtml(imsScShow.title == null ? "" : imsScShow.title));

		String m_szPolicypic = imsScShow.pictureUrl;
		// The placeholder is set first, so the image view has content while the picture loads or
		// when no usable URL results.
		m_imageDetail.setImageResource(R.mipmap.image_load);
		if (m_szPolicypic != null) {
			// The stored picture path is passed with the 100 by 75 dp display size converted to
			// pixels; an empty result skips loading and leaves the placeholder.
			String szSrcPic = m_application.GetUrlImage(m_szPolicypic, CMTool.dip2px(100), CMTool.dip2px(75));
			// 根据szSrcPic加载图片
			if (!TextUtils.isEmpty(szSrcPic))
				ImageLoaderUtil.defaultImageRead(m_imageDetail, szSrcPic, R.mipmap.image_load);
		} else {
			m_imageDetail.setImageResource(R.mipmap.image_load);
		}

		// CMTool.getNewsFormatedTime turns ulTime into display text, and "%s" passes that text
		// through unchanged.
		String sz = String.format("%s", CMTool.getNewsFormatedTime(imsScShow.ulTime));
		m_textReleastTime.setText(sz);
		return view;
	}
}
