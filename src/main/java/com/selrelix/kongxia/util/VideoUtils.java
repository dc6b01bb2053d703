/*
 * Lists the device's local videos from the MediaStore, newest-modified first, and keeps only those
 * at least six seconds long, copying duration, path, added time, display name and size into
 * VideoInfo objects. A path helper turns a local path into a file URI and passes http or https
 * addresses through unchanged. A private helper grabs one frame of a video as a Bitmap.
 */
package com.selrelix.kongxia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.greendao.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoUtils {

	private static final String PROTOCOL_HTTP		   = "http";
	/**
	 * Computed once when the class loads and ends with a separator, so a file name can be appended
	 * directly.
	 */
	public static String VIDEO_PATH = FileUtils.GetStoragePath() + File.separator + Constants.DEFAULT_FILE_DIR + File.separator + "video" + File.separator;

	/**
	 * Returns null when setting the source or grabbing the frame throws a RuntimeException; the
	 * retriever is released in finally on both paths.
	 */
	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// From API 14 on, uses the overload that takes a headers map, passed empty here.
				retriever.setDataSource(url, new HashMap<String, String>());
			}else {
				retriever.setDataSource(url);
			}
			
			bitmap = retriever.getFrameAtTime();
		} catch(RuntimeException ex) {
		} finally {
			try {
				 retriever.release();
			} catch (RuntimeException | IOException ex) {
			}
		}
		
		return bitmap;
	}

	/**
	 * 所以本地视频
	 * @param context
	 * @return
	 */
	public static ArrayList<VideoInfo> getAllVideoFiles(Context context){
		ArrayList<VideoInfo> videoInfos = new ArrayList<>();
		ContentResolver contentResolver = context.getContentResolver();
		// A null projection returns every column, and sorting by DATE_MODIFIED descending puts the
		// most recently modified videos first.
		Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
				null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
		if(cursor != null)
			while(cursor.moveToNext()){
				VideoInfo videoInfo = new VideoInfo();
				// 1000 * 6 = 6000 ms, so a 5,999 ms clip is skipped and a 6,000 ms clip is kept.
				if(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) >= (1000 * 6))
				{
					videoInfo.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
					videoInfo.setVideoPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
					// Stored as the string form of the DATE_ADDED column.
					videoInfo.setCreateTime(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));
					videoInfo.setVideoName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
					videoInfo.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
					videoInfos.add(videoInfo);
				}
			}
		if(cursor != null)
			cursor.close();

		return videoInfos;
	}

	public static String getVideoFilePath(String filePath){
		// Null, empty or shorter than five characters gives "".
		if (TextUtils.isEmpty(filePath) || filePath.length() < 5) return "";
		if (PROTOCOL_HTTP.equalsIgnoreCase(filePath.substring(0, 4))) {
			return filePath;
		} else {
			filePath = "file://"+filePath;
		}
		return filePath;
	}
}
