// Stand-in for the Umeng social SDK: what a share can carry (image or per-platform content).
package com.umeng.socialize.media;

public interface UMediaObject {
}
