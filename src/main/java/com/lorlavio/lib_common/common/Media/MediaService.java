/*
 * Wraps the app's media endpoints in asynchronous calls. Each call builds a URL from
 * URLConfig.APP_URL, packs its arguments into a string map and hands both to a fresh HttpRequest
 * from HttpManager. Answers come back only through the one MediaResultListener kept in a field. In
 * most methods the response is parsed into CommonBean: a successful one is forwarded as raw JSON
 * text under a tag naming the call, while a failed status, a parse failure or a transport error
 * goes to onError with a code and a message. The tag is the only thing that tells a shared
 * listener which request answered, and the listener must be set before responses arrive.
 */
package com.lorlavio.lib_common.common.Media;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UpLoadImageGetTokenBean;
import com.lorlavio.lib_common.bean.UpLoadVideoGetTokenBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Every public method returns void and starts its request at once. A caller never gets a result
 * from the return value and must wait for the listener. Nothing is kept per request, so calls may
 * overlap and their answers arrive in whatever order the network delivers them.
 */
public class MediaService implements IMediaService {
    /**
     * One Gson instance with default settings serves every callback. Because no naming policy is
     * set, JSON field names must match the bean field names as they are written.
     */
    private Gson gson = new GsonBuilder().create();
    /**
     * This is the single listener slot for all requests. It stays null until set, and every
     * callback checks it, so results that arrive while it is null are dropped without any report.
     */
    private MediaResultListener mediaResultListener;

    /**
     * Setting a listener replaces any earlier one. Callbacks read this field when the response
     * arrives, not when the request was sent. A request made before a swap therefore reports to
     * the new listener.
     */
    public void setMediaResultListener(MediaResultListener mediaResultListener) {
        this.mediaResultListener = mediaResultListener;
    }

