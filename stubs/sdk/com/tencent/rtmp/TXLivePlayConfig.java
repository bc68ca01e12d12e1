// Stand-in for the Tencent rtmp player SDK: player settings (none are used by the stand-in player).
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
