// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: told when its real-name window closes.
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
	void onWindowClose();
}
