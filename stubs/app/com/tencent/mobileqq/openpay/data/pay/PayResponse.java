/* Stand-in for the QQ wallet's pay answer (an outside payment service that cannot be had here): result of one payment. */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String transactionId;
    public String payTime;
    public String callbackUrl;
    public String totalFee;
    public String spData;

    public boolean isSuccess() {
        return retCode == 0;
    }

    /** This stand-in pays only by QQ wallet. */
    public boolean isPayByWeChat() {
        return false;
    }
}
