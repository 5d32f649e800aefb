package com.newland.emv.jni.type;

/** Newland EMV kernel JNI struct: a user-interface request of the contactless kernel (outcome message). */
public class ui_request_data {
}
