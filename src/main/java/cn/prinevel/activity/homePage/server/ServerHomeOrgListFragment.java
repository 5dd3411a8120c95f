/*
 * The agency list works like the other home lists but takes its location from ServerFragment's
 * static m_City instead of the host activity. FetchFwtagency resolves province, city and district,
 * requests the data, and rebuilds the rows in the success callback. Each row's check state lives
 * on the entity's isCheck field. setSendVis rescans m_lists after every change to that field. When
 * EventBus posts SENDMSGSUCCESS, every isCheck is cleared and all rows are rebuilt from m_lists,
 * so what is drawn always follows the entities.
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
import cn.prinevel.model.ServerOrgEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.EventBusKey;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Shows up to 5 agencies for Taicang, or for the city chosen on the host's map. The check
 * mark on each row is hidden.
 */
@SuppressLint("InflateParams")
public class ServerHomeOrgListFragment extends BaseFragment
{
	/**
	 * The row container and the empty-state placeholder. Both are found in initViews and rewritten
	 * by every fetch and event.
	 */
	private LinearLayout m_listview, m_listNodata;
	/** 当前页面的数据 */
	private ArrayList<ServerOrgEntity> m_lists = new ArrayList<>();
	/** 选择的机关或园区 */
	private ArrayList<ServerOrgEntity> m_listSel;
	/** 选择的机关或园区ID的集合 */
	private ArrayList<String>          m_listSelectID;
	/** 选择的机关或园区名称集合 */
	private ArrayList<String>          m_listSelectName;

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
	 * Builds one agency row on each call. The name is always shown, and the business-scope and
	 * region texts are filled in. The region, price and check views are then hidden.
	 */
	private View getData(final ServerOrgEntity result)
	{
		View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_server_home_org, null);
		ImageView m_imageCheck = ViewHolder.get(convertView, R.id.image_check);
		ImageView m_image = ViewHolder.get(convertView, R.id.image);
		TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
		TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
		TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
		TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
		m_imageCheck.setVisibility(View.GONE);
		// Flips isCheck on the entity and mirrors it into the image's selected state. The entity
		// keeps the value after the view is discarded.
		m_imageCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (result.isCheck)
				{
					result.isCheck = false;
					m_imageCheck.setSelected(false);
				} else
				{
					result.isCheck = true;
					m_imageCheck.setSelected(true);
				}
				setSendVis();
			}
		});
		m_textName.setText(result.base_Name);
		// With no business scope the row shows just "主营：". Otherwise it shows "主营：<scope>等".
		if (StringUtils.isEmpty(result.org_ScopeBussiness))
		{
			m_textType.setText("主营：");
		} else
		{
			m_textType.setText("主营：" + result.org_ScopeBussiness + "等");
		}
		// Four cases: both empty gives "地域：暂无", only the city gives "地域：<city>", only the province
		// gives "地域：<province>", and both give "地域：<province> <city>".
		if (StringUtils.isEmpty(result.m_szProvince) && StringUtils.isEmpty(result.m_szCity))
		{
			m_textCompany.setText("地域：暂无");
		} else if (StringUtils.isEmpty(result.m_szProvince) && !StringUtils.isEmpty(result.m_szCity))
		{
			m_textCompany.setText("地域：" + result.m_szCity);

		} else if (!StringUtils.isEmpty(result.m_szProvince) && StringUtils.isEmpty(result.m_szCity))
		{
			m_textCompany.setText("地域：" + result.m_szProvince);

		} else
		{
			m_textCompany.setText("地域：" + result.m_szProvince + " " + result.m_szCity);
		}
		m_textCompany.setVisibility(View.GONE);
		m_textPrice.setVisibility(View.GONE);
		ImageLoaderUtil.defaultImage(m_image, result.image);
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), ServerOrgActivity.class);
				intent.putExtra("orgname", result.base_Name);
				intent.putExtra("uid", result.base_Id + "");
				// isCollect is true only when m_nIsCollection is the exact string "1". base_Id +
				// "" turns the id into the String the next screen reads under "uid".
				intent.putExtra("isCollect", "1".equals(result.m_nIsCollection));
				jumpActivity(intent);


			}
		});
		return convertView;
	}

	@Override
	protected void loadData()
	{
		// An empty kind asks for agencies of every kind.
		FetchFwtagency("");
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.activity_server_home_need;
	}

	/** 获取对应页面的数据接口 */
	public void FetchFwtagency(String szKind)
	{

		if (getActivity() == null) return;
		// These are the defaults while no map city is set. Once one is set, province and district
		// are cleared and the city is sent as chosen, with no suffix stripping. For example, "南京市"
		// gives ("", "南京市", "") and "全国" gives ("", "", "").
		String provinceTemp = "江苏省";
		String cityTemp = "苏州市";
		String districtTemp = "太仓市";//城市
		// 在服务页的地图上选过城市时按那个城市取("全国"不限城市)
		if (!StringUtils.isEmpty(ServerFragment.m_City)) {
			provinceTemp = "";
			cityTemp = "全国".equals(ServerFragment.m_City) ? "" : ServerFragment.m_City;
			districtTemp = "";
		}
		// Apart from the location and kind, the arguments are fixed: 0, 5, "8" and a trailing
		// empty string.
		Call<java.util.List<ServerOrgEntity>> call = UtilHttpRequest.getIServerResource().FetchFwtagency(0, 5, "8", provinceTemp, cityTemp, districtTemp, szKind, "");
		UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew()
		{

			@Override
			public void onSuccess(ArrayList jsonArray)
			{
				updateSuccessView();
				m_lists.clear();
				m_listview.removeAllViews();
				// This is an unchecked assignment of a raw list. A non-ServerOrgEntity element
				// would only fail with ClassCastException when m_lists.get(i) is passed to
				// getData.
				java.util.List<ServerOrgEntity> list = jsonArray;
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
				setSendVis();
				if (StringUtils.isEmpty(m_lists))
				{
					m_listview.setVisibility(View.GONE);
					m_listNodata.setVisibility(View.VISIBLE);
				} else
				{
					m_listview.setVisibility(View.VISIBLE);
					m_listNodata.setVisibility(View.GONE);
				}
				// Dismisses the shared progress dialog after the rows are built. The failure path
				// dismisses it before doing anything else.
				CMTool.progressDialogDismiss();
			}

			@Override
			public void onFailure(String string)
			{
				CMTool.progressDialogDismiss();
				updateSuccessView();
				// As in the success path, only the empty-result code clears the rows and shows the
				// placeholder. Other failures keep whatever was drawn before.
				if (null != string && string.equals(String.valueOf(Cmd.HttpResultEmpty)))
				{
					m_lists.clear();
					m_listview.removeAllViews();
					m_listview.setVisibility(View.GONE);
					m_listNodata.setVisibility(View.VISIBLE);
					setSendVis();
				}
				setSendVis();
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Counts checked entities but stops at the first one, so num ends as 0 or 1.
	 */
	private void setSendVis()
	{
		int num = 0;
		for (int i = 0; i < m_lists.size(); i++)
		{
			if (m_lists.get(i).isCheck)
			{
				num++;
				break;
			}
		}
	}

	/**
	 * Reacts only to SENDMSGSUCCESS, and ignores it while the list is empty. All checks are
	 * cleared first, so the rebuilt rows match the cleared state. The container is then refilled
	 * with the same row-plus-divider pairs as a fetch.
	 */
	@Subscribe
	public void onEventMainThread(String model)
	{
		if (EventBusKey.SENDMSGSUCCESS.equals(model))
		{
			if (!StringUtils.isEmpty(m_lists))
			{
				for (int i = 0; i < m_lists.size(); i++)
				{
					m_lists.get(i).isCheck = false;
				}
				m_listview.removeAllViews();
				for (int i = 0; i < m_lists.size(); i++)
				{
					m_listview.addView(getData(m_lists.get(i)));

					ImageView imageView = new ImageView(getActivity());
					imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					imageView.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
					m_listview.addView(imageView);
				}
				setSendVis();
			}
		}
	}
}
