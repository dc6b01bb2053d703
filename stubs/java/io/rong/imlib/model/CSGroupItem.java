/*
 * Stand-in for RongCloud IM's customer-service group, written from the app's callers (a type in a listener).
 */
package io.rong.imlib.model;

public class CSGroupItem {
    public String id;
    public String name;
}
