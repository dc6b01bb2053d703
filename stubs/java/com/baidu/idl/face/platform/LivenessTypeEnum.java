/*
 * Plain stand-in for the Baidu face SDK's LivenessTypeEnum (com.baidu.idl.face.platform), written from
 * the app's callers, not from the SDK's code: the liveness actions a face check may ask for.
 */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, HeadLeftOrRight
}