    /**
     * Asks the server for an upload credential for the named video file. The file name is the only
     * parameter; unlike uploadimagetoken, no userId is sent.
     */
    @Override
    public void uploadvideotoken(String fileName) {
        // The endpoint path is appended directly to URLConfig.APP_URL. The base must therefore end
        // with a separator for the result to form a valid URL.
        String url = URLConfig.APP_URL + "media/app/uploadvideotoken";

        // Each call takes its own HttpRequest and map, so concurrent calls share no request object
        // or parameters.
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("fileName", fileName);
        // The leading number is the request mode passed to HttpRequest. This class uses 0 for most
        // calls and 1, 2 or 3 for a few others. Keep each endpoint's value as it is when editing
        // that endpoint.
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The TypeToken keeps the generic argument UpLoadVideoGetTokenBean, which a
                    // plain class literal would lose to erasure. With it, Gson builds the content
                    // as that bean rather than as a generic map.
                    Type type = new TypeToken<CommonBean<UpLoadVideoGetTokenBean>>() {
                    }.getType();
                    // Gson returns null when the body is null or empty, and then the isSucceed
                    // call throws NullPointerException. Malformed JSON throws a syntax exception
                    // instead. Both land in the catch below and are reported as -300.
                    CommonBean commonBean = gson.fromJson(response, type);
                    // What counts as success is decided by CommonBean. This code only branches on
                    // that answer and on the listener being present.
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            // The listener receives the original response text, not the parsed
                            // bean, so it must decode the content again itself. The status passed
                            // along is the server's own value.
                            mediaResultListener.onResult("uploadvideotoken", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            // On a server-reported failure, both the code and the message come
                            // from the response body. The codes here are whatever the server
                            // chose, unlike the fixed -300 and -200 used further down.
                            mediaResultListener.onError("uploadvideotoken", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // The listener's own onResult and onError run inside this try. An exception
                    // thrown by the listener is caught here too and reported as a parse error, so
                    // one call can produce onResult followed by onError.
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        // -300 marks a local parse or handling failure and always comes with the
                        // same fixed message. -200 marks a failure reported by HttpRequest itself.
                        mediaResultListener.onError("uploadvideotoken", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    // The error text from HttpRequest is passed through unchanged, with the fixed
                    // code -200, so a listener can tell a transport failure apart from a server
                    // status.
                    mediaResultListener.onError("uploadvideotoken", -200, error);
                }
            }
        });
    }

    /**
     * Fetches one page of a user's videos. No range checks are made, so a page index of 0 or a
     * negative size reaches the server unchanged.
     */
    @Override
    public void videolist(String userId, int pageIndex, int pageSize) {
        // The trailing slash stays on this path while all parameters travel in the map. By
        // contrast, videoinfo appends its id to the path.
        String url = URLConfig.APP_URL + "media/app/videolist/";

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // Concatenating with an empty string turns the ints into decimal text, so a pageIndex of 2
        // becomes "2" and a pageSize of 20 becomes "20".
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);


        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A raw CommonBean.class is enough here because this callback reads only the
                    // status and the message. The list content stays in the raw text that is
                    // handed to the listener.
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("videolist", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("videolist", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("videolist", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("videolist", -200, error);
                }
            }
        });
    }

    /**
     * Looks up one video. The videoId goes into the URL path and the userId into the map. For
     * example, a videoId of "v1" gives APP_URL + "media/app/videoinfo/v1".
     */
    @Override
    public void videoinfo(String videoId, String userId) {
        String url = URLConfig.APP_URL + "media/app/videoinfo/" + videoId;

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing uses the same raw-bean pattern as videolist. A body whose status is
                    // failure still reaches onError with the server's message.
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("videoinfo", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("videoinfo", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("videoinfo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("videoinfo", -200, error);
                }
            }
        });
    }

    /**
     * Calls the same videoplayurl endpoint as the overloads further down but takes the userId from
     * the caller. It reports under its own tag, "dynamicvideoplayurl", so a listener can treat it
     * separately from the other play-URL calls.
     */
    @Override
    public void dynamicvideoplayurl(String mediaId, String userId) {
        String url = URLConfig.APP_URL + "media/app/videoplayurl/";

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        // Only mediaId and userId are sent. No chapterId is added here, unlike the two-argument
        // videoplayurl.
        map.put("mediaId", mediaId);
        map.put("userId", userId);

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("dynamicvideoplayurl", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("dynamicvideoplayurl", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("dynamicvideoplayurl", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("dynamicvideoplayurl", -200, error);
                }
            }
        });
    }

    /**
     * Requests the play URL for a media item on behalf of whoever is signed in, so the caller
     * supplies only the mediaId.
     */
    @Override
    public void videoplayurl(String mediaId) {
        String url = URLConfig.APP_URL + "media/app/videoplayurl/";

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        // The sign-in check comes first so that the stored user token is read only after isSignIn
        // reports true. When no one is signed in, the text "0" is sent as the userId.
        if (!JssUserManager.isSignIn()) {
            map.put("userId", "0");
        } else {
            // When the user is signed in, the id comes from the token JssUserManager holds at call
            // time. A later sign-out does not change a request already sent.
            map.put("userId", JssUserManager.getUserToken().getUserId());
        }


        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("videoplayurl", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("videoplayurl", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("videoplayurl", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("videoplayurl", -200, error);
                }
            }
        });
    }


    /**
     * Unlike its neighbours, this method is not an interface override; it takes the userId from
     * the caller. It reports under the tag "videoplayurl", so the listener cannot tell its answers
     * apart from those of either videoplayurl overload.
     */
    public void getVideoPlayUrl(String userId,String mediaId) {
        String url = URLConfig.APP_URL + "media/app/videoplayurl/";

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        // The parameter order is userId then mediaId, the reverse of dynamicvideoplayurl. Callers
        // swapping between the two must swap their arguments too.
        map.put("userId", userId);

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("videoplayurl", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("videoplayurl", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("videoplayurl", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("videoplayurl", -200, error);
                }
            }
        });
    }


    /**
     * Behaves the same as the one-argument overload but adds chapterId. All three calls that use
     * the "videoplayurl" tag feed the same branch of a listener.
     */
    @Override
    public void videoplayurl(String mediaId, String chapterId) {
        String url = URLConfig.APP_URL + "media/app/videoplayurl/";

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        // The chapterId is put in the map as given, with no emptiness check, unlike the optional
        // videoId in downloadvideo.
        map.put("chapterId", chapterId);
        // The user id is resolved the same way as in the one-argument overload: "0" when signed
        // out, otherwise the token's id.
        if (!JssUserManager.isSignIn()) {
            map.put("userId", "0");
        } else {
            map.put("userId", JssUserManager.getUserToken().getUserId());
        }

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("videoplayurl", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("videoplayurl", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("videoplayurl", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("videoplayurl", -200, error);
                }
            }
        });
    }

    /**
     * Requests a fresh upload credential for an existing mediaId, using request mode 2. Its
     * response is parsed as a raw bean, unlike uploadvideotoken, which uses the typed token bean.
     */
    @Override
    public void refreshuploadvideotoken(String mediaId, String userId) {
        String url = URLConfig.APP_URL + "media/app/refreshuploadvideotoken";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        map.put("userId", userId);

        // Mode 2 is the value also used by videomodify and imagemodify.
        httpRequest.doRequest(2, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            // As with the other calls, the raw credential text goes to the
                            // listener, which must pull the new token out of it itself.
                            mediaResultListener.onResult("refreshuploadvideotoken", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("refreshuploadvideotoken", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("refreshuploadvideotoken", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("refreshuploadvideotoken", -200, error);
                }
            }
        });

    }

    /**
     * Builds the URL with the videoId as its last path segment and sends the current user's id,
     * which it reads from JssUserManager's stored token.
     */
    @Override
    public void videoplayauth(String videoId) {
    //    {{host}}/media/app/videoplayauth/videoId
        String url = URLConfig.APP_URL + "media/app/videoplayauth/" + videoId;
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {

                    } else {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }


    /**
     * Posts to the "renewedvideo" path. The listener receives the tag spelled exactly
     * "Videorenewal", with a capital V, which is the spelling any tag comparison must use.
     */
    @Override
    public void Videorenewal(String mediaId, String userId) {
        String url = URLConfig.APP_URL + "media/app/renewedvideo";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        // The userId comes from the caller here, not from JssUserManager.
        map.put("userId", userId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            // Success is reported with the raw body, in the same way as the other
                            // calls.
                            mediaResultListener.onResult("Videorenewal", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("Videorenewal", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("Videorenewal", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("Videorenewal", -200, error);
                }
            }
        });
    }

    /**
     * Updates a video's metadata with request mode 2. The arguments are renamed on the way out:
     * summary is sent as "description" and preview as "coverURL".
     */
    @Override
    public void videomodify(String mediaId, String userId, String title, String summary, String preview) {
        String url = URLConfig.APP_URL + "media/app/videomodify";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        map.put("userId", userId);
        // All five values are put in the map exactly as given, so an unchanged field must still be
        // sent with its current value.
        map.put("title", title);
        map.put("description", summary);
        map.put("coverURL", preview);

        httpRequest.doRequest(2, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("videomodify", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("videomodify", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("videomodify", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("videomodify", -200, error);
                }
            }
        });
    }

    /**
     * Registers an uploaded video with request mode 1. The int isDynamic is sent as decimal text,
     * so 1 becomes "1".
     */
    @Override
    public void videoupload(String mediaId, String userId, int isDynamic) {
        String url = URLConfig.APP_URL + "media/app/videoupload";
        HttpRequest httpRequest = HttpManager.createHttpRequest();

        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        map.put("userId", userId);
        map.put("isDynamic", isDynamic + "");

        // Mode 1 is shared with imageupload, the other call that registers an upload.
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("videoupload", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("videoupload", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("videoupload", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("videoupload", -200, error);
                }
            }
        });
    }

    /**
     * Deletes a video with request mode 3, the same mode imagedelete uses.
     */
    @Override
    public void videodelete(String mediaId, String userId) {
        String url = URLConfig.APP_URL + "media/app/videodelete";

        HttpRequest httpRequest = HttpManager.createHttpRequest();

        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        map.put("userId", userId);
        // The mediaId and userId both travel in the map, and the URL carries no id.
        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("videodelete", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("videodelete", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("videodelete", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("videodelete", -200, error);
                }
            }
        });
    }

    /**
     * Fetches download data for a media item. The mediaId appears both as the last path segment
     * and as a map entry.
     */
    @Override
    public void downloadvideo(String mediaId, String videoId, String userId) {
        String url = URLConfig.APP_URL + "media/app/downloadvideo/" + mediaId;
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty is true for null and for a zero-length string, and in both cases no
        // videoId key is added. For example, a videoId of "" leaves only userId and mediaId in the
        // map.
        if (!TextUtils.isEmpty(videoId)) {
            map.put("videoId", videoId);
        }
        map.put("userId", userId);
        map.put("mediaId", mediaId);

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("downloadvideo", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("downloadvideo", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("downloadvideo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("downloadvideo", -200, error);
                }
            }
        });
    }

    /**
     * Registers an uploaded image with request mode 1, sending the imageId and userId.
     */
    @Override
    public void imageupload(String imageId, String userId) {
        String url = URLConfig.APP_URL + "media/app/imageupload";
        HttpRequest httpRequest = HttpManager.createHttpRequest();

        Map<String, String> map = new HashMap<>();
        map.put("imageId", imageId);
        map.put("userId", userId);

        // The parse and report steps are the same as in videoupload, but under the tag
        // "imageupload".
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("imageupload", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("imageupload", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("imageupload", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("imageupload", -200, error);
                }
            }
        });

    }

    /**
     * Looks up one image by the id in its path, so the parameter map stays empty. The tag is
     * spelled "imageoinfo" as in the method name, while the path says "imageinfo".
     */
    @Override
    public void imageoinfo(String imageId) {
        String url = URLConfig.APP_URL + "media/app/imageinfo/" + imageId;

        HttpRequest httpRequest = HttpManager.createHttpRequest();

        // An empty map is still passed instead of null, so doRequest always receives a map object.
        Map<String, String> map = new HashMap<>();

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("imageoinfo", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("imageoinfo", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("imageoinfo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("imageoinfo", -200, error);
                }
            }
        });
    }

    /**
     * Fetches an image's URL. The id goes in the path and the map stays empty, the same shape as
     * imageoinfo.
     */
    @Override
    public void imageurl(String imageId) {
        String url = URLConfig.APP_URL + "media/app/imageurl/" + imageId;

        HttpRequest httpRequest = HttpManager.createHttpRequest();

        Map<String, String> map = new HashMap<>();

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            // The URL itself sits in the raw response text, which the listener
                            // must parse.
                            mediaResultListener.onResult("imageurl", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("imageurl", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("imageurl", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("imageurl", -200, error);
                }
            }
        });
    }

    /**
     * Updates an image's title and description with request mode 2. Here the argument names match
     * the keys sent, unlike videomodify.
     */
    @Override
    public void imagemodify(String imageId, String userId, String title, String description) {
        String url = URLConfig.APP_URL + "media/app/imagemodify";

        HttpRequest httpRequest = HttpManager.createHttpRequest();

        Map<String, String> map = new HashMap<>();
        map.put("imageId", imageId);
        map.put("userId", userId);
        map.put("title", title);
        map.put("description", description);

        httpRequest.doRequest(2, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("imagemodify", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("imagemodify", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("imagemodify", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("imagemodify", -200, error);
                }
            }
        });
    }

    /**
     * Deletes an image with request mode 3. Both ids go in the map, as in videodelete.
     */
    @Override
    public void imagedelete(String imageId, String userId) {
        String url = URLConfig.APP_URL + "media/app/imagedelete";

        HttpRequest httpRequest = HttpManager.createHttpRequest();

        Map<String, String> map = new HashMap<>();
        map.put("imageId", imageId);
        map.put("userId", userId);

        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("imagedelete", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("imagedelete", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("imagedelete", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("imagedelete", -200, error);
                }
            }
        });
    }

    /**
     * Calls the "videoUrl" endpoint. The lower-case mediaid parameter is sent under the key
     * "mediaId", and the tag is the method name written in capitals.
     */
    @Override
    public void LIVE_VIDEO_RENEWAL(String mediaid, String userId) {
        String url = URLConfig.APP_URL + "media/app/videoUrl";

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaid);
        map.put("userId", userId);
        // Request mode 0 is used here, as in the other lookups.
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            mediaResultListener.onResult("LIVE_VIDEO_RENEWAL", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("LIVE_VIDEO_RENEWAL", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        mediaResultListener.onError("LIVE_VIDEO_RENEWAL", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("LIVE_VIDEO_RENEWAL", -200, error);
                }
            }
        });
    }

    /**
     * Asks for an image upload credential. The caller's originName is sent under the key
     * "fileName", and userId is sent as well, unlike uploadvideotoken.
     */
    @Override
    public void uploadimagetoken(String userId, String originName) {
        String s = URLConfig.APP_URL + "media/app/uploadimagetoken";

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("fileName", originName);
        map.put("userId",userId);

        httpRequest.doRequest(0, s, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The TypeToken makes Gson build the content as UpLoadImageGetTokenBean rather
                    // than as a generic map.
                    Type type = new TypeToken<CommonBean<UpLoadImageGetTokenBean>>() {
                    }.getType();
                    CommonBean commonBean = gson.fromJson(response, type);
                    if (commonBean.isSucceed()) {
                        if (mediaResultListener != null) {
                            UpLoadImageGetTokenBean contentObject = (UpLoadImageGetTokenBean) commonBean.getContentObject();
                            // The listener again gets the raw response text, not the typed bean
                            // built above.
                            mediaResultListener.onResult("uploadimagetoken", commonBean.getStatus(), response);
                        }
                    } else {
                        if (mediaResultListener != null) {
                            mediaResultListener.onError("uploadimagetoken", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaResultListener != null) {
                        // The same -300 parse code and fixed message are used as in every other
                        // call.
                        mediaResultListener.onError("uploadimagetoken", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (mediaResultListener != null) {
                    mediaResultListener.onError("uploadimagetoken", -200, error);
                }
            }
        });
    }

    /**
     * This implementation does no setup and ignores the Context, so every request method can be
     * used straight after construction.
     */
    @Override
    public void init(Context context) {

    }
}
