/*
 * Checked exception for badge failures, carrying a message and, optionally, the underlying cause.
 */
package com.selrelix.kongxia.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
