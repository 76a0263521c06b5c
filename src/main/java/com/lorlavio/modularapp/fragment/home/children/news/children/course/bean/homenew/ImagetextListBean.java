/*
 * Image-text list item that adds nothing to HomeNewDataMultiple, so its scenesId stays 0.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import java.io.Serializable;

public class ImagetextListBean extends HomeNewDataMultiple implements Serializable {

}
