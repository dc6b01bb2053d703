/*
 * Shows a list of reason strings passed in the reason_list extra and returns the tapped one to the
 * caller as the "reason" extra with RESULT_OK. The cancel button finishes without setting a
 * result.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import java.util.ArrayList;

public class LogoutReasonPopupWindow extends Activity {
	private Button btn_cancel;
	private ListView lv_list_reason;
	private ArrayList<String> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_window_logout_reason);
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		list = getIntent().getStringArrayListExtra("reason_list");
		lv_list_reason = (ListView) findViewById(R.id.lv_list_reason);
		// The adapter is set only for a non-empty list. Without it the list shows no rows, so the
		// item listener never fires and list.get is not reached.
		if (list != null && list.size() > 0) {
			LogoutReasonListAdapter adapter = new LogoutReasonListAdapter();
			lv_list_reason.setAdapter(adapter);
		}
		
		lv_list_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("reason", list.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	/**
	 * Reads the outer activity's list directly, so it shows exactly the strings received in the
	 * extra.
	 */
	class LogoutReasonListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. The click handler uses position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is given, and then sets its text for the
			// current position.
			if (convertView == null) {
				convertView = View.inflate(LogoutReasonPopupWindow.this, R.layout.item_logout_reason, null);
			}
			TextView tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
			tv_reason.setText(list.get(position));
			return convertView;
		}
	
	}
}
