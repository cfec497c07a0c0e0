// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: its anti-addiction notices.
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
	void onTimeLimitNotify(AntiAddictRet ret);

	void onLoginLimitNotify(AntiAddictRet ret);
}
