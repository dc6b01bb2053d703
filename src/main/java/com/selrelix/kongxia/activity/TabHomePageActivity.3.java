package com.selrelix.kongxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Bind;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.fragment.NearbyUsersFragment;
import com.selrelix.kongxia.fragment.NewUserListFragment;
import com.selrelix.kongxia.fragment.RecommendUserFragment;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.CatalogBean;
import com.selrelix.kongxia.model.bean.HomePageCatesBean;
import com.selrelix.kongxia.model.bean.HomePageDataBean;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.i_view.OnGetUserInfoListener;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.mvp.view.rent.theme.AllClassifyActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeClassifyActivity;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.NavigationUtils;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.selrelix.kongxia.view.WaveView;
import com.selrelix.kongxia.widget.VpSwipeRefreshLayout;
import com.wikikii.bannerlib.banner.IndicatorLocation;
import com.wikikii.bannerlib.banner.LoopLayout;
import com.wikikii.bannerlib.banner.LoopStyle;
import com.wikikii.bannerlib.banner.OnDefaultImageViewLoader;
import com.wikikii.bannerlib.banner.bean.BannerInfo;
import com.wikikii.bannerlib.banner.listener.OnBannerItemClickListener;

import io.rong.common.RLog;
import io.rong.message.LocationMessage;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@SuppressWarnings("deprecation")
public class TabHomePageActivity extends BaseCompatActivity implements OnHomePageCateListener,View.OnClickListener {
	private static GridView gridView;
	public static List<CatalogBean> skillCatalogList;
	public String fragmentCityname;
	private NoPreloadViewPager viewPager;
	private List<HomePageCatesBean.CatesBean> tabs;
	private LinearLayout ll_choose_city;
	private TabLayout tabLayout;
	private List<HomePageDataBean.Banner> bannerListData = new ArrayList<>();
	private List<Fragment> fragments;
	private ImageView img_right;
	private TextView tv_cityName;
	private RelativeLayout rl_tab_home, rl_tab_discover, rl_tab_msg, rl_tab_user;
	private ImageView iv_homepage, img_home_check, iv_publish;
	private ImageView img_video_pop;
	@Bind(R.id.jukebox_layout)
	LinearLayout jukeboxLayout;
	@Bind(R.id.layout_priority_ranking)
	LinearLayout homeRankingLayout;
	@Bind(R.id.banner_layout)
	FrameLayout bannerLayout;
	@Bind(R.id.all_pd_publish_layout)
	RelativeLayout allPdPublishLayout;
	@Bind(R.id.hiding_close)
	View hidingClose;
	private AppBarLayout appBar;
	private UserModel userModel;
	private Context mContext;
	private Toolbar toolbar;
	private View bottomTabs;
	private View error_view;
	private boolean showGreeting = false;
	@Bind(R.id.wave_view)
	WaveView wave_view;
	@Bind(R.id.rl_wave_view)
	RelativeLayout rl_wave_view;
	@Bind(R.id.iv_wave_icon)
	ImageView mIvWaveIcon;
	@Bind(R.id.loop_layout)
	com.wikikii.bannerlib.banner.LoopLayout loopLayout;
	@Bind(R.id.go_daren)
	View goDaren;
	@Bind(R.id.swipeRefreshLayout)
	VpSwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.jukebox_gif)
	ImageView jukeboxGif;

	private boolean isTransparent;
	private String pdId;
	@Bind(R.id.pd_avatar)
	CircularImage pdAvatar;
	@Bind(R.id.pd_user_name)
	TextView pdUserName;
	@Bind(R.id.pd_task_name)
	TextView pdTaskName;
	@Bind(R.id.pd_task_time)
	TextView pdTaskTime;
	@Bind(R.id.pd_task_money)
	TextView pdTaskMoney;
	@Bind(R.id.pd_task_location)
	TextView pdTaskLocation;
	@Bind(R.id.pd_task_distance)
	TextView pdTaskDistance;
	@Bind(R.id.iv_publish_gif)
	ImageView ivPublishGif;
	private RelativeLayout pushSettingLayout;
	private TextView tvPushIgnore,tvPushOpen;

	private void initPublishView() {
		Glide.with(this).load(R.drawable.home_pd_publish_now).into(ivPublishGif);
		Glide.with(this).load(R.drawable.home_jukebox_sing).into(jukeboxGif);
		ivPublishGif.setOnClickListener(this);
	}

	private void setPdData(final InvitationBean bean) {
		// Only the value 2 uses the anonymous avatar; any other value shows the sender's own
		// avatar.
		if (bean.getIs_anonymous() == 2) { // 匿名
			ImageLoadUtil.getInstance().loadImageWithUrl(mContext, pdAvatar, bean.getAnonymous_avatar(), R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
					.centerCrop);
		} else {
			String url = bean.getFrom().getAvatar();
			// When the manual avatar status is 1 and an old avatar exists, the old avatar is shown
			// instead of the current one.
			if(bean.getFrom().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(bean.getFrom().getOld_avatar())){
				url = bean.getFrom().getOld_avatar();
			}
			ImageLoadUtil.getInstance().loadImageWithUrl(mContext, pdAvatar, url, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
					.centerCrop);
		}
		pdUserName.setText(bean.getFrom().getNickname());
		pdTaskName.setText(bean.getSkill().getName());
		// The argument order is swapped against the pattern: {1} takes the hours and {0} the
		// price. For price 200 and hours 2 this shows "2小时 共200元".
		pdTaskMoney.setText(MessageFormat.format("{1}小时 共{0}元", bean.getPrice(), bean.getHours()));
		// If the date cannot be parsed, the exception is only printed and the previous time text
		// stays.
		try {
			String time = DateUtils.getTimeYMD(DateUtils.ConverToDate3(bean.getDated_at()));
			pdTaskTime.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the address already starts with the city name, it is shown as is, so the city is
		// not repeated. For every other case the city is put in front.
		if (!TextUtils.isEmpty(bean.getAddress()) && !TextUtils.isEmpty(bean.getCity_name()) && bean.getAddress().startsWith(bean.getCity_name())) {
			pdTaskLocation.setText(String.format("%s", bean.getAddress()));
		} else {
			pdTaskLocation.setText(String.format("%s%s", bean.getCity_name(), bean.getAddress()));
		}

		// An empty or unparsable distance leaves the previous text in place. Above 50 the city
		// name is shown instead, cut to 4 characters. Otherwise the value gets two decimals, so
		// 12.345 becomes "12.35km". Any exception, including a missing city name, is swallowed.
		if (!TextUtils.isEmpty(bean.getDistance())) {
			try {
				Double distance = Double.parseDouble(bean.getDistance());
				String distanceStr;
				if (distance > 50) {
					String districtName = bean.getCity_name();
					if (districtName.length() > 4) {
						districtName = districtName.substring(0, 4);
					}
					distanceStr = districtName;
				} else {
					distanceStr = String.format("%.2fkm", distance);
				}
				pdTaskDistance.setText(distanceStr);
			} catch (Exception ignored) {
			}

		}
		// Each call replaces the previous listener, so the map dialog always uses the latest bean.
		// A failed cast or fewer than two location entries ends in the catch, and no dialog opens.
		// The city name is removed from the address passed to the dialog.
		pdTaskDistance.setOnClickListener(v -> {
			try {
				LocationMessage
						.obtain((Double) bean.getLocation().get(0), (Double) bean.getLocation().get(1), bean.getAddress(), null);
				new NavigationUtils().showMapChoiceDialog(TabHomePageActivity.this, (Double) bean.getLocation().get(0),
						(Double) bean.getLocation().get(1), bean.getAddress().replace(bean.getCity_name(), ""));
			} catch (Exception e) {
				RLog.i("LocationMessageItemProvider", "Not default AMap Location");
				e.printStackTrace();
			}
		});
	}

	/**
	 * The tabs, the fragments and the tab strip are filled in the same order. Index i in each of
	 * them refers to the same page, and that index is also passed as HOME_INDEX.
	 */
	private void initView() {

		setWidthHeight();

		appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
		gridView = (GridView) findViewById(R.id.grid_view);
		bottomTabs = findViewById(R.id.tab_bottom);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (NoPreloadViewPager) findViewById(R.id.viewpager);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		tabs = new ArrayList<HomePageCatesBean.CatesBean>();
		fragments = new ArrayList<Fragment>();
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		error_view = findViewById(R.id.error_view);
		Button rl_refresh = (Button) findViewById(R.id.rl_refresh);
		setErrorView(false);
		rl_tab_home = (RelativeLayout) findViewById(R.id.rl_homepage);
		rl_tab_discover = (RelativeLayout) findViewById(R.id.rl_discover);
		rl_tab_msg = (RelativeLayout) findViewById(R.id.rl_msgcenter);
		rl_tab_user = (RelativeLayout) findViewById(R.id.rl_usercenter);
		iv_homepage = (ImageView) findViewById(R.id.iv_homepage);
		img_home_check = (ImageView) findViewById(R.id.img_home_check);
		RelativeLayout rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
		iv_publish = (ImageView) findViewById(R.id.iv_publish);
		img_video_pop = (ImageView) findViewById(R.id.img_video_pop);
		pushSettingLayout = (RelativeLayout) findViewById(R.id.rl_push_setting);
		tvPushIgnore= (TextView) findViewById(R.id.tv_ignore);
		tvPushOpen= (TextView) findViewById(R.id.tv_open);

		rl_publish.setOnClickListener(this);
		iv_homepage.setSelected(true);
		img_home_check.setVisibility(View.VISIBLE);
		rl_tab_home.setOnClickListener(this);
		rl_tab_discover.setOnClickListener(this);
		rl_tab_msg.setOnClickListener(this);
		rl_tab_user.setOnClickListener(this);
		jukeboxLayout.setOnClickListener(this);
		homeRankingLayout.setOnClickListener(this);
		hidingClose.setOnClickListener(this);
		goDaren.setOnClickListener(this);

		ll_choose_city = (LinearLayout) findViewById(R.id.ll_choose_city);
		img_right = (ImageView) findViewById(R.id.img_right_search);
		tv_cityName = (TextView) findViewById(R.id.txt_left);
		userModel = UserModel.getUserModelInstance();

		// The cached city is restored only for a logged-in user with a non-empty cached value. It
		// is also saved as the filter city.
		if (RMApplication.isLogin() && StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
			fragmentCityname = PreferencesSaver.getStringAttr("gaode_city");
			tv_cityName.setText(PreferencesSaver.getStringAttr("gaode_city"));
			SpHelper.saveFilterCity(fragmentCityname);
		}

		if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token")) && StringUtils
				.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_id"))) {
			// The stored counter stops at 3. Stored values 0, 1 and 2 become 1, 2 and 3. Once it
			// holds 3, the computed 4 is never saved, so it stays 3.
			int OPEN_APP_SECOND = PreferencesSaver.getIntAttr("OPEN_APP_SECOND") + 1;
			if (OPEN_APP_SECOND <= 3) {
				PreferencesSaver.setIntAttr("OPEN_APP_SECOND", OPEN_APP_SECOND);
			}
			// The greeting runs only if showGreeting is already true when the user info arrives.
			userModel.getUserInfoAndJudgeIllegal(new OnGetUserInfoListener() {
				@Override
				public void getUserInfoSuccess() {
					if(showGreeting){
						greetingSB();
					}
				}
			});
			userModel.QiNiuToken();
		}

		ll_choose_city.setOnClickListener(this);
		img_right.setOnClickListener(this);

		rl_refresh.setOnClickListener(this);

		// These three tabs are fixed. Their layout values 2, 3 and 1 are passed to the fragments
		// as LAYOUT_TYPE.
		HomePageCatesBean.CatesBean bean = new HomePageCatesBean.CatesBean();
		bean.setId("578c7be6c7288f7b44b31cb2");
		bean.setContent("附近");
		bean.setContent_en("near");
		bean.setLayout(2);
		tabs.add(bean);

		bean = new HomePageCatesBean.CatesBean();
		bean.setId("578c7bd889b1576e443d5ae3");
		bean.setContent("推荐");
		bean.setContent_en("recommend");
		bean.setLayout(3);
		tabs.add(bean);

		bean = new HomePageCatesBean.CatesBean();
		bean.setId("578c7bed8143ab5444106cb0");
		bean.setContent("新鲜");
		bean.setContent_en("new");
		bean.setLayout(1);
		tabs.add(bean);

		Fragment nearFm = new NearbyUsersFragment();
		Bundle bundle0 = new Bundle();
		bundle0.putString("FM_TYPE", tabs.get(0).getContent_en());
		bundle0.putInt("LAYOUT_TYPE", tabs.get(0).getLayout());
		bundle0.putInt("HOME_INDEX", 0);
		nearFm.setArguments(bundle0);
		fragments.add(nearFm);
		tabLayout.addTab(tabLayout.newTab().setText(tabs.get(0).getContent()));

		Fragment recommentFm = new RecommendUserFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("FM_TYPE", tabs.get(1).getContent_en());
		bundle1.putInt("LAYOUT_TYPE", tabs.get(1).getLayout());
		bundle1.putInt("HOME_INDEX", 1);
		recommentFm.setArguments(bundle1);
		fragments.add(recommentFm);
		// Only the recommend tab carries the red dot icon.
		tabLayout.addTab(tabLayout.newTab().setText(tabs.get(1).getContent()).setIcon(R.drawable.shape_red_dot));

		Fragment newFm = new NewUserListFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("FM_TYPE", tabs.get(2).getContent_en());
		bundle2.putInt("LAYOUT_TYPE", tabs.get(2).getLayout());
		bundle2.putInt("HOME_INDEX", 2);
		newFm.setArguments(bundle2);
		fragments.add(newFm);
		tabLayout.addTab(tabLayout.newTab().setText(tabs.get(2).getContent()));

		initAdapter();

		initViewPager();
		// The adapter reads the static skillCatalogList on every call. A null list counts as
		// empty. getItem and getItemId carry no data, so clicks look entries up by position in the
		// list.
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return skillCatalogList == null ? 0 : skillCatalogList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (convertView == null) {
					// With a null parent, the root layout params of the item layout are ignored.
					view = LayoutInflater.from(TabHomePageActivity.this).inflate(R.layout.item_one_imageview_one_text, null);
				}
				// 技能分类大图
				ImageView iv = (ImageView) view.findViewById(R.id.pic);
				ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, iv, skillCatalogList.get(position).getIndexUrl(), 0, ImageLoadUtil.ImageScaleType
						.centerCrop);
				TextView tv = (TextView) view.findViewById(R.id.text);
				tv.setText(skillCatalogList.get(position).getName());
				return view;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opening a category requires login; without it the login screen opens and nothing
				// else happens.
				if (!RMApplication.isLogin()) {
					RMApplication.goUserLogin(TabHomePageActivity.this);
					return;
				}
				// An entry with an empty id opens the all-category screen. Any other entry opens
				// the theme screen for that catalog id.
				if (TextUtils.isEmpty(skillCatalogList.get(position).getId())) {
					Intent intent = new Intent(TabHomePageActivity.this, AllClassifyActivity.class);
					intent.putExtra("name", skillCatalogList.get(position).getName());
					startActivity(intent);
				} else {
					Intent intent = new Intent(TabHomePageActivity.this, ThemeClassifyActivity.class);
					intent.putExtra("catalogId", skillCatalogList.get(position).getId());
					intent.putExtra("name", skillCatalogList.get(position).getName());
					intent.putExtra("summary", skillCatalogList.get(position).getSummary());
					startActivity(intent);
				}
			}
		});

		// A pull refreshes this screen's own sections. It then broadcasts action.home_refresh with
		// type 1001, so the tab pages reload their data too.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
				initPdView();
				initPriorityRankingView();

				// 通知各tab页面刷新数据
				Intent intent = new Intent("action.home_refresh");
				intent.putExtra("RECEIVER_HOME_TYPE",1001);
				RMApplication.getContext().sendBroadcast(intent);
			}
		});

		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

				// AppBarLayout reports offsets of zero or less, so pull-to-refresh is enabled only
				// while the app bar is fully expanded.
				if (verticalOffset >= 0) {
					swipeRefreshLayout.setEnabled(true);
				} else {
					swipeRefreshLayout.setEnabled(false);
				}

				// Any scroll away from the top hides the video pop while it is shown.
				if (verticalOffset != 0 && img_video_pop.getVisibility() == View.VISIBLE) {
					hideVideoPop();
				}
				// The isTransparent flag makes the color change only when the offset crosses the
				// banner height, not on every scroll callback. With a banner 400 px high, an
				// offset of -401 sets the base color and -400 sets transparent. The field starts
				// false, so the first callback within the banner sets transparent.
				if (Math.abs(verticalOffset) > bannerLayout.getHeight() && isTransparent) {
					toolbar.setBackgroundColor(ContextCompat.getColor(TabHomePageActivity.this, R.color.base_color));
					isTransparent = false;

				} else if (Math.abs(verticalOffset) <= bannerLayout.getHeight() && !isTransparent) {
					isTransparent = true;
					toolbar.setBackgroundColor(ContextCompat.getColor(TabHomePageActivity.this, R.color.transparent));
				}
			}

		});

		// Slides change every 3000 ms, and each transition takes 300 ms.
		loopLayout.setLoop_ms(3000);
		loopLayout.setLoop_duration(300);
		loopLayout.setScaleAnimation(true);
		loopLayout.setLoop_style(LoopStyle.Empty);
		loopLayout.setIndicatorLocation(IndicatorLocation.Center);
		loopLayout.initializeData(this);

		loopLayout.setOnLoadImageViewListener(new OnDefaultImageViewLoader() {
			@Override
			public void onLoadImageView(ImageView view, Object url) {
				Glide.with(view.getContext()).load(url).centerCrop().into(view);
			}
		});
		loopLayout.setOnBannerItemClickListener(new OnBannerItemClickListener() {
			@Override
			public void onBannerClick(int index, ArrayList<BannerInfo> banner) {
				// The click index is used directly on bannerListData, so that list must hold the
				// banners in the same order the loop layout shows them.
				if (bannerListData.get(index).isNeed_login() && !RMApplication.isLogin()) {
					RMApplication.goUserLogin(TabHomePageActivity.this);
				} else {
					webToActivity(bannerListData.get(index).getUrl());
				}
			}
		});

		// The wave grows from 52 dp to 230 dp.
		wave_view.setInitialRadius(PixelUtils.dp2px(this, 52));
		wave_view.setMaxRadius(PixelUtils.dp2px(this, 230));
		wave_view.setSpeed(400);
		wave_view.setColor(ContextCompat.getColor(this, R.color.color_faad10));
		// The wave appears only when the fast rent status is 1. Type 2 hides it after 3 minutes
		// (180000 ms) and type 3 after 10 minutes (600000 ms). Other types start no timer.
		if (PreferencesSaver.getIntAttr("fast_rent_status", 0) == 1) {
			rl_wave_view.setVisibility(View.VISIBLE);
			wave_view.start();
			pdId = PreferencesSaver.getStringAttr("fast_rent_pd_id");
			if(PreferencesSaver.getIntAttr("fast_rent_type")==2){
				// 快速约视频
				mIvWaveIcon.setImageResource(R.mipmap.ic_fast_rent_video);
				hideWaveView(3*60*1000);
			}else if(PreferencesSaver.getIntAttr("fast_rent_type")==3){
				// 线下
				mIvWaveIcon.setImageResource(R.mipmap.ic_xianxia);
				hideWaveView(10*60*1000);
			}
		}

		// OPPO rom
		OppoPlatformUtils.getInstance(this).hideView(gridView);
		OppoPlatformUtils.getInstance(this).hideView(allPdPublishLayout);
	}
}
