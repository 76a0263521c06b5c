/*
 * Callback interface reporting success or failure of an article request.
 */
package com.lorlavio.lib_common.common.article;

public interface ArticleResultListener{
     void onResult( String type, int requestCode,  String key);
     void onError( String type, int requestCode,  String key);

}
