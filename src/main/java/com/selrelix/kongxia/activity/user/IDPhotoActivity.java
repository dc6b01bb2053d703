/*
 * Lets the logged-in user view, replace or delete their ID photo and save the change to the
 * server. photoUrl carries the edit state shared by the click handler, onActivityResult and
 * uploadIdPhoto: null means untouched, an empty string means deleted, and any other value is a
 * newly uploaded image URL. Saving a new photo first compares it with the user's first face photo
 * and sends the result with the upload. A successful save updates the cached login user and
 * finishes. Edits are refused while the cached photo status is 1, the status a saved new photo
 * gets.
 */
package com.selrelix.kongxia.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.IdPhotoRefreshEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.IDPhoto;
import com.selrelix.kongxia.model.bean.PhotoCheckBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnPhotoCheckListener;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件照上传获取
 */
public class IDPhotoActivity extends BaseFragmentActivity {

	private ImageView idPhoto;
	private TextView tips;
	/**
	 * Passed to the picker as ISDELETE. It is true once a photo is shown and false after a
	 * deletion.
	 */
	private boolean isCanDelete = false;
	private String photoUrl = null;
	/**
	 * Set only in onActivityResult; when true, the back button asks before leaving.
	 */
	private boolean isModify = false;//是否修改过
	private TextView reason;
	private LinearLayout ll_reason;

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_id_photo);
		setTitleBarViewRight(true, true, "证件照管理", getString(R.string.save));
	}

	@Override
	protected void findViewById() {
		idPhoto = findViewById(R.id.id_photo);
		tips = findViewById(R.id.tips);
		reason = findViewById(R.id.reason);

		ll_reason = findViewById(R.id.ll_reason);

	}

	@Override
	protected void initData() {
		// This only warns; each click branch does its own blocking check.
		if (cantModify()) {
			ToastManager.showLongToast("证件照审核中，暂不可操作，请等待审核结果");
		}

		UserInfo bean = RMApplication.getInstance().getLoginUser();
		if (bean != null && bean.getId_photo() != null) {
			// Status 3 shows the server's reason line, and any other status hides it.
			if(bean.getId_photo().getStatus() == 3){
				ll_reason.setVisibility(View.VISIBLE);
				reason.setText(bean.getId_photo().getReason());
			}else {
				ll_reason.setVisibility(View.GONE);
			}

			// An existing picture clears the placeholder background and allows deletion in the
			// picker.
			if (!TextUtils.isEmpty(bean.getId_photo().getPic())) {
				idPhoto.setBackgroundResource(0);
				isCanDelete = true;
				ImageLoadUtil.getInstance().loadImageWithUrl(this, idPhoto, bean.getId_photo().getPic(), 0, ImageLoadUtil.ImageScaleType.centerInside);
			}
		}

		// Loads the upload hint. The tip is set only when data is a non-empty object holding
		// upload_idphoto_tip; a parse or request failure leaves the layout's text.
		RequestUtils
				.get("/user/upload_idphoto_tip", Constants.getInstance()
						.getRMUrl() + "/user/upload_idphoto_tip"
						+ RequestUrl.getInstance().makeUrlSuffix(),
						new StringResponseCallback() {

							@Override
							public void requestSuccess(String json) {
								try {
									JSONObject jsonObject = new JSONObject(json);
									if (jsonObject.has("data")) {
										String dataStr = jsonObject.getString("data");
										if (!"{}".equals(dataStr)) {
											if (!TextUtils.isEmpty(dataStr)) {
												JSONObject dataObj = new JSONObject(dataStr);
												if (dataObj.has("upload_idphoto_tip")) {
													tips.setText(dataObj.getString("upload_idphoto_tip"));
												}
											}
										}
									}

								} catch (JSONException ex) {
									Logger.e(ex.getMessage());
								}
							}

							@Override
							public void requestError(VolleyError error) {

							}
						});
	}

	@Override
	protected void setListener() {
		txtTitleRight.setOnClickListener(this);
		idPhoto.setOnClickListener(this);
	}

	// 证件照审核中（状态 1）时不可修改
	private boolean cantModify(){
		// Reads the cached login user on every call, so the status written by uploadIdPhoto takes
		// effect at once.
		UserInfo userInfo = RMApplication.getInstance().getLoginUser();
		if(userInfo != null && userInfo.getId_photo() != null &&
				userInfo.getId_photo().getStatus() == 1){
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Drops a click that ClickUtils reports as a repeat. This check also runs for the
		// performClick issued from the save prompt.
		if (ClickUtils.isDoubleClick()){
			return;
		}

		switch (v.getId()){
			case R.id.img_back:
				// With unsaved changes, a prompt appears: cancel leaves without saving, and save
				// replays the title-bar save click.
				if (isModify){
					AlertDialog alertDialog = new AlertDialog.Builder(this)
							.setMessage("已修改，是否保存")
							.setNegativeButton(R.string.cancel, (dialog, which) -> {
								finish();
							})
							.setPositiveButton(R.string.save, (dialog, which) -> {
								txtTitleRight.performClick();
							}).create();
					alertDialog.show();
				}else {
					finish();
				}
				break;
			case R.id.txt_right:
				if (cantModify()) {
					ToastManager.showLongToast("证件照审核中，暂不可操作，请等待审核结果");
					return;
				}
				// Nothing changed, so saving just closes, but only if the account already has a
				// photo.
				if (photoUrl == null) {
					UserInfo userInfo = RMApplication.getInstance().getLoginUser();
					if (userInfo == null || userInfo.getId_photo() == null || TextUtils.isEmpty(userInfo.getId_photo().getPic())) {
						ToastManager.showLongToast("请先选择照片！");
						return;
					}
					finish();
				} else if ("".equals(photoUrl)) {
					// An empty string means the photo was deleted; the deletion is sent without a
					// face comparison.
					uploadIdPhoto(false);
				} else {
					showProgressDialog(null);
					// New photo: with no first face photo there is nothing to compare, so it is
					// uploaded with isSame false.
					UserInfo userInfo = RMApplication.getInstance().getLoginUser();
					String headPiotoUrl ="";
					if (userInfo != null && userInfo.getFaces() != null && userInfo.getFaces().size() > 0) {
						headPiotoUrl = userInfo.getFaces().get(0);
					}
					if (TextUtils.isEmpty(headPiotoUrl)) {
						uploadIdPhoto(false);
					} else {
						UserModel.getUserModelInstance().photoCheck(photoUrl, headPiotoUrl, new OnPhotoCheckListener() {
							@Override
							public void onPhotoCheckSuccess(PhotoCheckBean photoCheckBean) {
								closeProgressDialog();
								if (photoCheckBean == null) {
									ToastManager.showLongToast("获取数据出错！");
									return;
								}

								// A null error means the comparison ran. If it carries no data,
								// the dialog closes and nothing is uploaded.
								if (photoCheckBean.getError() == null) {
									if (photoCheckBean.getData() != null) {
										PhotoCheckBean.CheckBean checkBean = photoCheckBean.getData();
										// Only the string false marks the faces as different; null
										// or any other value uploads with isSame true.
										if (checkBean != null && "false".equals(checkBean.getIsSame())){
											uploadIdPhoto(false);
										}else {
											uploadIdPhoto(true);
										}
									}
								} else if (photoCheckBean.getError().getCode() == 1002) {
									// Error 1002 gets a fixed request for a clear frontal photo,
									// and other errors show the server message.
									ToastManager.showShortToast("请上传本人正脸五官清晰照片");
								} else {
									ToastManager.showShortToast(photoCheckBean.getError().getMessage());
								}
							}

							@Override
							public void onPhotoCheckError() {
								closeProgressDialog();
							}
						});
					}
				}
				break;
			case R.id.id_photo:
				if (cantModify()) {
					ToastManager.showLongToast("证件照审核中，暂不可操作，请等待审核结果");
					return;
				}
				// The picker opens only after photo permission is granted, and denial does
				// nothing. It starts with request code 1, with the CAN_CROP and CAN_TAKE_PHOTO
				// flags off.
				PermissionUtils.getInstance().requestPermissionPhoto(this, permission -> {
					Intent intent = new Intent(appContext, SelectPicPopupActivity.class);
					intent.putExtra("IntentPhotoPath", "id_photo");
					intent.putExtra("ISDELETE", isCanDelete);
					intent.putExtra("CAN_CROP", false);
					intent.putExtra("CAN_TAKE_PHOTO", false);
					startActivityForResult(intent, 1);
				}, permission -> {

				});
				break;

		default:
			break;
		}
	}

	/**
	 * Saves photoUrl as id_photo_pic on the user endpoint; an empty URL clears the photo, and
	 * isSame is attached only for a non-empty URL. On success it posts IdPhotoRefreshEvent, sets
	 * RESULT_OK and mirrors the change into the cached login user before finishing.
	 */
	private void uploadIdPhoto(boolean isSame) {
		showProgressDialog("正在提交...");
		RequestParams requestParams = new RequestParams();
		requestParams.put("id_photo_pic", photoUrl);
		if(!TextUtils.isEmpty(photoUrl)){
			requestParams.put("id_photo_pic_isSame", String.valueOf(isSame));
		}
		RequestUtils.post("id_photo_pic", Constants.getInstance()
						.getRMUrl() + "/api/user2" + RequestUrl.getInstance().makeUrlSuffix(), BaseUserBean.class, requestParams,
				new JavaBeanResponseCallback<BaseUserBean>() {

					@Override
					public void requestSuccess(BaseUserBean jb) {
						closeProgressDialog();
						if (jb.getError() == null) {
							ToastManager.showLongToast("保存成功");
							EventBus.getDefault().post(new IdPhotoRefreshEvent());

							setResult(RESULT_OK);
							UserInfo u = RMApplication.getInstance().getLoginUser();
							if (u != null) {
								// Creates the IDPhoto holder when the cached user had none, so the
								// first save can be recorded.
								if (u.getId_photo() == null) {
									u.setId_photo(new IDPhoto());
								}
								// A new photo gets status 1, which makes cantModify block further
								// edits. A deletion marks the user as having no ID photo, with
								// status 0.
								u.getId_photo().setPic(photoUrl);
								if (!TextUtils.isEmpty(photoUrl)){
									u.getId_photo().setStatus(1);
								}else {
									u.setHave_id_photo(false);
									u.getId_photo().setStatus(0);
								}
							}

							IDPhotoActivity.this.finish();
						} else {
							// A server error keeps the screen open with the edit state intact, so
							// the user can save again.
							ToastManager.showLongToast(jb.getError().getMessage());
						}
					}

					@Override
					public void requestError(VolleyError error) {
						closeProgressDialog();
						ToastManager.showLongToast(error.getMessage());
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// Result 201 is a delete and is handled before the null-data check. It restores the
			// dotted placeholder and sets photoUrl to empty so that saving sends the deletion.
			if (resultCode == 201) {// delete pic
				isCanDelete = false;
				photoUrl = "";
				isModify = true;
				idPhoto.setBackgroundResource(R.drawable.shape_bg_dotted_line);
				idPhoto.setImageResource(R.mipmap.group_1);
				return;
			}

			if (data == null)
				return;

			// Result 200 carries an image path under IntentPhotoPath, which is uploaded through
			// QNput. Until the upload returns, save still acts on the previous state.
			if (resultCode == 200) {
				String imgStr = data.getExtras().get("IntentPhotoPath").toString();
				showProgressDialog(null);
				UpLoadUtils.getInstance().QNput(imgStr, new UpLoadUtils.OnUpCompletionHandler() {
					@Override
					public void onUpCompletion(String key, String url, int retcode) {
						LogUtil.e("图片地址>>", url);

						closeProgressDialog();
						// An empty URL means the upload failed, and photoUrl and the preview stay
						// as they were.
						if (TextUtils.isEmpty(url)) {
							ToastManager.showLongToast("图片保存失败");
						} else {
							photoUrl = url;
							isModify = true;
							idPhoto.setBackgroundResource(0);
							ImageLoadUtil.getInstance().loadImageWithUrl(IDPhotoActivity.this, idPhoto, url, 0, ImageLoadUtil.ImageScaleType.centerInside);
							isCanDelete = true;
						}
					}
				});
			}

		}

	}
}
