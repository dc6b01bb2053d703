/*
 * Plain stand-in for Qiniu PLDroid's PLVideoEditSetting (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code: the video to edit and where the result goes.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {
    private String sourceFilepath;
    private String destFilepath;

    public void setSourceFilepath(String sourceFilepath) {
        this.sourceFilepath = sourceFilepath;
    }

    public void setDestFilepath(String destFilepath) {
        this.destFilepath = destFilepath;
    }
}
