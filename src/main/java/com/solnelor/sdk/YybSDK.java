/*
 * Bridges the UniuSDK game layer to the YSDK platform for init, login, payment, anti-addiction and
 * role reporting. initSDK must run first: it stores the Activity that the dialogs, toasts and
 * preference calls use, registers the listeners and builds the login config that login() passes to
 * YSDKApi.loginWithUi. Login success, through either the login callback or myUserListener, fills
 * the openId/openKey/pf/session fields, persists them to SharedPreferences and reports a
 * LoginResult. pay() and submitGameData() later read those fields, reloading them from preferences
 * when they are unset. Network calls run on new threads, and payment results return through
 * mHander for UI work.
 */
package com.solnelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.bellanex.sdk.ActivityCallbackAdapter;
import com.bellanex.sdk.PayParams;
import com.bellanex.sdk.RoleInfoBean;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.UniuSDKParams;
import com.bellanex.sdk.verify.LoginResult;
import com.bellanex.util.utils.SharedPreferencesUtil;
import com.bellanex.util.utils.UniuSDkLoger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * A singleton: the constructor is private, so getInstance is the only way to obtain an instance,
 * and all state lives in that one object.
 */
public class YybSDK {

	private static YybSDK yybsdk;
	private Context context;
	private YsdkLoginConfig ysdkLoginConfig;
	/**
	 * Second argument to PaySucToBill: CHECK_PAY posts to BillServerUrlS and hands the raw
	 * response to mHander; CAN_PAY posts to BillServerUrl and only shows a success or failure
	 * toast.
	 */
	public static final int CHECK_PAY = 0;
	public static final int CAN_PAY = 1;
	private static final String ERROR_INIT_ACTIVITY_NULL = "activity can not be initialized with null";
	private static final String TAG = YybSDK.class.getName();
	/**
	 * Holds the time in milliseconds of the last accepted pay() call; it starts at 0, so the first
	 * call always passes the 2000 ms check.
	 */
	private long currentTime;// 用于按钮防抖动的操作，记录当前的时间
	/**
	 * Always set to Above_Eighteen on login success; its ordinal, as a string, goes into the
	 * LoginResult.
	 */
	public Constants.IDCardState userIdCardState = Constants.IDCardState.NO_Identity;
	private Activity mActivity;
	/**
	 * Sent as zoneId both to the billing server and to YSDKApi.recharge; nothing in this class
	 * changes it from "1".
	 */
	private String zoneId = "1";//分区id
	/**
	 * These field initializers call UniuSDK.getInstance().getSDKParams() while the singleton is
	 * being constructed, so the params must be loaded before the first getInstance(), and later
	 * changes to them are not seen.
	 */
	private String BillServerUrl = getYybpay();// 充值的服务器
	private String BillServerUrlS = getYybSucc();
	/**
	 * Set only after every YSDKApi setup call before it has returned without throwing.
	 */
	private boolean isInit = false;
	private String openId; // 玩家在游戏平台的唯一标识ID
	private String openKey; // 玩家 openId 对应的登录票据
	private String session_id; // 玩家登录的平台标识
	private String session_type; // 玩家登录的票据标识
	private String pf; // 玩家发送的平台标识
	private String pfKey; // 玩家发送的平台票据
	/**
	 *  处理支付服务器返回结果，未成功时拉起应用宝充值
	 */
	private Handler mHander = new Handler() {
		// new Handler() binds to the Looper of the thread that builds the singleton, so the first
		// getInstance() must run on the UI thread for the dialog and toast calls here to run on
		// it. what 1 carries {response, PayParams} from a CHECK_PAY post; what 2 carries only a
		// toast text.
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				final Object[] datas = (Object[]) msg.obj;
				final String response = (String)datas[0];
				final PayParams mPayParams = (PayParams)datas[1];
				LoadingDialog.hideLoading();
				// getMoney() must parse as an int. Integer division drops the remainder before
				// scaling, e.g. "650" gives 650 / 100 = 6, then 6 * 10 = "60"; "99" gives "0".
				String gold = "" + Integer.parseInt(mPayParams.getMoney()) / 100 * 10 ;
				//lovedance 判断
				final String money;//uniu
				// Only for the one hard-coded host package is the raw getMoney() value passed to
				// recharge; every other package passes the scaled gold value.
				if(mActivity.getPackageName().equals("com.tencent.tmgp.ddianle.lovedance"))
				{
					money = mPayParams.getMoney() ;
				}else
				{
					money = gold ;
				}
				// Any response other than exactly "SUCCESS", including an empty body, opens the
				// YSDK recharge UI for this order; "SUCCESS" only shows a toast, and no recharge
				// starts.
				if(!"SUCCESS".equals(response)){
					// The false argument and the null passed before the order id are handed to
					// YSDKApi.recharge as they are, and the order id ties this recharge to the
					// billing record.
					YSDKApi.recharge(zoneId, money, false, null, mPayParams.getOrderId(), new PayListener() {
						@Override
						public void OnPayNotify(PayRet ret) {
							// ret.ret == 0 means the recharge flow finished and payState decides
							// the outcome; any other ret is handled by flag below, and no UniuSDK
							// result is sent in that case.
							if (ret.ret == 0) {
								// 支付流程结束，按支付状态处理
								switch (ret.payState) {
									case -1:
										Log.e(TAG, "YSDKApi.recharge-->PAYSTATE_PAYUNKOWN");
										break;
									case 0:
										Log.e(TAG, "YSDKApi.recharge-->PAYSTATE_PAYSUCC");
										UniuSDK.getInstance().onResult(10, "支付成功");
										// After a successful recharge, the same PayParams are
										// posted again with CAN_PAY, this time to BillServerUrl;
										// its answer comes back as a what 2 toast.
										PaySucToBill(mPayParams, CAN_PAY);
										break;
									case 1:
										Log.e(TAG, "YSDKApi.recharge-->PAYSTATE_PAYCANCEL");
										UniuSDK.getInstance().onResult(33, "支付取消");
										break;
									case 2:
										Log.e(TAG, "YSDKApi.recharge-->PAYSTATE_PAYERROR");
										UniuSDK.getInstance().onResult(11, "支付失败");
										break;
								}
							} else {
								// The 4002 and -1 cases have no break, so 4002 logs three lines
								// and -1 logs two before default.
								switch (ret.flag) {
									case 3100:
										Log.e(TAG, "YSDKApi.recharge-->Login_TokenInvalid");
										// For the token-expired flag, the user sees a toast only,
										// and no logout or new login is started here.
										Toast.makeText(mActivity, "登录状态过期，请重新登录", Toast.LENGTH_SHORT).show();
										break;
									case 4001:
										Log.e(TAG, "YSDKApi.recharge-->Pay_User_Cancle" + ret.toString());
										break;
									case 4002:
										Log.e(TAG, "YSDKApi.recharge-->Pay_Param_Error" + ret.toString());
										// 继续执行下面的日志
									case -1:
										Log.e(TAG, "YSDKApi.recharge-->Error" + ret.msg);
										// 继续执行下面的日志
									default:
										Log.e(TAG, "YSDKApi.recharge-->default" + ret.msg);
										break;
								}
							}
						}
					});
				}else{
					Toast.makeText(mActivity, "充值成功", Toast.LENGTH_SHORT).show();
				}
			} else if(msg.what == 2) {
                // Hides the loading dialog that PaySucToBill opened, then shows the text chosen by
                // the worker thread.
                String extra_msg = (String) msg.obj;
                LoadingDialog.hideLoading();
                Toast.makeText(mActivity,extra_msg,Toast.LENGTH_SHORT).show();
            }
		}

	};

	/**
	 * Creates the instance on first call; every later call returns that same object.
	 */
	public static YybSDK getInstance() {
		if (yybsdk == null) {
			synchronized (YybSDK.class) {
				yybsdk = new YybSDK();
			}
		}
		return yybsdk;
	}

	// *************************************************************

	// 初始化函数
	public void initSDK(Activity activity, UniuSDKParams uniuSDKParams) {
		// A null Activity is rejected at once, because every toast, dialog and preference call
		// later dereferences mActivity.
		if (activity == null) {
			throw new IllegalArgumentException(ERROR_INIT_ACTIVITY_NULL);
		}
		// Both fields must be set before YybInit, since the activity callback and listeners
		// registered there read mActivity.
		this.context = activity;
		mActivity = activity;
		// The listener fields passed inside YybInit are field initializers, so they are already
		// non-null when the constructor returns, before initSDK can run.
		YybInit();
		// 适配刘海屏
		fitNotch();
	}

	private YybSDK() {
	}

	// *************************************************************

	// 初始化YYB
	private void YybInit() {
		try {
            YSDKApi.init(true);
            // 设置用户登录回调监听器
            YSDKApi.setUserListener(myUserListener);

            // bugly监听
            YSDKApi.setBuglyListener(myBuglyListener);

            // 健康系统监听器
            YSDKApi.setAntiAddictListener(myAntiAddictListener);

            // 关闭健康系统debug日志
            YSDKApi.setAntiAddictLogEnable(false);

            // The init result code 1 is reported before the login config and activity callback are
            // set up.
            isInit = true;
            UniuSDK.getInstance().onResult(1, " init success");
            UniuSDkLoger.i(TAG, "---OppoSDK--initSDK--success");
            // login() reuses this config for every loginWithUi call, including the relogin after a
            // kick-out.
            ysdkLoginConfig = new YsdkLoginConfig.Builder().configYsdkAutoLogin(true)// 自动拉起登录界面
                    .configSkipYsdkAntiAddiction(false)// 不跳过YSDK防沉迷
                    .configYsdkAntiAddictionDialog(true) // 使用YSDK内置的防沉迷弹框
                    .configLoginPlatform(ePlatform.QQ, ePlatform.WX)// 配置登录的平台
                    .configShowCloseButton(true)// 登录界面显示关闭按钮
                    .configShowLoginFailToast(true)// 由YSDK显示登录失败的Toast
                    .configLoginUiOrientation(YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_LANDSCAPE).create();// 配置拉起登录界面的方向

            // UniuSDK forwards the host Activity's lifecycle here. onActivityResult must reach
            // YSDKApi so QQ and WX authorization results get back to YSDK.
            UniuSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    UniuSDkLoger.i(TAG, "--------------------GameServiceSDK.onActivityResult");
                    YSDKApi.onActivityResult(requestCode, resultCode, data);

                }
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // The anti-addiction game-end call is made only when the destroyed Activity is
                    // the task root, not for other Activities that are closed.
                    if (mActivity.isTaskRoot()) {
                        //防沉迷game_end接口
                        YSDKApi.setAntiAddictGameEnd();
                        UniuSDkLoger.i(TAG, "--------------------onDestroy");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	// *************************************************************

	public void sendResult(String result) {
		Intent intent = new Intent(mActivity.getPackageName());
		intent.putExtra("Result", result);

		UniuSDkLoger.d(TAG, "send: " + result);
	}

	// 登录
	public void login() {

		// ysdkLoginConfig comes from YybInit, so login() must run after initSDK.
		YSDKApi.loginWithUi(ysdkLoginConfig, mActivity, new IYsdkLoginCallback() {
            @Override
            public void onYsdkLoginUiClose(UserLoginRet loginRet) {
                Log.e("yyb", "onLoginUiClose " + loginRet.toString());
				UniuSDK.getInstance().onResult(5,"弹窗关闭");
            }

            @Override
            public boolean onYsdkLoginFail(UserLoginRet loginRet) {
                return false;
            }

            @Override
            public void onYsdkLoginSuccess(UserLoginRet loginRet, IYsdkLoginController controller) {
                // controller.onGameLoginSuccess() is called before ret is checked, so it also runs
                // when the ret check below logs out.
                controller.onGameLoginSuccess();
                YSDKApi.getLoginRecord(loginRet);
                // A non-zero ret after the success callback ends in logout(), which also fires
                // UniuSDK.onLogout().
                if (loginRet.ret != 0) {
                    Log.d(TAG, "UserLogin error!!!");
                    logout();
                    return;
                } else {
					String accessToken;
					// Platform 2 uses the access token as openKey, and platform 1 uses the pay
					// token; the session_id/session_type pairs are fixed strings sent to the
					// billing server.
					if(loginRet.platform == 2){
						// wx
						accessToken = loginRet.getAccessToken();
						session_id = "hy_gameid";
						session_type = "wc_actoken";
						openKey = loginRet.getAccessToken();
					}else if(loginRet.platform == 1){
						// QQ
						accessToken = loginRet.getAccessToken();
						session_id = "openid";
						session_type = "kp_actoken";
						openKey = loginRet.getPayToken();
					}else{
						// Any other platform sends an empty access token, and session_id,
						// session_type and openKey keep whatever an earlier login left in them.
						accessToken = "";
					}
					openId = loginRet.open_id;
					pf = loginRet.pf;
					pfKey = loginRet.pf_key;
					userIdCardState = Constants.IDCardState.Above_Eighteen;
                    LoginResult data = new LoginResult(
                            openId,
							loginRet.platform+"",
                            get_channel_id(),
                            accessToken,
                            String.valueOf(userIdCardState.ordinal()),
                            "");
                    Log.e(TAG, "LoginSucCallU3D"+data.toString());
					// Persisting these six values lets PaySucToBill and TLog restore them after a
					// restart, before any new login has filled the fields.
					SharedPreferencesUtil.saveValue(mActivity,"session_id",session_id);
					SharedPreferencesUtil.saveValue(mActivity,"session_type",session_type);
					SharedPreferencesUtil.saveValue(mActivity,"openId",openId);
					SharedPreferencesUtil.saveValue(mActivity,"openKey",openKey);
					SharedPreferencesUtil.saveValue(mActivity,"pf",pf);
					SharedPreferencesUtil.saveValue(mActivity,"pfKey",pfKey);
					Log.e(TAG,"openId-->"+openId+";pf-->"+pf+"~~~~~~");
                    // OnLoginNotify in myUserListener repeats this same field setup, persistence
                    // and report for flag 0.
                    UniuSDK.getInstance().onLoginResult(data);
                }
            }

            /**
             * 被其它设备挤掉时出现
             */
            @Override
            public void onYsdkLoginKickOut(UserLoginRet loginRet) {
                // After being kicked out, the session is cleared and the login UI is opened again
                // at once with the same config.
                logout();
                login();
            }
			/**
			 * 被角色防沉迷限制的回调
			 */
			@Override
			public void onAntiAddictionLoginLimit(AntiAddictRet loginRet) {
				Log.e("yyb", "onAntiAddictionLoginLimit " + loginRet.toString());
			}
			/**
			 * 被角色防沉迷限制的回调
			 */
			@Override
			public void onAntiAddictionTimeLimit(AntiAddictRet loginRet) {
				Log.e("yyb", "onAntiAddictionTimeLimit " + loginRet.toString());
			}
        });
    }

	// *************************************************************

	// 登出函数（注销）
	public void logout() {
		// Every logout reaches UniuSDK.onLogout(), including the automatic ones from failed logins
		// and wake-ups.
		UniuSDkLoger.d(TAG, "--------- logout()----------");
		YSDKApi.logout();
		UniuSDK.getInstance().onLogout();
	}

	// *************************************************************
	// 上报角色数据
	public void submitGameData(RoleInfoBean rib) {
		try {
			// Only event 0 starts the anti-addiction timer and sends a TLog report; all other
			// event values do nothing. Any exception, for example a null rib, is only printed.
			int dataType = rib.getEvent();
			if (dataType == 0) {
				YSDKApi.setAntiAddictGameStart();
				TLog(dataType, rib);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// *************************************************************
	// 支付函数
	public void pay(final PayParams mPayParams) {
		// Example: a call at 10000 ms is accepted; one at 11500 ms gives 1500 < 2000 and is
		// rejected without updating currentTime, so a call at 12100 ms is accepted.
		long nowTime = System.currentTimeMillis();// 获取当前时间
		long timediffer = nowTime - currentTime;// 时间差
		if (timediffer < 2000) {
			Toast.makeText(mActivity, "操作过于频繁，请2秒后重试", Toast.LENGTH_SHORT).show();
		} else {
			currentTime = nowTime;
			// A new payment always starts with the CHECK_PAY post; the CAN_PAY post happens only
			// after a successful recharge in mHander.
			PaySucToBill(mPayParams,CHECK_PAY);
		}
	}

	// *************************************************************
	// 向支付服务器提交订单信息
	private void PaySucToBill(final PayParams mPayParams, final int payswitch) {
		// The fields are reloaded only when session_id, openId and pf are all null; missing
		// preferences become empty strings, not null.
		if (session_id == null && openId == null && pf == null) {
			session_id = SharedPreferencesUtil.getValue(mActivity,"session_id","");
			session_type = SharedPreferencesUtil.getValue(mActivity,"session_type","");
			openId = SharedPreferencesUtil.getValue(mActivity,"openId","");
			openKey = SharedPreferencesUtil.getValue(mActivity,"openKey","");
			pf = SharedPreferencesUtil.getValue(mActivity,"pf","");
			pfKey = SharedPreferencesUtil.getValue(mActivity,"pfKey","");
		}
		// The dialog is shown on the calling thread and hidden by mHander after the worker thread
		// sends its message.
		LoadingDialog.show(mActivity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Seven PayParams values joined by "@_@", e.g. device d1, role r1, account a1,
					// product p1, server s1, order o1, money 600 gives
					// "d1@_@r1@_@a1@_@p1@_@s1@_@o1@_@600".
					String ext = mPayParams.getDeviceId() + "@_@" + mPayParams.getRoleId() + "@_@"
							+ mPayParams.getAccountId()
							+ "@_@" + mPayParams.getProductId() + "@_@"
							+ mPayParams.getServerId() + "@_@" + mPayParams.getOrderId()
							+ "@_@" + mPayParams.getMoney();

					Map<String, String> params = new HashMap<String, String>();
					params.put("session_id", session_id);
					params.put("session_type", session_type);
					params.put("openId", openId);
					params.put("openKey", openKey);
					params.put("pf", pf);
					params.put("pfKey", pfKey);
					params.put("ext", ext);
					params.put("zoneId", zoneId);
					// Any payswitch value other than the two constants falls back to
					// BillServerUrl.
					String billServerUrl = BillServerUrl;
					if(payswitch == CAN_PAY){
						billServerUrl = BillServerUrl;
					}else if(payswitch == CHECK_PAY){
						billServerUrl = BillServerUrlS;
					}
					// The response string is compared exactly to "SUCCESS" below, with no
					// trimming.
					String response = HttpHelper.URLPost(billServerUrl, params);
					Log.e(TAG,response);
					// The check phase passes the raw response to the UI thread so mHander can
					// decide whether to open recharge; the final phase decides here and sends only
					// the toast text.
					if(payswitch == CHECK_PAY){
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = new Object[]{response,mPayParams};
						mHander.sendMessage(msg);
					}else{
						if ("SUCCESS".equals(response)) {
                            Message msg = Message.obtain();
							msg.what = 2;
                            msg.obj = "充值成功";
							mHander.sendMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.what = 2;
							msg.obj = "充值失败";
							mHander.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					// Any failure, including a thrown HTTP error or a null-related error, ends in
					// the network-error toast through what 2, which also hides the dialog again.
					e.printStackTrace();
					LoadingDialog.hideLoading();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = "网络异常，请稍后再试";
                    mHander.sendMessage(msg);
				}
			}
		}).start();
	}

	// *************************************************************
	// TLOG报送函数
	private void TLog(final int logType, final RoleInfoBean rib) {
		// Unlike PaySucToBill, only a null openId triggers the reload from preferences.
		if (openId == null) {
			session_id = SharedPreferencesUtil.getValue(mActivity,"session_id","");
			session_type = SharedPreferencesUtil.getValue(mActivity,"session_type","");
			openId = SharedPreferencesUtil.getValue(mActivity,"openId","");
			openKey = SharedPreferencesUtil.getValue(mActivity,"openKey","");
			pf = SharedPreferencesUtil.getValue(mActivity,"pf","");
			pfKey = SharedPreferencesUtil.getValue(mActivity,"pfKey","");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// event_time is in whole seconds, e.g. 1700000123456 ms becomes "1700000123".
				long time = System.currentTimeMillis()/1000;
				String result = "";
				String timestamp = time + "";
				{
					JSONObject ext =new JSONObject();
					HttpURLConnection connection = null;
					try {
						ext.put("event_id", "1");
						ext.put("event_time", timestamp);
						ext.put("appid", get_YybAppid());
						ext.put("openid", openId);
						ext.put("zone_id", rib.getServerId() + "");
						ext.put("zone_name",rib.getServerName());
						ext.put("platform", "1");
						ext.put("imei", "");
						ext.put("level", rib.getRoleLevel() + "");
						ext.put("name", rib.getRoleName());
						ext.put("fight_value", rib.getPower() + "");
						ext.put("coin_1", rib.getBalanceNum() + "");
						ext.put("vip_level", rib.getVipLevel() + "");


						URL urlp = new URL("http://gamelog.3g.qq.com/game/log/test");
						// 用应用宝key对上报内容做HmacSHA1签名
						SecretKeySpec signingKey = new SecretKeySpec(get_YybKey().getBytes("utf-8"), "HmacSHA1");

						// The HMAC-SHA1 is computed over the exact UTF-8 bytes of ext.toString(),
						// with the configured key; the body written below must match those bytes
						// for the signature to verify.
						Mac mac = Mac.getInstance("HmacSHA1");
						mac.init(signingKey);
						byte[] rawHmac = mac.doFinal(ext.toString().getBytes("utf-8"));
						// The raw HMAC bytes are Base64 encoded with NO_WRAP, so the Authorization
						// header has no line breaks.
						String authorization = new String(Base64.encode(rawHmac, Base64.NO_WRAP), "utf-8");

						connection = (HttpURLConnection) urlp.openConnection();
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setDoInput(true);
						connection.addRequestProperty("Connection", "keep-alive");
						// Content-Length and the written body both use getBytes() with the default
						// charset, while the signature uses UTF-8; these agree where the default
						// charset is UTF-8, as on Android.
						connection.addRequestProperty("Content-Length", String.valueOf(ext.toString().getBytes().length));
						connection.addRequestProperty("Authorization", authorization);
						connection.addRequestProperty("Content-Type","text/json");
						connection.setConnectTimeout(3000);
						connection.setReadTimeout(3000);
						connection.setDoInput(true);
						connection.setDoOutput(true);
						OutputStream outputStream = connection.getOutputStream();

						outputStream.write(ext.toString().getBytes());
						// The response body is read only for HTTP 200; any other status leaves
						// result as "", and a network error leaves it unlogged.
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = connection.getInputStream();
							BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
							StringBuffer buffer = new StringBuffer();
							String line;
							while ((line = br.readLine()) != null) {
								buffer.append(line);
								buffer.append("\r\n");
							}
							result = buffer.toString();
						}
						Log.e(TAG, "submitData--->" + result);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (connection != null) {
							connection.disconnect();
						}
					}
				}
			}
		}).start();
	}

	// *************************************************************
	// 获取渠道号
	private String get_channel_id() {
		// These getters read string keys from UniuSDK's SDK params on every call, so a new value
		// is seen each time, unlike the two URL fields cached at construction.
		return UniuSDK.getInstance().getSDKParams().getString("ChannelId");
	}

	// *************************************************************
	// 获取应用宝APPid
	private String get_YybAppid() {
		return UniuSDK.getInstance().getSDKParams().getString("QDGameAPPID");
	}

	// *************************************************************
	// 获取应用宝key
	private String get_YybKey() {
		return UniuSDK.getInstance().getSDKParams().getString("QDyybKey");
	}
	// *************************************************************
	// 获取支付地址
	private String getYybpay() {
		return UniuSDK.getInstance().getSDKParams().getString("PayNotifyServer");
	}
	// *************************************************************
	// 获取支付成功通知地址
	private String getYybSucc() {
		return UniuSDK.getInstance().getSDKParams().getString("PayNotifySUcc");
	}
	// *************************************************************
	// 获取Port参数
	private String get_Port() {
		return UniuSDK.getInstance().getSDKParams().getString("Port");
	}
	// *************************************************************
	// 获取PortSucc参数
	private String get_Portsucc() {
		return UniuSDK.getInstance().getSDKParams().getString("PortSucc");
	}
	// *************************************************************
    // 设置支付地址（空实现）
	public void SetBillServer(String purl) {
	}
	// *************************************************************
    // 分享接口（空实现）
	public void shareFile(String filePath, String fileName, final boolean isImage) {
	}
	// *************************************************************
	public void showToastTips(final String code) {
		Toast.makeText(mActivity, code, Toast.LENGTH_LONG).show();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15 dp at density 1.5
		// gives 22.5 + 0.5 = 23, and 10 dp at 2.0 gives 20.
		return (int) (dpValue * scale + 0.5f);
	}

	// 适配刘海屏
	private void fitNotch() {
		// Display cutout settings exist only from API 28, so older devices skip this completely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Both flags come from preferences and default to false, so no notch handling happens
			// unless a flag has been stored.
			YSDKApi.setNotchSupport(SPUtils.getBoolean(mActivity, "KEY_YSDK_SUPPORT_NOTCH", false));
			// With the app flag set, the window may draw into the short-edge cutout area, and the
			// layout flags lay content out behind the system bars.
			if (SPUtils.getBoolean(mActivity, "KEY_APP_IS_SUPPORT_NOTCH", false)) {
				WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				mActivity.getWindow().setAttributes(lp);
				mActivity.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		}
	}

	// 防沉迷回调
	private AntiAddictListener myAntiAddictListener = new AntiAddictListener() {

        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            UniuSDkLoger.e(TAG, "-----onLoginLimitNotify-----" + ret.toString());
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet ret) {
            UniuSDkLoger.e(TAG, "-----onTimeLimitNotify-----" + ret.toString());
        }
    };

	// Bugly
	private BuglyListener myBuglyListener = new BuglyListener() {

        @Override
        public byte[] OnCrashExtDataNotify() {
            // No binary extra data is attached to crash reports.
            return new byte[] {};
        }

        @Override
        public String OnCrashExtMessageNotify() {
            Log.d(TAG, String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
            Date curDate = new Date();
            // The message gets the local time at the moment of the crash callback, formatted with
            // this pattern.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String value = formatter.format(curDate);
            return "new Upload extra crashing message for bugly on " + value;
        }
    };

	private UserListener myUserListener = new UserListener() {

        /**
         * 登录回调，按返回的flag处理登录结果
         */
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            Log.d("YSDK_LOGIN", "YSDKCallback#OnLoginNotify>>>" + ret.toString());
            Log.d(TAG, "called");
            Log.d(TAG, "ret.flag" + ret.flag);
            Log.d(TAG, ret.toString());
            // Flag 0 is the only success path; some failures below also log out, while the
            // authorization and client-install errors from 1001 to 2004 and 3103 only show a
            // toast.
            switch (ret.flag) {
                case 0: {
                    UniuSDkLoger.d(TAG, "-------------登录成功-----" + ret.toString());
                    String accessToken;
                    // The same platform split as in login(): platform 2 stores the access token as
                    // openKey, and platform 1 stores the pay token.
                    if (ret.platform == 2) {
                        // wx
                        accessToken = ret.getAccessToken();
                        session_id = "hy_gameid";
                        session_type = "wc_actoken";
                        openKey = ret.getAccessToken();
                    } else if (ret.platform == 1) {
                        // QQ
                        accessToken = ret.getAccessToken();
                        session_id = "openid";
                        session_type = "kp_actoken";
                        openKey = ret.getPayToken();
                    } else {
                        accessToken = "";
                    }
                    openId = ret.open_id;
                    pf = ret.pf;
                    pfKey = ret.pf_key;
                    userIdCardState = Constants.IDCardState.Above_Eighteen;
                    LoginResult data = new LoginResult(
                            openId,
                            ret.platform + "",
                            get_channel_id(),
                            accessToken,
                            String.valueOf(userIdCardState.ordinal()),
                            "");
                    Log.e(TAG, "LoginSucCallU3D" + data.toString());
                    SharedPreferencesUtil.saveValue(mActivity, "session_id", session_id);
                    SharedPreferencesUtil.saveValue(mActivity, "session_type", session_type);
                    SharedPreferencesUtil.saveValue(mActivity, "openId", openId);
                    SharedPreferencesUtil.saveValue(mActivity, "openKey", openKey);
                    SharedPreferencesUtil.saveValue(mActivity, "pf", pf);
                    SharedPreferencesUtil.saveValue(mActivity, "pfKey", pfKey);
                    Log.e(TAG, "openId-->" + openId + ";pf-->" + pf + "~~~~~~");
                    UniuSDK.getInstance().onLoginResult(data);
                    break;
                }
                // Flag 3100 logs out silently, while 3101 shows a toast first; both end in
                // UniuSDK.onLogout().
                case 3100:
                    logout();
                    break;
                case 3101:
                    showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                    logout();
                    break;
                case 1001:
                    showToastTips("用户取消授权，请重试");
                    break;
                case 1002:
                    showToastTips("QQ登录失败，请重试");
                    break;
                case 1003:
                    showToastTips("QQ登录异常，请重试");
                    break;
                case 1004:
                    showToastTips("手机未安装手Q，请安装后重试");
                    break;
                case 1005:
                    showToastTips("手机手Q版本太低，请升级后重试");
                    break;
                case 2000:
                    showToastTips("手机未安装微信，请安装后重试");
                    break;
                case 2001:
                    showToastTips("手机微信版本太低，请升级后重试");
                    break;
                case 2002:
                    showToastTips("用户取消授权，请重试");
                    break;
                case 2003:
                    showToastTips("用户拒绝了授权，请重试");
                    break;
                case 2004:
                    showToastTips("微信登录失败，请重试");
                    break;
                case 3103:
                    showToastTips("您的账号没有进行实名认证，请完成实名认证后重试");
                    break;
                case 3104:
                    showToastTips("免登录校验失败，请重启重试");
                    logout();
                    break;
                case 3105:
                    showToastTips("您已退出登录，请重新登录");
                    logout();
                    break;
                // Any flag not listed here logs out without a message.
                default:
                    logout();
                    break;
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            Log.d(TAG, "called");
            Log.d(TAG, "flag:" + ret.flag);
            Log.d(TAG, "msg:" + ret.msg);
            Log.d(TAG, "platform:" + ret.platform);
            // Only flag 3302 keeps the current session; every other wake-up flag, including
            // unknown ones, ends in logout().
            if (3302 == ret.flag) {
                // 唤醒成功，不做处理
            } else if (ret.flag == 3303) {// 异账号
                Log.d(TAG, "diff account");
                logout();
            } else if (ret.flag == 3301) { // 无法直接拉起，需要登录
                Log.d(TAG, "need login");
                logout();
            } else {// 登出
                Log.d(TAG, "logout");
                logout();
            }
        }

        /**
         * 关系链查询回调：拼接用户信息并发送
         */
        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            // Builds a plain text summary of the relation result: flag, msg and platform first,
            // then the first person's profile.
            StringBuilder sb = new StringBuilder();
            sb.append("flag:").append(ret.flag).append("\n");
            sb.append("msg:").append(ret.msg).append("\n");
            sb.append("platform:").append(ret.platform).append("\n");

            // 用户相关信息
            if (ret.persons != null && ret.persons.size() > 0) {
                // Only the first element of persons is reported, even when several are returned.
                PersonInfo user = ret.persons.firstElement();
                sb.append("UserInfoResponse json:").append("\n");
                sb.append("nick_name: ").append(user.nickName).append("\n");
                sb.append("open_id: ").append(user.openId).append("\n");
                sb.append("userId: ").append(user.userId).append("\n");
                sb.append("gender: ").append(user.gender).append("\n");
                sb.append("picture_small: ").append(user.pictureSmall).append("\n");
                sb.append("picture_middle: ").append(user.pictureMiddle).append("\n");
                sb.append("picture_large: ").append(user.pictureLarge).append("\n");
                sb.append("provice: ").append(user.province).append("\n");
                sb.append("city: ").append(user.city).append("\n");
                sb.append("country: ").append(user.country).append("\n");
            } else {
                sb.append("relationRet.persons is bad");
            }

            Log.d(TAG, "OnRelationNotify" + sb.toString());

            // The whole summary text goes through sendResult, which logs it.
            sendResult(sb.toString());
        }
    };

}
