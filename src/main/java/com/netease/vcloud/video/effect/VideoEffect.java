/*
 * Converts raw camera frames into a 12-bit-per-pixel YUV buffer of a requested size, rotating them
 * and, for front cameras, producing a mirrored copy, then stamps a still watermark, an animated
 * watermark and a graffiti bitmap onto the result through native routines. Overlays are set from
 * any thread under three separate locks and read once per frame inside TOYUV420, which reuses
 * cached buffers and returns the frame plus its mirror in a two-slot array. init must run before
 * TOYUV420 because it creates that array; unInit releases native state and drops every buffer and
 * overlay. Filtering and GL texture work are left to subclasses.
 */
package com.netease.vcloud.video.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Build;

import java.nio.ByteBuffer;

public abstract class VideoEffect {
	/**
	 * The ordinal of each constant is passed to the native converter as its format code, so
	 * reordering or inserting constants changes what the native side receives.
	 */
	static public enum DataFormat {
		YUV420,
		NV21,
        NV12,
		RGBA 
	}
	
	/**
	 * Anchor that the x and y offsets are measured from; see getBitmapXY.
	 */
	static public enum Rect {
		leftTop,
		rightTop,
		leftBottom,
		rightBottom,
		center
	}
	
	static public enum FilterType {
		none,
		brooklyn,
		calm,
		clean,
		fairytale,
		nature,
		healthy,
		pixar,
		tender,
		whiten
	}
	
	/**
	 * Raw pixel copy of an overlay bitmap together with its offset and anchor.
	 */
	private class BitmapData {
		public byte[] data;
		public int width;
		public int height;
		public int x;
		public int y;
		public Rect rect;
	}
	
	/**
	 * Width and height describe the buffer after rotation, so they may be swapped relative to the
	 * requested output size.
	 */
	public class YUVData {
		public byte[] data;
		public int width;
		public int height;
	}
	
	static {
		// Runs when the class is first initialized; if the library is missing, an
		// UnsatisfiedLinkError is thrown before any instance exists.
		System.loadLibrary("videoeffect");
	}
	
	private boolean mUseFilter;
	/**
	 * Cached output frame, reallocated only when the size it needs changes.
	 */
	private YUVData mYUVData;
	/**
	 * Mirrored copy for front-camera frames; kept between frames and returned in slot 1 even when
	 * the current frame is not mirrored.
	 */
	private YUVData mYUVMirrorData;
	private BitmapData mWaterBitmap;
	private BitmapData mGraffitiBitmap;
	/**
	 * Animation frames; mDynamicIndex selects the current one and advances after mDynamicDrawCount
	 * rendered frames.
	 */
	private BitmapData mDynamicWaterBitmap[];
	private YUVData mArrayData[];
	private int mDynamicIndex = 0;
    private int mDynamicFpsIndex = 0;
    /**
     * Number of output frames each animation bitmap stays on screen, at least 1.
     */
    private int mDynamicDrawCount = 0;
	private boolean mDynamicLooped = false;
	/**
	 * Written without a lock; while true, the render path draws nothing and the animation position
	 * stays frozen.
	 */
	private boolean mIsDynamicClose = false;
	private final Object mGraffitiLock = new Object();
	private final Object mWaterLock = new Object();
	private final Object mDynamicWaterLock = new Object();
	
	static public native int TOARGB(byte[] input, int width, int height, int rotation, byte[] output);
	static private native int YUVMirror(byte[] src, int width, int height, byte[] dst);
	static private native int TOYUV(byte[] input, int format, int inWidth, int inHeight, int rotation, byte[] output, int outWidth, int outHeight);
	static private native int AddBitmap(byte[] dst, int dstWidth, int dstHeight, byte[] src, int srcWidth, int srcHeight, int x, int y);
	static private native int InitAll();
	static private native int UnInitAll();
	static public native int glReadPixelsPBO(int x, int y, int width, int height, int format, int type);
	
	public abstract boolean filterInit(Context context);
	public abstract boolean filterInitWithoutGLContext(Context context);
	public abstract void filterUnInit();
	public abstract int filterTexture(int textureId, int width, int height);
	public abstract byte[] filterTextureToRGBA(int textureId, int width, int height);
	public abstract byte[] filterBufferToRGBA(DataFormat format, byte[] srcData, int width, int height);
	
