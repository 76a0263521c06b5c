/*
 * Integer codes for a short video's progress, from waiting through upload to transcoding, each
 * with its own failure and completion value.
 */
package com.lorlavio.modularapp.live.shortvideo;

public class UploadState {

	/** 初始状态 */
	public static final int STATE_WAIT = 0;
	/** 上传中 */
	public static final int STATE_UPLOADING = 1;
	/** 上传完成 */
	public static final int STATE_UPLOAD_COMPLETE = 2;
	/** 上传失败 */
	public static final int STATE_UPLOAD_FAIL = 3;
	/** 转码中 */
	public static final int STATE_TRANSCODEING = 4;
	/** 转码失败 */
	public static final int STATE_TRANSCODE_FAIL = 5;
	/** 转码完成 */
	public static final int STATE_TRANSCODE_COMPLETE = 6;


}
