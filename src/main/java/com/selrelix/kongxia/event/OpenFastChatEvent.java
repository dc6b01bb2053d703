/*
 * Empty marker class; an instance holds nothing but its type.
 */
package com.selrelix.kongxia.event;

public class OpenFastChatEvent {
}
