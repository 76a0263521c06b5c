package com.lorlavio.modularapp.glide_module;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type of the app's generated Glide API; GlideRequests stores its options as
 * this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
