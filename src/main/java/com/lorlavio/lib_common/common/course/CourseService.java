/*
 * Wraps a set of course, small-video, chapter, comment, follow, purchase and reward endpoints of a
 * remote service behind one class, turning each public call into an asynchronous HTTP request
 * whose outcome goes to one registered CourseResultListener. Each method builds a URL from
 * URLConfig.APP_URL plus a fixed path, fills or forwards a string map of parameters, and hands
 * both to an HttpRequest together with an anonymous callback. The callback parses the reply into a
 * CommonBean envelope with the shared Gson instance and calls onResult when isSucceed is true or
 * onError with the server's status and message otherwise, tagging every report with a string so a
 * single listener can route results from many calls. Exceptions during that handling are reported
 * as status -300 and failures from the request layer as status -200. About a third of the methods
 * send through one long-lived request object that cancelAll can cancel, while the rest create a
 * fresh request object per call.
 */
package com.lorlavio.lib_common.common.course;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程接口实现类
 */
public class CourseService implements ICourseService {
    //课程接口回调
    private CourseResultListener courseResultListener;
    //请求json解析
    private Gson gson = new GsonBuilder().create();
    /**
     * Shared request object created once in the constructor and used by purchasegivelist, both
     * draft lists, the four save calls, the two gen/id lookups, every purchase and reward call,
     * the recommend and card calls, getPublishedCourseList and getMyIssueList. cancelAll calls
     * cancel only on this object, so requests sent through the per-call objects created inside the
     * other methods are outside its reach.
     */
    private HttpRequest getUnReadCountHttpRequest;

    /**
     * Creates the shared request eagerly so it exists before any method that relies on it runs. No
     * listener is set here; until setCourseResultListener is called, the null checks in the
     * callbacks drop results instead of delivering them.
     */
    public CourseService() {
        getUnReadCountHttpRequest = HttpManager.createHttpRequest();
    }

    /**
     * Performs no work and keeps no reference to the Context, so nothing in this class depends on
     * init being called before a request is made.
     */
    @Override
    public void init(Context mContext) {

    }

    /**
     * Forwards the caller's map unchanged to the purchase give-list endpoint on the shared
     * request, using mode 0. On success the listener receives the whole raw response text rather
     * than only the envelope's content field, so the receiving code must parse the envelope again
     * itself.
     */
    @Override
    public void purchasegivelist(Map<String, String> map) {
        String url = URLConfig.APP_URL + "live/app/purchase/give/list";

        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    // Parsing decides the branch: isSucceed on the parsed envelope chooses
                    // onResult or onError. Malformed JSON throws from Gson, and an empty reply
                    // makes fromJson return null so the isSucceed call throws; both land in the
                    // catch below and surface as status -300.
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("purchasegivelist", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("purchasegivelist", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    // printStackTrace only writes the trace to the log; the listener still learns
                    // of the failure through the -300 report that follows, with a fixed message
                    // rather than the exception text.
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("purchasegivelist", -300, "数据解析异常");
                    }
                }
            }

