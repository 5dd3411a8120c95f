/*
 * Loads a list of service demands for the host activity's city and first-level kind, and renders
 * it as a plain stack of row views. FetchFwtdemand reads the city and kind from the host, sends
 * the request, and rebuilds the LinearLayout in the success callback. getData builds one row per
 * ServerNeedListEntity. m_lists holds the entities that are currently shown. initVariables must
 * run before loadData, because the fetch dereferences m_Context. initViews must run before any
 * callback fires, because the callbacks use both layouts.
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
import cn.prinevel.model.ServerNeedListEntity;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@SuppressLint("InflateParams")
public class ServerHomeNeedListFragment extends BaseFragment
{
	/**
	 * Host activity, taken by a cast in initVariables. The cast throws ClassCastException if this
	 * fragment is attached to any activity other than ServerActivity.
	 */
	private ServerActivity m_Context;

	/**
	 * m_listview receives the rows and dividers. m_listNodata is the placeholder shown instead of
	 * the rows when there is nothing to list.
	 */
	private LinearLayout   m_listview, m_listNodata;
	/** 当前页面的数据 */
	private ArrayList<ServerNeedListEntity> m_lists = new ArrayList<>();

	@Override
	protected void initVariables()
	{
		this.m_Context = (ServerActivity) getActivity();
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		m_listview = (LinearLayout) getViewById(R.id.layout_view);
		m_listNodata = (LinearLayout) getViewById(R.id.layout_nodata);
	}

	/**
	 * Inflates a fresh row for each call, with no view reuse, and binds every text from the
	 * entity. A click opens the demand detail screen.
	 */
	private View getData(final ServerNeedListEntity result)
	{
		View convertView = LayoutInflater.from(m_Context).inflate(R.layout.list_item_server_home_need, null);
		TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
		TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
		TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
		TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
		LinearLayout layoutTag = ViewHolder.get(convertView, R.id.layout_tag);
		TextView m_textTime = ViewHolder.get(convertView, R.id.text_time);
		// Only the exact string "1" counts as urgent. INVISIBLE rather than GONE keeps the tag's
		// space, so titles line up across rows.
		if ("1".equals(result.m_szIsurgent))
		{
			layoutTag.setVisibility(View.VISIBLE);
		} else
		{
			layoutTag.setVisibility(View.INVISIBLE);
		}
		m_textName.setText(result.m_szTitle);
		// With a second-level kind the row reads "kind1：kind2". Without one it shows kind1 alone.
		if (StringUtils.isEmpty(result.m_szKind2))
		{
			m_textType.setText(result.m_szKind1);
		} else
		{
			m_textType.setText(result.m_szKind1 + "：" + result.m_szKind2);
		}
		// 剩余时间（毫秒）换算为天数
		long days = result.m_ulResttime / 86400000L;
		// The integer division truncates toward zero. A remaining time of 129600000 ms (1.5 days)
		// gives 1, so the row reads "1天后截止". Both +0.5 and -0.5 days give 0 and read "今天截止". Only
		// a value of -1 day or less reads "已截止".
		if (0 == days)
		{
			m_textTime.setText("今天截止");
		} else
		{
			if (days < 0)
			{
				m_textTime.setText("已截止");
			} else
			{
				m_textTime.setText(days + "天后截止");
			}
		}
		m_textCompany.setText("");
		m_textPrice.setText("￥" + StringUtils.getFormatDouble(result.m_szPrice));
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(m_Context, ServerNeedDetailActivity.class);
				// The whole entity travels as the "item" extra. ServerNeedDetailActivity reads it
				// back under that key.
				intent.putExtra("item", result);
				jumpActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	protected void loadData()
	{
		FetchFwtdemand();
	}

	@Override
	public int getMainLayout()
	{
		// The agency and service fragments use this same container layout, so the layout_view and
		// layout_nodata ids must exist in it.
		return R.layout.activity_server_home_need;
	}

	/** 获取服务需求数据 */
	@SuppressWarnings("unchecked")
	public void FetchFwtdemand()
	{
		// Skips the request while the fragment is detached, because the cast below would need a
		// live activity.
		if (getActivity() == null) return;
		String cityTemp;
		// Drops a trailing "市" before sending, so "苏州市" is sent as "苏州". Names without that suffix
		// pass through unchanged.
		if (m_Context.m_City.endsWith("市"))
		{
			cityTemp = m_Context.m_City.substring(0, m_Context.m_City.length() - 1);
		} else
		{
			cityTemp = m_Context.m_City;
		}
		// Besides the trimmed city and the host's m_kind1, every argument is fixed: 0, 10, "5" and
		// two empty strings.
		Call<Object> call = UtilHttpRequest.getIServerResource().FetchFwtdemand(0, 10, "5", cityTemp, m_Context.m_kind1, "", "");
		UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew()
		{
			@SuppressWarnings("unused")
			@Override
			public void onSuccess(ArrayList jsonArray)
			{
				// Clears the old entities and views before adding new ones, so repeated loads
				// replace the list instead of appending to it.
				updateSuccessView();
				m_lists.clear();
				m_listview.removeAllViews();
				java.util.List<ServerNeedListEntity> list = ServerNeedListEntity.parse(jsonArray);
				if (!StringUtils.isEmpty(list))
				{
					m_lists.addAll(list);
				}
				// Each row is followed by a 1-pixel full-width divider, so the container ends with
				// twice as many children as there are entities.
				for (int i = 0; i < m_lists.size(); i++)
				{
					m_listview.addView(getData(m_lists.get(i)));

					ImageView imageView = new ImageView(getActivity());
					imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					imageView.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
					m_listview.addView(imageView);
				}
				if (StringUtils.isEmpty(m_lists))
				{
					m_listview.setVisibility(View.GONE);
					m_listNodata.setVisibility(View.VISIBLE);
				} else
				{
					m_listview.setVisibility(View.VISIBLE);
					m_listNodata.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String string)
			{
				updateSuccessView();
				// Only the server's empty-result code clears the list and shows the placeholder.
				// Any other failure leaves the previous rows on screen. The host then recomputes
				// its header height for the shorter content.
				if (null != string && string.equals(String.valueOf(Cmd.HttpResultEmpty)))
				{
					m_lists.clear();
					m_listview.removeAllViews();
					m_listview.setVisibility(View.GONE);
					m_listNodata.setVisibility(View.VISIBLE);
					m_Context.setHeaderHeight();
				}
			}
		});
	}

	/**
	 * Only defers to the base class. Visibility changes trigger no reload here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

}
