/*
 * Lets the user change their password using three input fields. A tap on btn_alter runs alterPsw,
 * which checks the inputs in order and then takes one of two paths. When there is no local login
 * and AppContext holds an OperatorID, it sends the old and new plain passwords, and
 * hadleSaleChangePsw reads a Result code. Otherwise it compares the MD5 of the old password with
 * the stored login, sends the new hash, and on success hadlechangePsw saves that hash into the
 * stored login. Every outcome is reported in tv_error_tips.
 */
package cn.pelmeto.longyi.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.base.myMD5;
import cn.pelmeto.longyi.model.OperatorInfo;
import cn.pelmeto.longyi.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePsw extends BaseActivity implements View.OnClickListener {
	Button btn_alter;
	View pb;
	TextView tv_error_tips;

	/**
	 * Trimmed copies of the three inputs, set as alterPsw reads them; after a successful local
	 * change newpsw holds the new hash instead.
	 */
	String originalpsw = "";// 原密码
	String newpsw = "";// 新密码
	String affirmNewpsw = "";// 再次确认新密码

	@Override
	protected void initWidget() {
		btn_alter = ((Button) findViewById(R.id.btn_alter));
		btn_alter.setOnClickListener(this);
		pb = findViewById(R.id.changePswprogressBar1);
		tv_error_tips = (TextView) findViewById(R.id.tv_error_tips);
	}

	@SuppressWarnings("unchecked")
	protected void alterPsw() {
		try {
			originalpsw = ((EditText) findViewById(R.id.originalpsw)).getText()
					.toString().trim();

			// Checks stop at the first failure and show its message, in this order: old empty, new
			// empty, confirm empty, new and confirm differ, new equals old, new fails
			// StringUtil.validatePassword.
			if (originalpsw.isEmpty()) {
				tv_error_tips.setText(R.string.pleaseinputoldpass);
				return;
			} else {
				newpsw = ((EditText) findViewById(R.id.newpsw)).getText()
						.toString().trim();
				if (newpsw.isEmpty()) {
					tv_error_tips.setText(R.string.pleaseinputnewpass);
					return;
				} else {
					affirmNewpsw = ((EditText) findViewById(R.id.affirmNewpsw))
							.getText().toString().trim();
					if (affirmNewpsw.isEmpty()) {
						tv_error_tips
								.setText(R.string.pleaseinputcomfirmnewpass);
						return;
					} else {
						if (!newpsw.equals(affirmNewpsw)) {
							tv_error_tips.setText(R.string.twoinputnotsame);
							return;
						}
						else if (originalpsw.equals(newpsw)) {
							tv_error_tips.setText(R.string.samepass);
							return;
						} else {
							if (!StringUtil.validatePassword(newpsw)) {
								tv_error_tips
										.setText("新密码强度不够，密码长度要求8位以上，由大小写字母、数字和特殊字符组成");
								return;
							}
							// 售后登录只存OperatorID，车队登录另存本地登录信息
							int OperatorID = db.islogin() > 0 ? 0 : AppContext.get("OperatorID", 0);
							if (OperatorID != 0) {
								pb.setVisibility(View.VISIBLE);
								// The button is set inactive while the request runs and set active
								// again in the callback.
								btn_alter.setActivated(false);

								String projectid;
								String paras;
								HashMap<String, String> params = new HashMap<String, String>();
								// Both passwords are sent as quoted text, with any single quotes
								// doubled by escapeQuotes.
								paras = String.format("%d,'%s','%s'",
										OperatorID, escapeQuotes(originalpsw),
										escapeQuotes(newpsw));
								projectid = "32";
								params.put("projectnum", projectid);
								params.put("paras", paras);
								WebServiceUtils_Java.callWebService(
										"https://api.fleet.example/DbService.asmx",
										"GetJson", params,
										new WebServiceUtils_Java.WebServiceCallBack() {
											@Override
											public void callBack(String result) {
												btn_alter.setActivated(true);
												hadleSaleChangePsw(result);

											}
										});
							} else {
								myMD5 md5 = new myMD5();
								// Only the MD5 hash is compared with the stored OPTPSW; on a
								// mismatch the method returns without sending any request.
								String oldpass = md5.md5(originalpsw);
								OperatorInfo info = new OperatorInfo();
								info = db.GetLoginInfo();
								String ps = info.getOPTPSW();
								if (!oldpass.equals(ps)) {
									tv_error_tips.setText(R.string.errorsourcepass);
									return;
								}
								pb.setVisibility(View.VISIBLE);
								btn_alter.setActivated(false);
								myMD5 t = new myMD5();
								String pas = t.md5(newpsw);// 加密过后的密码
								String projectid;
								String paras;
								HashMap<String, String> params = new HashMap<String, String>();
								// Sends the new hash in quotes and the stored OPT_ID as a number.
								paras = String.format("'%s',%d", pas,
										Integer.parseInt(info.getOPT_ID()));
								projectid = "6";
								params.put("projectnum", projectid);
								params.put("paras", paras);
								WebServiceUtils_Java.callWebService(
										"https://api.fleet.example/DbService.asmx",
										"GetJson", params,
										new WebServiceUtils_Java.WebServiceCallBack() {
											@Override
											public void callBack(String result) {
												btn_alter.setActivated(true);
												hadlechangePsw(result);
											}
										});

							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Doubles each single quote so the value stays inside its quoted field; for example ab'c
	 * becomes ab''c.
	 */
	private static String escapeQuotes(String value) {
		return value.replace("'", "''");
	}

	protected void hadleSaleChangePsw(String result) {
		pb.setVisibility(View.GONE);
		try {
			if (TextUtils.isEmpty(result) || result == null) {
				tv_error_tips.setText(R.string.changeerror);

			} else {
				JSONArray jsonObjs0;
				int Result = 0;
				jsonObjs0 = new JSONObject(result).getJSONArray("data");
				JSONObject objs0 = (JSONObject) jsonObjs0.get(0);
				JSONArray t0 = objs0.getJSONArray("table");
				// Result comes from the first row of the first table in the reply's data array; 0
				// means success, and any other value is shown as a wrong original password.
				Result = ((JSONObject) t0.get(0)).getInt("Result");
				if (Result == 0)// 修改密码成功
				{
					tv_error_tips.setText(R.string.changesuccess);
				} else {
					tv_error_tips.setText(R.string.errorsourcepass);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	protected void hadlechangePsw(String result) {
		pb.setVisibility(View.GONE);
		try {
			if (TextUtils.isEmpty(result) || result == null) {
				tv_error_tips.setText(R.string.changeerror);

			} else {
				JSONObject jo = new JSONObject(result);
				// The local path's reply is a flat object, and its success flag decides which
				// message is shown.
				Boolean resultText = jo.getBoolean("success");
				if (resultText == false) {
					tv_error_tips.setText(R.string.changeerror);

				} else {
					tv_error_tips.setText(R.string.changesuccess);
					OperatorInfo info = new OperatorInfo();
					info = db.GetLoginInfo();
					// The new password is read again from its field and hashed, then saved with
					// every other stored login field kept, so the next local check compares
					// against the new hash.
					newpsw = ((EditText) findViewById(R.id.newpsw)).getText()
							.toString().trim();
					myMD5 md5 = new myMD5();
					newpsw = md5.md5(newpsw);
					db.SaveLoginInfo(info.getOPTName(), newpsw, info.getQym(),
							info.getOPT_ID(), info.getCompanyID(),
							info.getComName(), info
									.getlongitude().doubleValue(), info.getLatitude().doubleValue());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_alter:
			alterPsw();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.changepsw_activity;
	}

}
