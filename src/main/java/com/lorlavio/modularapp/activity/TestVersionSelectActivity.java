/*
 * Lets the user choose which server environment the app talks to (debug, gray test, release, or a
 * custom set of four URLs), applies it through URLConfig and saves it in the "url_config"
 * preferences. onCreate binds the views, wires the two title buttons, then checks the radio button
 * that matches the current URLConfig.devModel and applies that config. Checking the custom option
 * shows the custom layout and fills its four fields from saved preferences. The right title button
 * runs handleConfig, which applies the checked environment, stores it under "urlType" and closes
 * the screen.
 */
package com.lorlavio.modularapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.modularapp.JssBaseActivity;
import com.lorlavio.modularapp.R;

/**
 * desc: 修改环境地址
 *
 */

public class TestVersionSelectActivity extends JssBaseActivity implements View.OnClickListener {

	private TextView btn_title_left;
	private TextView tv_title;
	private TextView btn_title_right;

	private RadioGroup radioGroup;
	private View customLayout;

	private SharedPreferences sp;

	private EditText app_url;
	private EditText  qiniu_url;
	private EditText weburl;
	private EditText macth_url;

	/**
	 * Mode codes shared by URLConfig.devModel and the "urlType" preference value; initRadioGroup
	 * and handleConfig both switch on them.
	 */
	private static final int DEBUG = 0;
	private static final int GRAYTEST = 1;
	private static final int RELEASE = 2;
	private static final int COSTOM = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_select);
		initViews();
		setListeners();
		initRadioGroup();
	}

	private void initRadioGroup() {
		sp = getSharedPreferences("url_config", MODE_PRIVATE);
		customLayout = findViewById(R.id.customLayout);
		radioGroup = findViewById(R.id.radioGroup);
		// The listener is attached before the check() calls below, so the initial check of the
		// custom button also fires it, showing the layout and filling the fields; sp must already
		// be loaded by then.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.testEnv:
						customLayout.setVisibility(View.GONE);
						break;
					case R.id.grayEnv:
						customLayout.setVisibility(View.GONE);
						break;
					case R.id.releaseEnv:
						customLayout.setVisibility(View.GONE);
						break;
					case R.id.customEnv:
						customLayout.setVisibility(View.VISIBLE);
						initCustomConfig();
						break;
					default:
						break;
				}
			}
		});
		// An unknown mode, for example 5, falls to the default branch and is treated as the test
		// environment.
		switch (URLConfig.devModel) {
			case DEBUG:
				radioGroup.check(R.id.testEnv);
				customLayout.setVisibility(View.GONE);
				URLConfig.useDebugConfig();
				break;
			case GRAYTEST:
				radioGroup.check(R.id.grayEnv);
				customLayout.setVisibility(View.GONE);
				URLConfig.useGrayTestConfig();
				break;
			case RELEASE:
				radioGroup.check(R.id.releaseEnv);
				customLayout.setVisibility(View.GONE);
				URLConfig.useReleaseConfig();
				break;
			case COSTOM:
				radioGroup.check(R.id.customEnv);
				initCustomConfig();
				break;
			default:
				radioGroup.check(R.id.testEnv);
				URLConfig.useDebugConfig();
				break;
		}
	}


	private void initViews() {
		btn_title_left = (TextView) findViewById(R.id.btn_title_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("配置环境");
		tv_title.setVisibility(View.GONE);
		btn_title_right = (TextView)findViewById(R.id.btn_title_right);
		btn_title_right.setVisibility(View.VISIBLE);
		app_url = findViewById(R.id.app_url);
		qiniu_url = findViewById(R.id.qiniu_url);
		weburl = findViewById(R.id.weburl);
		macth_url = findViewById(R.id.macth_url);
	}

	private void initCustomConfig() {
		// Only the app URL falls back to the value URLConfig currently holds; the other three
		// fields start empty when nothing was saved.
		app_url.setText(sp.getString("APP_URL", URLConfig.APP_URL));
		qiniu_url.setText(sp.getString("QINIU_URL", ""));
		weburl.setText(sp.getString("WEBURL", ""));
		macth_url.setText(sp.getString("MACTH_URL", ""));
	}

	private void setListeners() {
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_title_left:
				finish();
				break;
			case R.id.btn_title_right:
				handleConfig();
				break;
			default:
				break;
		}
	}

	private void handleConfig() {
		// Runs before any branch, so it also happens when the custom branch returns early on empty
		// input or when no button is checked.
		HttpManager.clearState();
		SharedPreferences.Editor editor = sp.edit();
		switch (radioGroup.getCheckedRadioButtonId()) {
			case R.id.testEnv:
				URLConfig.useDebugConfig();
				editor.putInt("urlType", DEBUG);
				// commit writes synchronously, so the new urlType is on disk before finish closes
				// the screen.
				editor.commit();
				finish();
				break;
			case R.id.grayEnv:
				URLConfig.useGrayTestConfig();
				editor.putInt("urlType", GRAYTEST);
				editor.commit();
				finish();
				break;
			case R.id.releaseEnv:
				URLConfig.useReleaseConfig();
				editor.putInt("urlType", RELEASE);
				editor.commit();
				finish();
				break;
			case R.id.customEnv:
				try {
					String appUrl = app_url.getText().toString();
					String qiniuUrl = qiniu_url.getText().toString();
					String webUrl = weburl.getText().toString();
					String macthUrl = macth_url.getText().toString();
					// Input is rejected only when all four fields are empty; with just the app URL
					// filled in, the other three are applied and saved as empty strings.
					if(TextUtils.isEmpty(appUrl)&&TextUtils.isEmpty(qiniuUrl)&&TextUtils.isEmpty(webUrl)&&TextUtils.isEmpty(macthUrl)){
						EasyAlertDialogHelper.createOkCancelDiolag(this, "", "请输入地址", true, null).show();
						return;
					}
					// The config is applied before anything is persisted; if any step throws, the
					// failure dialog shows, commit is skipped and the screen stays open.
					URLConfig.useCustomConfig(appUrl, qiniuUrl,webUrl,macthUrl);
					editor.putInt("urlType", COSTOM);
					editor.putString("APP_URL", appUrl);
					editor.putString("WEBURL", webUrl);
					editor.putString("QINIU_URL", qiniuUrl);
					editor.putString("MACTH_URL", macthUrl);
					editor.commit();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					EasyAlertDialogHelper.createOkCancelDiolag(this, "", "切换配置失败", true, null).show();
				}
				break;
			default:
				break;
		}
	}

}
