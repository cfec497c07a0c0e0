// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: what it tells the game of sign-in.
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnRelationNotify(UserRelationRet ret);

	void OnWakeupNotify(WakeupRet ret);
}
