/*
 * Stand-in for RongCloud IM's URI fragment, written from the app's callers: a fragment set up from a
 * rong://… URI; initFragment runs once its view exists.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class UriFragment extends Fragment {
    private static final String URI = "uri";

    public void setUri(Uri uri) {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        arguments.putParcelable(URI, uri);
        setArguments(arguments);
    }

    public Uri getUri() {
        return getArguments() == null ? null : (Uri) getArguments().getParcelable(URI);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(getUri());
    }

    /** Sets the fragment up from its URI (null when none was set). */
    protected abstract void initFragment(Uri uri);
}
