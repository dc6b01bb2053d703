/*
 * Declares an empty class with no fields or methods, carrying no data.
 */
package com.selrelix.kongxia.rongcloud;

public class CancelVideoChatEvent {
}
