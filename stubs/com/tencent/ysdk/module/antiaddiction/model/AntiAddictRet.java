// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: an anti-addiction notice (type 1 tip, 2 logout, 3 web page).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
	public int type;
	public int modal;
	public String title = "";
	public String content = "";
	public String url = "";
}
