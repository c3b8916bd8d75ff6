/* Stand-in for the QQ wallet's API factory (an outside payment service that cannot be had here):
 * no wallet exists, so a pay request is answered at once by an Intent to the game's own callback scheme.
 * The answer is "not paid" unless a test calls answerPaid(true). */
package com.tencent.mobileqq.openpay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class OpenApiFactory {
    private static volatile boolean answerPaid = false;

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context ctx, String appId) {
        return new StandInOpenApi(ctx);
    }

    /** Sets whether later pay requests are answered as paid (default: not paid). */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    private static class StandInOpenApi implements IOpenApi {
        private final Context context;

        StandInOpenApi(Context ctx) {
            this.context = ctx;
        }

        @Override
        public boolean isMobileQQInstalled() {
            // This stub always answers true, whereas the QQ wallet SDK reports whether the QQ app
            // is installed on the device.
            return true;
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            return "pay".equals(apiName);
        }

        @Override
        public boolean execApi(PayApi api) {
            if (!api.checkParams()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("apiName", "pay");
            intent.putExtra("serialNumber", api.serialNumber);
            if (answerPaid) {
                intent.putExtra("retCode", 0);
                intent.putExtra("retMsg", "支付成功");
                intent.putExtra("transactionId", UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra("payTime",
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
                intent.putExtra("totalFee", "");
                intent.putExtra("spData", "");
                intent.putExtra("callbackUrl", "");
            } else {
                intent.putExtra("retCode", -1);
                intent.putExtra("retMsg", "用户未完成支付");
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            Bundle extras = intent.getExtras();
            PayResponse response = null;
            if (extras != null && extras.containsKey("apiName")) {
                response = new PayResponse();
                response.apiName = extras.getString("apiName");
                response.serialNumber = extras.getString("serialNumber");
                response.retCode = extras.getInt("retCode", -1);
                response.retMsg = extras.getString("retMsg");
                response.transactionId = extras.getString("transactionId");
                response.payTime = extras.getString("payTime");
                response.totalFee = extras.getString("totalFee");
                response.spData = extras.getString("spData");
                response.callbackUrl = extras.getString("callbackUrl");
            }
            listener.onOpenResponse(response);
            return response != null;
        }
    }
}
