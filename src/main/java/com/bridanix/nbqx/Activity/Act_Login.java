/*
 * Login screen that either jumps straight to a main screen, when the "isLogin" flag in the "nbqx"
 * preferences is set, or shows a phone-number login form chosen by BuildConfig.version (1, 2 or
 * 3). Each login button checks the number, then queues a JSONRequest whose BaseCallBack sends the
 * server reply to handler, with an action code in what and a status in arg1. On success handler
 * stores isLogin, userId and zoneId and opens Act_Welcome. Version 2 needs a code request first:
 * its reply fills the static uuid and userId that login4ZY sends, and starts a one-second Timer
 * whose CountDownTask messages count curTime down on the button.
 */
package com.bridanix.nbqx.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.Fragment.PermissionDialog;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.PermissionUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Login extends BaseActivity implements View.OnClickListener {
	private EditText et_login, et_yzm;
	private RelativeLayout rl_login;
	private Button bt_login, bt_getYzm;
	private LinearLayout ll_zy;
	/**
	 * Read from preferences in initView; only decides whether the form is skipped.
	 */
	private boolean isLogin = false;
	private TextView tv_loginName;
	/**
	 * Created fresh on each bt_getYzm click; cancelled when the countdown reaches zero or in
	 * onDestroy.
	 */
	private Timer timer;
	/**
	 * Seconds left before a new code may be requested; static, so it is shared by every instance
	 * of this screen.
	 */
	private static int curTime = 120;
	/**
	 * uuid and userId come from the verification-code reply and are sent by login4ZY; they stay
	 * null until that reply has been parsed.
	 */
	private static String uuid = null;
	private static String userId = null;
	private static String imei = null;
	private static final int PERMISSION_CODE = 0;
	/**
	 * Used as msg.what for countdown ticks in the same switch as the BaseAPI codes, so it must not
	 * equal any of them.
	 */
	private static final int COUNTDOWN_ACTION = 54321;
	/**
	 * Requested together under the single PERMISSION_CODE, so one result callback covers all five.
	 */
	private static final String[] permissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE };
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is used for the permission checks below.
		context = getApplicationContext();
		initView();
		// Runtime permission requests exist only from API 23; on older releases they are granted
		// at install.
		if (Build.VERSION.SDK_INT >= 23) {
			// If any one check fails, the whole array is requested again; the answer arrives in
			// onRequestPermissionsResult.
			if (!checkLocationPermission() || !checkStoragePermission() || !checkReadPhonePermission()) {
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
			}
		}
	}

	private boolean checkLocationPermission() {
		if (ContextCompat.checkSelfPermission(context, "android.permission-group.LOCATION") == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	private boolean checkStoragePermission() {
		if (ContextCompat.checkSelfPermission(context, "android.permission-group.STORAGE") == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
	private boolean checkReadPhonePermission() {
		if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A denial of any permission in our request opens PermissionDialog; other request codes go to
	 * the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMISSION_CODE) {
			if (!PermissionUtil.verifyPermissions(grantResults)) {
				denied();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void denied() {
		PermissionDialog pdialog = PermissionDialog.newInstance();
		pdialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Each case reads the stored flag and, if set, starts its own main activity and calls
	 * finish(); finish() does not return early, so the layout and listeners below are still set
	 * up.
	 */
	public void initView() {
		switch (BuildConfig.version) {
		case 1:
			Logger.i(TAG, "1");
			isLogin = getSharedPreferences("nbqx", MODE_PRIVATE).getBoolean("isLogin", false);
			if (isLogin) {
				Intent intent = new Intent(this, Act_Main.class);
				startActivity(intent);
				finish();
			}
			setContentView(R.layout.activity_act_login);
			tv_loginName = (TextView) find(R.id.tv_loginName);
			tv_loginName.setText(getResources().getText(R.string.login));
			rl_login = (RelativeLayout) findViewById(R.id.rl_login);
			bt_login = (Button) findViewById(R.id.bt_login);
			et_login = (EditText) findViewById(R.id.et_login);
			bt_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					login4JC();
				}
			});
			break;
		case 2:
			Logger.i(TAG, "2");
			isLogin = getSharedPreferences("nbqx", MODE_PRIVATE).getBoolean("isLogin", false);
			if (isLogin) {
				Intent intent = new Intent(this, Act_Main4ZY.class);
				startActivity(intent);
				finish();
			}
			// Version 2 uses its own layout, reveals ll_zy and routes bt_getYzm to this activity's
			// onClick.
			setContentView(R.layout.activity_act_login_zy);
			tv_loginName = (TextView) find(R.id.tv_loginName);
			tv_loginName.setText(getResources().getText(R.string.login4zy));
			ll_zy = (LinearLayout) find(R.id.ll_zy);
			ll_zy.setVisibility(View.VISIBLE);
			et_yzm = (EditText) find(R.id.et_yzm);
			bt_getYzm = (Button) find(R.id.bt_getYzm);
			bt_getYzm.setOnClickListener(this);
			rl_login = (RelativeLayout) findViewById(R.id.rl_login);
			bt_login = (Button) findViewById(R.id.bt_login);
			et_login = (EditText) findViewById(R.id.et_login);
			bt_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					login4ZY();
				}
			});
			break;
		case 3:
			Logger.i(TAG, "3");
			isLogin = getSharedPreferences("nbqx", MODE_PRIVATE).getBoolean("isLogin", false);
			if (isLogin) {
				Intent intent = new Intent(this, Act_Main4ZH.class);
				startActivity(intent);
				finish();
			}
			setContentView(R.layout.activity_act_login);
			tv_loginName = (TextView) find(R.id.tv_loginName);
			tv_loginName.setText(getResources().getText(R.string.login4zh));
			rl_login = (RelativeLayout) findViewById(R.id.rl_login);
			bt_login = (Button) findViewById(R.id.bt_login);
			et_login = (EditText) findViewById(R.id.et_login);
			bt_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					login4ZH();
				}
			});
			break;
		}

	}

	/**
	 * Sends the entered number as "account" once ProjectUtil.isPhoneNum accepts it; the progress
	 * dialog shown here is dismissed by handler when any reply arrives.
	 */
	public void login4JC() {
		String phoneNum = et_login.getText().toString();
		if (!ProjectUtil.isPhoneNum(phoneNum)) {
			ProjectUtil.showToast(R.string.wrongPhoneNum);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", phoneNum);
			JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/login/dologin", params,
					new BaseCallBack(handler, BaseAPI.LOGIN_ACTION));
			NetWorkerUtils.getInstance(this).add(request);
			showDialog("正在登录");
		}
	}

	/**
	 * Same flow as login4JC against the common login endpoint; both replies use LOGIN_ACTION.
	 */
	public void login4ZH() {
		String phoneNum = et_login.getText().toString();
		if (!ProjectUtil.isPhoneNum(phoneNum)) {
			ProjectUtil.showToast(R.string.wrongPhoneNum);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", phoneNum);
			JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/common/login/dologin", params,
					new BaseCallBack(handler, BaseAPI.LOGIN_ACTION));
			Log.i(TAG, "http://api.weather.example:15813/NBQXService/app/common/login/dologin");
			NetWorkerUtils.getInstance(this).add(request);
			showDialog("正在登录");
		}
	}

	/**
	 * Needs READ_PHONE_STATE because it sends the device id; the phone number is only checked
	 * here, while the request carries uuid and userId from the earlier code reply plus the typed
	 * code.
	 */
	public void login4ZY() {
		if(!checkReadPhonePermission()){
			Toast.makeText(this,"宁波海事气象需要获取手机识别码进行设备绑定,否则无法使用,谢谢!",Toast.LENGTH_SHORT).show();
		}else{
			TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			imei = TelephonyMgr.getDeviceId();
			String phoneNum = et_login.getText().toString();
			String yzm = et_yzm.getText().toString();
			if (!ProjectUtil.isPhoneNum(phoneNum)) {
				ProjectUtil.showToast(R.string.wrongPhoneNum);
			} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("uuId", uuid);
					params.put("userId", userId);
					params.put("imei", imei);
					Log.i("DevTag",imei);
					Logger.e(uuid);
					params.put("code", yzm);
					JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/login/doLogin", params,
							new BaseCallBack(handler, BaseAPI.LOGIN4ZY_ACTION));
					NetWorkerUtils.getInstance(this).add(request);
					showDialog("正在登录");
			}
		}
	}

	/**
	 * Reply comes back as VERCODE_ACTION, which stores uuid and userId and starts the countdown.
	 */
	public void getVerificationCode() {
		String phoneNum = et_login.getText().toString();
		if (!ProjectUtil.isPhoneNum(phoneNum)) {
			ProjectUtil.showToast(R.string.wrongPhoneNum);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", phoneNum);
			JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/login/getValidate", params,
					new BaseCallBack(handler, BaseAPI.VERCODE_ACTION));
			NetWorkerUtils.getInstance(this).add(request);
			showDialog("正在获取验证码");
		}
	}

	/**
	 * Created on the main thread, so every branch can touch views directly; each message first
	 * dismisses the progress dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					handler.postDelayed(this, 2000);
				}
			};
			runnable.run();
			dismissDialog();

			switch (msg.what) { //根据Handle处理不同的返回请求
				case BaseAPI.LOGIN_ACTION:
					// arg1 holds the BaseNetWork status; for error and fail, obj holds the text
					// shown in the toast.
					if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
						// The flag is stored before parsing, so it stays set even if the reply
						// lacks userId or zoneId.
						getSharedPreferences("nbqx", MODE_PRIVATE).edit().putBoolean("isLogin", true).apply();
						String resultData = msg.obj.toString();

						try {
							JSONObject jsonObject = new JSONObject(resultData);
							// Both are read as ints; a missing or non-numeric key throws
							// JSONException, and the stored values for those keys are left
							// unchanged.
							int userId = jsonObject.getInt("userId");
							int zoneId = jsonObject.getInt("zoneId");
							getSharedPreferences("nbqx", MODE_PRIVATE).edit().putInt("userId", userId).apply();
							getSharedPreferences("nbqx", MODE_PRIVATE).edit().putInt("zoneId", zoneId).apply();
						} catch (JSONException e) {
							e.printStackTrace();
						}
							// Reached whether or not parsing succeeded.
							Intent intent = new Intent(Act_Login.this, Act_Welcome.class);
						startActivity(intent);
						finish();
					} else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
						ProjectUtil.showToast(msg.obj.toString());
					} else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
						ProjectUtil.showToast(msg.obj.toString());
					}
					break;
				case BaseAPI.VERCODE_ACTION:
					if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
						String resultData = msg.obj.toString();
						Logger.e(resultData);
						try {
							JSONObject jsonObject = new JSONObject(resultData);
							// On a JSONException the static fields keep whatever they held before.
							uuid = jsonObject.getString("uuId");
							userId = jsonObject.getString("userId");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// First tick after one second, then one each second, on the timer made in
						// onClick.
						timer.schedule(new CountDownTask(), 1000, 1000);
					} else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
						ProjectUtil.showToast(msg.obj.toString());
					} else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
						ProjectUtil.showToast(msg.obj.toString());
					}
					break;
				case COUNTDOWN_ACTION:
					// Example: after a click curTime is 120, so the first tick shows "119s"; the
					// 120th tick shows "0s" and the next one re-enables the button and cancels the
					// timer.
					if (curTime > 0) {
						curTime--;
						bt_getYzm.setText(curTime + "s");
						bt_getYzm.setEnabled(false);
					} else {
						bt_getYzm.setText("重新获取验证码");
						bt_getYzm.setEnabled(true);
						timer.cancel();
					}
					break;
				// Handled the same way as LOGIN_ACTION: store the flag and ids, then open
				// Act_Welcome.
				case BaseAPI.LOGIN4ZY_ACTION:
					if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
						getSharedPreferences("nbqx", MODE_PRIVATE).edit().putBoolean("isLogin", true).apply();
						String resultData = msg.obj.toString();
						try {
							JSONObject jsonObject = new JSONObject(resultData);
							int userId = jsonObject.getInt("userId");
							int zoneId = jsonObject.getInt("zoneId");
							getSharedPreferences("nbqx", MODE_PRIVATE).edit().putInt("userId", userId).apply();
							getSharedPreferences("nbqx", MODE_PRIVATE).edit().putInt("zoneId", zoneId).apply();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(Act_Login.this, Act_Welcome.class);
						startActivity(intent);
						finish();
					} else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
						ProjectUtil.showToast(msg.obj.toString());
					} else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
						ProjectUtil.showToast(msg.obj.toString());
					}
					break;
			default:
				break;
			}
		}
	};

	/**
	 * Cancelling the timer stops further ticks, and clearing the handler drops queued messages and
	 * callbacks so nothing touches this screen's views after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Only bt_getYzm is registered with this listener; curTime is reset before the request so the
	 * countdown starts at 120.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_getYzm:
			timer = new Timer();
			curTime = 120;
			getVerificationCode();
			break;
		}
	}

	/**
	 * Runs on the Timer's background thread, so it only posts a message and leaves the view update
	 * to handler on the main thread.
	 */
	class CountDownTask extends TimerTask {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = COUNTDOWN_ACTION;
			handler.sendMessage(msg);
		}
	}
}
