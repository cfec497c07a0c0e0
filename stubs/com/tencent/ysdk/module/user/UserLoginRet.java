// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: a login result (flag 0 on success, else an error flag).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String access_token = "";
	public String pay_token = "";
	public int login_type;

	public String getAccessToken() {
		return access_token;
	}

	public String getPayToken() {
		return pay_token;
	}

	public int getLoginType() {
		return login_type;
	}
}