	public abstract void setFilterLevel(float fLevel);
	public abstract void setBeautyLevel(int nLevel);
	public abstract void setFilterType(FilterType filterType);
	public abstract void setBrightness(float fLevel); //亮度
	public abstract void setContrast(float fLevel); //对比度
	public abstract void setSaturation(float fLevel); //饱和度
	public abstract void setSharpen(float fLevel); //锐化
	public abstract void setHue(float fLevel);  //色相
	
	public abstract void cameraSwitchDown();
	
	@Deprecated
	public void addWaterMark(Bitmap bitmap, int x, int y) {
		// A watermark is stored only when none is present, so replacing one takes a call with null
		// first.
		synchronized(mWaterLock) {
			if(bitmap == null) {
				mWaterBitmap = null;
			} else if(mWaterBitmap == null) {
				// Without a Rect the anchor stays null, which getBitmapXY treats as leftTop.
				mWaterBitmap = getBitmapData(bitmap, x, y);
			}
		}
	}
	
	public void addWaterMark(Bitmap bitmap, Rect rect, int x, int y) {
		synchronized(mWaterLock) {
			if(bitmap == null) {
				mWaterBitmap = null;
			} else if(mWaterBitmap == null) {
				mWaterBitmap = getBitmapData(bitmap, x, y);
				mWaterBitmap.rect = rect;
			}
		}
	}

	@Deprecated
	public void addDynamicWaterMark(Bitmap bitmap[], int x, int y, int srcFPS, int destFPS, boolean loop) {
		synchronized(mDynamicWaterLock) {
			if(bitmap == null) {
				mDynamicWaterBitmap = null;
			} else if(mDynamicWaterBitmap == null) {
				// Every bitmap shares the same offset; each one is copied to a byte array now, so
				// later changes to the Bitmaps are not seen.
				mDynamicWaterBitmap = new BitmapData[bitmap.length];
				for(int index = 0; index < bitmap.length; ++index) {
					mDynamicWaterBitmap[index] = getBitmapData(bitmap[index], x, y);
				}
				mDynamicIndex = 0;
				mDynamicFpsIndex = 0;
                // Integer division: destFPS 30 and srcFPS 10 give 3 frames per bitmap, while 10
                // and 30 give 0, which becomes 1 below; srcFPS 0 throws ArithmeticException.
                mDynamicDrawCount = destFPS / srcFPS;
                if(mDynamicDrawCount == 0) {
                    mDynamicDrawCount = 1;
                }
				mDynamicLooped = loop;
			}
		}
	}
	
	public void addDynamicWaterMark(Bitmap bitmap[], Rect rect, int x, int y, int srcFPS, int destFPS, boolean loop) {
        synchronized(mDynamicWaterLock) {
            if(bitmap == null) {
                mDynamicWaterBitmap = null;
            } else if(mDynamicWaterBitmap == null) {
                mDynamicWaterBitmap = new BitmapData[bitmap.length];
                for(int index = 0; index < bitmap.length; ++index) {
                    mDynamicWaterBitmap[index] = getBitmapData(bitmap[index], x, y);
                    mDynamicWaterBitmap[index].rect = rect;
                }
                mDynamicIndex = 0;
                mDynamicFpsIndex = 0;
                // Same rule as the deprecated overload: for example 25 / 12 gives 2 frames per
                // bitmap.
                mDynamicDrawCount = destFPS / srcFPS;
                if(mDynamicDrawCount == 0) {
                    mDynamicDrawCount = 1;
                }
                mDynamicLooped = loop;
            }
        }
    }
	
	public void closeDynamicWaterMark(boolean isClose) {
	    mIsDynamicClose = isClose;
	}

	public void addGraffiti(Bitmap bitmap, int x, int y) {
		synchronized(mGraffitiLock) {
			// Unlike the watermarks, graffiti is replaced on every call, and it is drawn at its
			// raw x and y with no anchor.
			mGraffitiBitmap = bitmap == null ? null : getBitmapData(bitmap, x, y);
		}
	}

	
	private BitmapData getBitmapData(Bitmap bitmap, int x, int y) {
		BitmapData bitmapData = new BitmapData();
		bitmapData.width = bitmap.getWidth();
		bitmapData.height = bitmap.getHeight();
		bitmapData.x = x;
		bitmapData.y = y;
		// Sized for 4 bytes per pixel, so the copy assumes a 32-bit bitmap config.
		ByteBuffer buffer = ByteBuffer.allocate(bitmapData.width * bitmapData.height * 4);
		bitmap.copyPixelsToBuffer(buffer);
		bitmapData.data = buffer.array();
		return bitmapData;
	}
	
