/*
 * Carries a game payment request to the ZenvoVo platform recharge API. pay reads the order and
 * item values from the params bundle, builds a FunPayInfo, and starts the recharge on the
 * activity's UI thread. On success the result goes straight to the game's IZenvovoPayCallBack; on
 * failure it goes through BaseZenvovoGameSdkProxy.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.dravalix.zenvovo.sdk.apiinterface.ZenvoVoPlatformSdkApi;
import com.dravalix.zenvovo.sdk.apiinterface.FunPayInfo;
import com.dravalix.zenvovo.sdk.apiinterface.RechargeCallBack;

public class ZenvovoChargerImpl implements IZenvovoChargerManager {
    public static ZenvovoChargerImpl instance;
    private ZenvovoPayParams payParams;
    @ZenvovoNotProguard
    private String TAG = this.getClass().getSimpleName();

    /**
     * When instance is null a new one is made while holding the class lock; otherwise the stored
     * instance is returned.
     */
    public static ZenvovoChargerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoChargerImpl.class) {
                instance = new ZenvovoChargerImpl();
            }
        }
        return instance;
    }

    @Override
    public ZenvovoPayParams GetPayParams() {
        return payParams;
    }

    /**
     * This two-argument pay does nothing; only the overload taking a callback starts a recharge.
     */
    @Override
    public void pay(Context act, ZenvovoPayParams params) {
    }

    @Override
    public void pay(final Activity act, final ZenvovoPayParams params, final IZenvovoPayCallBack payCallBack) {
        Log.e(TAG, "****调用FuncellChargerImpl--pay方法");
        // This is kept for GetPayParams(). Each pay() call replaces it; the success callback
        // reads its own call's params.
        this.payParams = params;

        String currecy = params.getmCurrency();
        Log.e(TAG, "****当前支付货币类型:" + currecy);

        // Values come from fixed bundle keys. Bundle.getFloat and getInt return 0 for a missing
        // key, so moneyFloat is never null, while getString returns null.
        final String mOrder = params.getmBundle().getString("ORDER_STRING");
        final Float moneyFloat = params.getmBundle().getFloat("MONEY");
        final String goodsId = params.getmBundle().getString("PAY_ITEM_STRING");
        final String goodsName = params.getmBundle().getString("PAY_ITEM_NAME");
        final int goodsNumber = params.getmBundle().getInt("PAY_ITEM_NUM");
        Log.e(TAG, "@@@@支付参数订单号mOrder:" + mOrder + ",商品名称goodsName:" + goodsName + "价格moneyFloat:"+moneyFloat);

        final FunPayInfo funPayInfo = new FunPayInfo();
        funPayInfo.setCpOrderId(mOrder);//自定义
        // The cast truncates toward zero, so a MONEY of 6.99 becomes a price of 6, and 0.5 becomes
        // 0.
        funPayInfo.setPrice((int)(moneyFloat.floatValue()));//商品价格
        // The quantity sent is fixed at 1, whatever PAY_ITEM_NUM holds.
        funPayInfo.setAmount(1);//数量
        funPayInfo.setProductName(goodsName);//商品名称
        // Posted to the activity's UI thread; when pay already runs on that thread, runOnUiThread
        // executes it at once.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenvoVoPlatformSdkApi.getInstance().recharge(funPayInfo, new RechargeCallBack() {
                    @Override
                    public void rechargeSuccess(String orderId) {
                        Log.e(TAG, "****支付回调成功orderId是:" + orderId);

                        // Reports the game's order id and extras from this call's params, with
                        // mOrder (the ORDER_STRING value) as the SDK order; the orderId given to
                        // rechargeSuccess is only logged.
                        String cpOrder = params.getmOrderId();
                        String extrasParams = params.getmExtrasParams();
                        String sdkOrder = mOrder;
                        payCallBack.onSuccess(cpOrder,sdkOrder,extrasParams);
                    }
                    /**
                     * 支付失败回调
                     * errorCode:错误码
                     * errorMsg 错误消息
                     */
                    @Override
                    public void rechargeFail(int errorCode ,String errorMsg) {
                        Log.e(TAG, "----支付失败rechargeFail");
                        // The error message is forwarded with the activity and callback; errorCode
                        // is not passed on.
                        BaseZenvovoGameSdkProxy.getInstance().BasePayFailure(act,errorMsg,payCallBack);
                    }
                });
            }
        });
    }
}
