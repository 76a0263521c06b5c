/*
 * First step of the region picker: it loads the province list from a JSON asset on a background
 * thread, filters it and lists the names. Meanwhile a location request fills a shortcut row with
 * the current province-city-district text. Tapping a province opens SelectCityActivity with that
 * province bean. Tapping the shortcut row splits its text on "-" and returns the parts both as an
 * activity result and as a local broadcast. lst_names holds the shown names and list holds the
 * beans at matching positions, and both are set only when the background load finishes.
 */
package com.lorlavio.modularapp.im.main.selectaddress;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.NewAddressBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JSSActivityManager;
import com.lorlavio.modularapp.util.MyLocation;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceActivity extends UI {
	/**
	 * This holds the last composed "province-city-district" text; it is static, so all instances
	 * of this screen share it.
	 */
	private static String DIZHI;
	private TextView btn_title_left, tv_title;
	private Button btn_title_right;

	private ListView listView;
	private MyAdapter myAdapter;
	private List<String> lst_names = new ArrayList<String>();
	private List<NewAddressBean> list;
	private View footView;

	private RelativeLayout rl_locate;
	private ImageView iv_locate_state;
	private TextView tv_locate;

	private boolean OK = true;
	private boolean isLetter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);

		isLetter = getIntent().getBooleanExtra("isLetter", false);

		initViews();
		setLsteners();
		initDatas();

		JSSActivityManager.getInstance().pushActivity(this);

		MyLocation.startLocation(getApplicationContext(), new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
					try {
						// Only the first fix is stored in the shared MyLocation.location; later
						// callbacks still update this screen's row.
						if (MyLocation.location == null) {
							MyLocation.location = amapLocation;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// For example, province A, city B and district C give "A-B-C", the text the
					// locate row later splits apart.
					DIZHI = amapLocation.getProvince() + "-" + amapLocation.getCity() + "-" + amapLocation.getDistrict();
					// The row becomes clickable only when CommonUtil.isEmpty reports neither
					// province nor city as empty; otherwise it shows a failure message and stays
					// disabled.
					if (!CommonUtil.isEmpty(amapLocation.getProvince()) && !CommonUtil.isEmpty(amapLocation.getCity())) {
						rl_locate.setEnabled(true);
						iv_locate_state.setImageResource(R.drawable.ic_my_region);
						tv_locate.setText(DIZHI);
					} else {
						rl_locate.setEnabled(false);
						iv_locate_state.setImageResource(R.drawable.ic_my_region);
						tv_locate.setText("定位失败");
					}
				}
			}
		});
	}

	private void initViews() {
		btn_title_left = (TextView) findViewById(R.id.btn_title_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置地区");
		if (isLetter) {
			findViewById(R.id.ll_head).setVisibility(View.GONE);
		}

		rl_locate = findViewById(R.id.rl_locate);
		// The row stays disabled until a usable location arrives, so its click listener cannot
		// fire before then.
		rl_locate.setEnabled(false);
		iv_locate_state = findViewById(R.id.iv_locate_state);
		tv_locate = findViewById(R.id.tv_locate);

		footView = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.nian_groupguowai_footview, null);

		listView = (ListView) findViewById(R.id.listView);
		// The footer is added before setAdapter, which older Android versions require; it takes
		// the row right after the last province.
		listView.addFooterView(footView);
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

		rl_locate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("select_address_callback_action");

				// String.split drops trailing empty parts, so "A-B-" from an empty district yields
				// just two names, A and B.
				String[] split = tv_locate.getText().toString().trim().split("-");

				intent.putExtra("arrName", split);
				// The result serves a caller that started this screen for a result, and the
				// broadcast serves registered receivers; both carry names only, with no arrCode.
				setResult(RESULT_OK, intent);
				LocalBroadcastManager.getInstance(SelectProvinceActivity.this).sendBroadcast(intent);

				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list stays null until the background load finishes, so early taps do nothing;
				// only positions below 34 are handled, and the try/catch swallows any exception
				// from the lookup or launch.
				if (list != null && position < 34) {
					try {
						Intent intent = new Intent(SelectProvinceActivity.this, SelectCityActivity.class);
						intent.putExtra("province", (Parcelable) list.get(position));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initDatas() {
		new AsyncTask<Integer, Integer, List<NewAddressBean>>() {
			@Override
			protected List<NewAddressBean> doInBackground(Integer... params) {
				// Reading the asset and parsing the JSON run off the main thread; onPostExecute
				// then receives the result on the main thread.
				return filterAreas(getAreaList());
			}

			@Override
			protected void onPostExecute(List<NewAddressBean> areas) {
				// A null result leaves the list empty and list null, which also keeps province
				// taps inert.
				if (areas != null) {
					list = areas;
					lst_names.clear();
					for (NewAddressBean province : areas) {
						lst_names.add(province.name);
					}
					myAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	// 去掉香港、澳门、台湾
	private List<NewAddressBean> filterAreas(List<NewAddressBean> list) {
		if (list != null && list.size() > 0) {
			List<NewAddressBean> internatNation = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				NewAddressBean bean = list.get(i);
				String name = bean.name;
				if (name.contains("香港") || name.contains("澳门") || name.contains("台湾")) {
					internatNation.add(bean);
				}
			}
			// Matches are collected first and removed afterwards, because removing while iterating
			// by index would skip the element after each removal.
			if (OK) {
				list.removeAll(internatNation);
			}
		}
		return list;
	}

	private List<NewAddressBean> getAreaList() {
		String json_area = CommonUtil.getFromAssets(this, "address");
		Gson gson = new Gson();
		// Gson returns null when the asset text is null or empty; filterAreas passes null through
		// and onPostExecute skips it.
		List<NewAddressBean> provinceList = gson.fromJson(json_area, new TypeToken<ArrayList<NewAddressBean>>() {}.getType());

		return provinceList;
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
				convertView = LayoutInflater.from(SelectProvinceActivity.this).inflate(R.layout.item_area, null);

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
}
