/*
 * Receives the QQ wallet payment result from the QQ open-pay SDK and passes it to the payment
 * callback held by the shared FunQqManager singleton. Both a new launch and a new intent hand the
 * intent to an SDK API built from that manager's app id, and the SDK then calls onOpenResponse. A
 * null or non-pay response is reported as a failure with code -1. A successful payment reports its
 * serial number, and a failed one reports the SDK return code. The activity finishes after
 * handling each response.
 */
package com.dravalix.zenvovo.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dravalix.zenvovo.sdk.util.FunQqManager;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class FunQQPayCallbackActivity extends Activity implements IOpenApiListener {

	IOpenApi openApi;
    private String TAG = getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager's app id and payment callback must be set before this activity starts,
		// because later steps read both.
		openApi = OpenApiFactory.getInstance(this, FunQqManager.getInstance().mAppid);
		openApi.handleIntent(getIntent(), this);
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent() return the newest result instead of the
        // intent that launched the activity.
        this.setIntent(intent);
        openApi.handleIntent(intent, this);
    }

	@Override
	public void onOpenResponse(BaseResponse response) {
		
		if (response == null) {
			String msg = "response is null.";
			Log.i(TAG,"onOpenResponse: "+msg);
			FunQqManager.getInstance().mQqPayCallback.onFail(-1,"response is null");
			Toast.makeText(FunQQPayCallbackActivity.this, "qq钱包拉起失败", Toast.LENGTH_LONG).show();
			// Returns early, so the shared finish call at the end of the method is skipped on this
			// path.
			FunQQPayCallbackActivity.this.finish();
			return;
		}
		
		if (response instanceof PayResponse) {
			
			PayResponse payResponse = (PayResponse) response;
			
			String msg = " apiName:" + payResponse.apiName + "\n serialnumber:"+ payResponse.serialNumber +"\n isSucess:" + payResponse.isSuccess() 
			+ "\n retCode:" + payResponse.retCode + "\n retMsg:"
					+ payResponse.retMsg;
			
			if (payResponse.isSuccess()) {
				Log.i(TAG, "onOpenResponse: " + "pay is success");
				
				// A WeChat-paid response logs no transaction details; both are reported as paid.
				if (!payResponse.isPayByWeChat()) {
					
					msg += " transactionId:" + payResponse.transactionId + "\n"
						+" payTime:" + payResponse.payTime + "\n" 
						+" callbackUrl:" + payResponse.callbackUrl +"\n"
						+" totalFee:" + payResponse.totalFee +"\n"
						+" spData:" + payResponse.spData;
					Log.i(TAG,"onOpenResponse: "+msg);
				}
				FunQqManager.getInstance().mQqPayCallback.onSuccess(payResponse.serialNumber);
				
			} else {
				Log.i(TAG,"onOpenResponse: "+msg);
				Log.i(TAG, "onOpenResponse: " +"pay is fails");
				Toast.makeText(FunQQPayCallbackActivity.this, payResponse.retMsg, Toast.LENGTH_LONG)
				.show();
				// Any exception thrown by the failure callback is swallowed, so the activity still
				// reaches finish below.
				try {
					FunQqManager.getInstance().mQqPayCallback.onFail(payResponse.retCode,payResponse.serialNumber);
				} catch (Exception e) {
				}
			}
			
		} else {
			
			String msg = "response is not PayResponse.";
			Log.i(TAG,"onOpenResponse: "+msg);
			Toast.makeText(FunQQPayCallbackActivity.this, "qq钱包拉起失败", Toast.LENGTH_LONG).show();
			FunQqManager.getInstance().mQqPayCallback.onFail(-1,"response is not PayResponse");
		}
		
		FunQQPayCallbackActivity.this.finish();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	

}
