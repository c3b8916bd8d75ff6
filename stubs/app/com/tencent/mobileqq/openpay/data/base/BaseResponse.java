/* Stand-in for the QQ wallet's response base (an outside payment service that cannot be had here): which call answered and how. */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public String apiName;
    public String serialNumber;
    public String retMsg;
    public int retCode;
}
