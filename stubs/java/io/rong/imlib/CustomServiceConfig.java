/*
 * Stand-in for RongCloud IM's customer-service session settings, written from the app's callers: the kefu user id
 * the session talks to.
 */
package io.rong.imlib;

public class CustomServiceConfig {
    public final String kefuId;

    public CustomServiceConfig(String kefuId) {
        this.kefuId = kefuId;
    }
}
