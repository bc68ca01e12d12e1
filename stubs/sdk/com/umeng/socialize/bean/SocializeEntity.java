// Stand-in for the Umeng social SDK: the share entity passed to share listeners (never filled here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
