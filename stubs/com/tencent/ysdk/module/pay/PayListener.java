// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: what it tells the game of a purchase.
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
