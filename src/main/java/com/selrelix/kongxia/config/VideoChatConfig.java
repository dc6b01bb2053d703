package com.selrelix.kongxia.config;

/**
 * Timings of a video call, in milliseconds.
 */
public class VideoChatConfig {
    // 呼叫等待接听的时长
    public static final long VIDEO_CALL_WAITING_TIME = 60 * 1000;
    // 等待接听时倒计时的间隔
    public static final long VIDEO_CALL_COUNTDOWN_INTERVAL = 1000;
    // 对方掉线后等待重连的时长
    public static final long VIDEO_CALL_LOST_COUNT_DOWN = 30 * 1000;
}
