// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: a notice that this game ignores.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
