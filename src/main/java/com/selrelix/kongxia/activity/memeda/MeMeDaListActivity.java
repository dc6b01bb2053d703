/*
 * Shows the signed-in user's profile header above a three-page tab bar and pager. onCreate binds
 * the views, shows a progress dialog and asks UserModel for the user saved under "user_id", with
 * this activity as the listener. The pager and tabs are built only in onUserInfoSuccess: it stores
 * the user, hands it to the application and calls initData, which fills the header and then calls
 * initTabLayout. The tab bar and the pager each forward their selection to the other, log an
 * analytics event and clear that tab's unread badge. Badge values come from preferences when the
 * tabs are built and again in onResume once isLoadAll is set.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SharePopupWindow;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.fragment.Fragment_TaVideos;
import com.selrelix.kongxia.fragment.MeMeDaList1;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.TabEntity;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeMeDaListActivity extends BaseCompatActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, OnUserInfoListener {
	private ImageView img_title_back, img_right;
	private TextView txt_title_middle;
	private NoPreloadViewPager viewPager;
	private List<Fragment> fragments;
	private List<String> titles;
	private MainTabAdapter adapter;
	/**
	 * Set true only at the end of initTabLayout; onResume checks it because onResume can run
	 * before the asynchronous user request has built the tabs.
	 */
	private boolean isLoadAll = false;
	private CommonTabLayout tabLayout;

	/**
	 * Entries are appended in initTabLayout, so their order sets the tab positions that the
	 * selection switches rely on.
	 */
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

	private ImageView img_photo, img_idcard;
	private TextView tv_nickname, tv_memehao, tv_v;
	private AppBarLayout appBarLayout;
	private Toolbar toolbar;

	/**
	 * photoUrl, nickName and userId stay null until initData copies them from the fetched user;
	 * onClick sends them to the share screen.
	 */
	private String photoUrl;
	private String nickName;
	private String userId;

    private UserModel userModel;
    private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memeda_list);
		findViewById();
	}

	private void findViewById() {
		img_title_back = (ImageView) findViewById(R.id.img_back);
        txt_title_middle= (TextView) findViewById(R.id.txt_title);
		img_right = (ImageView) findViewById(R.id.img_right);
		viewPager = (NoPreloadViewPager) findViewById(R.id.viewpager);
		tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        img_photo= (ImageView) findViewById(R.id.img_photo);
        tv_nickname= (TextView) findViewById(R.id.tv_nickname);
        img_idcard= (ImageView) findViewById(R.id.img_idcard);
        tv_memehao= (TextView) findViewById(R.id.tv_memehao);
        tv_v= (TextView) findViewById(R.id.tv_v);
        appBarLayout= (AppBarLayout) findViewById(R.id.appBarLayout);
        // Register the offset listener; onOffsetChanged holds the toolbar at full opacity.
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        img_title_back.setVisibility(View.VISIBLE);
        txt_title_middle.setText("我的视频");
        img_title_back.setOnClickListener(this);

        userModel = UserModel.getUserModelInstance();
        showProgressDialog(null);
        // The request is asynchronous, and each callback closes the dialog opened just above.
        userModel.getUserInfo(PreferencesSaver.getStringAttr("user_id"),this);

	}

	/**
	 * Runs only after a successful fetch; the header is filled only for a non-null user, but the
	 * tabs and the share listener are set up in every case.
	 */
	private void initData() {
        if(userInfo != null) {
            userId=userInfo.getUid();
            // The avatar loads only when its URL is non-empty; otherwise photoUrl stays null and
            // the share screen gets no image.
            if(StringUtils.isNotNullOrEmpty(userInfo.getAvatar())) {
                ImageLoadUtil.getInstance()
                        .loadImageWithUrl(activity, img_photo, userInfo.getAvatar(), R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                photoUrl=userInfo.getAvatar();
            }
            // The ID badge depends on FaceUtils.isAuthentication, which gets both real-name
            // fields.
            if(FaceUtils.isAuthentication(userInfo.getRealname(), userInfo.getRealname_abroad())){
                img_idcard.setVisibility(View.VISIBLE);
            }else{
                img_idcard.setVisibility(View.GONE);
            }
            nickName=userInfo.getNickname();
            tv_nickname.setText(nickName);
            tv_memehao.setText("么么号：" + userInfo.getZWMId());
            // The second line uses the first match: a verified Weibo reason with the "认证:" prefix,
            // then the bio, then hidden. For example, a verified account with a reason shows that
            // reason even if a bio exists.
            if (userInfo.getWeibo() != null && userInfo.getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(userInfo.getWeibo().getVerified_reason())) {
                tv_v.setText("认证:"+ userInfo.getWeibo().getVerified_reason());
            } else if(StringUtils.isNotNullOrEmpty(userInfo.getBio())){
                tv_v.setText(userInfo.getBio());
            }else{
                tv_v.setVisibility(View.GONE);
            }
        }
		initTabLayout();
        setListener();
	}

	private void setListener() {
		// The share button is wired only after loading, so userId and nickName are filled before
		// it can be used.
		img_right.setOnClickListener(this);
	}

	private void initTabLayout() {
		// 配置3个tab
		fragments = new ArrayList<Fragment>();

		Fragment_TaVideos frag_taVideo = new Fragment_TaVideos();
		fragments.add(frag_taVideo);

		MeMeDaList1 frag_temedaList2 = new MeMeDaList1();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("LIST_TYPE", 1);
        // The page at position 1 gets the answer-side counters from userInfo; the page at position
        // 2 gets the "_myask" counters.
        bundle1.putString("ANSWER_COUNT",userInfo.getAnswer_count());
        bundle1.putString("PRICE_COUNT",userInfo.getGet_hb_price());
        bundle1.putString("SEEN_COUNT",userInfo.getMmd_seen_count());
		frag_temedaList2.setArguments(bundle1);
		fragments.add(frag_temedaList2);

		MeMeDaList1 frag_memedaList1 = new MeMeDaList1();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("LIST_TYPE", 0);
        bundle2.putString("ANSWER_COUNT",userInfo.getAnswer_count_myask());
        bundle2.putString("PRICE_COUNT",userInfo.getGive_hb_price_myask());
        bundle2.putString("SEEN_COUNT",userInfo.getGet_hb_price_myask());
		frag_memedaList1.setArguments(bundle2);
		fragments.add(frag_memedaList1);

		titles = new ArrayList<String>();
		titles.add("作品");
        titles.add("我答");
        titles.add("我问");

		mTabEntities.add(new TabEntity("作品", R.mipmap.ic_back_black, R.mipmap.ic_back_black));
		mTabEntities.add(new TabEntity("我答", R.mipmap.ic_back_black, R.mipmap.ic_back_black));
		mTabEntities.add(new TabEntity("我问", R.mipmap.ic_back_black, R.mipmap.ic_back_black));

		tabLayout.setTabData(mTabEntities);

		// Tab taps move the pager. Position 1 hides its count badge and calls
		// UnreadUtils.fetchUnread. Position 2 hides its dot and saves the unread flag as false, so
		// onResume will not show the dot again.
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				viewPager.setCurrentItem(position);
				switch (position) {
					case 0:
                        MobclickAgent.onEvent(activity, "my_mmd_seen");
						break;
					case 1:
                        MobclickAgent.onEvent(activity, "my_mmd_answer");
						tabLayout.hideMsg(position);
						UnreadUtils.fetchUnread();
						break;
					case 2:
                        MobclickAgent.onEvent(activity, "my_mmd_ask");
						tabLayout.hideMsg(position);
						PreferencesSaver.setBooleanAttr("my_ask_mmd_unread", false);
						break;
				}
			}

			@Override
			public void onTabReselect(int position) {

			}
		});

		adapter = new MainTabAdapter(getSupportFragmentManager(), fragments, titles);

		// Tab 2 shows a plain dot driven by a boolean preference. Tab 1 shows the stored number: a
		// count of 3 shows "3", and 0 or less hides the badge.
		if (PreferencesSaver.getBooleanAttr("my_ask_mmd_unread")) {
			tabLayout.showDot(2);
		} else {
			tabLayout.hideMsg(2);
		}

		if (PreferencesSaver.getIntAttr("my_answer_mmd_count") > 0) {
			tabLayout.showMsg(1, PreferencesSaver.getIntAttr("my_answer_mmd_count"));
		} else {
			tabLayout.hideMsg(1);
		}

		viewPager.setAdapter(adapter);

		// Swipes report back to the tab bar and repeat the analytics and badge clearing that tab
		// taps do.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabLayout.setCurrentTab(position);
				switch (position) {
					case 0:
                        MobclickAgent.onEvent(activity, "my_mmd_seen");
						break;
					case 1:
                        MobclickAgent.onEvent(activity, "my_mmd_answer");
						UnreadUtils.fetchUnread();
						tabLayout.hideMsg(position);
						break;
					case 2:
                        MobclickAgent.onEvent(activity, "my_mmd_ask");
						tabLayout.hideMsg(position);
						PreferencesSaver.setBooleanAttr("my_ask_mmd_unread", false);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		viewPager.setCurrentItem(0);
		// The flag lets onResume refresh the badges from then on.
		isLoadAll = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
            case R.id.img_right:
                // Share type 2 with reporting turned off. The image extra is added only when an
                // avatar URL is known.
                Intent intent2 = new Intent(activity, SharePopupWindow.class);
                intent2.putExtra("SHARE_TYPE", 2);
                intent2.putExtra("USER_ID", userId);
                intent2.putExtra("NICKNAME", nickName);
                intent2.putExtra("NEED_REPORT", false);
                if (StringUtils.isNotNullOrEmpty(photoUrl)) {
                    intent2.putExtra("SHARE_IMAGE", photoUrl);
                }
                startActivity(intent2);
                break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preferences may change while other screens are open, so both badges are read again
		// on every resume once the tabs exist.
		if (tabLayout != null && isLoadAll) {
			if (PreferencesSaver.getBooleanAttr("my_ask_mmd_unread")) {
				tabLayout.showDot(2);
			} else {
				tabLayout.hideMsg(2);
			}

			if (PreferencesSaver.getIntAttr("my_answer_mmd_count") > 0) {
				tabLayout.showMsg(1, PreferencesSaver.getIntAttr("my_answer_mmd_count"));
			} else {
				tabLayout.hideMsg(1);
			}
		}
	}

	/**
	 * Refreshes only the answer-count badge at position 1 from the stored count, using the same
	 * rule as onResume.
	 */
	public void resetMsgCount() {
		if (PreferencesSaver.getIntAttr("my_answer_mmd_count") > 0) {
			tabLayout.showMsg(1, PreferencesSaver.getIntAttr("my_answer_mmd_count"));
		} else {
			tabLayout.hideMsg(1);
		}
	}


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Every offset, expanded or collapsed, sets the toolbar to full opacity.
        toolbar.setAlpha(1);
    }

    @Override
    public void onUserInfoSuccess(UserInfo loginUser) {
        closeProgressDialog();
        // A null result only shows a toast, and a server error goes to RequestError. Neither path
        // calls initData, so the header and tabs stay empty.
        if (loginUser == null) {
            ToastManager.showLongToast("获取数据错误！");
        } else {
            if (loginUser.getError() == null) {
                userInfo = loginUser;
                RMApplication.getInstance().setLoginUser(loginUser);
                initData();
            } else {
                RequestError.handleError(activity, loginUser.getError());
            }
        }
    }

    @Override
    public void onUserInfoError(String msg) {
        ToastManager.showShortToast(msg);
        closeProgressDialog();
    }
}
