/*
 * Pages through the current session's cloud files into a pull-to-refresh list, using the inner
 * FileAdapter, which reads m_listData directly. Pull-down and the first load reset paging through
 * setRefresh, and pull-up appends the next page via FetchFile. Each request is numbered, and
 * replies from superseded requests are ignored, so only the newest reply changes m_listData,
 * m_nStartRow and the view state. Row taps pass the file's URL through MyApplication.GetUrlImage
 * and hand it to any app that can view it.
 */
package cn.prinevel.activity.homePage.cloud;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsCloudFile;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * 云空间: 当前用户的文件(文件名、大小、上传时间), 分页列出, 点击用浏览器打开文件地址。
 * 需要登录(由调用方检查)。
 */
public class FileCloudActivity extends BaseActivity {

    private PullRefreshListView m_listFile;
    private TextView m_textEmpty;
    private FileAdapter m_adapter;
    private List<ImsCloudFile> m_listData = new ArrayList<ImsCloudFile>();

    /**
     * Offset of the next page; it grows by each page's size, so pages of 10 then 4 rows give 14.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10; //分页
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * Each FetchFile bumps this; a reply carrying a different number is stale.
     */
    private int m_nRequestSeq = 0; //最近一次请求序号

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_list;
    }

    @Override
    protected void initVariables() {
        m_adapter = new FileAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("云空间");
        m_listFile = getViewById(R.id.list_my);
        m_textEmpty = getViewById(R.id.text_my_empty);
        // Replaces the shared list layout's empty text with a cloud-specific message.
        m_textEmpty.setText("云空间中还没有文件");
        m_listFile.setAdapter(m_adapter);
        m_listFile.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps existing rows, and m_nStartRow continues from where the last
                // page ended.
                m_bIsRefresh = false;
                FetchFile();
            }
        });
        m_listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String szUrl = m_listData.get(position).m_szUrl;
                // Rows without a URL ignore taps.
                if (StringUtils.isEmpty(szUrl)) {
                    return;
                }
                try {
                    // The URL goes through GetUrlImage with 0, 0 and is then opened with
                    // ACTION_VIEW, leaving the choice of handler to the system.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((MyApplication) getApplication()).GetUrlImage(szUrl, 0, 0))));
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the URL, a toast is shown instead of letting the
                    // exception end the activity.
                    toast("无法打开这个文件");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchFile();
    }

    private void FetchFile() {
        // The session id selects whose files are listed.
        Call<List<ImsCloudFile>> call = UtilHttpRequest.getIDownFile().FetchCloudFile(MyApplication.m_szSessionId,
                m_nStartRow, m_nRowCount);
        // Numbered after the call is built but before any reply can be handled, so the checks in
        // the callbacks still cover this request.
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsCloudFile>() {
            @Override
            public void onSuccess(ArrayList<ImsCloudFile> list) {
                if (nSeq != m_nRequestSeq) return;
                // m_bIsRefresh is read at reply time: true replaces rows, false appends them.
                if (m_bIsRefresh) {
                    m_listData.clear();
                }
                m_listData.addAll(list);
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A page shorter than 10 rows ends load-more.
                m_listFile.setHasMoreData(list.size() >= m_nRowCount);
                m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                // The empty-result code means no files, or no more, so the empty text is shown
                // instead of an error.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    if (m_bIsRefresh) {
                        m_listData.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listFile.setHasMoreData(false);
                    m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
                    updateSuccessView();
                    return;
                }
                toast(error);
                // Other failures keep any rows already shown; the error view appears only if there
                // are none.
                if (m_listData.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    private void onRefreshComplete() {
        m_listFile.setRefreshing(false);
        m_listFile.onRefreshComplete();
        m_listFile.onLoadComplete();
    }

    /**
     * 文件大小, 如 "512B"、"3.2KB"、"1.5MB"
     */
    private static String FileSize(long ulSize) {
        // Thresholds are powers of 1024: 512 gives "512B", 3277 gives "3.2KB" and 1572864 gives
        // "1.5MB".
        if (ulSize < 1024) {
            return ulSize + "B";
        }
        if (ulSize < 1024 * 1024) {
            // Locale.CHINA fixes '.' as the decimal separator, whatever the device locale.
            return String.format(Locale.CHINA, "%.1fKB", ulSize / 1024.0);
        }
        return String.format(Locale.CHINA, "%.1fMB", ulSize / (1024.0 * 1024.0));
    }

    /**
     * 文件列表
     */
    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_listData.size();
        }

        @Override
        public Object getItem(int position) {
            return m_listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row; ViewHolder.get then finds the two text
            // views in either case.
            if (convertView == null) {
                convertView = LayoutInflater.from(FileCloudActivity.this)
                        .inflate(R.layout.list_item_cloud_file, parent, false);
            }
            TextView textName = ViewHolder.get(convertView, R.id.text_file_name);
            TextView textInfo = ViewHolder.get(convertView, R.id.text_file_info);
            ImsCloudFile file = m_listData.get(position);
            // A null name shows as blank.
            textName.setText(file.m_szFileName == null ? "" : file.m_szFileName);
            String szTime = CMTool.getAllTime(file.m_ulTime);
            // The size comes first; the time follows after two spaces only when getAllTime returns
            // text.
            textInfo.setText(FileSize(file.m_ulFileSize) + (szTime.length() > 0 ? "  " + szTime : ""));
            return convertView;
        }
    }
}
