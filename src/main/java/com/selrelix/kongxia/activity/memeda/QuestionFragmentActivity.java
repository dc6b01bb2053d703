/*
 * Loads a list of questions and returns the one the user taps to the calling screen. initData
 * reads the IS_PRIVATE extra to pick the private or the public question request; both are answered
 * through the two OnMmdLabelListener callbacks. A successful load fills questionList and attaches
 * the adapter. Tapping a row puts that LabelBean in the result under QUESTION_BEAN with code 1002
 * and finishes.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.MMDQuestionAdapter;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.LabelBean;
import com.selrelix.kongxia.model.bean.MmdLabelBean;
import com.selrelix.kongxia.model.i_view.OnMmdLabelListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description：选择问题
 * 
 */
public class QuestionFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnMmdLabelListener {

	private ListView lv_question;
	private MMDQuestionAdapter adapter;
	private MemedaModel memedaModel;
	/**
	 * Starts empty and is replaced by the server list; item clicks index into it by row position.
	 */
	private List<LabelBean> questionList;
	private boolean isPrivate;


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_memeda_question);
	}

	@Override
	protected void findViewById() {
		lv_question = (ListView) findViewById(R.id.lv_question);
	}

	@Override
	protected void initData() {
		setTitleBarView(false, "选择问题", true);
		imgTitleRight.setImageResource(R.mipmap.icon_close);

		// The extra defaults to false, which requests the public question set.
		isPrivate = getIntent().getBooleanExtra("IS_PRIVATE", false);
		questionList = new ArrayList<LabelBean>();
		memedaModel = new MemedaModel();
		showProgressDialog("正在加载...");
		if (isPrivate) {
			memedaModel.GetPrivateQuestions(this);
		} else {
			memedaModel.GetQuestions(this);
		}
	}

	@Override
	protected void setListener() {
		lv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The cast needs LabelBean to be Serializable at run time; otherwise it throws
				// ClassCastException.
				intent.putExtra("QUESTION_BEAN",(Serializable) questionList.get(position));
				setResult(1002, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The close icon finishes the screen, and the click is then passed to the base class.
		if (v.getId() == R.id.img_right) {
			finish();
		}
		super.onClick(v);
	}

	@Override
	public void onGetMmdLabelSuccess(MmdLabelBean mmdLabelBean) {
		closeProgressDialog();
		if (mmdLabelBean == null) {
			ToastManager.showLongToast("获取数据出错！");
		} else {
			if (mmdLabelBean.getError() == null) {
				questionList = mmdLabelBean.getData();
				// The adapter is created and attached only on the first successful load.
				if (adapter == null) {
					adapter = new MMDQuestionAdapter(currentActivity, questionList);
					lv_question.setAdapter(adapter);
				}
			} else {
				RequestError.handleError(currentActivity, mmdLabelBean.getError());
			}
		}
	}

	@Override
	public void onGetMmdLabelError() {
		// On a network error the dialog closes and the list stays empty.
		closeProgressDialog();
		ToastManager.showLongToast("网络连接异常！");
	}
}