            // Reached when the request layer reports a failure instead of a reply body; the error
            // text from that layer is passed on unchanged as the message, paired with the fixed
            // status -200 so the listener can separate transport failures from server-reported
            // ones.
            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("spColumnLiving", -200, error);
                }
            }
        });
    }

    public void getAllSmallVideoInDrafts(String spcolumnId, String pageIndex, String userId, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/getDraftsList";//草稿箱中的小视频列表
        // The parameter map starts from HttpManager.getParam() and gains four keys; whatever
        // getParam already contributes travels with them.
        Map<String, String> params = HttpManager.getParam();
        params.put("spcolumnId", spcolumnId);
        params.put("pageIndex", pageIndex);
        params.put("userId", userId);
        params.put("pageSize", "" + pageSize);
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("getAllSmallVideoInDrafts", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("getAllSmallVideoInDrafts", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("getAllSmallVideoInDrafts", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("getAllSmallVideoInDrafts", -200, error);
                }
            }
        });
    }

    /**
     * Same four parameters and paging rules as getAllSmallVideoInDrafts, but aimed at the course
     * drafts endpoint and reported under its own tag, so a screen that loads both draft lists
     * through one listener can tell which list a reply belongs to.
     */
    @Override
    public void getAllCourseInDrafts(String spcolumnId, String pageIndex, String userId, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getAllDraft";//草稿箱中的课程列表
        Map<String, String> params = HttpManager.getParam();
        params.put("spcolumnId", spcolumnId);
        params.put("pageIndex", pageIndex);
        params.put("userId", userId);
        params.put("pageSize", "" + pageSize);
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("getAllCourseInDrafts", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("getAllCourseInDrafts", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("getAllCourseInDrafts", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("getAllCourseInDrafts", -200, error);
                }
            }
        });
    }


    /**
     * Sends the caller's map with mode 1 to the course add endpoint, the same endpoint and mode
     * that saveCourse uses; the two requests are built identically and differ only in the tag
     * reported, so anything that separates a draft save from a normal save has to be carried
     * inside the map by the caller.
     */
    @Override
    public void Savedrafts(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/add";//课程保存路由

        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            // Save calls hand the listener only the envelope's content field, not
                            // the raw response text that the list queries pass on.
                            courseResultListener.onResult("Savedrafts", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("Savedrafts", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("Savedrafts", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("Savedrafts", -200, error);
                }
            }
        });
    }


    /**
     * Built exactly like Savedrafts but reported under saveCourse, which lets one listener react
     * differently to the two kinds of course save while the request itself stays the same.
     */
    @Override
    public void saveCourse(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/add";//课程保存路由

        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("saveCourse", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("saveCourse", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("saveCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("saveCourse", -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map with mode 1 to the small-video add endpoint and passes the content
     * field on success; it pairs with saveSmallVideo the same way Savedrafts pairs with
     * saveCourse, the only difference being the tag.
     */
    @Override
    public void saveDraftsSmallVideo(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/addSmallVideo";//小视频保存路由

        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("saveDraftsSmallVideo", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("saveDraftsSmallVideo", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("saveDraftsSmallVideo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("saveDraftsSmallVideo", -200, error);
                }
            }
        });
    }
    /**
     * Identical request to saveDraftsSmallVideo, reported under saveSmallVideo; any distinction
     * between the two saves must come from the map the caller supplies.
     */
    @Override
    public void saveSmallVideo(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/addSmallVideo";//小视频保存路由

        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("saveSmallVideo", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("saveSmallVideo", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("saveSmallVideo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("saveSmallVideo", -200, error);
                }
            }
        });
    }

    /**
     * Removes a course for a user via the course delete endpoint, through a request object created
     * just for this call and therefore untouched by cancelAll. Mode 3 here is also used by
     * Querysection, deletevideo, deletethecomment, deletereply, removeLesson and both batch
     * deletes. On success the listener receives the envelope's content field.
     */
    @Override
    public void coverCourse(String courseId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/delete";//课程删除路由
        HttpRequest httpRequestcoverCourse = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("courseId", courseId);
        params.put("userId", userId);
        httpRequestcoverCourse.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("coverCourse", commonBean.getStatus(), commonBean.getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("coverCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("coverCourse", -200, error);
                }
            }
        });
    }

    /**
     * Requests the help list for a subject with mode 0 on a fresh request object and passes the
     * raw response text on success.
     */
    @Override
    public void inquireCourseHelpList(String subjectId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/get/help/list";//学习帮帮团路由
        HttpRequest httpRequestinquireCoursehelplist = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("subjectId", subjectId);
        params.put("userId", userId);
        // The same user id fills both userId and targetUser, so the two keys always carry equal
        // values in this request.
        params.put("targetUser", userId);
        httpRequestinquireCoursehelplist.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("inquireCourseHelpList", commonBean.getStatus(), data);
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("inquireCourseHelpList", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("inquireCourseHelpList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("inquireCourseHelpList", -200, error);
                }
            }
        });
    }

    /**
     * Sends subjectId and userId with mode 1 to the apply/course/help endpoint on a fresh request
     * object; the success payload is the envelope's content field rather than the raw text.
     */
    @Override
    public void inquireCourseHelpId(String subjectId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/apply/course/help";//学习帮帮团路由
        HttpRequest httpRequestinquireCoursehelpid = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("subjectId", subjectId);
        params.put("userId", userId);
        httpRequestinquireCoursehelpid.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("inquireCourseHelpId", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("inquireCourseHelpId", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("inquireCourseHelpId", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("inquireCourseHelpId", -200, error);
                }
            }
        });
    }

    /**
     * Forwards the caller's map unchanged with mode 0 to the help/to/apply endpoint on a per-call
     * request object and reports the content field on success.
     */
    @Override
    public void inquireCourseHelpBuy(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/help/to/apply";//学习帮帮团路由
        HttpRequest httpRequestinquireCoursehelpbuy = HttpManager.createHttpRequest();
        httpRequestinquireCoursehelpbuy.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("inquireCourseHelpBuy", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("inquireCourseHelpBuy", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("inquireCourseHelpBuy", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("inquireCourseHelpBuy", -200, error);
                }
            }
        });
    }


    /**
     * Fetches one course's details with mode 0 on a fresh request object; courseId and isDraft are
     * always sent, userId only when present. The listener receives the raw response text, not just
     * the content field.
     */
    @Override
    public void inquireCourse(String courseId, String userId, boolean isDraft) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/get";//查询课程详情
        HttpRequest httpRequestinquireCourse = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("courseId", courseId);
        // TextUtils.isEmpty treats null and "" alike, so either leaves the key out instead of
        // sending a blank value; e.g. userId "" produces a map with only courseId and isDraft
        // added.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        // Concatenation with "" turns the boolean into the literal text "true" or "false".
        params.put("isDraft", "" + isDraft);
        httpRequestinquireCourse.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("inquireCourse", commonBean.getStatus(), data);

                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("inquireCourse", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("inquireCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("inquireCourse", -200, error);
                }
            }
        });

    }

    /**
     * Sends spcolumnId, code and page with mode 0 on a fresh request object; page is an int
     * converted to text, e.g. 3 becomes "3". The success payload is the envelope's content field.
     */
    @Override
    public void inquireallCourse(String spcolumnId, int page, String code) {
        String url = URLConfig.APP_URL + "user/user/app/register";
        HttpRequest httpRequestinquireallcourse = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("spcolumnId", spcolumnId);
        params.put("code", code);
        params.put("page", page + "");
        httpRequestinquireallcourse.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("inquireallCourse", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("inquireallCourse", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("inquireCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("inquireallCourse", -200, error);
                }
            }
        });
    }

    /**
     * Loads one draft course's details; the parameters arrive as (userId, courseId), and the order
     * in which they are put into the map makes no difference to the request. The raw response text
     * goes to the listener on success.
     */
    @Override
    public void inquiredraftdetails(String userId, String courseId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getDraft";//草稿箱查询列表详情
        HttpRequest httpRequestinquiredraftdetails = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("courseId", courseId);
        params.put("userId", userId);
        httpRequestinquiredraftdetails.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("inquiredraftdetails", commonBean.getStatus(), data);

                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("inquiredraftdetails", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("inquiredraftdetails", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("inquiredraftdetails", -200, error);
                }
            }
        });
    }

    /**
     * Forwards the caller's map unchanged with mode 0 to the small-video draft detail endpoint on
     * a fresh request object and passes the raw response text on success.
     */
    @Override
    public void Shortvideodraft(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/getSmallVideoDraftDetail";//获取草稿箱中小视频详情
        HttpRequest httpRequestShortvideodraft = HttpManager.createHttpRequest();
        httpRequestShortvideodraft.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("Shortvideodraft", commonBean.getStatus(), data);
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("Shortvideodraft", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("Shortvideodraft", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("Shortvideodraft", -200, error);
                }
            }
        });
    }

    /**
     * Pages recommended courses from the getAllCourse endpoint using pageIndex and pageSize,
     * converted from int to text. The tag is "recommendCourse" followed by the direction's string
     * form, so results requested for different refresh directions reach the listener under
     * different tags even though they share an endpoint.
     */
    @Override
    public void recommendCourse(RefreshDirection direction, String recommendCourse_gradeId, String recommendCourse_subjectId,
                                String recommendCourse_userId, int recommendCourse_pageIndex, int recommendCourse_pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getAllCourse";//推荐教程路由
        HttpRequest httpRequestrecommendCourse = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", recommendCourse_userId);
        params.put("pageIndex", recommendCourse_pageIndex + "");
        params.put("pageSize", recommendCourse_pageSize + "");
        // The two filters are optional: gradeId is sent as marketId and subjectId as courseMainId,
        // each only when non-empty. For example gradeId "g1" with subjectId "" yields userId,
        // pageIndex, pageSize and marketId=g1, with no courseMainId key at all.
        if (!TextUtils.isEmpty(recommendCourse_gradeId)) {
            params.put("marketId", recommendCourse_gradeId);
        }
        if (!TextUtils.isEmpty(recommendCourse_subjectId)) {
            params.put("courseMainId", recommendCourse_subjectId);
        }

        httpRequestrecommendCourse.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            // String concatenation uses String.valueOf on the direction, so a null
                            // direction produces the tag "recommendCoursenull"; the listener must
                            // match on the combined string in every callback branch below.
                            courseResultListener.onResult("recommendCourse" + direction, commonBean.getStatus(), data);
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("recommendCourse" + direction, commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("recommendCourse" + direction, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("recommendCourse" + direction, -200, error);
                }
            }
        });
    }

    /**
     * Targets the same endpoint with the same optional marketId and courseMainId filters as
     * recommendCourse, but pages with the keys page and rowIndex instead of pageIndex and
     * pageSize, and reports under the fixed tag recommendCourse22 with no direction suffix.
     */
    @Override
    public void recommendCourse22(String recommendCourse_gradeId, String recommendCourse_subjectId, String recommendCourse_userId, int recommendCourse_page, int recommendCourse_rowCount) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getAllCourse";//推荐教程路由
        HttpRequest httpRequestrecommendCourse = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", recommendCourse_userId);
        params.put("page", recommendCourse_page + "");
        // The rowCount argument is what travels under the key rowIndex, converted to text.
        params.put("rowIndex", recommendCourse_rowCount + "");
        if (!TextUtils.isEmpty(recommendCourse_gradeId)) {
            params.put("marketId", recommendCourse_gradeId);
        }
        if (!TextUtils.isEmpty(recommendCourse_subjectId)) {
            params.put("courseMainId", recommendCourse_subjectId);
        }
        httpRequestrecommendCourse.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("recommendCourse22", commonBean.getStatus(), data);
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("recommendCourse22", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("recommendCourse22", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("recommendCourse22", -200, error);
                }
            }
        });
    }

    /**
     * Forwards the caller's map unchanged to the same getAllCourse path that both recommend calls
     * build their own maps for, on a fresh request object; the raw response text is reported under
     * getCourseList.
     */
    @Override
    public void getCourseList(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getAllCourse";//获取所有教程
        HttpRequest httpRequestgetCourseList = HttpManager.createHttpRequest();
        httpRequestgetCourseList.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("getCourseList", commonBean.getStatus(), data);
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("getCourseList", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("getCourseList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("getCourseList", -200, error);
                }
            }
        });
    }

    /**
     * Forwards the caller's map to the ranking-list endpoint on a per-call request object and
     * passes the raw response text on success.
     */
    @Override
    public void getRankingCourseList(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/synthesize/getRankingList";//获取综合排行信息列表
        HttpRequest getRankingCourseList = HttpManager.createHttpRequest();
        getRankingCourseList.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("getRankingCourseList", commonBean.getStatus(), data);
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("getRankingCourseList", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("getRankingCourseList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("getRankingCourseList", -200, error);
                }
            }
        });
    }
    /**
     * Sends only userId to the mall share/course endpoint. On success the listener receives the
     * envelope's msg text, not content or raw data, so there is no structured payload to read from
     * this result.
     */
    @Override
    public void Curriculum_integration(String userId) {
        String url = URLConfig.APP_URL + "mall/app/share/course";//课程积分接口
        HttpRequest httpRequestCurriculumintegration = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        httpRequestCurriculumintegration.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("Curriculum_integration", commonBean.getStatus(), commonBean.getMsg());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("Curriculum_integration", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("Curriculum_integration", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("Curriculum_integration", -200, error);
                }
            }
        });
    }

    /**
     * Fetches every chapter of a course by courseId, using mode 3 on a fresh request object, and
     * hands the content field to the listener on success.
     */
    @Override
    public void Querysection(String courseId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/chapter/get";//查询教程中所有章节信息
        HttpRequest httpRequestQuerysection = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("courseId", courseId);
        httpRequestQuerysection.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("Querysection", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("Querysection", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("Querysection", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("Querysection", -200, error);
                }
            }
        });
    }

    /**
     * Sends courseId with mode 0 to the chapter delete endpoint on a per-call request object and
     * reports the content field on success.
     */
    @Override
    public void coverchapters(String courseId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/chapter/delete";//删除整个章节
        HttpRequest httpRequestcoverchapters = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("courseId", courseId);
        httpRequestcoverchapters.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("coverchapters", commonBean.getStatus(), commonBean.getContent());

                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("coverchapters", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("coverchapters", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("coverchapters", -200, error);
                }
            }
        });
    }

    @Override
    public void exchangechapters(String courseId, String userId, int startIndexTeach, int endIndexTeach) {
    }

    /**
     * Sends courseId, chapterName and chapterUrl with mode 2, the mode also used by
     * modifythevideo, ifdownload, Lessons_from_the_shelves and Curriculum_review; the content
     * field is the success payload.
     */
    @Override
    public void updatechapters(String courseId, String chapterName, String chapterUrl) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/chapter/update";
        HttpRequest httpRequestupdatechapters = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("courseId", courseId);
        params.put("chapterName", chapterName);
        params.put("chapterUrl", chapterUrl);
        httpRequestupdatechapters.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("updatechapters", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("updatechapters", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("updatechapters", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("updatechapters", -200, error);
                }
            }
        });
    }

    /**
     * Sends videoId, the new name, the cover picture and userId to the video update endpoint with
     * mode 2 and passes the content field on success.
     */
    @Override
    public void modifythevideo(String videoId, String videoName, String videoCoverPic, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/video/update";
        HttpRequest httpRequestmodifythevideo = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("videoId", videoId);
        // The video name travels under the key viedoName; the key text is what the request
        // carries, whatever the parameter is called.
        params.put("viedoName", videoName);
        params.put("videoCoverPic", videoCoverPic);
        params.put("userId", userId);
        httpRequestmodifythevideo.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("modifythevideo", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("modifythevideo", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("modifythevideo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("modifythevideo", -200, error);
                }
            }
        });
    }

    /**
     * Sends videoId, chapterId and userId with mode 3 to the video delete endpoint on a fresh
     * request object; the success payload is the content field.
     */
    @Override
    public void deletevideo(String videoId, String chapterId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/video/delete";
        HttpRequest httpRequestdeletevideo = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("videoId", videoId);
        params.put("chapterId", chapterId);
        params.put("userId", userId);
        httpRequestdeletevideo.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("deletevideo", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("deletevideo", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("deletevideo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("deletevideo", -200, error);
                }
            }
        });
    }

    /**
     * Pages a course's comments with mode 0 and reports the raw response text under
     * querycoursecomments.
     */
    @Override
    public void querycoursecomments(String courseId, int startIndexTeach,
                                    int pageSize, int spinnerClassSelectedIndex, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/comment/get";
        HttpRequest httpRequestquerycoursecomments = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("courseId", courseId);
        // startIndexTeach is sent as pageIndex, and the spinner selection index becomes state as
        // text, e.g. a selected index of 1 sends state "1"; the meaning of each state value is
        // left to the server.
        params.put("pageIndex", startIndexTeach + "");
        params.put("pageSize", pageSize + "");
        params.put("userId", userId);
        params.put("state", spinnerClassSelectedIndex + "");
        httpRequestquerycoursecomments.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("querycoursecomments", commonBean.getStatus(), data);
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("querycoursecomments", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("querycoursecomments", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("querycoursecomments", -200, error);
                }
            }
        });
    }

    /**
     * Posts the caller's map with mode 1 to the comment add endpoint. Like Curriculum_integration,
     * the success payload is the envelope's msg text rather than content.
     */
    @Override
    public void Savethecomments(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/comment/add";
        HttpRequest httpRequestSavethecomments = HttpManager.createHttpRequest();
        httpRequestSavethecomments.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("Savethecomments", commonBean.getStatus(), commonBean.getMsg());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("Savethecomments", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("Savethecomments", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("Savethecomments", -200, error);
                }
            }
        });
    }

    /**
     * Takes (userId, commentId, courseId) and sends all three with mode 3 to the comment delete
     * endpoint; the listener gets the content field on success.
     */
    @Override
    public void deletethecomment(String userId, String commentId, String courseId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/comment/delete";
        HttpRequest httpRequestdeletethecomment = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("courseId", courseId);
        params.put("commentId", commentId);
        params.put("userId", userId);
        httpRequestdeletethecomment.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("deletethecomment", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("deletethecomment", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("deletethecomment", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("deletethecomment", -200, error);
                }
            }
        });
    }

    /**
     * Forwards the caller's map with mode 1 to the reply add endpoint on a per-call request object
     * and passes the content field on success.
     */
    @Override
    public void checkthereply(Map<String, String> params) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/reply/add";
        HttpRequest httpRequestcheckthereply = HttpManager.createHttpRequest();
        httpRequestcheckthereply.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("checkthereply", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("checkthereply", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("checkthereply", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("checkthereply", -200, error);
                }
            }
        });
    }

    /**
     * Sends replyId and userId with mode 3 to the reply delete endpoint and reports the content
     * field on success.
     */
    @Override
    public void deletereply(String replyId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/reply/delete";
        HttpRequest httpRequestdeletereply = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("replyId", replyId);
        params.put("userId", userId);
        httpRequestdeletereply.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("deletereply", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("deletereply", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("deletereply", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("deletereply", -200, error);
                }
            }
        });
    }

    /**
     * One listener slot serves every call. Each callback reads the field when the reply arrives
     * rather than capturing it when the request is sent, so replacing the listener redirects
     * replies for requests already in flight, and setting null silences the callbacks that check
     * for null before reporting.
     */
    @Override
    public void setCourseResultListener(CourseResultListener courseResultListener) {
        this.courseResultListener = courseResultListener;
    }

    /**
     * Pages the courses a user follows. Both endpoints report under "myFollowCourse" plus the
     * direction's string form, so the tag carries the direction but not the type; a listener
     * cannot tell which endpoint answered from the tag alone.
     */
    @Override
    public void myFollowCourse(final int type, final RefreshDirection direction, String userId, int pageIndex, int pageSize) {
        // type 1 selects course/myFollow; any other value, e.g. 0 or 2, selects
        // follow/spcolumn/course.
        String url = type == 1 ? URLConfig.APP_URL + "spcolumn/app/course/myFollow" :
                URLConfig.APP_URL + "spcolumn/app/course/follow/spcolumn/course";
        HttpRequest httpRequestmyFollowCourse = HttpManager.createHttpRequest();
        // Starts from a plain HashMap instead of HttpManager.getParam(), so the map handed to
        // doRequest holds only the three keys added below.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        httpRequestmyFollowCourse.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean unReadCommonBean = gson.fromJson(data, CommonBean.class);
                    if (unReadCommonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("myFollowCourse" + direction, unReadCommonBean.getStatus(), data);
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("myFollowCourse" + direction, unReadCommonBean.getStatus(), unReadCommonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("myFollowCourse" + direction, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("myFollowCourse" + direction, -200, error);
                }
            }
        });
    }

    /**
     * Follows one or more courses with mode 1. On success the listener receives the joined id text
     * built here, not the server's content, so the receiver learns which ids the request covered.
     */
    @Override
    public void joinLesson(String userId, final String... courseIds) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/courseFollow";//关注课程路由
        HttpRequest httpRequestjoinLesson = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        // Declared final so the anonymous callback can read it after the request returns; nothing
        // changes it once the map is filled, so the callback reports the same text that was sent.
        final StringBuilder builder = new StringBuilder();
        // Exactly one id goes out under the singular key courseId; any other count uses the plural
        // key courseIds. For example ("u1", "c1") sends courseId=c1, while ("u1", "c1", "c2")
        // sends courseIds=c1,c2.
        if (courseIds.length == 1) {
            builder.append(courseIds[0]);
            params.put("courseId", builder.toString());
        } else {
            for (String courseId : courseIds) {
                builder.append(courseId);
                builder.append(",");
            }
            // The loop leaves a comma after every id, so the last character is cut here. With no
            // ids at all the builder is empty, endsWith is false and the cut is skipped, which
            // avoids deleteCharAt(-1) throwing; courseIds is then sent as "".
            if (builder.toString().endsWith(",")) {
                builder.deleteCharAt(builder.toString().length() - 1);
            }
            params.put("courseIds", builder.toString());
        }

        httpRequestjoinLesson.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("joinLesson", commonBean.getStatus(), builder.toString());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("joinLesson", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("joinLesson", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("joinLesson", -200, error);
                }
            }
        });
    }

    /**
     * Sends userId and one courseId with mode 3 to the cancel-follow endpoint; unlike joinLesson
     * it handles a single course and reports the server's content field.
     */
    @Override
    public void removeLesson(String userId, String courseId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/cancelCourseFollow";//取消关注课程路由
        HttpRequest httpRequestremoveLesson = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("courseId", courseId);
        httpRequestremoveLesson.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("removeLesson", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("removeLesson", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("removeLesson", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("removeLesson", -200, error);
                }
            }
        });
    }


    /**
     * Deletes several small videos in one request with mode 3, joining the ids into one
     * comma-separated smallVideoIds value.
     */
    @Override
    public void batchremovesmallvideo(String userId, String... smallvideoIds) {
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/batch/delete";//批量删除小视频路由
        HttpRequest httpRequestRemovesmallvideo = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        StringBuilder builder = new StringBuilder();
        for (String smallvideoId : smallvideoIds) {
            builder.append(smallvideoId);
            builder.append(",");
        }
        // Drops the trailing comma left by the loop, e.g. "v1","v2" builds "v1,v2," and becomes
        // "v1,v2"; with no ids the value is "" and the request is still sent.
        if (builder.toString().endsWith(",")) {
            builder.deleteCharAt(builder.toString().length() - 1);
        }
        params.put("smallVideoIds", builder.toString());
        httpRequestRemovesmallvideo.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("batchremovesmallvideo", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("batchremovesmallvideo", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("batchremovesmallvideo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("batchremovesmallvideo", -200, error);
                }
            }
        });
    }

    /**
     * Deletes several courses at once with mode 3. Unlike joinLesson, the plural key courseIds is
     * used for any count, so a single id "c1" goes out as courseIds=c1.
     */
    @Override
    public void batchremoveLesson(String userId, final String... courseIds) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/batch/delete";//批量删除课程路由
        HttpRequest httpRequestRemoveLesson = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        StringBuilder builder = new StringBuilder();
        for (String courseId : courseIds) {
            builder.append(courseId);
            builder.append(",");
        }
        // Same trailing-comma trim as the other joins; the endsWith check keeps an empty id list
        // from calling deleteCharAt with index -1.
        if (builder.toString().endsWith(",")) {
            builder.deleteCharAt(builder.toString().length() - 1);
        }
        params.put("courseIds", builder.toString());
        httpRequestRemoveLesson.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("batchremoveLesson", commonBean.getStatus(), commonBean.getContent());
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("batchremoveLesson", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("batchremoveLesson", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("batchremoveLesson", -200, error);
                }
            }
        });
    }

    /**
     * Not declared in the interface. The id is appended to the path rather than placed in the map,
     * e.g. "sv9" requests APP_URL + "gen/id/sv9"; the map carries only what getParam supplies.
     * Runs on the shared request and reports the content field.
     */
    public void getSmallVideoTypeId(String smallvideoId) {
        String url = URLConfig.APP_URL+"gen/id/"+ smallvideoId;
        Map<String, String> map = HttpManager.getParam();

        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("getSmallVideoTypeId", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("getSmallVideoTypeId", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("getSmallVideoTypeId", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("getSmallVideoTypeId", -200, error);
                }
            }
        });
    }

    /**
     * Builds the same gen/id path shape as getSmallVideoTypeId on the shared request, but every
     * report from it uses the tag divisioninquiry rather than the method's name, so listeners must
     * match on that string to receive its results.
     */
    public void getTypeId(String subjectId) {
        String url = URLConfig.APP_URL+"gen/id/"+ subjectId;
        Map<String, String> map = HttpManager.getParam();

        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("divisioninquiry", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else {
                        if (courseResultListener != null) {
                            courseResultListener.onError("divisioninquiry", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("divisioninquiry", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("divisioninquiry", -200, error);
                }
            }
        });
    }



    /**
     * Sends userId, courseId and spcolumId with mode 0 to the course collect endpoint on a fresh
     * request object; the content field is the success payload.
     */
    @Override
    public void Collectionclasses(String userId, String courseId, String spcolumId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/collect";//收藏教程路由
        HttpRequest httpRequestCollectionclasses = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("courseId", courseId);
        params.put("spcolumId", spcolumId);
        httpRequestCollectionclasses.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("Collectionclasses", commonBean.getStatus(), commonBean.getContent());

                    } else if (courseResultListener != null) {
                        courseResultListener.onError("Collectionclasses", commonBean.getStatus(), commonBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("Collectionclasses", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("Collectionclasses", -200, error);
                }
            }
        });

    }

    /**
     * Sends only userId to the collect-list endpoint and passes the content field, not the raw
     * text, on success.
     */
    @Override
    public void inquireCollectlist(String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/collectlist";//收藏教程列表路由
        HttpRequest httpRequestinquireCollectlist = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        httpRequestinquireCollectlist.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("inquireCollectlist", commonBean.getStatus(), commonBean.getContent());
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("inquireCollectlist", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("inquireCollectlist", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("inquireCollectlist", -200, error);
                }
            }
        });
    }

    /**
     * Sends userId and courseId to the interaction course endpoint and reports the content field
     * under interactiondetails.
     */
    @Override
    public void interactiondetails(String userId, String courseId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getInteractionCourse";//互动课程详情
        HttpRequest httpRequestinteractiondetails = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("courseId", courseId);
        httpRequestinteractiondetails.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        courseResultListener.onResult("interactiondetails", commonBean.getStatus(), commonBean.getContent());
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("interactiondetails", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("interactiondetails", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("interactiondetails", -200, error);
                }
            }
        });
    }

    /**
     * Lists the chapter videos of a course and passes the raw response text on success.
     */
    @Override
    public void queryasectionvideolist(String userId, String courseId, boolean draft) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/chapterList";//查询章节视频
        HttpRequest httpRequestqueryasectionvideolist = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("courseId", courseId);//课程id
        // The flag goes out under the key draft as "true" or "false"; inquireCourse sends a
        // similar flag under the different key isDraft.
        params.put("draft", draft + "");
        httpRequestqueryasectionvideolist.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("queryasectionvideolist", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("queryasectionvideolist", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("queryasectionvideolist", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("queryasectionvideolist", -200, error);
                }
            }
        });
    }

    /**
     * Sends userId and courseId to the comment level-count endpoint and reports the raw response
     * text under numberofstars.
     */
    @Override
    public void numberofstars(String userId, String courseId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/comment/getLevelCount";//教程获取星级信息
        HttpRequest httpRequestnumberofstars = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("courseId", courseId);
        httpRequestnumberofstars.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("numberofstars", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("numberofstars", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("numberofstars", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("numberofstars", -200, error);
                }
            }
        });
    }

    /**
     * Requests courses related to one or more media ids with mode 0 and passes the raw response
     * text on success.
     */
    @Override
    public void relatedvideo(String... mediaIds) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/relevanceCourse";//相关视频
        HttpRequest httpRequestrelatedvideo = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        StringBuilder builder = new StringBuilder();
        // The user id is not a parameter; it is read from the current user token held by
        // JssUserManager at the moment of the call.
        String userId = JssUserManager.getUserToken().getUser().getUserId();
        params.put("userId", userId);
        for (String mediaId : mediaIds) {
            builder.append(mediaId);
            builder.append(",");
        }
        // Ids are joined into the singular key mediaId, e.g. "m1","m2" becomes mediaId=m1,m2; the
        // trim is skipped when no ids were given.
        if (builder.toString().endsWith(",")) {
            builder.deleteCharAt(builder.toString().length() - 1);
        }
        params.put("mediaId", builder.toString());
        httpRequestrelatedvideo.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("relatedvideo", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("relatedvideo", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("relatedvideo", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("relatedvideo", -200, error);
                }
            }
        });
    }

    /**
     * Reports viewing progress with mode 1. playHistory goes out as percent and the long duration
     * as complete, both as text; e.g. playHistory 45 and duration 120000 send percent=45 and
     * complete=120000. The content field is passed on success.
     */
    @Override
    public void percentageviewing(String videoId, String userId, int playHistory, long duration) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/video/percent";//观看百分比
        HttpRequest httpRequestPercentageViewing = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("videoId", videoId);
        params.put("percent", playHistory + "");
        params.put("complete", duration + "");
        httpRequestPercentageViewing.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("percentageviewing", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("percentageviewing", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("percentageviewing", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("percentageviewing", -200, error);
                }
            }
        });
    }

    /**
     * Asks for the user's last viewed video and hands the raw response text to the listener.
     */
    @Override
    public void lastwacth(String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/video/lastView";//上次观看视频
        HttpRequest httpRequestlastwacth = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        httpRequestlastwacth.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("lastwacth", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("lastwacth", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("lastwacth", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("lastwacth", -200, error);
                }
            }
        });
    }

    /**
     * Sends userId and courseId with mode 2 to the allowDownLoad endpoint and passes the content
     * field on success.
     */
    @Override
    public void ifdownload(String userId, String courseId, String topic) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/allowDownLoad";//是否允许下载路由

        HttpRequest httpRequestifdownload = HttpManager.createHttpRequest();

        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("courseId", courseId);
        httpRequestifdownload.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("ifdownload", commonBean.getStatus(), commonBean.getContent());
                        }

                    } else if (courseResultListener != null) {
                        courseResultListener.onError("ifdownload", commonBean.getStatus(), commonBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("ifdownload", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("ifdownload", -200, error);
                }
            }
        });

    }

    /**
     * Sends userId and courseId with mode 2 to the obtainedCourse endpoint on a fresh request
     * object and reports the content field under Lessons_from_the_shelves.
     */
    @Override
    public void Lessons_from_the_shelves(String userId, String courseId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/obtainedCourse";//课程下架路由
        HttpRequest httpRequestLessonsfromtheshelves = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("courseId", courseId);
        httpRequestLessonsfromtheshelves.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("Lessons_from_the_shelves", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("Lessons_from_the_shelves", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("Lessons_from_the_shelves", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("Lessons_from_the_shelves", -200, error);
                }
            }
        });
    }

    /**
     * Sends userId and courseId with mode 2 to the comment close endpoint and reports the content
     * field under Curriculum_review.
     */
    @Override
    public void Curriculum_review(String userId, String courseId, String comment) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/comment/close";//关闭课程评论路由
        HttpRequest httpRequestCurriculumreview = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("courseId", courseId);
        httpRequestCurriculumreview.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("Curriculum_review", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("Curriculum_review", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("Curriculum_review", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("Curriculum_review", -200, error);
                }
            }
        });
    }

    /**
     * Forwards the caller's map with mode 1 to the shield save endpoint and passes the content
     * field on success.
     */
    @Override
    public void articleShield(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/shield/save"; //屏蔽用户发文文章
        HttpRequest requestArticleShield = HttpManager.createHttpRequest();
        requestArticleShield.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (null != courseResultListener) {
                            courseResultListener.onResult("articleShield", commonBean.getStatus(), commonBean.getContent());
                        }
                    } else if (null != courseResultListener) {
                        courseResultListener.onError("articleShield", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("articleShield", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != courseResultListener) {
                    courseResultListener.onError("articleShield", -200, error);
                }
            }
        });
    }

    /**
     * Purchases using the caller's map, adding coupon and score entries read from app preferences
     * before sending; the caller's own map is changed in place and keeps these entries afterwards.
     * All three buyCourse overloads report the raw response text under the same tag buyCourse.
     */
    @Override
    public void buyCourse(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/buy/course";//购买课程接口
        String discountid=Preference.getAppString("discountid");
        // A missing or empty stored discount adds nothing; otherwise the stored value, read from
        // preferences a second time, is sent as couponCodes.
        if (discountid==null||discountid.isEmpty()) {
        }else {
            map.put("couponCodes",Preference.getAppString("discountid"));
        }
        String score=Preference.getAppString("scorePay");
        if(!(score==null||score.isEmpty())) {
            // Besides being non-empty, the stored score must differ from the text "O" before it is
            // sent: a stored "O" adds no scorePay key, while a stored "50" adds scorePay=50.
            if(!"O".equals(score)){
                map.put("scorePay",Preference.getAppString("scorePay"));
            }
        }
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("buyCourse", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("buyCourse", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("buyCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("buyCourse", -200, error);
                }
            }
        });
    }

    /**
     * Builds its own HashMap holding only userId and courseId plus the optional preference-driven
     * keys. Here scorePay is added for any non-empty stored value, with no check against "O" as in
     * the map overload.
     */
    @Override
    public void buyCourse(String userId, String courseId) {
        String url = URLConfig.APP_URL + "spcolumn/app/buy/course";//购买课程接口
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("courseId", courseId);
        String discountid=Preference.getAppString("discountid");
        if (discountid==null||discountid.isEmpty()) {
        }else {
            params.put("couponCodes",Preference.getAppString("discountid"));
        }
        String score=Preference.getAppString("scorePay");
        if(!(score==null||score.isEmpty())) {
            params.put("scorePay",Preference.getAppString("scorePay"));
        }
        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("buyCourse", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("buyCourse", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("buyCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("buyCourse", -200, error);
                }
            }
        });
    }

    /**
     * Same as the two-argument overload with signUrl added to the map; signUrl is the last
     * parameter here, whereas the buygoods overload takes it first.
     */
    @Override
    public void buyCourse(String userId, String courseId, String signUrl) {
        String url = URLConfig.APP_URL + "spcolumn/app/buy/course";
          Map<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        map.put("courseId",courseId);
        map.put("signUrl",signUrl);
        String discountid=Preference.getAppString("discountid");
        if (discountid==null||discountid.isEmpty()) {
        }else {
            map.put("couponCodes",Preference.getAppString("discountid"));
        }
        String score=Preference.getAppString("scorePay");
        if(!(score==null||score.isEmpty())) {
            map.put("scorePay",Preference.getAppString("scorePay"));
        }
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("buyCourse", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("buyCourse", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("buyCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("buyCourse", -200, error);
                }
            }
        });
    }

    /**
     * Buys goods with mode 1, sending userId, subjectId, type, signUrl and fromId, plus
     * couponCodes and scorePay under the same preference rules as the two-argument buyCourse. Both
     * buygoods overloads report the raw response text under buygoods.
     */
    @Override
    public void buygoods(String signUrl, String userId, String subjectId,String type, String fromId ) {
        String url = URLConfig.APP_URL + "spcolumn/app/buy/goods";//购买商品接口
          Map<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        map.put("subjectId",subjectId);
        map.put("type",type);
        map.put("signUrl",signUrl);
        map.put("fromId", fromId);
        String discountid=Preference.getAppString("discountid");
        if (discountid==null||discountid.isEmpty()) {
        }else {
            map.put("couponCodes",Preference.getAppString("discountid"));
        }
        String score=Preference.getAppString("scorePay");
        if(!(score==null||score.isEmpty())) {
            map.put("scorePay",Preference.getAppString("scorePay"));
        }
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("buygoods", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("buygoods", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("buygoods", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("buygoods", -200, error);
                }
            }
        });
    }

    /**
     * Same request as the five-argument buygoods without a signUrl key; coupon and score are still
     * taken from preferences.
     */
    @Override
    public void buygoods(String userId, String subjectId,String type, String fromId) {
        String url = URLConfig.APP_URL + "spcolumn/app/buy/goods";//购买商品接口
          Map<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        map.put("subjectId",subjectId);
        map.put("type",type);
        map.put("fromId", fromId);
        String discountid=Preference.getAppString("discountid");
        if (discountid==null||discountid.isEmpty()) {
        }else {
            map.put("couponCodes",Preference.getAppString("discountid"));
        }
        String score=Preference.getAppString("scorePay");
        if(!(score==null||score.isEmpty())) {
            map.put("scorePay",Preference.getAppString("scorePay"));
        }
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("buygoods", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("buygoods", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("buygoods", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("buygoods", -200, error);
                }
            }
        });
    }

    /**
     * Sends userId, courseId and price with mode 1 on the shared request. No preferences are
     * consulted, so any stored coupon or score is not applied here; the raw response text is the
     * success payload.
     */
    @Override
    public void rewardCourse(String userId, String courseId,String price) {
        String url = URLConfig.APP_URL + "spcolumn/app/reward/course";//打赏
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        map.put("courseId",courseId);
        // The price is sent exactly as the caller's string, with no conversion or checks in this
        // method.
        map.put("price",price);
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("rewardCourse", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("rewardCourse", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("rewardCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("rewardCourse", -200, error);
                }
            }
        });
    }
    /**
     * Forwards the caller's map to the related-recommendation endpoint on the shared request and
     * reports the raw response text under GET_COURSE_RECOMMEND.
     */
    @Override
    public void GET_COURSE_RECOMMEND(Map<String, String> params) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getRelateRecommend";//推荐课程接口
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("GET_COURSE_RECOMMEND", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("GET_COURSE_RECOMMEND", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("GET_COURSE_RECOMMEND", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("GET_COURSE_RECOMMEND", -200, error);
                }
            }
        });
    }

    /**
     * Lists cards for a classification: classifyId is sent under the key type, in a plain HashMap
     * that holds only that one key.
     */
    @Override
    public void GET_CARD_LIST(String classifyId) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/card/list";//教程干货单列表查询
        Map<String, String> params = new HashMap<>();
        params.put("type", classifyId);
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("GET_CARD_LIST", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("GET_CARD_LIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("GET_CARD_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("GET_CARD_LIST", -200, error);
                }
            }
        });
    }

    /**
     * Forwards the caller's map to the card course-list endpoint on the shared request and passes
     * the raw response text on success.
     */
    @Override
    public void GET_CARD_COURSE_LIST(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/card/courseList";//干货单内课程列表查询
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("GET_CARD_COURSE_LIST", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("GET_CARD_COURSE_LIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("GET_CARD_COURSE_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("GET_CARD_COURSE_LIST", -200, error);
                }
            }
        });
    }

    /**
     * Forwards the caller's map to the course getAll endpoint on the shared request; the raw
     * response text is reported under getPublishedCourseList.
     */
    @Override
    public void getPublishedCourseList(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getAll";//已发布的课程
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("getPublishedCourseList", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("getPublishedCourseList", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("getPublishedCourseList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("getPublishedCourseList", -200, error);
                }
            }
        });
    }

    /**
     * Not declared in the interface. Fetches avatar URLs of users who gave rewards, on a fresh
     * request object; subjectId is sent under the key id and type as given, and the raw response
     * text is the success payload.
     */
    public void getUserHeadUrl(String type, String subjectId) {
        String url = URLConfig.APP_URL + "user/user/app/reward/getUserHeadUrl";//打赏用户的头像
        HttpRequest httpRequestgetUserHeadUrl = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        params.put("type", type);
        params.put("id", subjectId);
        // num is the largest int, sent as "2147483647", so the request asks for no smaller cap on
        // how many entries come back.
        params.put("num", Integer.MAX_VALUE + "");
        httpRequestgetUserHeadUrl.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (null != courseResultListener) {
                            courseResultListener.onResult("getUserHeadUrl", commonBean.getStatus(), data);
                        }
                    } else if (null != courseResultListener) {
                        courseResultListener.onError("getUserHeadUrl", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("getUserHeadUrl", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != courseResultListener) {
                    courseResultListener.onError("getUserHeadUrl", -200, error);
                }
            }
        });
    }

    /**
     * Not declared in the interface. Forwards the caller's map to the endpoint listing a user's
     * issued small videos on the shared request, reporting success and parse failures under
     * getMyIssueList.
     */
    public void getMyIssueList(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/getMyIssueList";//我发布的小视频列表
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    CommonBean commonBean = gson.fromJson(data, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (courseResultListener != null) {
                            courseResultListener.onResult("getMyIssueList", commonBean.getStatus(), data);
                        }
                    } else if (courseResultListener != null) {
                        courseResultListener.onError("getMyIssueList", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (courseResultListener != null) {
                        courseResultListener.onError("getMyIssueList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (courseResultListener != null) {
                    courseResultListener.onError("getPublishedCourseList", -200, error);
                }
            }
        });
    }

    /**
     * Calls cancel only on the shared request object; requests sent through the per-call objects
     * created in other methods, such as inquireCourse or joinLesson, are not touched by this.
     */
    public void cancelAll() {
        getUnReadCountHttpRequest.cancel();
    }

}