	public void init(Context context, boolean useFilter, boolean hasGLContext) {
		// Native state is set up before the filter so that both are ready for the first frame.
		InitAll();
		mUseFilter = useFilter;
		if(useFilter) {
			if(hasGLContext) {
				filterInit(context);
			} else {
				filterInitWithoutGLContext(context);
			}
		}
		// Reused for every TOYUV420 result, so callers receive the same array each time.
		mArrayData = new YUVData[2];
	}
	
	public void unInit() {
		// Native teardown runs first; filterUnInit is called only if init enabled the filter.
		UnInitAll();
		if(mUseFilter) {
			filterUnInit();
			mUseFilter = false;
		}
		mYUVData = null;
		mYUVMirrorData = null;
		mArrayData = null;
		mWaterBitmap = null;
		mDynamicWaterBitmap = null;
		mGraffitiBitmap = null;
	}
	
	public YUVData[] TOYUV420(byte[] data, DataFormat inFormat, int width, int height, int filterRotation, int rotation, int outWidth, int outHeight, boolean isFrontCamera, boolean isCanvas) {
		// A 90-degree request is replaced by filterRotation, and 270 becomes 90 on devices whose
		// model name contains "Nexus 6".
		if(rotation == 90) {
			rotation = filterRotation;
		} else if(rotation == 270){
    		String model = Build.MODEL;
    		if(model.contains("Nexus 6")) {
    			rotation = 90;
    		}
    	}
		if(mYUVData == null) {
			initYUVData(outWidth, outHeight);
		} else if(rotation == 90 || rotation == 270) {
			if(mYUVData.width != outHeight || mYUVData.height != outWidth) {
				initYUVData(outWidth, outHeight);
			}
		} else if(mYUVData.width != outWidth || mYUVData.height != outHeight) {
			initYUVData(outWidth, outHeight);
		}
		// The native call needs the unrotated output size; the swap below restores the rotated
		// orientation, for example 640x480 at 90 degrees ends up reported as 480x640.
		mYUVData.width = outWidth;
		mYUVData.height = outHeight;
		TOYUV(data, inFormat.ordinal(), width, height, rotation, mYUVData.data, mYUVData.width, mYUVData.height);
		if(rotation == 90 || rotation == 270) {
			mYUVData.width = outHeight;
			mYUVData.height = outWidth;
		}
		if(isFrontCamera) {
			// Overlays are drawn after mirroring, at the same coordinates on both buffers, so text
			// in them stays readable in the mirrored copy.
			yuvMirror(mYUVData.data, mYUVData.width, mYUVData.height);
		}
		if(isCanvas) {
			effectWater(isFrontCamera);
			effectDynamicWater(isFrontCamera);
			effectGraffiti(isFrontCamera);
		}
		mArrayData[0] = mYUVData;
		mArrayData[1] = mYUVMirrorData;
		return mArrayData;
	}
	
	public void toI420(byte[] data, DataFormat inFormat, int width, int height, byte[] i420) {
		TOYUV(data, inFormat.ordinal(), width , height, 0, i420, width, height);
	}
	
