/*
 * Plain stand-in for Qiniu PLDroid's PLMicrophoneSetting (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code: the microphone settings, all left as they come.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
}
