/*
 * Holds one user's uplink and downlink network quality values. Instances are meant to come from
 * obtain() and go back through release(), using a static pool. The pool's callback builds fresh
 * objects and zeroes all three fields when an object is returned.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.api.model.RTCMemoryPool;

/**
 * @Brief 终端网络状况展示
 */
public class RTCNetworkStatus {

	private long userId;//uid
	private int upStatus = 0;//上行网络质量
	private int downStatus = 0;//下行网络质量
	/**
	 * This pool is shared by every caller. The RTCPoolImpl callback decides how an object is made
	 * and how it is cleaned.
	 */
	private static final RTCMemoryPool<RTCNetworkStatus> mPool = new RTCMemoryPool<>(3, new RTCPoolImpl());

	public static RTCNetworkStatus obtain() {
		return mPool.obtain();
	}

	public static void release(RTCNetworkStatus obj) {
		mPool.release(obj);
	}

	public void setUserId(long userId){
		this.userId = userId;
	}

	public void setUpStatus(int upStatus){
		this.upStatus = upStatus;
	}

	public void setDownStatus(int downStatus){
		this.downStatus =downStatus;
	}

	public long getUserId(){
		return userId;
	}

	public int getUpStatus(){
		return upStatus;
	}

	public int getDownStatus(){
		return downStatus;
	}
	/**
	 * The pool callback calls this on return, so a reused object never carries the previous user's
	 * id or status.
	 */
	void reset(){
		this.userId = 0;
		this.upStatus = 0;
		this.downStatus = 0;
	}
	@Override
	public String toString() {
		return "RTCNetworkStatus{" +
				"userId=" + userId +
				", upStatus=" + upStatus +
				", downStatus= " + downStatus +
				'}';
	}

	private static class RTCPoolImpl implements RTCMemoryPool.OnPoolCallback<RTCNetworkStatus> {
		@Override
		public void onObjectBackToPool(RTCNetworkStatus object) {
			object.reset();
		}

		@Override
		public RTCNetworkStatus onObjectObtain() {
			return new RTCNetworkStatus();
		}
	}
}
