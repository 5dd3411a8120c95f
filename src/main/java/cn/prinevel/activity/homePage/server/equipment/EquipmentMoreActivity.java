/*
 * Lets the user pick one current-state filter and one service-field filter from two four-column
 * grids, then hands the picks back to the caller. initVariables reads the preselected ids from
 * intent extras. loadData fetches both option lists, and each fetch marks the grid item whose
 * Base_Id equals the preselected id. A tap in either grid overwrites mNowState or mServiceField
 * with that item's Base_Id. Reset blanks both ids, and confirm returns them as result extras and
 * as an EventBus event before closing.
 */
package cn.prinevel.activity.homePage.server.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.adapter.EquipmentMoreAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.EventBusPopEntity;
import cn.prinevel.model.Filter;
import cn.prinevel.viewModel.MyUtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class EquipmentMoreActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyclerServiceField;
    private RecyclerView mRecyclerNowState;
    private TextView mTvReset, mTvConfirm;
    private List<Filter> mNowStateList = new ArrayList<>();
    private List<Filter> mServiceFieldList = new ArrayList<>();
    /**
     * Selected current-state id. It starts as the caller's nowState extra, is null when that extra
     * is absent, and is what confirm sends back.
     */
    private String mNowState;
    private String mServiceField;
    private EquipmentMoreAdapter mNowStateAdapter;
    private EquipmentMoreAdapter mServiceFieldAdapter;
    @Override
    public int getMainLayout() {
        return R.layout.activity_equipment_more;
    }

    @Override
    protected void initVariables() {
        mContext = this;
        mNowState = getIntent().getStringExtra("nowState");
        mServiceField = getIntent().getStringExtra("serviceField");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("高级筛选");
        mRecyclerServiceField = (RecyclerView) findViewById(R.id.recycler_serviceField);
        mRecyclerNowState = (RecyclerView) findViewById(R.id.recycler_nowState);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        initRecycler();
    }

    private void initRecycler(){
        if (mRecyclerNowState != null) {
            mRecyclerNowState.setHasFixedSize(true);
        }
        if(mRecyclerServiceField != null)
            mRecyclerServiceField.setHasFixedSize(true);

        // Options fill four columns row by row, so nine options take three rows of 4, 4 and 1.
        GridLayoutManager manager = new GridLayoutManager(mContext,4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerNowState.setLayoutManager(manager);
        mRecyclerNowState.setNestedScrollingEnabled(false);

        GridLayoutManager serviceFieldManager = new GridLayoutManager(mContext,4);
        serviceFieldManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerServiceField.setLayoutManager(serviceFieldManager);
        mRecyclerServiceField.setNestedScrollingEnabled(false);

        // Each adapter wraps the same list object that its fetch callback later clears and
        // refills, so notifyDataSetChanged shows new options without building a new adapter.
        mNowStateAdapter = new EquipmentMoreAdapter(mNowStateList,mContext);
        mServiceFieldAdapter = new EquipmentMoreAdapter(mServiceFieldList,mContext);
        mRecyclerNowState.setAdapter(mNowStateAdapter);
        mRecyclerServiceField.setAdapter(mServiceFieldAdapter);

        mNowStateAdapter.setClick(new EquipmentMoreAdapter.Click() {
            @Override
            public void click(int position) {
                // Stores the tapped option's id and replaces any earlier pick. Nothing leaves this
                // screen until confirm.
                mNowState = mNowStateList.get(position).getBase_Id();
            }
        });
        mServiceFieldAdapter.setClick(new EquipmentMoreAdapter.Click() {
            @Override
            public void click(int position) {
                mServiceField = mServiceFieldList.get(position).getBase_Id();
            }
        });

    }

    @Override
    protected void loadData() {
        // The two requests are issued independently, so their callbacks may finish in either
        // order. Each callback touches only its own list and adapter.
        getNowStateList();
        getServiceFieldList();
    }
    /**
     * 获取设备筛选当前状态数据
     */
    private void getNowStateList(){
        Call<List<Filter>> call = UtilHttpRequest.getISpecialResources().FetchFilterList("JSYQXZ","");
        MyUtilModel.FetchList(this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if(mNowStateList != null)
                    mNowStateList.clear();
                // The list is refilled in place rather than replaced, because the adapter holds
                // this same list object.
                mNowStateList.addAll(list);
                mNowStateAdapter.notifyDataSetChanged();
                // Restores the caller's selection once options exist. Every item whose Base_Id
                // equals mNowState is marked, and since there is no break, the last match wins if
                // ids repeat. A null mNowState matches nothing.
                for (int i=0;i < mNowStateList.size();i++){
                    if(mNowStateList.get(i).getBase_Id().equals(mNowState)){
                        mNowStateAdapter.setChoosedPos(i);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 获取设备筛选服务领域数据
     */
    private void getServiceFieldList(){
        Call<List<Filter>> call = UtilHttpRequest.getISpecialResources().FetchFilterList("JSFWLY","");
        MyUtilModel.FetchList(this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if(mServiceFieldList != null)
                    mServiceFieldList.clear();
                mServiceFieldList.addAll(list);
                // The success view is updated only from this request's callbacks, on success and
                // on failure alike, and never from the current-state request.
                updateSuccessView();
                mServiceFieldAdapter.notifyDataSetChanged();
                for (int i=0;i < mServiceFieldList.size();i++){
                    if(mServiceFieldList.get(i).getBase_Id().equals(mServiceField)){
                        mServiceFieldAdapter.setChoosedPos(i);
                    }
                }
            }
            @Override
            public void onFailure(String message) {
                updateSuccessView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reset:
                // Reset stores empty strings, so a confirm after reset sends empty values instead
                // of the caller's originals.
                mNowState = "";
                mServiceField = "";
                mNowStateAdapter.clearChoosed();
                mServiceFieldAdapter.clearChoosed();
                break;
            case R.id.tv_confirm:
                // Reuses the launching intent and overwrites its two extras, so the result carries
                // the same keys the caller passed in.
                Intent intent = getIntent();
                intent.putExtra("nowState",mNowState);
                intent.putExtra("serviceField",mServiceField);

                EventBusPopEntity eventBusPopEntity = new EventBusPopEntity();
                eventBusPopEntity.setM_szState(mNowState);
                eventBusPopEntity.setM_szFiled(mServiceField);

                // The same two values leave by two channels: this post reaches any registered
                // EventBus subscriber, and the result intent reaches the launching activity.
                EventBus.getDefault().post(eventBusPopEntity);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
