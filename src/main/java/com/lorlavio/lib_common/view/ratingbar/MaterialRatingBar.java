package com.lorlavio.lib_common.view.ratingbar;

// SKELETON
public class MaterialRatingBar {
}
