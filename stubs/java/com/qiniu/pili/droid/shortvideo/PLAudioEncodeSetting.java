/*
 * Plain stand-in for Qiniu PLDroid's PLAudioEncodeSetting (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code: the audio encoder settings, all left as they come.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
}
