/*
 * Handles custom calls that the game makes by name, each taking an Activity and variadic
 * arguments. loginAuth reads the public guest and adult fields of the ZenvovoSessionManagerImpl
 * singleton by reflection and returns them as a JSON string. The other methods wrap ZenvoVo SDK
 * queries for account binding and QQ login, and HWUtils device lookups. guest and adult are cached
 * between calls and change only when a matching field is read.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;
import com.dravalix.zenvovo.sdk.accout.AuthType;
import com.dravalix.zenvovo.sdk.accout.BindAccountCallback;
import com.dravalix.zenvovo.sdk.apiinterface.ZenvoVoPlatformSdkApi;
import com.dravalix.zenvovo.sdk.util.HWUtils;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放特殊参数都用到这里
 *
 */
public class ZenvovoCustomManagerImpl {
    /**
     * Lazily created shared instance, guarded by a double null check on the class lock.
     */
    private static ZenvovoCustomManagerImpl mInstance;

    /**
     * Last values read from ZenvovoSessionManagerImpl; null until a read succeeds, and unchanged
     * when a later read fails.
     */
    private String guest;
    private String adult;
    @ZenvovoNotProguard
    private String TAG = this.getClass().getName();

    public static ZenvovoCustomManagerImpl getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoCustomManagerImpl.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoCustomManagerImpl();
                }
            }
        }
        return mInstance;
    }

    //读取会话中的 guest 与 adult 参数, 以 json 字符串返回
    public String loginAuth(Activity ctx, Object... params) {
        // Refreshes guest and adult first, so the JSON reflects the session manager's current
        // fields.
        getStubField();
        Log.e(TAG, "***读取到的参数guest是:" + guest + ",adult是:" + adult);

        //这部分数据解析是用 json 一并传递回游戏
        return getJson();
    }

    private String getJson() {
        // org.json drops a key whose value is put as null, so with guest unset and adult "1" the
        // result is {"adult":"1"}, and with both unset it is {}.
        JSONObject json = new JSONObject();
        try {
            json.put("guest",guest);
            json.put("adult",adult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //通过反射读取 ZenvovoSessionManagerImpl 的公开字段 mGuest 与 mAdult
    private void getStubField() {
        // getFields returns only public fields, including inherited ones. Names match
        // case-insensitively, so a field named MGUEST would also match. If neither field exists,
        // the cached values stay as they were.
        Field[] fields = ZenvovoSessionManagerImpl.getInstance().getClass().getFields();
        for(int i=0;i<fields.length;i++){
            if (fields[i].getName().equalsIgnoreCase("mGuest")) {
                try {
                    // A value that is not a String throws ClassCastException, which is caught and
                    // printed, leaving guest unchanged.
                    guest = (String) fields[i].get(ZenvovoSessionManagerImpl.getInstance());
                }catch(Exception e){
                    e.printStackTrace();
                }
            } else if (fields[i].getName().equalsIgnoreCase("mAdult")) {
                try {
                    adult = (String) fields[i].get(ZenvovoSessionManagerImpl.getInstance());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean funBindThirdAccoutStatus(Activity act, Object... obj) {
        Log.e(TAG, "****invoke--funBindThirdAccoutStatus");
        return ZenvoVoPlatformSdkApi.getInstance().bindThirdAccoutStatus();
    }

    private void thirdBind(Activity act, final AuthType type, final IZenvovoCallBack callBack) {
        // The outcome goes to the game's IZenvovoCallBack; a failure message is wrapped in
        // ZenvovoException.
        ZenvoVoPlatformSdkApi.getInstance().bindThirdAccount(act, type, new BindAccountCallback() {
            @Override
            public void onBindSuccess(String response) {
                Log.e(TAG, "****bind qq success," + "response:" + response);
                callBack.onSuccess(response);
            }

            @Override
            public void onBindFailure(String failureMsg) {
                Log.e(TAG, "----bind qq failed," + "response:" + failureMsg);
                callBack.onError(new ZenvovoException(failureMsg));
            }
        });
    }

    public void funOpenThirdBindAccout(Activity act, Object... obj) {
        Log.e(TAG, "****invoke--funOpenThirdBindAccout");
        // obj must hold the auth type string at index 0 and the IZenvovoCallBack at index 1. Fewer
        // arguments throw ArrayIndexOutOfBoundsException. Only "qq", in any case, starts a bind;
        // other types return without calling the callback.
        String authType = (String) obj[0];
        IZenvovoCallBack callBack = (IZenvovoCallBack) obj[1];
        if (authType.equalsIgnoreCase(AuthType.qq.toString())) {
            this.thirdBind(act, AuthType.qq, callBack);
        }
    }

    public String funGetImei(Activity act, Object... obj) {
        Log.e(TAG, "****invoke--funGetImei");
        // Delegates to HWUtils with the activity as context; the same holds for the MAC lookup
        // below.
        return HWUtils.getImei(act);
    }
    public String funGetMac(Activity act, Object... obj) {
        Log.e(TAG, "****invoke--funGetMac");
        return HWUtils.getLocalMacAddress(act);
    }
    public String funGetQQLogin(Activity act, Object... obj) {
        Log.e(TAG, "****invoke--funGetQQLogin_custem");
        return ZenvoVoPlatformSdkApi.getInstance().isQQLogin()?"true":"false";

        //如果是QQ登录返回字符串 "true"
        //否则返回字符串 "false"
    }
}
