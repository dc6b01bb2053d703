package com.selrelix.kongxia.fragment;

/**
 * The Messages tab's conversation list, shown by the IM kit's list fragment. It also keeps the count
 * of grab tasks pushed to this talent and not yet handled, which the home page shows as a tip.
 */
public class ConversationListFragment extends io.rong.imkit.fragment.ConversationListFragment {

    public static int pdUnRead = 0;
}