	public boolean addBitmapToI420(byte[] i420, int i420Width, int i420Height, byte[] bitmap, int bitmapWidth, int bitmapHeight, Rect rect, int x, int y) {
		if(i420 == null || bitmap == null) {
			return false;
		}
		// Offsets are resolved against the anchor first and then clamped, so a bitmap pushed past
		// an edge sits flush against it.
		int[] bitmapXY = getBitmapXY(i420Width, i420Height, bitmapWidth, bitmapHeight, rect, x, y);
		// keep the bitmap inside the frame
		int bitmapX = bitmapXY[0];
		if(bitmapX < 0) {
			bitmapX = 0;
		} else if(bitmapX + bitmapWidth > i420Width) {
			bitmapX = i420Width - bitmapWidth;
		}
		int bitmapY = bitmapXY[1];
		if(bitmapY < 0) {
			bitmapY = 0;
		} else if(bitmapY + bitmapHeight > i420Height) {
			bitmapY = i420Height - bitmapHeight;
		}
		// True only when the native call returns 0.
		return (AddBitmap(i420, i420Width, i420Height, bitmap, bitmapWidth, bitmapHeight, bitmapX, bitmapY) == 0);
	}
	

	
	private int[] getBitmapXY(int dstWidth, int dstHeight, int bitmapWidth, int bitmapHeight, Rect rect, int x, int y) {
		if(rect != null && rect != Rect.leftTop) {
			switch(rect) {
			case rightTop:
				// Offsets count inward from the chosen edges: for a 640x480 frame, a 100x50 bitmap
				// and x 10, y 20, rightBottom gives (530, 410).
				x = dstWidth - bitmapWidth - x;
				break;
			case leftBottom:
				y = dstHeight - bitmapHeight - y;
				break;
			case rightBottom:
				x = dstWidth - bitmapWidth - x;
				y = dstHeight - bitmapHeight - y;
				break;
			case center:
				// For center, positive offsets move the bitmap left and up from the centered spot.
				x = (dstWidth - bitmapWidth) / 2 - x;
				y = (dstHeight - bitmapHeight) / 2 - y;
				break;
			}
		}	
		int[] result = {x, y};
		return result;
	}
	
	/**
	 * Draws on the given buffer without taking mWaterLock and without touching the mirror.
	 */
	public void effectWater(YUVData yuvData) {
		if(mWaterBitmap != null) {
			int[] bitmapXY = getBitmapXY(yuvData.width, yuvData.height, mWaterBitmap.width, mWaterBitmap.height, mWaterBitmap.rect, mWaterBitmap.x, mWaterBitmap.y);
			addBitmap(yuvData.data, yuvData.width, yuvData.height, mWaterBitmap.data, mWaterBitmap.width, mWaterBitmap.height, bitmapXY[0], bitmapXY[1]);
		}
	}
	
	public void effectDynamicWater(YUVData yuvData, boolean isFrontCamera) {
	    if(mDynamicWaterBitmap != null) {
            if(mDynamicIndex < mDynamicWaterBitmap.length) {
                int[] bitmapXY = getBitmapXY(yuvData.width, yuvData.height, mDynamicWaterBitmap[mDynamicIndex].width, mDynamicWaterBitmap[mDynamicIndex].height, mDynamicWaterBitmap[mDynamicIndex].rect, mDynamicWaterBitmap[mDynamicIndex].x, mDynamicWaterBitmap[mDynamicIndex].y);
                addBitmap(yuvData.data, yuvData.width, yuvData.height, mDynamicWaterBitmap[mDynamicIndex].data, mDynamicWaterBitmap[mDynamicIndex].width, mDynamicWaterBitmap[mDynamicIndex].height, bitmapXY[0], bitmapXY[1]);
                // In this variant the frame counter advances only when isFrontCamera is true, and
                // mIsDynamicClose is not checked.
                if(isFrontCamera) {
                    if(++mDynamicFpsIndex == mDynamicDrawCount) {
                        ++mDynamicIndex;
                        mDynamicFpsIndex = 0;
                    }                   
                }
            } else {
                if(mDynamicLooped) {
                    mDynamicIndex = 0;
                }
            }
        }
	}
	
