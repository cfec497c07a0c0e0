// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: sharing.
package com.tencent.ysdk.module.share;

public interface IShareApi {
	void regShareCallBack(ShareCallBack callBack);
}
