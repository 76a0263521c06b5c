/*
 * Wraps the backend's article, draft, comment, reply, praise, purchase, banner, menu and
 * dictionary endpoints behind methods that return nothing and report only through one shared
 * ArticleResultListener. Each method builds a URL from URLConfig.APP_URL plus a fixed path and
 * fills a string parameter map. It then hands the URL and map to a fresh HttpRequest from
 * HttpManager, together with an integer request kind that is passed through unchanged. The
 * anonymous OnRequestCallback parses the body with the shared Gson instance into CommonBean and
 * calls onResult or onError with a tag string, so one listener can tell the calls apart. Transport
 * failures arrive as code -200, parse or processing failures as -300, and anything else carries
 * the server's own status. The listener has to be set with setArticleResultListener before a
 * response comes back, because every callback drops its outcome when the field is null.
 */
package com.lorlavio.lib_common.common.article;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GetTypeId;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-request state: only the listener and the parser are shared by all calls, so
 * overlapping requests are told apart solely by the tag each callback hands to the listener. Most
 * tags equal the method name. getTypeId uses a caller-supplied tag, dictionaryquery uses the
 * dictionary type, dictRelationQuery uses a constant, and the two paged feeds append a refresh
 * direction.
 */
public class ArticleService implements IArticleService {
    /**
     * The single receiver for every outcome. Callbacks read this field when the response arrives,
     * not when the request is made, so replacing it while a request is in flight sends that
     * request's outcome to the new listener, and clearing it drops the outcome.
     */
    private ArticleResultListener articleResultListener;
    /**
     * Built with default settings and reused by every callback; it parses both the raw CommonBean
     * form used almost everywhere and the parameterized CommonBean<GetTypeId> form built in
     * getTypeId.
     */
    private Gson gson = new GsonBuilder().create();


