/*
 * Stand-in for RongCloud IM's item providers, written from the app's callers. A MessageProvider renders the
 * messages of the content type its @ProviderTag names: the conversation view asks it for a view (newView), binds
 * each message to it (bindView) and hands it the clicks; the conversation list and pushes use its summary.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View view, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public Spannable getContentSummary(Context context, T data) {
            return getContentSummary(data);
        }

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public void onItemLongClick(View view, int position, T content, UIMessage message) {
        }

        @SuppressWarnings("unchecked")
        public Spannable getSummary(UIMessage message) {
            return getContentSummary((T) message.getContent());
        }

        @SuppressWarnings("unchecked")
        public String getPushContent(Context context, UIMessage message) {
            Spannable summary = getContentSummary(context, (T) message.getContent());
            return summary == null ? "" : summary.toString();
        }

        /** A plain summary for a provider's getContentSummary. */
        protected static Spannable summary(String text) {
            return new SpannableString(text == null ? "" : text);
        }
    }
}
