package org.cocos2dx.lib;

// Where the player signs in: the game is told this value through SetGameLocation.
public enum GameLocation {
	YYB_WX_Android(1),
	YYB_QQ_Android(2);

	private final int m_value;

	GameLocation(int value) {
		m_value = value;
	}

	public int value() {
		return m_value;
	}
}