	private void initYUVData(int width, int height) {
		mYUVData = new YUVData();
		mYUVData.width = width;
		mYUVData.height = height;
		// NV21 uses 12 bits per pixel, so 640x480 needs 640 * 480 * 12 / 8 = 460800 bytes.
		mYUVData.data = new byte[mYUVData.width * mYUVData.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
	}
	
	private void effectWater(boolean isFrontCamera) {
		// The unlocked null check skips the lock on frames with no watermark; the check is
		// repeated inside because another thread may clear the field in between.
		if(mWaterBitmap != null) {
			synchronized(mWaterLock) {
				if(mWaterBitmap != null) {
					int[] bitmapXY = getBitmapXY(mYUVData.width, mYUVData.height, mWaterBitmap.width, mWaterBitmap.height, mWaterBitmap.rect, mWaterBitmap.x, mWaterBitmap.y);
					addBitmap(mYUVData.data, mYUVData.width, mYUVData.height, mWaterBitmap.data, mWaterBitmap.width, mWaterBitmap.height, bitmapXY[0], bitmapXY[1]);
					if(isFrontCamera) {
						addBitmap(mYUVMirrorData.data, mYUVMirrorData.width, mYUVMirrorData.height, mWaterBitmap.data, mWaterBitmap.width, mWaterBitmap.height, bitmapXY[0], bitmapXY[1]);
					}
				}
			}
		}
	}
	
	private void effectDynamicWater(boolean isFrontCamera) {
		if(mDynamicWaterBitmap != null) {
			synchronized(mDynamicWaterLock) {
				if(mDynamicWaterBitmap != null) {
				    if (!mIsDynamicClose) {
				        if(mDynamicIndex < mDynamicWaterBitmap.length) {
	                        int[] bitmapXY = getBitmapXY(mYUVData.width, mYUVData.height, mDynamicWaterBitmap[mDynamicIndex].width, mDynamicWaterBitmap[mDynamicIndex].height, mDynamicWaterBitmap[mDynamicIndex].rect, mDynamicWaterBitmap[mDynamicIndex].x, mDynamicWaterBitmap[mDynamicIndex].y);
	                        addBitmap(mYUVData.data, mYUVData.width, mYUVData.height, mDynamicWaterBitmap[mDynamicIndex].data, mDynamicWaterBitmap[mDynamicIndex].width, mDynamicWaterBitmap[mDynamicIndex].height, bitmapXY[0], bitmapXY[1]);
	                        if(isFrontCamera) {
	                            addBitmap(mYUVMirrorData.data, mYUVMirrorData.width, mYUVMirrorData.height, mDynamicWaterBitmap[mDynamicIndex].data, mDynamicWaterBitmap[mDynamicIndex].width, mDynamicWaterBitmap[mDynamicIndex].height, bitmapXY[0], bitmapXY[1]);
	                        }
	                        // With 3 bitmaps and a draw count of 2, frames show bitmaps 0, 0, 1,
	                        // 1, 2, 2, and the index then passes the end.
	                        if(++mDynamicFpsIndex == mDynamicDrawCount) {
	                            ++mDynamicIndex;
	                            mDynamicFpsIndex = 0;
	                        }
	                    } else {
	                        // The frame that resets the index draws nothing, so each loop has one
	                        // frame without a watermark; without looping, the watermark stays off
	                        // until a new one is set.
	                        if(mDynamicLooped) {
	                            mDynamicIndex = 0;
	                        }
	                    }
                    }
				}
			}
		}
	}
	
	private void effectGraffiti(boolean isFrontCamera) {
		if(mGraffitiBitmap != null) {
			synchronized(mGraffitiLock) {
				if(mGraffitiBitmap != null) {
					addBitmap(mYUVData.data, mYUVData.width, mYUVData.height, mGraffitiBitmap.data, mGraffitiBitmap.width, mGraffitiBitmap.height, mGraffitiBitmap.x, mGraffitiBitmap.y);	
					if(isFrontCamera) {
						addBitmap(mYUVMirrorData.data, mYUVMirrorData.width, mYUVMirrorData.height, mGraffitiBitmap.data, mGraffitiBitmap.width, mGraffitiBitmap.height, mGraffitiBitmap.x, mGraffitiBitmap.y);
					}
				}
			}
		}
	}

	private void yuvMirror(byte[] data, int width, int height) {
		// Reallocated whenever the dimensions change, including when a rotated frame swaps width
		// and height.
		if(mYUVMirrorData == null || mYUVMirrorData.width != width || mYUVMirrorData.height != height) {
			mYUVMirrorData = new YUVData();
			mYUVMirrorData.width = width;
			mYUVMirrorData.height = height;
			mYUVMirrorData.data = new byte[mYUVMirrorData.width * mYUVMirrorData.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
		}
		YUVMirror(data, width, height, mYUVMirrorData.data);
	}
	

	
	// keeps the bitmap inside the destination frame
	private void addBitmap(byte[] dst, int dstWidth, int dstHeight, byte[] src, int srcWidth, int srcHeight, int x, int y) {
		// For example, x 600 with a 100-pixel-wide bitmap on a 640-pixel frame is moved to 540;
		// the native result is ignored here.
		if(x < 0) {
			x = 0;
		} else if(x + srcWidth > dstWidth) {
			x = dstWidth - srcWidth;
		}
		if(y < 0) {
			y = 0;
		} else if(y + srcHeight > dstHeight) {
			y = dstHeight - srcHeight;
		}
		AddBitmap(dst, dstWidth, dstHeight, src, srcWidth, srcHeight, x, y);
	}
}
