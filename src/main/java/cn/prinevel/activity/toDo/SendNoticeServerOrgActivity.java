/*
 * Composes a message to the chosen service organisations and posts it. initVariables builds
 * parallel id and name lists, first from the member JSON extra and, only if that yields no ids,
 * from the serialized ServerOrgEntity list; it also reads the title, intro and link. initViews
 * shows the names and the prefilled text. action_Right1 checks recipients, title and content, and
 * SendServerMsg sends the comma-joined ids while a progress dialog shows. A ret of ok posts
 * EventBusKey.SENDMSGSUCCESS and finishes.
 */
package cn.prinevel.activity.toDo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.ServerOrgEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.EventBusKey;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 给选中的服务机构发消息(ServerSearchOrgListActivity 的"发送")。
 * extra: member 收件机构 [{userid: 机构ID, username: 机构名称}] 的 JSON 串(没有时用 list, 选中的
 * ServerOrgEntity 列表), msgtitle / msgintro 标题和内容的初始值, url 附带的链接(可为空),
 * isPost 为 true(提交到服务器)。
 * 标题栏的"发送"提交 POST v1/fwt/message; 成功后发 EventBus EventBusKey.SENDMSGSUCCESS
 * (机构列表据此清除勾选)并关闭。
 */
public class SendNoticeServerOrgActivity extends BaseActivity {

	private TextView m_textMember, m_textUrl;
	private EditText m_editTitle, m_editContent;

	/** 收件机构的ID和名称, 一一对应 */
	private List<String> m_listId = new ArrayList<String>();
	/**
	 * Entry i here names the organisation at index i of m_listId; the two lists are only ever
	 * added to together.
	 */
	private List<String> m_listName = new ArrayList<String>();
	private String m_szTitle, m_szIntro, m_szUrl;
	/**
	 * Blocks a second send while one is outstanding; it is cleared in both callbacks.
	 */
	private boolean m_bSending = false;

	@Override
	public int getMainLayout() {
		return R.layout.activity_send_notice_server_org;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initVariables() {
		String szMember = getIntent().getStringExtra("member");
		if (!StringUtils.isEmpty(szMember)) {
			try {
				JSONArray jsonArray = new JSONArray(szMember);
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws on an entry that is not an object. That lands in the
					// catch and discards the whole member list, not just the one entry.
					JSONObject person = jsonArray.getJSONObject(i);
					String szId = person.optString("userid", "");
					// Blank and repeated ids are skipped, so each organisation receives the
					// message once.
					if (!StringUtils.isEmpty(szId) && !m_listId.contains(szId)) {
						m_listId.add(szId);
						m_listName.add(person.optString("username", ""));
					}
				}
			} catch (JSONException e) {
				// Both lists are cleared together to keep them aligned; the empty result then
				// triggers the fallback below.
				m_listId.clear();
				m_listName.clear();
			}
		}
		// The fallback runs only when member produced no usable id.
		if (m_listId.isEmpty()) {
			Object list = getIntent().getSerializableExtra("list");
			if (list instanceof List) {
				for (Object obj : (List<Object>) list) {
					// Entries that are not ServerOrgEntity, have no base_Id, or repeat an id are
					// skipped.
					if (obj instanceof ServerOrgEntity && !StringUtils.isEmpty(((ServerOrgEntity) obj).base_Id)
							&& !m_listId.contains(((ServerOrgEntity) obj).base_Id)) {
						m_listId.add(((ServerOrgEntity) obj).base_Id);
						m_listName.add(((ServerOrgEntity) obj).base_Name);
					}
				}
			}
		}
		m_szTitle = getIntent().getStringExtra("msgtitle");
		m_szIntro = getIntent().getStringExtra("msgintro");
		m_szUrl = getIntent().getStringExtra("url");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("发送消息");
		setShowRight1(true);
		setTvRight1("发送");

		m_textMember = (TextView) getViewById(R.id.text_member);
		m_editTitle = (EditText) getViewById(R.id.edit_title);
		m_editContent = (EditText) getViewById(R.id.edit_content);
		m_textUrl = (TextView) getViewById(R.id.text_url);

		StringBuilder names = new StringBuilder();
		for (String szName : m_listName) {
			if (names.length() > 0) {
				names.append("、");
			}
			names.append(szName);
		}
		// Names are joined with 、 in the order the ids were collected.
		m_textMember.setText("收件机构：" + names);
		m_editTitle.setText(m_szTitle == null ? "" : m_szTitle);
		m_editContent.setText(m_szIntro == null ? "" : m_szIntro);
		// The link is shown read-only rather than placed in the editable content, and it is sent
		// as its own field.
		if (StringUtils.isEmpty(m_szUrl)) {
			m_textUrl.setVisibility(View.GONE);
		} else {
			m_textUrl.setVisibility(View.VISIBLE);
			m_textUrl.setText("链接：" + m_szUrl);
		}
	}

	@Override
	protected void loadData() {
		// There is nothing to load, so the content view is shown at once.
		updateSuccessView();
	}

	/** 发送 */
	@Override
	public void action_Right1(View v) {
		if (m_bSending) {
			return;
		}
		if (m_listId.isEmpty()) {
			toast("请选择要发送的服务机构");
		} else if (StringUtils.isEmpty(StringUtils.getEditText(m_editTitle))) {
			toast("请输入标题");
		} else if (StringUtils.isEmpty(StringUtils.getEditText(m_editContent))) {
			toast("请输入内容");
		} else {
			SendServerMsg();
		}
	}

	private void SendServerMsg() {
		// Ids are joined with commas; for example, ids "12" and "34" become "12,34".
		StringBuilder ids = new StringBuilder();
		for (String szId : m_listId) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(szId);
		}
		m_bSending = true;
		CMTool.progressDialogShow(this, "请稍候...", false);
		// Title and content are read again from the edit fields at send time, so changes made
		// after opening are sent; a null link is sent as "".
		Call<Object> call = UtilHttpRequest.getIServerResource().SendServerMsg(MyApplication.m_szSessionId,
				ids.toString(), StringUtils.getEditText(m_editTitle), StringUtils.getEditText(m_editContent),
				m_szUrl == null ? "" : m_szUrl);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				// The dialog is dismissed in both callbacks, so it never outlives the request.
				CMTool.progressDialogDismiss();
				m_bSending = false;
				// Only a ret of "ok" counts as sent; any other reply, or a null map, gets the
				// generic failure text.
				if (map != null && "ok".equals(map.get("ret"))) {
					toast("发送成功");
					// This is the same key SendNoticeActivity posts, so any screen listening for
					// it reacts to either send.
					EventBus.getDefault().post(EventBusKey.SENDMSGSUCCESS);
					finish();
				} else {
					toast("发送失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				CMTool.progressDialogDismiss();
				m_bSending = false;
				// Request failures show the error text when one is given, or a default text
				// otherwise.
				toast(StringUtils.isEmpty(msg) ? "发送失败" : msg);
			}
		});
	}
}
