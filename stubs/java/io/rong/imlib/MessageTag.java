/*
 * Stand-in for RongCloud IM's message type annotation, written from the app's callers: value is the object name
 * that travels with the encoded content, flag tells whether the client stores (ISPERSISTED) and counts as unread
 * (ISCOUNTED) a message of the type. A counted message is stored too: ISCOUNTED holds the ISPERSISTED bit.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
