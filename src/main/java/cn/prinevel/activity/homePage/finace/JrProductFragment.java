/*
 * Shows a paged list of financial products filtered by four dropdowns (loan type, loan term,
 * guarantee method, loan amount), and opens a product's detail screen on tap. Picking a value in a
 * dropdown stores it in a filter string and its label. A reset choice clears the filter back to
 * empty and restores the placeholder label, then setRefresh restarts paging from row 0.
 * FetchJrProduct sends the four filters with m_nStartRow and m_nRowCount. Pull-down goes through
 * setRefresh, while pull-up calls FetchJrProduct with m_bIsRefresh false so rows are appended.
 * m_nRefreshSeq is bumped by every refresh and checked in both callbacks, so replies sent under an
 * older value are ignored.
 */
package cn.prinevel.activity.homePage.finace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.JrProductAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.ImsJrProduct;
import cn.prinevel.popupwindow.PopupWindowJrProductGuaranteeType;
import cn.prinevel.popupwindow.PopupWindowJrProductLoanAmount;
import cn.prinevel.popupwindow.PopupWindowJrProductLoanDeadline;
import cn.prinevel.popupwindow.PopupWindowJrProductLoanType;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.MeetingViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class JrProductFragment extends BaseFragment {
    private MyApplication m_application;
    private PullRefreshListView m_listJrProduct;
    private List<ImsJrProduct> m_listData;
    private JrProductAdapter m_adapter;

    /**
     * Offset of the next page to request; it grows by the rows actually received, so after two
     * pages of 10 it is 20.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent with every request, and also the threshold that decides whether load-more
     * stays enabled.
     */
    private int m_nRowCount = 10;
    /**
     * Whether the next reply replaces the list (true) or is appended to it (false); FetchJrProduct
     * copies it at request time.
     */
    private boolean m_bIsRefresh = true;
    /**
     * Generation counter bumped by each setRefresh; a reply is applied only if the counter still
     * has the value it had when the request was sent.
     */
    private int m_nRefreshSeq = 0;

    private LinearLayout m_layoutLoanType;
    private LinearLayout m_layoutGuaranteeType;
    private LinearLayout m_layoutLoanDeadline;
    private PopupWindowJrProductLoanDeadline m_popupWindowLoanDeadline;
    private PopupWindowJrProductGuaranteeType m_popupWindowGuaranteeType;
    /**
     * Filter values sent to the server; an empty string means no filter for that field.
     */
    private String m_szLoanType = "";
    private String m_szLoanDeadline = "";
    private String m_szGuaranteeType = "";
    private String m_key = "";
    private TextView m_textLoanType;
    private TextView m_textLoanDeadline;
    private TextView m_textGuaranteeType;

    private LinearLayout m_layoutLoanAmount;// 贷款额度
    private PopupWindowJrProductLoanAmount m_popupWindowLoanAmount;
    private TextView m_textLoanAmount;
    /**
     * Unlike the other three filters this has no initializer, so it is null in the request until
     * an amount is chosen.
     */
    private String m_szLoanAmount;

    @Override
    public int getMainLayout() {
        return R.layout.activity_jrproduct;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listJrProduct = (PullRefreshListView) getViewById(R.id.list_jrproduct);
        m_layoutLoanDeadline = (LinearLayout) getViewById(R.id.layout_loan_deadline);// 贷款期限
        m_layoutLoanType = (LinearLayout) getViewById(R.id.layout_loan_type);// 贷款类型
        m_layoutGuaranteeType = (LinearLayout) getViewById(R.id.layout_guarantee_type);// 担保方式
        m_layoutLoanAmount = (LinearLayout) getViewById(R.id.layout_loan_amount);// 贷款额度
        m_textLoanType = (TextView) getViewById(R.id.text_loan_type);
        m_textLoanDeadline = (TextView) getViewById(R.id.text_loan_deadline);
        m_textGuaranteeType = (TextView) getViewById(R.id.text_guarantee_type);
        m_textLoanAmount = (TextView) getViewById(R.id.text_loan_amount);
        // The adapter is given m_listData; the fetch callbacks only clear and refill this same
        // list and never reassign it, then call notifyDataSetChanged.
        m_adapter = new JrProductAdapter(getActivity(), m_listData, R.layout.item_jr_product);
        initListView();
        m_layoutLoanType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and given the current selection; its SelectType
                // override is where a choice is applied to the fragment.
                PopupWindowJrProductLoanType popupWindowLoanType = new PopupWindowJrProductLoanType(getActivity(), v, v.getWidth(), null, m_szLoanType) {
                    @Override
                    public void SelectType(String szType) {
                        m_szLoanType = szType;
                        m_textLoanType.setText(m_szLoanType);
                        // The 全部 choice, or an empty value, becomes the empty filter again, and
                        // the label goes back to the 贷款类型 placeholder.
                        if ("全部".equals(m_szLoanType) || m_szLoanType == "") {
                            m_szLoanType = "";
                            m_textLoanType.setText("贷款类型");
                        }
                        // Any filter change restarts from the first page and makes replies still
                        // in flight for the old filter stale.
                        setRefresh();
                        super.SelectType(szType);
                    }
                };
                popupWindowLoanType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowLoanType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowLoanType, m_layoutLoanType);

            }
        });
        m_layoutLoanDeadline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupWindowLoanDeadline = new PopupWindowJrProductLoanDeadline(getActivity(), v, v.getWidth(), null, m_szLoanDeadline) {
                    @Override
                    public void SelectType(String szType) {
                        m_szLoanDeadline = szType;
                        m_textLoanDeadline.setText(m_szLoanDeadline);
                        // For this filter the reset choice is 不限 rather than 全部; otherwise it is
                        // handled like the loan-type filter.
                        if ("不限".equals(m_szLoanDeadline) || m_szLoanDeadline == "") {
                            m_szLoanDeadline = "";
                            m_textLoanDeadline.setText("贷款期限");
                        }
                        setRefresh();
                        super.SelectType(szType);
                    }
                };
                m_popupWindowLoanDeadline.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                m_popupWindowLoanDeadline.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(m_popupWindowLoanDeadline, m_layoutLoanDeadline);

            }
        });
        m_layoutGuaranteeType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupWindowGuaranteeType = new PopupWindowJrProductGuaranteeType(getActivity(), v, v.getWidth(), null, m_szGuaranteeType) {
                    @Override
                    public void SelectType(String szType) {
                        m_szGuaranteeType = szType;
                        m_textGuaranteeType.setText(m_szGuaranteeType);
                        if ("不限".equals(m_szGuaranteeType) || m_szGuaranteeType == "") {
                            m_szGuaranteeType = "";
                            m_textGuaranteeType.setText("担保方式");
                        }
                        setRefresh();
                        super.SelectType(szType);
                    }
                };
                m_popupWindowGuaranteeType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                m_popupWindowGuaranteeType.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(m_popupWindowGuaranteeType, m_layoutGuaranteeType);
            }
        });
        m_layoutLoanAmount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupWindowLoanAmount = new PopupWindowJrProductLoanAmount(getActivity(), v, v.getWidth(), null, m_szLoanAmount) {
                    @Override
                    public void SelectType(String szType) {
                        m_szLoanAmount = szType;
                        m_textLoanAmount.setText(m_szLoanAmount);
                        // The amount filter resets on 不限 as well, which replaces the initial null
                        // with an empty string.
                        if ("不限".equals(m_szLoanAmount) || m_szLoanAmount == "") {
                            m_szLoanAmount = "";
                            m_textLoanAmount.setText("贷款额度");
                        }
                        setRefresh();
                        super.SelectType(szType);
                    }
                };
                m_popupWindowLoanAmount.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                m_popupWindowLoanAmount.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(m_popupWindowLoanAmount, m_layoutLoanAmount);
            }
        });
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
        m_listData = new ArrayList<ImsJrProduct>();
    }

    @Override
    protected void loadData() {
        // The first load is a full refresh, so it starts at row 0 under a new sequence number.
        setRefresh();
    }

    private void initListView() {
        m_listJrProduct.setAdapter(m_adapter);
        m_listJrProduct.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps the current offset and does not bump the sequence, so its reply
                // is applied unless a refresh starts before it arrives.
                m_bIsRefresh = false;
                FetchJrProduct();
            }
        });

        m_listJrProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on an empty list are ignored; otherwise the tapped row's base_Id is passed
                // as productid to the detail screen.
                if (m_listData == null || m_listData.size() <= 0)
                    return;
                ImsJrProduct imsJrProduct = m_listData.get(position);
                Intent intent = new Intent(getActivity(), JrProductDetailActivity.class);
                intent.putExtra("productid", imsJrProduct.base_Id);
                jumpActivity(intent);
            }
        });

    }

    /**
     * Resets paging and bumps the sequence before fetching, because FetchJrProduct reads these
     * fields when it builds the request.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        m_nRefreshSeq++;
        FetchJrProduct();
    }


    private void FetchJrProduct() {
        Call<List<ImsJrProduct>> call = UtilHttpRequest.getIJrProductResources().FetchJrProduct(m_szLoanType, m_szGuaranteeType, m_szLoanDeadline, m_szLoanAmount, m_nStartRow, m_nRowCount);
        // Both values are copied now, since another refresh or load may change the fields before
        // the reply comes back. For example, picking a loan type (seq 1) and then a term (seq 2)
        // before the first reply arrives makes the seq-1 reply return early.
        final int nSeq = m_nRefreshSeq;
        final boolean bIsRefresh = m_bIsRefresh;
        MeetingViewModel.FetchMeeting((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if (nSeq != m_nRefreshSeq)
                    return;
                /* 刷新数据清理之前的数据 */
                if (bIsRefresh)
                    m_listData.clear();
                m_listData.addAll(list);
                // The offset grows by the rows received: a first page of 10 moves it to 10, so the
                // next load asks from row 10.
                m_nStartRow += list.size();
                updateSuccessView();
                onRefreshComplete();
                // A full page means more rows may exist; a short page, say 7 of 10, turns
                // load-more off.
                if (list.size() >= m_nRowCount)
                    m_listJrProduct.setHasMoreData(true);
                else
                    m_listJrProduct.setHasMoreData(false);
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRefreshSeq)
                    return;
                updateSuccessView();
                // Only the empty-result code changes the list. On a first page (offset 0) it
                // clears the old rows, so a filter with no matches shows nothing, and in both
                // cases load-more is turned off. Other errors leave the rows and the has-more
                // state as they were.
                if (error != null && error.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_nStartRow == 0)
                        m_listData.clear();
                    m_adapter.notifyDataSetChanged();
                    m_listJrProduct.setHasMoreData(false);
                }
                onRefreshComplete();
            }
        });
    }

    /**
     * 加载完毕
     */
    private void onRefreshComplete() {
        // Stops both the pull-down and the pull-up indicators, because the same callbacks end
        // either kind of request.
        m_listJrProduct.setRefreshing(false);
        m_listJrProduct.onRefreshComplete();
        m_listJrProduct.onLoadComplete();
    }

}
