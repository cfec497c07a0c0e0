// Stand-in for Tencent's platform SDK (YSDK), which no registry serves: asks the game for a picture of its screen to share.
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
	Bitmap caputureImage();
}
