package com.selrelix.kongxia.config;

/**
 * Gift panel state shared by its pages: the absolute index (page * 8 + position) of the chosen
 * gift, -1 when none is chosen.
 */
public class GiftConfig {
    public static int chooseItem = -1;
}
