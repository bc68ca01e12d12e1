// Stand-in for the Tencent rtmp player SDK: the player's event listener.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
	void onPlayEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
