/*
 * Last step of the region picker: it lists the districts of the city passed in the "city" extra,
 * and a tap on one completes the choice. It puts the province, city and district names and codes
 * into two three-slot arrays and sends them in a local broadcast under
 * SELECT_ADDRESS_CALLBACL_ACTION. It then closes itself along with the city and province screens
 * held by JSSActivityManager.
 */
package com.lorlavio.modularapp.im.main.selectaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.NewAddressBean;
import com.lorlavio.modularapp.util.JSSActivityManager;

import java.util.ArrayList;
import java.util.List;

public class SelectDistrictActivity extends UI {
	private TextView btn_title_left, tv_title;
	private Button btn_title_right;

	private ListView listView;
	private MyAdapter myAdapter;
	private List<String> lst_names = new ArrayList<String>();
	private NewAddressBean cityBean;
	/**
	 * These hold the province name and code forwarded by the city screen; getStringExtra replaces
	 * these defaults with null when the extras are absent.
	 */
	private String pname = "";
	private String pcode = "";

	/**
	 * Index 0 holds the province, 1 the city and 2 the district; each tap refills the same two
	 * arrays.
	 */
	private String[] arrName = new String[3], arrCode = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);

		Intent intent = getIntent();
		pname = intent.getStringExtra("pname");
		pcode = intent.getStringExtra("pcode");
		cityBean = intent.getParcelableExtra("city");

		initViews();
		setLsteners();
		initDatas();
	}

	private void initViews() {
		btn_title_left = (TextView) findViewById(R.id.btn_title_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置地区");

		findViewById(R.id.ll_head).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.listView);
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
	}

	private void setLsteners() {
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps do nothing without city data, though in that case the list is empty anyway.
				if (cityBean != null && cityBean.childArea != null) {
					arrName[0] = pname;
					arrName[1] = cityBean.name;
					// The row position maps straight to childArea because lst_names mirrors it in
					// order.
					arrName[2] = cityBean.childArea.get(position).name;

					arrCode[0] = pcode;
					arrCode[1] = cityBean.code;
					arrCode[2] = cityBean.childArea.get(position).code;

					Intent intent = new Intent(SELECT_ADDRESS_CALLBACL_ACTION);
					intent.putExtra("arrName", arrName);
					intent.putExtra("arrCode", arrCode);
					// LocalBroadcastManager delivers the intent only to receivers registered
					// inside this app process.
					LocalBroadcastManager.getInstance(SelectDistrictActivity.this).sendBroadcast(intent);
					finish();

					JSSActivityManager instance = JSSActivityManager.getInstance();

					// This screen does not register itself, so only the two earlier screens are
					// looked up; each null check covers a screen the manager does not hold.
					Activity activityByClass = instance.getActivityByClass(SelectCityActivity.class);
					if (activityByClass != null) {
						activityByClass.finish();
					}

					activityByClass = instance.getActivityByClass(SelectProvinceActivity.class);
					if (activityByClass != null) {
						activityByClass.finish();
					}
				}
			}
		});
	}

	private void initDatas() {
		lst_names.clear();
		if (cityBean != null && cityBean.childArea != null) {
			for (NewAddressBean city : cityBean.childArea) {
				lst_names.add(city.name);
			}
		}
		// This must run after initViews, which creates myAdapter.
		myAdapter.notifyDataSetChanged();
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return lst_names.size();
		}

		@Override
		public Object getItem(int position) {
			return lst_names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectDistrictActivity.this).inflate(R.layout.item_area, null);

				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_name.setText(lst_names.get(position));

			return convertView;
		}
	}

	class ViewHolder {
		public TextView tv_name;
	}

	/**
	 * The province screen's locate row sends this same action string as a literal, so receivers
	 * get both kinds of result under one action.
	 */
	public static final String SELECT_ADDRESS_CALLBACL_ACTION = "select_address_callback_action";
}
