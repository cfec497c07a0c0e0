// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: a purchase's result (ret 0 when paid).
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret;
	public int flag;
	public int payState;
}
