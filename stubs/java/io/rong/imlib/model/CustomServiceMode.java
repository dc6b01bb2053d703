/*
 * Stand-in for RongCloud IM's customer-service modes, written from the app's callers. The IM server's customer
 * service is people answering as the kefu user, so a started session is in human mode.
 */
package io.rong.imlib.model;

public enum CustomServiceMode {
    CUSTOM_SERVICE_MODE_NO_SERVICE, CUSTOM_SERVICE_MODE_HUMAN
}
