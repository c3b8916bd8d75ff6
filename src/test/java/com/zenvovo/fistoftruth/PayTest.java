package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dravalix.zenvovo.sdk.util.FunQqManager;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends ShellTest {
	/**
	 * mNoSuchKey matches no setter; the pay must still go through with the other fields set.
	 */
	private static final String PAY = "ReqPay\t{\"mRoleId\":\"r1\",\"mRoleName\":\"Hero\",\"mServerId\":\"1\"}"
			+ "\t{\"mOrderId\":\"cp-1001\",\"mPrice\":\"6.5\",\"mProductId\":\"p1\",\"mProductName\":\"60 gems\","
			+ "\"mCount\":\"2\",\"mCurrency\":\"CNY\",\"mExtrasParams\":\"x1\",\"mNoSuchKey\":\"y\"}";

	@Test
	public void payBeforeLoginFails() throws Exception {
		play(PAY);
		host.saw("PayCallback_Fail_{\"pay\":\"onFail\"}");
	}

	@Test
	public void anUnpaidWalletAnswerFailsWithItsMessage() throws Exception {
		guestLogin();
		play(PAY);
		Bundle bundle = ZenvovoChargerImpl.getInstance().GetPayParams().getmBundle();
		assertEquals("cp-1001", bundle.getString("ORDER_STRING"));
		assertEquals(6.5f, bundle.getFloat("MONEY"), 0);
		assertEquals("p1", bundle.getString("PAY_ITEM_STRING"));
		assertEquals("60 gems", bundle.getString("PAY_ITEM_NAME"));
		assertEquals(2, bundle.getInt("PAY_ITEM_NUM"));
		assertEquals("CNY", ZenvovoChargerImpl.getInstance().GetPayParams().getmCurrency());
		host.saw("PayCallback_Fail_{\"pay\":\"onFail\"}");
		host.saw("toast 用户未完成支付");
	}

	@Test
	public void walletFieldsThatDoNotParseFailThePay() throws Exception {
		// A one-element array lets the anonymous callback record its outcome where the test can
		// read it.
		final String[] outcome = { null };
		// The timeStamp "soon" is not a number, so the callback must report failure.
		FunQqManager.getInstance().pay(host.activity, "{\"appId\":\"1\",\"timeStamp\":\"soon\"}",
				new FunQqManager.QqPayCallback() {
					@Override
					public void onSuccess(String value) {
						outcome[0] = "paid";
					}

					@Override
					public void onFail(int code, String errorMsg) {
						outcome[0] = "failed";
					}
				});
		host.settle();
		assertEquals("failed", outcome[0]);
	}

	@Test
	public void aPaidOrderSucceeds() throws Exception {
		OpenApiFactory.answerPaid(true);
		try {
			guestLogin();
			play(PAY);
			JSONObject answer = json("PayCallback_Success_");
			assertEquals("cp-1001", answer.getString("cpOrder"));
			assertEquals("cp-1001", answer.getString("sdkOrder"));
			assertEquals("x1", answer.getString("extrasParams"));
		} finally {
			// answerPaid is static, so finally resets it, keeping later tests on the unpaid
			// default even when an assertion fails.
			OpenApiFactory.answerPaid(false);
		}
	}
}
