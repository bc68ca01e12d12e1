// Stand-in for the Baidu mobstat SDK: log send strategies.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
