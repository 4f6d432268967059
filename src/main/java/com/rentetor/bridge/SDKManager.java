/*
 * Bridges calls from the Unity game to the platform SDK through static methods, and sends the
 * SDK's results back to Unity as messages. init(Activity) has to run first: it stores the Activity
 * in mContext and registers one listener, and every callback on that listener ends in
 * javaSendMessageToUnity, which uses mContext. After init succeeds, getUpdataConfig fetches a
 * remote config and keeps the text in assetspackages. login and logout scan that text for a
 * per-channel maintenance flag. Shared static flags order the work: isinit and isinitlogin hold
 * back a login until init is done, and isupdata blocks login while an update is required.
 */
package com.rentetor.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.bellanex.sdk.PayParams;
import com.bellanex.sdk.RoleInfoBean;
import com.bellanex.sdk.SDKTools;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.platform.UniuInitListener;
import com.bellanex.sdk.platform.UniuPlatform;
import com.bellanex.sdk.verify.LoginResult;
import com.bellanex.util.http.OkHttpUtil;
import com.bellanex.util.listener.HandleResultListener;
import com.bellanex.util.utils.UniuSDkLoger;
import com.rentetor.bridge.photo.PrivacyDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
    public static String TAG = "SDKManager";
    /**
     * Set true only by init result code 1; login reads it to choose between starting a login now
     * and deferring it.
     */
    public static boolean isinit = false;
    /**
     * True while the remote config asks for an update check and the installed version is not yet
     * known to be allowed; while true, login does not call the platform login.
     */
    public static boolean isupdata = false;
    /**
     * Remembers a login requested before init finished, so that a successful init can replay it as
     * login("0").
     */
    private static boolean isinitlogin = false;
    /**
     * Reset to true at the start of login and logout, and cleared when the current channel's entry
     * in the remote config has its maintenance flag set.
     */
    private static boolean islogin = true;
    /**
     * Read once from the SDK params when the class loads, then matched against the "channel" field
     * of the entries in the remote config.
     */
    public static String allPackageName = UniuSDK.getInstance().getSDKParams().getString("channelName");
    /**
     * Holds the normalized remote config text; while it is empty, login and logout skip the
     * maintenance check.
     */
    public static String assetspackages = "";

    /**
     * Used for every UI-thread post, toast, dialog and activity start, so it must be set before
     * any SDK callback arrives.
     */
    public static Activity mContext = null;

    public static void setmContext(Activity context){
        mContext = context;
    }

    private SDKManager() {
    }

    private static SDKManager sdkManager = null;

    public static SDKManager getSDKInterface() {
        if (sdkManager == null) {
            synchronized (SDKManager.class) {
                sdkManager = new SDKManager();
            }
        }
        return sdkManager;
    }

    /**
     * The Activity is stored before UniuInit runs because UniuInit passes mContext to the platform
     * init.
     */
    public void init(Activity context) {
        mContext = context;
        UniuInit();
    }

    static public void init() {

    }

    static public void share() {

    }

    static public void extFunction(String funcName) {

    }

    /**
     * Registers one listener for init, login, logout and pay results, and maps the platform's
     * numeric result codes onto named Unity callbacks.
     */
    private void UniuInit() {
        UniuPlatform.getInstance().init(mContext, new UniuInitListener() {
            @Override
            public void onInitResult(int result, String msg) {
                UniuSDkLoger.e(TAG, "code:" + result + "---msg:" + msg);

                // Code 1 marks init done, tells Unity, starts the update check and replays any
                // pending login. The fetch completes in its own callback, so the replayed login
                // reads whatever value isupdata holds at this moment. Code 2 only clears the flag,
                // and Unity is not told; other codes are ignored.
                switch (result) {
                    case 1:
                        isinit = true;
                        javaSendMessageToUnity("InitCallback", "initSucc");
                        getUpdataConfig();
                        if (isinitlogin) {
                            login("0");
                        }
                        break;
                    case 2:
                        isinit = false;
                        break;
                }

            }

            @Override
            public void onLoginResult(int result, LoginResult loginResult) {
                // Code 4 sends the login result's toString text to Unity, code 5 sends
                // "loginFailed", and any other code sends nothing.
                switch (result) {
                    case 4:
                        javaSendMessageToUnity("LoginCallback", loginResult.toString());
                        UniuSDkLoger.e(TAG, "code:" + result + "---login:" + loginResult.toString());
                        break;
                    case 5:
                        javaSendMessageToUnity("LoginCallback", "loginFailed");
                        break;
                }
            }

            @Override
            public void onLogout() {
                javaSendMessageToUnity("LogoutCallback", "logoutSucc");
            }

            @Override
            public void onSwitchAccount(LoginResult loginResult) {
            }

            @Override
            public void onPayResult(int result, String msg) {
                UniuSDkLoger.e(TAG, "code:" + result + "---pay:" + msg);
                // Only code 10 reaches Unity; code 11 is only logged, so Unity gets no PayCallback
                // for it.
                switch (result) {
                    case 10:
                        javaSendMessageToUnity("PayCallback", msg);
                        break;
                    case 11:
                        Log.e("SDKManager","-----"+msg);
                        break;
                }
            }

            @Override
            public void onShareResult(int result, String msg) {
            }
        });
    }

    /**
     * loginWay is only logged. The channel maintenance check runs first; if it does not block, the
     * login starts at once when init is done, or is marked pending for the init callback.
     */
    public static void login(String loginWay) {
        UniuSDkLoger.e("unitylogin", "--" + loginWay);
        islogin = true;
        if (assetspackages != null && !assetspackages.isEmpty() && !allPackageName.isEmpty()) {
            try {
                // Cheap text test before parsing. Example: with
                // {"Collection_channels":[{"channel":"abc","islogin":true}]} and allPackageName
                // "abc", the toast shows and islogin becomes false, so no login is started.
                if (assetspackages.contains("Collection_channels")) {
                    JSONObject jsonAssetspackages = new JSONObject(assetspackages);
                    JSONArray arrayassetspackages = jsonAssetspackages.getJSONArray("Collection_channels");
                    for (int j = 0; j < arrayassetspackages.length(); j++) {
                        JSONObject channelConfig = (JSONObject) arrayassetspackages.get(j);
                        if (channelConfig.getString("channel").equals(allPackageName)) {
                            if (channelConfig.getBoolean("islogin")) {
                                Toast.makeText(mContext, "游戏正在维护中，请稍后再试", Toast.LENGTH_SHORT).show();
                                islogin = false;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (islogin) {
            if (isinit) {
                isinitlogin = false;
                // isinitlogin is already cleared here, so a login skipped during a pending update
                // is dropped, not retried later.
                if (!isupdata) {
                    UniuPlatform.getInstance().login(mContext);
                }
            } else {
                isinitlogin = true;
            }
        }
    }

    /**
     * Every key is read with a throwing getter, so all of them must be present, or no pay starts.
     * GemsCount and vipLevel must be JSON integers.
     */
    public static void pay(String payInfo) {
        UniuSDkLoger.e(TAG, "--pay");
        PayParams payParams = new PayParams();
        try {
            // Any JSONException returns before the platform pay is called, and Unity gets no
            // PayCallback for that attempt.
            JSONObject payInfoJson = new JSONObject(payInfo);
            payParams.setOpenGooglePay(payInfoJson.getString("openGooglePay"));
            payParams.setOpenMolPay(payInfoJson.getString("openMolPay"));
            payParams.setMoney(payInfoJson.getString("money"));
            payParams.setProductId(payInfoJson.getString("productId"));
            payParams.setProductName(payInfoJson.getString("productName"));
            payParams.setOrderId(payInfoJson.getString("orderId"));
            payParams.setAccountId(payInfoJson.getString("accountId"));
            payParams.setRoleId(payInfoJson.getString("roleId"));
            payParams.setRoleName(payInfoJson.getString("roleName"));
            payParams.setRoleLevel(payInfoJson.getString("roleLevel"));
            payParams.setServerId(payInfoJson.getString("serverId"));
            payParams.setServerName(payInfoJson.getString("serverName"));
            payParams.setDanceClubName(payInfoJson.getString("danceClubName"));
            payParams.setGemsCount(payInfoJson.getInt("GemsCount"));
            payParams.setVipLevel(payInfoJson.getInt("vipLevel"));
            payParams.setDeviceId(payInfoJson.getString("deviceId"));
            payParams.setExtString(payInfoJson.getString("extString"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        UniuPlatform.getInstance().pay(mContext, payParams);
    }

    /**
     * Uses the same channel maintenance check as login; when it blocks, the platform logout is not
     * called, and Unity's LogoutCallback comes only from the listener's onLogout.
     */
    public static void logout() {
        islogin = true;
        if (assetspackages != null && !assetspackages.isEmpty() && !allPackageName.isEmpty()) {
            try {
                if (assetspackages.contains("Collection_channels")) {
                    JSONObject jsonAssetspackages = new JSONObject(assetspackages);
                    JSONArray arrayassetspackages = jsonAssetspackages.getJSONArray("Collection_channels");
                    for (int j = 0; j < arrayassetspackages.length(); j++) {
                        JSONObject channelConfig = (JSONObject) arrayassetspackages.get(j);
                        if (channelConfig.getString("channel").equals(allPackageName)) {
                            if (channelConfig.getBoolean("islogin")) {
                                Toast.makeText(mContext, "游戏正在维护中，请稍后再试", Toast.LENGTH_SHORT).show();
                                islogin = false;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (islogin) {
            UniuPlatform.getInstance().logout();
        }
    }

    public static void setUserInfo(int event, String info) {
        Log.e("BridgeLayer", "==用户信息==" + info + "---" + event);
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setEvent(event);
        // Event 4 passes the raw info string through unparsed; every other event expects the role
        // JSON.
        if (event == 4) {
            roleInfoBean.setExcString(info);
        } else {
            // If a key fails, the fields set before it are kept and the partly filled bean is
            // still submitted below. The profession and balance id and name are fixed constants
            // rather than input.
            try {
                JSONObject roleInfos = new JSONObject(info);
                roleInfoBean.setServerId(roleInfos.getInt("serverId"));
                roleInfoBean.setServerName(roleInfos.getString("serverName"));
                roleInfoBean.setRoleId(roleInfos.getInt("roleId"));
                roleInfoBean.setRoleName(roleInfos.getString("roleName"));
                roleInfoBean.setRoleLevel(roleInfos.getInt("roleLevel"));
                roleInfoBean.setCreateRoleTime(roleInfos.getString("createTime"));
                roleInfoBean.setProfessionId("0");
                roleInfoBean.setPorfessionName("无");
                roleInfoBean.setGender(roleInfos.getString("roleSex"));
                roleInfoBean.setPower(roleInfos.getInt("rolePower"));
                roleInfoBean.setVipLevel(roleInfos.getInt("vipLevel"));
                roleInfoBean.setBalanceId(1);
                roleInfoBean.setBalanceName("钻石");
                roleInfoBean.setBalanceNum(roleInfos.getInt("mGems"));
                roleInfoBean.setPartyId(roleInfos.getInt("dgId"));
                roleInfoBean.setPartyName(roleInfos.getString("dgName"));
                roleInfoBean.setPartyRoleId(roleInfos.getInt("partyRoleId"));
                roleInfoBean.setPartyRoleName(roleInfos.getString("partyRoleName"));
                roleInfoBean.setAccountId(roleInfos.getString("accountId"));
                roleInfoBean.setDevideId(roleInfos.getString("devideId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        UniuPlatform.getInstance().submitExtraData(roleInfoBean);
    }

    /**
     * Replies "true" to Unity without looking up the permission; pmsn is only logged.
     */
    public static void checkPermission(short pmsn) {
        Log.e("Unity", "checkPermission-->" + pmsn);
        javaSendMessageToUnity("checkPermissionCallBack", "true");

    }

    static public void getPermission(short pmsn) {

    }

    /**
     * The dialog is built on the main thread through the SDK's runner, using the stored Activity
     * as its context.
     */
    public static void ShowPricyWnd(){
        UniuSDK.getInstance().runOnMainThread( new Runnable() {

            @Override

            public void run() {

                PrivacyDialog.Builder builder = new PrivacyDialog.Builder(mContext,true);

                builder.create().show();

            }

        });
    }

    /**
     * Same as the no-argument form, but first gives the dialog the URL passed in.
     */
    public static void ShowPricyWnd(String pricyurl){
        UniuSDK.getInstance().runOnMainThread( new Runnable() {

            @Override

            public void run() {

                PrivacyDialog.Builder builder = new PrivacyDialog.Builder(mContext,true);
                builder.setGameurl(pricyurl);

                builder.create().show();

            }

        });
    }

    public static void copyToClipboard(String msg) {
        Log.e("Unity", "copyToClipboard-->" + msg);
        // Runs on the UI thread of mContext; the clip's label is a fixed string, and only the text
        // comes from the caller.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("心舞", msg);
                cm.setPrimaryClip(cd);
            }
        });
    }

    public static void SetBillServer(String billServer){
        UniuPlatform.getInstance().SetBillServer(billServer);
    }

    public static int GetIDCardState(){
        return UniuPlatform.getInstance().GetIDCardState();
    }

    /**
     * Sends to the GameObject named "UniuSDK". It posts to the UI thread, so SDK callbacks that
     * arrive on other threads take the same path.
     */
    public static void javaSendMessageToUnity(final String callbackName, final String messageContent) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("SDKManager", "##########callbackName = " + callbackName + "#########messageContent= " + messageContent);
                UnityPlayer.UnitySendMessage("UniuSDK", callbackName, messageContent);
                Log.e("SDKManager", "SendOver");
            }
        });
    }

    /**
     * Same as the two-argument form, but the caller names the target GameObject.
     */
    public static void javaSendMessageToUnity(final String gameobjectName, final String callbackName, final String messageContent) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("SDKManager", "##ObjectName-->" + gameobjectName + "##callbackName-->" + callbackName + "##messageContent-->" + messageContent);
                UnityPlayer.UnitySendMessage(gameobjectName, callbackName, messageContent);
                Log.e("SDKManager", "SendOver-->FullParam");
            }
        });
    }

    /**
     * Reads the bundled asset cnftpversion.json and GETs urlftp + urlpath. In the response
     * callback it normalizes the text, stores it in assetspackages and sets debug logging from
     * "folder". If "issdkcheckupdate" is true, it finds this channel's entry in "androidupdate"
     * and opens UpGradeActivity when the installed versionName is not in that entry's list. Every
     * exit path that does not require an update leaves isupdata false.
     */
    private static void getUpdataConfig() {
        try{
            String configJSON = SDKTools.getAssetConfigs(mContext, "cnftpversion.json");
            // A missing or empty asset shows a toast and turns the update gate off, so login is
            // not blocked.
            if ("".equals(configJSON) || configJSON == null) {
                Log.e(TAG, "没有获取到cnftpversion文件！！！！！");
                Toast.makeText(mContext, "cnftpversion.json文件未配置", Toast.LENGTH_SHORT).show();
                isupdata = false;
                return;
            }else {
                Log.e(TAG, "cnftpversion" + configJSON);
            }
            JSONObject jsonObject = new JSONObject(configJSON);
            String ftpserver = jsonObject.getString("urlftp");
            String ftppath = jsonObject.getString("urlpath");
            // Plain concatenation: "a/" + "b.json" gives "a/b.json". The result is never null, and
            // it is empty only when both parts are empty.
            String ftpurl = ftpserver + ftppath;
            if ("".equals(ftpurl) || ftpurl == null) {
                Log.e(TAG, "读取更新文件失败");
                isupdata = false;
                return;
            }
            Log.e(TAG, "ftpServer-->" + ftpurl);
            OkHttpUtil.getInstance().doGet(mContext, ftpurl, null, new HandleResultListener() {
                @Override
                public void onSuccess(String responce) {
                    if (responce == null || "".equals(responce)) {
                        UniuSDkLoger.e(TAG, "responce is null");
                        isupdata = false;
                        return;
                    }
                    UniuSDkLoger.e(TAG, "OkHttpUtil:" + responce);
                    responce = convertStandardJSONString(responce);
                    Log.e(TAG, "OkHttpUtil-respon:" + responce);
                    // Stored before parsing, so login and logout can use the maintenance data even
                    // when the update fields below fail to parse.
                    assetspackages = responce;
                    try {
                        JSONObject jsonObject = new JSONObject(responce);
                        String folder = jsonObject.getString("folder");
                        // Debug logging is on only for the folders "asset_qa" and "asset_audit".
                        UniuSDkLoger.setDebug(folder.equals("asset_qa") || folder.equals("asset_audit"));
                        if (!jsonObject.getBoolean("issdkcheckupdate")) {
                            isupdata = false;
                            return;
                        }
                        // Set before the channel search; any exception further on is caught below
                        // and turns it back off.
                        isupdata = true;
                        //判断是否需要更新
                        JSONArray arrayUpdata = jsonObject.getJSONArray("androidupdate");
                        ChannelVersion channelBean = null;
                        // Only the first entry whose channel matches is used, because of the
                        // break.
                        for (int i = 0; i < arrayUpdata.length(); i++) {
                            JSONObject updata = (JSONObject) arrayUpdata.get(i);
                            if (updata.getString("channel").equals(allPackageName)) {
                                channelBean = new ChannelVersion();
                                channelBean.setChannelName(allPackageName);
                                String urlpath = updata.getString("url");
                                channelBean.setUpdataUrl(urlpath);
                                JSONArray versionArray = updata.getJSONArray("version");
                                ArrayList<String> versions = new ArrayList<String>();
                                for (int j = 0; j < versionArray.length(); j++) {
                                    // Each version must be a JSON string; a number makes the cast
                                    // throw, which the catch below turns into isupdata false.
                                    String version = (String) versionArray.get(j);
                                    versions.add(version);
                                }
                                channelBean.setChannelVersion(versions);
                                break;
                            }
                        }

                        // 版本名
                        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                        String currentVersionName = packageInfo.versionName;
                        int currentVersionCode = packageInfo.versionCode;
                        Log.e(TAG, "当前版本号为-->" + currentVersionCode + "当前版本---currentVersionCode>" + currentVersionName);


                        if (null != channelBean) {
                            Log.e(TAG, "channelBean-->" + channelBean.toString());
                            // A match clears the gate and returns; reaching the last index with no
                            // match opens the update screen. Example: list ["1.0","1.1"] and
                            // current "1.2": i=0 has no match, and i=1 has no match and is last,
                            // so the screen opens. With an empty list the loop never runs, so
                            // isupdata stays true and nothing opens.
                            for (int i = 0; i < channelBean.getChannelVersion().size(); i++) {
                                // The "" + prefix turns a null versionName into "null" rather than
                                // throwing.
                                if (("" + currentVersionName).equals(channelBean.getChannelVersion().get(i))) {
                                    isupdata = false;
                                    return;
                                }
                                if (i == channelBean.getChannelVersion().size() - 1) {
                                    // 当前版本不在允许列表中，打开更新页面
                                    isupdata = true;
                                    Intent intent = new Intent(mContext, UpGradeActivity.class);
                                    // Passes the allowed version list, the download URL and the
                                    // channel name to the update screen as extras.
                                    intent.putExtra("ChannelVersion", channelBean.getChannelVersion());
                                    intent.putExtra("UpdataUrl", channelBean.getUpdataUrl());
                                    intent.putExtra("ChannelName", channelBean.getChannelName());
                                    mContext.startActivity(intent);
                                }
                            }
                        } else {
                            UniuSDkLoger.e(TAG, "未获取到当前渠道的配置!!!!!    " + allPackageName);
                            isupdata = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isupdata = false;
                    }

                }

                @Override
                public void onFailure(int errorCode, Object obj) {
                    // A failed request turns off the update gate, so login proceeds as if no
                    // update were needed.
                    isupdata = false;
                    UniuSDkLoger.e(TAG, "ftp get config err" + errorCode + "--" + obj.toString());
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
            isupdata = false;
        }


    }

    /**
     * Removes literal backslash-r-backslash-n text, newlines, tabs and every space, including
     * spaces inside string values, then unquotes embedded objects. Example: {"cfg":"{"x":1}"}
     * becomes {"cfg":{"x":1}} once "{ and }" are replaced.
     */
    public static String convertStandardJSONString(String data_json) {
        data_json = data_json.replaceAll("\\\\r\\\\n", "");
        data_json = data_json.replaceAll("\\n", "");
        data_json = data_json.replaceAll(" ", "");
        data_json = data_json.replaceAll("\\t", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }

    /**
     * Returns only urlpath, not the concatenated URL. urlftp must still be present because
     * getString throws without it; a missing asset or any parse error returns "".
     */
    public static String GetBillServer(){
        try{
            String configJSON = SDKTools.getAssetConfigs(mContext, "cnftpversion.json");
            if ("".equals(configJSON) || configJSON == null) {
                Log.e(TAG, "没有获取到cnftpversion文件！！！！！");
                Toast.makeText(mContext, "cnftpversion.json文件未配置", Toast.LENGTH_SHORT).show();
                return "";
            }else {
                Log.e(TAG, "cnftpversion" + configJSON);
            }
            JSONObject jsonObject = new JSONObject(configJSON);
            String ftpserver = jsonObject.getString("urlftp");
            String ftppath = jsonObject.getString("urlpath");
            return ftppath;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


}
