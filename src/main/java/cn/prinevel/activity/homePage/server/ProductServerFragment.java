/*
 * Fills a home-page section with two short previews of ImsScShow items, one list per type, each in
 * a MyListViewInScroview. loadData sends two requests of four items, and the callback picks the
 * list to update from the captured type string. The adapters are built over the same list objects
 * the callbacks later refill in place before calling notifyChange. Row taps open
 * ScienceDetailActivity, and the two "more" labels open ProductServerActivity or ScienceActivity.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.ProductServerAdapter;
import cn.prinevel.adapter.ScienceAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.MyListViewInScroview;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ProductServerFragment extends BaseFragment {

	private MyApplication m_application;
	private int m_nStartRow = 0;
	private int m_nRowCount = 10;
    private boolean m_isVisible = false;
    
	private List<ImsScShow> m_productServerList;
	private ProductServerAdapter m_adapterProductServer;
	private List<ImsScShow> m_scienceList;

	private ScienceAdapter m_adapterScience;

	private MyListViewInScroview m_listProductServer;
	private MyListViewInScroview m_listScience;

	private TextView m_textProductServer, m_textScience;
	@Override
	protected void initViews(Bundle savedInstanceState) {
		m_listProductServer = (MyListViewInScroview) getViewById(R.id.list_product_server);
		m_listScience = (MyListViewInScroview) getViewById(R.id.list_science);

		m_textProductServer = (TextView) getViewById(R.id.text_product_more);
		m_textScience = (TextView) getViewById(R.id.text_science_more);

		m_listProductServer.setAdapter(m_adapterProductServer);
		m_listScience.setAdapter(m_adapterScience);

		m_listProductServer.setOnItemClickListener(new MyListViewInScroview.MyOnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position, Object item) {
				// The id "-1" asks subscribers to hide any open panel quickly before navigating.
				EventBus.getDefault().post(new HidePopEntity("-1"));
				ImsScShow imsScShow = m_productServerList.get(position);
				Intent intent =new Intent(getActivity(),ScienceDetailActivity.class);
				intent.putExtra("id",imsScShow.base_Id);
				// Only product rows pass the "cyfw" tag; science rows send just the id and go
				// through jumpActivity.
				intent.putExtra("tag","cyfw");
				startActivityForResult(intent,0);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		m_listScience.setOnItemClickListener(new MyListViewInScroview.MyOnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position, Object item) {
				EventBus.getDefault().post(new HidePopEntity("-1"));
				ImsScShow imsScShow = m_scienceList.get(position);
				Intent intent=new Intent(getActivity(),ScienceDetailActivity.class);
				intent.putExtra("id",imsScShow.base_Id);
				jumpActivity(intent);
			}
		});
		
		m_textProductServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(getActivity(),ProductServerActivity.class);
				startActivityForResult(intent,0);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		m_textScience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(getActivity(),ScienceActivity.class);
				jumpActivity(intent);
			}
		});
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getActivity().getApplication();

		if (m_productServerList == null) {
			m_productServerList = new ArrayList<ImsScShow>();
		}
		if (m_scienceList == null) {
			m_scienceList = new ArrayList<ImsScShow>();
		}

		// Each adapter receives the list object itself, so the callbacks must clear and refill
		// these lists rather than assign new ones.
		m_adapterProductServer = new ProductServerAdapter((BaseActivity) getActivity(), m_productServerList, m_application);
		m_adapterScience = new ScienceAdapter((BaseActivity) getActivity(), m_scienceList, R.layout.list_top_news_item,false);
	}

	@Override
	protected void loadData() {
		// The two requests are independent, and each reply updates only its own list, so the order
		// in which they return does not matter.
		FetchProductServer("重点产业");

		FetchProductServer("科技前沿");
	}

	private void FetchProductServer(String szType) {
		// Captured so the callback can tell which list a reply belongs to.
		final String szTypes=szType;
		// Requests four items starting at m_nStartRow, which stays 0 in this class, so each load
		// asks for the first four rows.
		Call<List<ImsScShow>> call = UtilHttpRequest.getIScShowResources().FetchScShow(szType, m_nStartRow, 4);
		PolicyViewModel.FetchTypeNewses((BaseActivity) getActivity(), call, new ResultArrayCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List list) {
				updateSuccessView();
				// The two type checks are separate ifs, but a type string matches at most one of
				// them.
				if (szTypes.equals("重点产业")) {
					// Replaces the rows of the list the adapter already holds, then passes that list
					// to the adapter again.
					m_productServerList.clear();
					m_productServerList.addAll(list);
					// SetData receives the same list it was built with.
					m_adapterProductServer .SetData(m_productServerList);
					m_listProductServer.notifyChange();
				}
				if (szTypes.equals("科技前沿")) {
					m_scienceList.clear();
					m_scienceList.addAll(list);
					// Unlike the product list, no SetData call is made here; the science adapter
					// sees the new rows through the shared list.
					m_listScience.notifyChange();
				}
			}

			@Override
			public void onFailure(String message) {
				updateSuccessView();
				if (message != null) {
					// Only the empty-result code clears a list; other failures keep the rows from
					// the last successful load.
					if (message.equals(String.valueOf(Cmd.HttpResultEmpty))){
						if (szTypes.equals("重点产业")) {
							m_productServerList.clear();
							m_listProductServer.notifyChange();
						}
						if (szTypes.equals("科技前沿")) {
							m_scienceList.clear();
							m_listScience.notifyChange();
						}
					}																					
				}

			}
		});
	}    

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		 if (isVisibleToUser) {
			 m_isVisible = true;
	        } else {
	        	m_isVisible = false;
	        }
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.fragment_product_server;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