    /**
     * Asks the server for a fresh id in the given category and reports only that id, not the raw
     * body, under the caller-chosen tag. The tag parameter is final because the anonymous callback
     * captures it.
     */
    @Override
    public void getTypeId(final String mRequestTag, String category) {

        // The category becomes the last path segment; for example category "news" gives APP_URL
        // followed by "gen/id/news".
        String url = URLConfig.APP_URL + "gen/id/" + category;
        // Starts from the map HttpManager.getParam() returns rather than an empty one, and adds
        // nothing to it; other methods either add keys to that base map or build their own HashMap
        // instead.
        Map<String, String> param = HttpManager.getParam();
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        // The kind values recur across the class: 0 on the lookup paths, 1 on the save, add,
        // reward and buy paths, 3 on every delete path, and 2 only for closing comments.
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // TypeBuilder assembles the parameterized type CommonBean<GetTypeId>, so Gson
                    // fills the content as a GetTypeId object; every other method in this class
                    // parses with the raw CommonBean class instead.
                    Type registerType = TypeBuilder
                            .newInstance(CommonBean.class)
                            .beginSubType(GetTypeId.class)
                            .endSubType()
                            .build();
                    // Gson returns null for an empty body, so the isSucceed call below then throws
                    // and the catch reports the -300 code instead of a result.
                    CommonBean<GetTypeId> userTokenCommonBean = gson.fromJson(response, registerType);
                    // isSucceed decides the branch; a parsed body that is not a success goes to
                    // onError with the server's own status and message, so codes other than -200
                    // and -300 always come from the server.
                    if (userTokenCommonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // Only the id from the content object reaches the listener. If the
                            // content object is absent, getId throws a NullPointerException here,
                            // which the catch turns into a -300 error.
                            articleResultListener.onResult(mRequestTag, userTokenCommonBean.getStatus(), userTokenCommonBean.getContentObject().getId());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError(mRequestTag, userTokenCommonBean.getStatus(), userTokenCommonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // The listener's onResult and onError are called inside this try, so an
                    // exception thrown by the listener itself is caught here too and reported back
                    // to it as a -300 parse error.
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError(mRequestTag, -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    // Transport-level failure: the callback's text becomes the message and the
                    // code is fixed at -200, which keeps it apart from server statuses and from
                    // the -300 parse code.
                    articleResultListener.onError(mRequestTag, -200, response);
                }
            }
        });
    }


    /**
     * Fetches the constants of the dictionary named by mType and reports the whole response body,
     * tagged with mType itself. Callers querying several dictionaries at once can therefore match
     * each answer to its type name.
     */
    @Override
    public void dictionaryquery(final String mType, String userId) {

        // The type is the last path segment, so mType "market" requests APP_URL followed by
        // "spcolumn/app/dict/getConstants/market", and the same string is the tag.
        String url = URLConfig.APP_URL + "spcolumn/app/dict/getConstants/" + mType;
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        // userId is added on top of whatever HttpManager.getParam() supplied.
        param.put("userId", userId);
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsed as raw CommonBean only to read status and message; on success the
                    // listener gets the unparsed JSON string and has to decode the content itself.
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    // Logs the status of every body that parses, whether or not it is a success.
                    Log.d("commonBean", "commonBean: " + commonBean.getStatus());
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult(mType, commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError(mType, commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError(mType, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError(mType, -200, response);
                }
            }
        });
    }


    /**
     * Sends the model type and user to a fixed dictRelation/market path. Every outcome, including
     * errors, is reported under the constant tag DIVISION_RELATION whatever modelType was, so
     * overlapping calls with different types cannot be told apart by tag.
     */
    @Override
    public void dictRelationQuery(String modelType, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/dict/dictRelation/market";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        // The model type travels as the "type" query key rather than as a path segment, unlike
        // dictionaryquery.
        param.put("type", modelType);
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The full body goes to the listener, as in dictionaryquery, rather
                            // than only the content.
                            articleResultListener.onResult("DIVISION_RELATION", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("DIVISION_RELATION", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("DIVISION_RELATION", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("DIVISION_RELATION", -200, response);
                }
            }
        });
    }


    /**
     * Sends the caller's map as it is with kind 1 to the article save path. On success the
     * listener receives the server's message text, not the content, which differs from
     * essaysaveandupdate.
     */
    @Override
    public void savedraft(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/save";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        // The caller owns every parameter here: nothing is added, not even userId, so any key the
        // server expects has to be in the map already.
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // getMsg is the payload on success as well as on failure, so the
                            // listener cannot read content from this call.
                            articleResultListener.onResult("savedraft", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("savedraft", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("savedraft", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("savedraft", -200, response);
                }
            }
        });
    }


    /**
     * Sends the caller's map with kind 1 to the article add path. On success it reports
     * commonBean.getContent() rather than the message, so the listener sees whatever the server
     * put in the content field.
     */
    @Override
    public void essaysaveandupdate(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/add";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("essaysaveandupdate", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("essaysaveandupdate", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("essaysaveandupdate", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("essaysaveandupdate", -200, response);
                }
            }
        });
    }

    /**
     * Deletes one article for one user. Its parameters start from an empty HashMap, so whatever
     * HttpManager.getParam() would have supplied is not sent here.
     */
    @Override
    public void articledelete(String articleId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/delete";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("articleId", articleId);
        map.put("userId", userId);
        // Kind 3 is the value used by all five delete paths in this class: article, batch article,
        // praise, comment and reply.
        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The content of the reply is the success payload; its shape is
                            // whatever the server returns for a delete.
                            articleResultListener.onResult("articledelete", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("articledelete", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("articledelete", -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("articledelete", -200, response);
                }
            }
        });
    }

    /**
     * Reads one article by id and reports only the content. articleDetail with fromNews false hits
     * the same path but starts from HttpManager.getParam(), reports the whole body, and uses its
     * own tag.
     */
    @Override
    public void articleinquire(String articleId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/get";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // Only getContent is forwarded, so fields of the response outside
                            // content are lost for this call.
                            articleResultListener.onResult("articleinquire", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("articleinquire", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("articleinquire", -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("articleinquire", -200, response);
                }
            }
        });
    }


    /**
     * Builds the paged article-list query for one column from separate arguments. quireAllArticle
     * hits the same path with a caller-built map and a different tag.
     */
    @Override
    public void inquireallarticle(String spcolumnID, int page, String sort, String typeId, int rowIndex, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/getAll";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        // The raw Map takes the int arguments as strings through concatenation; for example page 2
        // becomes "2" and rowIndex 0 becomes "0".
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("page", "" + page);
        // The sort argument is sent under the key "code". Concatenation turns a null sort into the
        // text "null" instead of leaving the key out.
        map.put("code", "" + sort);
        // TextUtils.isEmpty is true for both null and "", so typeId is sent only when it has at
        // least one character; every other key here is always sent.
        if (!TextUtils.isEmpty(typeId)) {
            map.put("typeId", typeId);
        }
        map.put("rowIndex", "" + rowIndex);
        map.put("spcolumnId", spcolumnID);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The whole body is forwarded so the listener can parse any field it
                            // needs beyond status and message.
                            articleResultListener.onResult("inquireallarticle", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("inquireallarticle", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("inquireallarticle", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("inquireallarticle", -200, response);
                }
            }
        });
    }


    public void quireAllArticle(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/getAll";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // Same success payload as inquireallarticle but under the
                            // quireAllArticle tag, so a listener handles the two paths as separate
                            // results.
                            articleResultListener.onResult("quireAllArticle", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("quireAllArticle", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("quireAllArticle", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("quireAllArticle", -200, response);
                }
            }
        });
    }

    /**
     * Pages through one column's drafts. Paging here uses the pageIndex and pageSize keys, not the
     * page and rowIndex keys of the article list.
     */
    @Override
    public void inquirealldrafts(String spcolumnId, int pageIndex, String userId, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/getAllDraft";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map map = new HashMap();
        map.put("userId", userId);
        // Both paging numbers are turned into strings by concatenation; pageIndex 1 and pageSize
        // 10 are sent as "1" and "10".
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        map.put("spcolumnId", spcolumnId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                // Logs the entire raw body before parsing, so bodies that later fail to parse are
                // still visible in the log.
                Log.d("onResponse", "onResponse: " + response);
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("inquirealldrafts", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("inquirealldrafts", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("inquirealldrafts", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("inquirealldrafts", -200, response);
                }
            }
        });
    }


    /**
     * Fetches a single draft by article id. getArticleDraft uses the same getDraft path but also
     * sends a type key, starts from HttpManager.getParam(), and reports under its own tag.
     */
    @Override
    public void inquiredrafts(String articleId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/getDraft";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The full body is forwarded, unlike articleinquire, which forwards
                            // only content.
                            articleResultListener.onResult("inquiredrafts", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("inquiredrafts", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("inquiredrafts", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("inquiredrafts", -200, response);
                }
            }
        });
    }

    /**
     * Closes comments on one article. It is the only call here sent with kind 2, and it sends the
     * user's name under userName next to the two ids.
     */
    @Override
    public void closingcomments(String articleId, String userId, String name) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/comment/close";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId);
        map.put("userName", name);
        httpRequest.doRequest(2, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The content of the response is the success payload.
                            articleResultListener.onResult("closingcomments", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("closingcomments", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("closingcomments", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("closingcomments", -200, response);
                }
            }
        });
    }

    /**
     * Pages through the article feed, optionally filtered, and appends the refresh direction to
     * every tag it reports. Responses for different directions therefore reach the listener under
     * different tags.
     */
    @Override
    public void latestviews(RefreshDirection refreshDirection, String type1, String type2, String userId, int pageIndex, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/getAllArticle";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        // Raw Map again; the int paging values become strings by concatenation.
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        // type1 is sent as marketId and type2 as articleMainId, each only when non-null and
        // non-empty; with both empty, neither filter key is sent.
        if (!TextUtils.isEmpty(type1)) {
            map.put("marketId", type1);
        }
        if (!TextUtils.isEmpty(type2)) {
            map.put("articleMainId", type2);
        }
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    // Both debug logs sit inside the try. The second reads the current user id
                    // from JssUserManager, so any exception from that lookup is reported as the
                    // -300 parse error even for a body that parsed.
                    Log.d("commonBean", "latest_views: " + commonBean.getStatus());
                    Log.d("commonBean", "latest_views: " + JssUserManager.getUserToken().getUserId());
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The tag is "latestviews" followed by
                            // String.valueOf(refreshDirection); a null direction gives
                            // "latestviewsnull". The listener has to build the same string to
                            // match it.
                            articleResultListener.onResult("latestviews" + String.valueOf(refreshDirection)
                                    , commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("latestviews" + String.valueOf(refreshDirection)
                                    , commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("latestviews" + String.valueOf(refreshDirection), -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("latestviews" + String.valueOf(refreshDirection), -200, response);
                }
            }
        });
    }

    /**
     * Removes the user's praise from an article through the praise delete path with kind 3, and
     * reports the content. like and querylike work on the same praise records.
     */
    @Override
    public void cancellike(String articleId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/praise/delete";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId);
        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // Success payload is the content of the response.
                            articleResultListener.onResult("cancellike", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("cancellike", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("cancellike", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("cancellike", -200, response);
                }
            }
        });
    }


    /**
     * Adds a praise for the user on an article with kind 1. Like closingcomments, it also sends
     * the user's name under userName.
     */
    @Override
    public void like(String articleId, String userId, String name) {
        String url = URLConfig.APP_URL + "spcolumn/app/praise/add";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId);
        map.put("userName", name);
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The content of the response goes to the listener on success.
                            articleResultListener.onResult("like", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("like", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("like", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("like", -200, response);
                }
            }
        });
    }

    /**
     * Asks whether, or how, the user has praised an article through the praise get path, and
     * reports only the content.
     */
    @Override
    public void querylike(String articleId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/praise/get";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId); //user,article
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("querylike", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("querylike", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("querylike", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("querylike", -200, response);
                }
            }
        });
    }

    /**
     * Deletes a comment with kind 3, identified by the article, the comment and the user together.
     */
    @Override
    public void commentsdelete(String articleId, String userId, String commentId) {
        String url = URLConfig.APP_URL + "spcolumn/app/comment/delete";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId);
        map.put("commentId", commentId); //user,article,commentId
        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The content of the delete response is the success payload.
                            articleResultListener.onResult("commentsdelete", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("commentsdelete", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("commentsdelete", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("commentsdelete", -200, response);
                }
            }
        });
    }

    /**
     * Sends the caller's map with kind 1 to the comment add path. Like savedraft, it reports the
     * server message on success rather than the content.
     */
    @Override
    public void commentSaved(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/comment/add";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("commentSaved", commonBean.getStatus(), commonBean.getMsg());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("commentSaved", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("commentSaved", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("commentSaved", -200, response);
                }
            }
        });
    }

    /**
     * Fetches the comments, with their replies, for one article for the given user, and reports
     * only the content.
     */
    @Override
    public void commentreplytoqueries(String articleId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/comment/get";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId); //user,article
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("commentreplytoqueries", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("commentreplytoqueries", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("commentreplytoqueries", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("commentreplytoqueries", -200, response);
                }
            }
        });
    }

    /**
     * Sends the caller's map with kind 1 to the reply add path and reports the content on success,
     * not the message as commentSaved does.
     */
    @Override
    public void replytosave(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/reply/add";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("replytosave", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("replytosave", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("replytosave", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("replytosave", -200, response);
                }
            }
        });
    }

    /**
     * Deletes one reply with kind 3. Only the reply id and user id are sent; no article id is
     * needed on this path.
     */
    @Override
    public void replytodelete(String replyId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/reply/delete";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("replyId", replyId); //user,reply
        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("replytodelete", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("replytodelete", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("replytodelete", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("replytodelete", -200, response);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. There is one per service instance, so two callers sharing an
     * instance overwrite each other's listener, and the later one receives both callers' outcomes.
     */
    @Override
    public void setArticleResultListener(ArticleResultListener articleResultListener) {
        this.articleResultListener = articleResultListener;
    }


    /**
     * Does nothing: the Context is ignored, and no request method in this class depends on init
     * having been called.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Pages through articles from followed authors for the user. It uses the same tag scheme as
     * latestviews, "followArtcles" followed by String.valueOf(refreshDirection), but has no
     * optional filter keys.
     */
    @Override
    public void followArtcles(RefreshDirection refreshDirection, String userId, int pageIndex, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/myFollow";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The direction suffix is appended on success, on server error, on
                            // parse error and on transport error alike, so each outcome of one
                            // request carries the same tag.
                            articleResultListener.onResult("followArtcles" + String.valueOf(refreshDirection)
                                    , commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("followArtcles" + String.valueOf(refreshDirection)
                                    , commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("followArtcles" + String.valueOf(refreshDirection), -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("followArtcles" + String.valueOf(refreshDirection), -200, response);
                }
            }
        });
    }

    /**
     * Deletes several articles in one call with kind 3. articleIds is a single string sent as
     * given, so how several ids are joined into it is left to the caller.
     */
    @Override
    public void Batchdeletearticle(String userId, String articleIds) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/batch/delete";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleIds", articleIds);
        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // Reports the content of the response on success.
                            articleResultListener.onResult("Batchdeletearticle", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("Batchdeletearticle", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("Batchdeletearticle", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("Batchdeletearticle", -200, response);
                }
            }

        });
    }

    /**
     * Fetches an article's interaction details for a user. Unlike articleinquire, it starts from
     * HttpManager.getParam() and adds the two ids to that map.
     */
    @Override
    public void inquireinteractdetails(String userId, String articleId) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/getInteractionArticle";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("articleId", articleId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // Only the content of the response reaches the listener.
                            articleResultListener.onResult("inquireinteractdetails", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("inquireinteractdetails", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("inquireinteractdetails", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("inquireinteractdetails", -200, response);
                }
            }
        });


    }

    /**
     * Sends the caller's map with kind 1 to the column shield save path and reports the content on
     * success; nothing is added to the map here.
     */
    @Override
    public void articleShield(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/shield/save";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("articleShield", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("articleShield", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("articleShield", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("articleShield", -200, response);
                }
            }
        });
    }


    /**
     * Fetches the app function menu of the given type. It is the only method with a path under
     * jss.support besides getBannerFirst, and the type travels as menuType.
     */
    @Override
    public void QUERY_APP_MENU(String type) {
        String url = URLConfig.APP_URL + "jss.support/app/function/menu";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("menuType", type);
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The whole body is forwarded on success, under the constant tag
                            // QUERY_APP_MENU.
                            articleResultListener.onResult("QUERY_APP_MENU", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("QUERY_APP_MENU", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("QUERY_APP_MENU", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("QUERY_APP_MENU", -200, response);
                }
            }
        });
    }


    /**
     * Fetches either a news item or an article by id and reports the whole body. fromNews is a
     * boxed Boolean, so passing null throws a NullPointerException on unboxing before any request
     * is made.
     */
    public void articleDetail(String userId, String articleId, Boolean fromNews) {
        // true selects the news-by-id path; false selects the article get path that articleinquire
        // also uses.
        String url = fromNews ? URLConfig.APP_URL + "spcolumn/app/get/news/byId" : URLConfig.APP_URL + "spcolumn/app/article/get";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        // The id goes under newsId or articleId to match the path chosen above; both branches
        // report under the same articleDetail tag, so the listener cannot tell them apart by tag.
        if (fromNews) {
            param.put("newsId", articleId);
        } else {
            param.put("articleId", articleId);
        }
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("articleDetail", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("articleDetail", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("articleDetail", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("articleDetail", -200, response);
                }
            }
        });
    }

    /**
     * Fetches one page of comments for an article. position is sent as pageIndex exactly as given,
     * and the page size is fixed at "20", so page "2" asks for the next twenty comments after the
     * first page.
     */
    public void articleComment(String articleId, String position) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/get/comment";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("articleId", articleId);
        param.put("pageIndex", position);
        param.put("pageSize", "20");
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The whole body is forwarded so the listener can read paging fields
                            // as well as the comments.
                            articleResultListener.onResult("articleComment", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("articleComment", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("articleComment", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("articleComment", -200, response);
                }
            }
        });
    }

    /**
     * Sends a reward for an article with kind 1. money is forwarded unchanged as the price string,
     * with no parsing or range check here.
     */
    public void rewardArticle(String userId, String articleId, String money) {
        String url = URLConfig.APP_URL + "spcolumn/app/reward/article";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("articleId", articleId);
        param.put("price", money);
        httpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The full body is passed on success rather than only the content.
                            articleResultListener.onResult("rewardArticle", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("rewardArticle", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {
                        articleResultListener.onError("rewardArticle", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("rewardArticle", -200, response);
                }
            }
        });
    }

    /**
     * Buys an article, sending htmlId as signUrl, which the other overload never sends. Coupon and
     * score-payment choices are read from stored app preferences rather than from arguments.
     */
    public void buyArticle(String htmlId, String userId, String articleId) {
        String url = URLConfig.APP_URL + "spcolumn/app/buy/article";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("articleId", articleId);
        param.put("signUrl", htmlId);
        // The coupon value is sent as couponCodes only when the stored discountid string is
        // non-null and non-empty; an empty stored value sends no coupon key at all.
        String discountid = Preference.getAppString("discountid");
        if (discountid != null && !discountid.isEmpty()) {
            param.put("couponCodes", Preference.getAppString("discountid"));
        }
        // The score-payment value follows the same rule: scorePay is sent only when the stored
        // string is non-null and non-empty.
        String scorePay = Preference.getAppString("scorePay");
        if (scorePay != null && !scorePay.isEmpty()) {
            param.put("scorePay", Preference.getAppString("scorePay"));
        }
        httpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // Both buyArticle overloads report under the same tag, so a listener
                            // cannot tell which overload produced an outcome.
                            articleResultListener.onResult("buyArticle", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("buyArticle", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("buyArticle", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("buyArticle", -200, response);
                }
            }
        });
    }

    /**
     * Same purchase request as the overload above, but without signUrl. It reads the same
     * discountid and scorePay preferences under the same non-empty rule.
     */
    public void buyArticle(String userId, String articleId) {
        String url = URLConfig.APP_URL + "spcolumn/app/buy/article";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("articleId", articleId);
        // The stored coupon is sent as couponCodes only when it has at least one character.
        String discountid = Preference.getAppString("discountid");
        if (discountid != null && !discountid.isEmpty()) {
            param.put("couponCodes", Preference.getAppString("discountid"));
        }
        // The stored score-payment value is sent only when it has at least one character.
        String scorePay = Preference.getAppString("scorePay");
        if (scorePay != null && !scorePay.isEmpty()) {
            param.put("scorePay", Preference.getAppString("scorePay"));
        }
        httpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The full body is forwarded on success, tagged buyArticle like the
                            // other overload.
                            articleResultListener.onResult("buyArticle", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("buyArticle", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("buyArticle", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("buyArticle", -200, response);
                }
            }
        });
    }

    /**
     * Lists news related to an article. fromNews is a boxed Boolean, so null throws a
     * NullPointerException on unboxing before the request.
     */
    public void relativeNews(String userId, String articleId, Boolean fromNews) {
        String url = URLConfig.APP_URL + "spcolumn/app/news/union/list";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("articleId", articleId);
        // isStock is "0" when fromNews is true and "1" when it is false; the same articleId key is
        // used either way.
        if (fromNews) {
            param.put("isStock", String.valueOf(0));
        } else {
            param.put("isStock", String.valueOf(1));
        }
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The whole body goes to the listener under the relativeNews tag.
                            articleResultListener.onResult("relativeNews", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("relativeNews", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("relativeNews", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("relativeNews", -200, response);
                }
            }
        });
    }

    /**
     * Fetches the first banner, optionally filtered by fenceType. TextUtils.isEmpty skips the key
     * for both null and "", so an empty fence type sends only the base parameters.
     */
    public void getBannerFirst(String fenceType) {
        String url = URLConfig.APP_URL + "jss.support/app/getBannerFirst";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        if (!TextUtils.isEmpty(fenceType)) {
            param.put("fenceType", fenceType);
        }
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            // The full body is forwarded on success.
                            articleResultListener.onResult("getBannerFirst", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("getBannerFirst", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("getBannerFirst", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("getBannerFirst", -200, response);
                }
            }
        });
    }

    /**
     * Fetches one draft by article id with an extra type key. It starts from
     * HttpManager.getParam(), where inquiredrafts starts from an empty map, and reports the whole
     * body under the getArticleDraft tag.
     */
    public void getArticleDraft(String articleId, String userId, String type) {
        String url = URLConfig.APP_URL + "spcolumn/app/article/getDraft";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("articleId", articleId);
        param.put("userId", userId);
        // type is added even when it is null or empty; unlike the optional keys elsewhere in this
        // class, it is not checked before the put.
        param.put("type", type);
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (articleResultListener != null) {
                            articleResultListener.onResult("getArticleDraft", commonBean.getStatus(), response);
                        }
                    } else {
                        if (articleResultListener != null) {
                            articleResultListener.onError("getArticleDraft", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleResultListener != null) {

                        articleResultListener.onError("getArticleDraft", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (articleResultListener != null) {
                    articleResultListener.onError("getArticleDraft", -200, response);
                }
            }
        });
    }
}
