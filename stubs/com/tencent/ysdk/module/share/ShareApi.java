// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: the one share API; it keeps the game's callback for share results.
package com.tencent.ysdk.module.share;

public class ShareApi implements IShareApi {
	private static final ShareApi instance = new ShareApi();
	private ShareCallBack callBack;

	public static ShareApi getInstance() {
		return instance;
	}

	@Override
	public void regShareCallBack(ShareCallBack callBack) {
		this.callBack = callBack;
	}

	public ShareCallBack getShareCallBack() {
		return callBack;
	}
}
