/*
 * Fetches services for the same location rules as the agency list and shows each one as an
 * agency-style row. FetchFwtservice resolves the location from ServerFragment.m_City and sends the
 * request. Its success callback replaces m_lists and rebuilds the container. getData binds each
 * ServerListEntity and opens ServerDetailActivity on click. Failures other than the empty-result
 * code leave the earlier rows in place.
 */
package cn.prinevel.activity.homePage.server;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Shows up to 5 services for Taicang or the city chosen on the host's map, reusing the agency
 * row layout with its check mark hidden.
 */
@SuppressLint("InflateParams")
public class ServerHomeServerListFragment extends BaseFragment
{
	private LinearLayout m_listview, m_listNodata;
	/** 当前页面的数据 */
	private ArrayList<ServerListEntity> m_lists = new ArrayList<>();

	@Override
	protected void initVariables()
	{
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		m_listview = (LinearLayout) getViewById(R.id.layout_view);
		m_listNodata = (LinearLayout) getViewById(R.id.layout_nodata);
	}

	/**
	 * Fills the shared agency row with service fields. The type line takes the first-level kind's
	 * name and the company line takes the certification's name. Either line falls back when its
	 * nested object is null: the type to empty and the company to "暂无".
	 */
	private View getData(final ServerListEntity result)
	{
		View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_server_home_org, null);
		ImageView image_check = ViewHolder.get(convertView, R.id.image_check);
		ImageView m_image = ViewHolder.get(convertView, R.id.image);
		TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
		TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
		TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
		TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
		image_check.setVisibility(View.GONE);
		m_textName.setText(result.base_Name);
		if (result.kindFirst != null)
		{
			m_textType.setText(result.kindFirst.base_Name);
		} else
		{
			m_textType.setText("");
		}
		if (result.sysAuthentication != null)
		{
			m_textCompany.setText(result.sysAuthentication.base_Name);
		} else
		{
			m_textCompany.setText("暂无");
		}
		// The price text is built as "￥" + price + "起". For example, a price of 99 reads "￥99起".
		m_textPrice.setText("￥" + String.valueOf(result.price) + "起");
		ImageLoaderUtil.defaultImage(m_image, result.image);
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), ServerDetailActivity.class);
				// The whole entity is passed under "item" for ServerDetailActivity to read back.
				intent.putExtra("item", result);
				jumpActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	protected void loadData()
	{
		// An empty kind requests services of every kind.
		FetchFwtservice("");
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.activity_server_home_need;
	}

	/** 获取对应页面的数据接口 */
	public void FetchFwtservice(String szKind)
	{
		if (getActivity() == null) return;
		// Same rule as the agency list: Jiangsu/Suzhou/Taicang by default. A chosen map city
		// clears province and district, and "全国" clears the city as well.
		String provinceTemp ="江苏省";
		String cityTemp = "苏州市";
		String districtTemp = "太仓市";
		// 在服务页的地图上选过城市时按那个城市取("全国"不限城市)
		if (!StringUtils.isEmpty(ServerFragment.m_City)) {
			provinceTemp = "";
			cityTemp = "全国".equals(ServerFragment.m_City) ? "" : ServerFragment.m_City;
			districtTemp = "";
		}
		// After the location and kind, the arguments are fixed: 0, 5, "8" and four trailing empty
		// strings.
		Call<java.util.List<ServerListEntity>> call = UtilHttpRequest.getIServerResource().FetchFwtservice(0, 5, "8", provinceTemp, cityTemp, districtTemp, szKind, "", "", "", "");
		UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew()
		{

			@Override
			public void onSuccess(ArrayList jsonArray)
			{
				updateSuccessView();
				m_lists.clear();
				m_listview.removeAllViews();
				// This is an unchecked assignment from the raw callback list. Element types are
				// only checked when getData receives each item.
				java.util.List<ServerListEntity> list = jsonArray;
				if (!StringUtils.isEmpty(list))
				{
					m_lists.addAll(list);
				}
				for (int i = 0; i < m_lists.size(); i++)
				{
					m_listview.addView(getData(m_lists.get(i)));

					ImageView imageView = new ImageView(getActivity());
					imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					imageView.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
					m_listview.addView(imageView);
				}
				// Shows the placeholder instead of the container when nothing was added, including
				// when the server returned an empty or null list.
				if (StringUtils.isEmpty(m_lists))
				{
					m_listview.setVisibility(View.GONE);
					m_listNodata.setVisibility(View.VISIBLE);
				} else
				{
					m_listview.setVisibility(View.VISIBLE);
					m_listNodata.setVisibility(View.GONE);
				}
				CMTool.progressDialogDismiss();
			}

			@Override
			public void onFailure(String string)
			{
				CMTool.progressDialogDismiss();
				updateSuccessView();
				// Only the empty-result code clears the rows. Other failures just dismiss the
				// dialog and restore the content view.
				if (null != string && string.equals(String.valueOf(Cmd.HttpResultEmpty)))
				{
					m_lists.clear();
					m_listview.removeAllViews();
					m_listview.setVisibility(View.GONE);
					m_listNodata.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Passes straight to the base class without reloading.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}
}
