/*
 * Second step of a three-screen region picker: it lists the cities of the province passed in the
 * "province" extra and, on a tap, opens SelectDistrictActivity with the province name, code and
 * chosen city. Rows come from provinceBean.childArea in order, so a row position indexes that list
 * directly. It registers with JSSActivityManager so the district screen can find it by class and
 * finish it after the final choice.
 */
package com.lorlavio.modularapp.im.main.selectaddress;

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

import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.NewAddressBean;
import com.lorlavio.modularapp.util.JSSActivityManager;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends UI {
	private TextView btn_title_left, tv_title;
	private Button btn_title_right;

	private ListView listView;
	private MyAdapter myAdapter;
	private List<String> lst_names = new ArrayList<String>();
	private NewAddressBean provinceBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);

		// May be null when the extra is missing; initDatas and the click handler both check for
		// that case.
		provinceBean = getIntent().getParcelableExtra("province");

		initViews();
		setLsteners();
		initDatas();

		JSSActivityManager.getInstance().pushActivity(this);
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
				Intent intent = new Intent(SelectCityActivity.this, SelectDistrictActivity.class);
				// Without a province bean the district screen still opens, but with no extras, so
				// it shows an empty list.
				if (provinceBean != null && provinceBean.childArea != null) {
					intent.putExtra("pname", provinceBean.name);
					intent.putExtra("pcode", provinceBean.code);
					// The position is valid for childArea because lst_names was built from it one
					// name per entry; for example, the third row (position 2) passes
					// childArea.get(2).
					intent.putExtra("city", provinceBean.childArea.get(position));
				}
				startActivity(intent);
			}
		});
	}

	private void initDatas() {
		lst_names.clear();
		if (provinceBean != null && provinceBean.childArea != null) {
			for (NewAddressBean city : provinceBean.childArea) {
				lst_names.add(city.name);
			}
		}
		// myAdapter is created in initViews, so initDatas must run after it for this call to reach
		// the attached adapter.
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
			// A recycled row already carries its ViewHolder as its tag, so the findViewById lookup
			// runs only once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.item_area, null);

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
