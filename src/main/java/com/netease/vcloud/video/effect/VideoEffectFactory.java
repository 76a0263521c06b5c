/*
 * Hands out a new VCloudVideoEffect, typed as VideoEffect, on each call.
 */
package com.netease.vcloud.video.effect;

import com.netease.vcloud.video.effect.vcloud.VCloudVideoEffect;

public class VideoEffectFactory {
	static public VideoEffect getVCloudEffect() {
		return new VCloudVideoEffect();
	}
}
