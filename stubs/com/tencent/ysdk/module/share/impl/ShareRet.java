// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: a share result.
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
	public enum ShareType { QQ, WX }

	public ShareType shareType = ShareType.WX;
	public int retCode;
	public String retMsg = "";
	public String extInfo = "";
}
