/*
 * Stand-in for RongCloud IM's provider annotation, written from the app's callers: names the content type a
 * message provider renders, and how the conversation view frames it.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** The sender's portrait beside the message; without it the message is centred. */
    boolean showPortrait() default true;

    /** The sending / failed mark beside a sent message. */
    boolean showProgress() default true;

    /** Read receipts; this replacement has none, so it changes nothing. */
    boolean showReadState() default false;
}
