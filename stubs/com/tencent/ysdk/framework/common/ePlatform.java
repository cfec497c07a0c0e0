// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: the platforms a player signs in on.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, WX, QQ;

	public static ePlatform getEnum(int platform) {
		return platform > 0 && platform < values().length ? values()[platform] : None;
	}
}
