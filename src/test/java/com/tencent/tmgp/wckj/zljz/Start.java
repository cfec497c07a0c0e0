package com.tencent.tmgp.wckj.zljz;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

// The start, not a test: mvn test -Dtest=Start
public class Start extends GameHost {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		startGame(512);
	}
}
