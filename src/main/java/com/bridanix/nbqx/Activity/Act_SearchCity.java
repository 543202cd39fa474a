/*
 * A city search screen: a grid of preset cities and a text box both trigger a delayed network
 * search whose JSON array result fills a second list, and picking a result stores it as a Citytq
 * row in a greenDAO database before the activity closes. A text watcher switches between the grid
 * and the results list depending on whether the box is empty, and a Handler brings network
 * callbacks back to update the list.
 */
package com.bridanix.nbqx.Activity;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.greendao.Citytq;
import com.example.greendao.CitytqDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseConfig;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.SearchCityBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.nbqx.Views.GridSpacingItemDecoration;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Act_SearchCity extends BaseActivity {

	private RelativeLayout rl_title;
	private EditText et_search;
	private ImageView iv_search;
	private RecyclerView rv_city;
	private RecyclerAdapter<String> mAdapter;
	private List<String>data=new ArrayList<>();
	private RelativeLayout progressView;
	private TextView centerView;
	private RecyclerView rv_search;
	private List<SearchCityBean> searchCityList;
	private RecyclerAdapter<SearchCityBean> searchAdapter;
	private DaoMaster.DevOpenHelper helper;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private CitytqDao citytqDao;

	/**
	 * Receives every CSSS_ACTION callback and hides the progress view whatever the outcome; only
	 * NETWORK_SUCCESS reaches parseData, while error and fail just toast the message text.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case BaseAPI.CSSS_ACTION:
					Logger.i(TAG, (String) msg.obj);
					progressView.setVisibility(View.GONE);
					if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
						String resultData = msg.obj.toString();
						parseData(resultData);
					} else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
						ProjectUtil.showToast(msg.obj.toString());
					} else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
						ProjectUtil.showToast(msg.obj.toString());
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database is opened before initView, because the result-list click listener uses
		// citytqDao.
		helper = new DaoMaster.DevOpenHelper(this, "Citytq", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		citytqDao = daoSession.getCitytqDao();
		setContentView(R.layout.act_search_city);
		initView();
	}

	private void initView(){
		initTitle("城市搜索");
		rl_title= (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.setBackgroundColor(Color.parseColor("#00ffffff"));
		rl_title= (RelativeLayout) findViewById(R.id.rl_title);
		et_search= (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new SearchTextWatch(et_search));
		iv_search= (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cityName=et_search.getText().toString();
				if(TextUtils.isEmpty(cityName)){
					ProjectUtil.showToast("城市名不能为空");
				}else{
					searchCity(cityName);
				}
			}
		});
		// Arrays.asList returns a fixed-size list backed by the resource array, so the grid's
		// items cannot be added or removed later.
		data= Arrays.asList(getResources().getStringArray(R.array.city));
		rv_city= (RecyclerView) findViewById(R.id.rv_city);
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		rv_city.setLayoutManager(gridLayoutManager);
		final GridSpacingItemDecoration gridItemDecoration = new GridSpacingItemDecoration(3,
				10, ProjectUtil.dip2px(this, 10), false);
		rv_city.addItemDecoration(gridItemDecoration);
		mAdapter=new RecyclerAdapter<String>(this, R.layout.item_city, data) {
			@Override
			public void onBindData(RecyclerHolder holder, String model, int position) {
				((TextView)holder.getView(R.id.tv_cityName)).setText(model);
			}
		};
		rv_city.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Setting the text fires SearchTextWatch, which swaps the grid for the result list
				// before the search starts.
				String cityName= ((TextView)view.findViewById(R.id.tv_cityName)).getText().toString();
				et_search.setText(cityName);
				searchCity(cityName);
			}
		});

		/**
		 * 搜索
		 */
		progressView = (RelativeLayout) find(R.id.progressView);
		centerView = (TextView) find(R.id.centerView);
		searchCityList=new ArrayList<>();
		rv_search = (RecyclerView) find(R.id.rv_search);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		rv_search.setLayoutManager(linearLayoutManager);
		DividerLine dividerLine = new DividerLine(0);
		dividerLine.setColor(getResources().getColor(R.color.grey_line));
		dividerLine.setSize(1);
		rv_search.addItemDecoration(dividerLine);
		// The adapter keeps a reference to searchCityList, so parseData refills that same list
		// rather than replacing it.
		searchAdapter = new RecyclerAdapter<SearchCityBean>(this,
				R.layout.item_search_city, searchCityList) {
			@Override
			public void onBindData(RecyclerHolder holder, SearchCityBean model, int position) {
				TextView tv_cityName = (TextView) holder.getView(R.id.tv_cityName);
				tv_cityName.setText(model.getCityName());
			}
		};
		rv_search.setAdapter(searchAdapter);
		searchAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				//将城市保存到数据库
				Logger.e(searchCityList.get(position).getId());
				// The id follows the highest stored one; the Citytq built with it is inserted only
				// when no stored row already has this CityId. The activity closes either way.
				BaseConfig.ADDCITYID=citytqDao.queryBuilder().orderDesc(CitytqDao.Properties.Id).limit(1).list().get(0).getId()+1;
				// The bean's id string must parse as an int, otherwise parseInt throws before
				// anything is stored.
				Citytq citytq=new Citytq(BaseConfig.ADDCITYID,Integer.parseInt(searchCityList.get(position).getId()),
				searchCityList.get(position).getCityName(),searchCityList.get(position).getStationNo());
				String id= searchCityList.get(position).getId();
				// The CityId lookup passes the raw id string, while the entity holds the parsed
				// value.
				List<Citytq> list=citytqDao.queryBuilder().where(CitytqDao.Properties.CityId.eq(id)).list();
				if(list.size()<=0){
					citytqDao.insertOrReplace(citytq);
				}
				finish();
			}
		});
	}



	/**
	 * Shows the progress view, then builds the base parameters plus cityName and queues the
	 * request about 2000 ms later on the main looper; BaseCallBack routes the reply to handler as
	 * CSSS_ACTION.
	 */
	private void searchCity(String cityName){

		progressView.setVisibility(View.VISIBLE);
		Map<String, String> params = BaseNetWork.getBaseParams();
		params.put("cityName",cityName);
		final JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/cstq/csss", params, new BaseCallBack(handler, BaseAPI.CSSS_ACTION));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NetWorkerUtils.addTask(getApplicationContext(), request);
			}
		}, 2000);
	}

	/**
	 * Expects resultData to be a JSON array of SearchCityBean, and replaces the previous results
	 * instead of appending to them.
	 */
	private void parseData(String resultData){
		searchCityList.clear();

		Gson gson=new Gson();
		List<SearchCityBean> list=gson.fromJson(resultData,new TypeToken<ArrayList<SearchCityBean>>(){}.getType());
		searchCityList.addAll(list);

		searchAdapter.notifyDataSetChanged();


	}

	/**
	 * Only afterTextChanged does work: empty text shows the preset-city grid, and any other text
	 * shows the search results list, along with a matching heading in centerView.
	 */
	class SearchTextWatch implements TextWatcher {

		/**
		 * Holds the field being watched; its current text is what afterTextChanged checks.
		 */
		private EditText editText = null;
		public SearchTextWatch(EditText editText) {
			this.editText = editText;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void afterTextChanged(Editable s) {
			// Whitespace is not empty text, so a lone space already switches to the results view.
			if(TextUtils.isEmpty(editText.getText().toString())){
				centerView.setText("热门城市");
				rv_city.setVisibility(View.VISIBLE);
				rv_search.setVisibility(View.GONE);
			}else{
				centerView.setText("查询结果");
				rv_city.setVisibility(View.GONE);
				rv_search.setVisibility(View.VISIBLE);
			}
		}
	}

}
