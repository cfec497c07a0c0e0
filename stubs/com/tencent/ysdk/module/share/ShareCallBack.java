// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: share results.
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public interface ShareCallBack {
	void onSuccess(ShareRet ret);

	void onError(ShareRet ret);

	void onCancel(ShareRet ret);
}
