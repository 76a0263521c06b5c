package com.lorlavio.modularapp.live.activity.new_version;

/**
 * Content of a failed live-details answer; only the answer's message is shown.
 */
public class LiveMaskInfo {
}
