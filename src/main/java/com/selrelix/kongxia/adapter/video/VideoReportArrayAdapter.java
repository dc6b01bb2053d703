package com.selrelix.kongxia.adapter.video;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selrelix.kongxia.R;

/**
 * Report reasons of the video-call report sheet, one text row each.
 */
public class VideoReportArrayAdapter extends ArrayAdapter<String> {

    public VideoReportArrayAdapter(Context context, String[] reasons) {
        super(context, R.layout.item_one_text, R.id.text, reasons);
    }
}
