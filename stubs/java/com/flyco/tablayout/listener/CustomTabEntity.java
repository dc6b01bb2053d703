/*
 * Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout.listener), written from the app's
 * callers, not from the library's code: one tab of a CommonTabLayout, made by the app. The stand-in's
 * tabs show the title; the icons are what the app's tab entity carries.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
