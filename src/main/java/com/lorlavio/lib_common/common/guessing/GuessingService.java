/*
 * Sends requests for guess details, comments, profit, rankings and lists, and for a simstock
 * holdings search, to the server, and reports each outcome to one GuessingResultListener. Each
 * public method joins URLConfig.APP_URL with a path and fills a parameter map, either taken from
 * HttpManager.getParam() or passed in by the caller. It then hands the map to a new HttpRequest
 * along with a callback. The callback parses the reply into CommonBean with the shared Gson and
 * calls onResult with the raw reply, or onError with the server's status and message; a local
 * parse failure reports -300 and a failed request -200. Every report carries the method's name as
 * its title, which is how one listener tells the calls apart.
 */
package com.lorlavio.lib_common.common.guessing;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The only state is the listener and the Gson instance, so one object can issue any number of
 * calls. Replies from overlapping calls reach the listener in whatever order their callbacks run.
 */
public class GuessingService implements IGuessingService {

    /**
     * This is the single receiver for every call's outcome, declared with the raw type. It is read
     * only when a reply arrives, so whichever listener is set at that moment gets the report; if
     * it is null the outcome is parsed and then dropped.
     */
    private GuessingResultListener guessingResultListener;
    /**
     * A Gson instance with default settings, reused by every callback to turn a reply into
     * CommonBean.
     */
    private Gson gson = new GsonBuilder().create();

    /**************************************** 服务集中管理 ****************************************/


    @Override
    public void setGuessingResultListener(GuessingResultListener listener) {
        // Replaces any earlier listener. Passing null silences all later reports, including those
        // for requests already sent.
        this.guessingResultListener = listener;
    }

    /**
     * Sends the id under liveId to guess/detail. The URL and parameters are the same as in
     * GuessDetails; the two differ only in the title they report, so a listener can route the same
     * data to different handlers.
     */
    @Override
    public void GuessDetailslive(String userId, String id) {
        String url = URLConfig.APP_URL + "stock/app/guess/detail";
        HttpRequest request = HttpManager.createHttpRequest();
        // The map from HttpManager.getParam() is written into directly here; unlike
        // GUESS_RANKING_LIST, no copy is taken first.
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("liveId", id);
        // The first argument is 0 here, as in every call in this class except QuizzesView,
        // SubmitGuess and ADD_GUESS, which pass 1.
        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                // The try covers both the parsing and the listener calls. An exception thrown
                // inside onResult or onError therefore also lands in the catch and is reported a
                // second time, as -300.
                try {
                    // For example, an empty reply makes Gson return null. The next line's
                    // isSucceed() then throws NullPointerException, and the catch reports
                    // ("GuessDetailslive", -300, "数据解析异常").
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    // Success is whatever CommonBean.isSucceed() decides from the parsed fields.
                    // Only the envelope is parsed here; the payload stays in the raw string.
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            // The whole raw reply string is passed on, not the bean, so the
                            // listener must parse the payload itself; the code is the server's
                            // status.
                            guessingResultListener.onResult("GuessDetailslive", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            // A failed reply passes on the server's own status and message, so the
                            // code can be any value the server sends, unlike the fixed -300 and
                            // -200 used for local failures.
                            guessingResultListener.onError("GuessDetailslive", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        // -300 marks a reply that could not be handled here; the stack trace is
                        // printed before the listener hears of it.
                        guessingResultListener.onError("GuessDetailslive", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    // -200 marks a failed request. The text passed on is whatever the HTTP layer
                    // supplies, not a message from the server.
                    guessingResultListener.onError("GuessDetailslive", -200, error);
                }
            }
        });
    }

    /**
     * Issues the same request as GuessDetailslive but reports under the title GuessDetails, so the
     * listener's handling for this title runs instead.
     */
    @Override
    public void GuessDetails(String userId, String id) {
        String url = URLConfig.APP_URL + "stock/app/guess/detail";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        // The id goes under liveId, not under id as in GuessDetail, although all three detail
        // methods call the same guess/detail path.
        param.put("liveId", id);

        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // Same parsing as every other callback here: a null or malformed reply ends in
                    // the catch rather than in either branch.
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("GuessDetails", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("GuessDetails", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("GuessDetails", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("GuessDetails", -200, error);
                }
            }
        });

    }

    /**
     * Calls guess/detail like the two methods above but sends the id under the key id instead of
     * liveId. The server therefore receives a different lookup key for the same path.
     */
    @Override
    public void GuessDetail(String userId, String id) {
        String url = URLConfig.APP_URL + "stock/app/guess/detail";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        // This key name is the only difference in the request from GuessDetails and
        // GuessDetailslive.
        param.put("id", id);
        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("GuessDetail", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("GuessDetail", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("GuessDetail", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("GuessDetail", -200, error);
                }
            }
        });
    }

    /**
     * Sends the user, the target id, an upDown value and the comment text to guess/comment/add,
     * with 1 as the first request argument.
     */
    @Override
    public void QuizzesView(String userId, String id, int type, String Views) {
        String url = URLConfig.APP_URL + "stock/app/guess/comment/add";
        HttpRequest request = HttpManager.createHttpRequest();
        // The raw Map type means put is not type-checked, but every value put below is still a
        // String.
        Map param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("id", id);
        // type + "" turns the int into its decimal text; for example, 1 becomes "1" and -1 becomes
        // "-1". No range check is made here.
        param.put("upDown", type + "");
        // The comment text is passed as given; an empty string is sent unchanged.
        param.put("content", Views);

        request.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            // onResult fires only when isSucceed() is true. A reply that parses
                            // but fails goes to onError instead, never to both.
                            guessingResultListener.onResult("QuizzesView", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("QuizzesView", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("QuizzesView", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("QuizzesView", -200, error);
                }
            }
        });
    }

    /**
     * Requests guess/profit for one user and one id. The callback uses the same three-way split as
     * the rest: a success, a server failure, or a local -300 or -200.
     */
    @Override
    public void ThisReturns(String userId, String id) {
        String url = URLConfig.APP_URL + "stock/app/guess/profit";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("id", id);
        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // The profit figures stay inside the raw reply; only the status and message
                    // fields of CommonBean are used here.
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("ThisReturns", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("ThisReturns", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("ThisReturns", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("ThisReturns", -200, error);
                }
            }
        });
    }

    /**
     * Pages through guess/comment/get. No userId is sent, only the id, the page, the page size and
     * the upDown filter.
     */
    @Override
    public void CommentGes(String id, int upDown, int pageIndex, int pageSize) {
        String url = URLConfig.APP_URL + "stock/app/guess/comment/get";
        HttpRequest request = HttpManager.createHttpRequest();
        Map param = HttpManager.getParam();
        param.put("id", id);
        // The page values are sent as text; for example, pageIndex 2 and pageSize 20 become "2"
        // and "20". There is no range check, so 0 or negative values reach the server as given.
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", pageSize + "");
        param.put("upDown", upDown + "");

        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            // Each page arrives as its own onResult with the same title, so a
                            // listener cannot tell pages apart from the title alone and must track
                            // which page it asked for.
                            guessingResultListener.onResult("CommentGes", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("CommentGes", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("CommentGes", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("CommentGes", -200, error);
                }
            }
        });
    }

    /**
     * Requests a page of guess/squarelist with status and id as extra filters. GUESS_CENTRE_LIST
     * calls the same path but with a map the caller builds.
     */
    @Override
    public void ListGuesSquares(String userId, int pageIndex, int pageSize, int status, String id) {
        String url = URLConfig.APP_URL + "stock/app/guess/squarelist";
        HttpRequest request = HttpManager.createHttpRequest();
        Map param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", pageSize + "");
        // status is turned into text the same way as the page values; for example, 0 becomes "0".
        param.put("status", status + "");
        param.put("id", id);
        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            // The reply is reported under ListGuesSquares even though
                            // GUESS_CENTRE_LIST shares the endpoint, so a listener can still tell
                            // the two apart.
                            guessingResultListener.onResult("ListGuesSquares", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("ListGuesSquares", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("ListGuesSquares", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("ListGuesSquares", -200, error);
                }
            }
        });
    }


    /**
     * Sends the caller's map unchanged to guess/involve with 1 as the first argument. Nothing from
     * HttpManager.getParam() is added, so the caller must supply every field the server needs.
     */
    @Override
    public void SubmitGuess(Map<String, String> params) {
        String url = URLConfig.APP_URL + "stock/app/guess/involve";

        // A new HttpRequest is created inline because it is used only once; the other methods keep
        // it in a local variable, which makes no difference to behavior.
        HttpManager.createHttpRequest().doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("SubmitGuess", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            // A rejected submission arrives here with the server's message, which
                            // the listener can show as is.
                            guessingResultListener.onError("SubmitGuess", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("SubmitGuess", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("SubmitGuess", -200, error);
                }
            }
        });
    }


    /**
     * Fetches settings for one user. This is the only path in the class that starts with
     * jss.support rather than stock or simstock.
     */
    @Override
    public void GUESS_CONFIG(String userId) {
        String url = URLConfig.APP_URL + "jss.support/app/guess/config/get";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        // userId is the only field added to the base parameters.
        param.put("userId", userId);

        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            // The listener receives the whole configuration reply as a string and
                            // must pick out the fields it needs.
                            guessingResultListener.onResult("GUESS_CONFIG", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("GUESS_CONFIG", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("GUESS_CONFIG", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("GUESS_CONFIG", -200, error);
                }
            }
        });
    }

    /**
     * Calls the same squarelist path as ListGuesSquares, but the caller owns the map and chooses
     * every parameter. Results come back titled GUESS_CENTRE_LIST.
     */
    @Override
    public void GUESS_CENTRE_LIST(Map<String, String> params) {
        String url = URLConfig.APP_URL + "stock/app/guess/squarelist";

        // The caller's map is passed straight through without a copy, so changes the caller makes
        // to it after this call can affect what is sent.
        HttpManager.createHttpRequest().doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("GUESS_CENTRE_LIST", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("GUESS_CENTRE_LIST", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("GUESS_CENTRE_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("GUESS_CENTRE_LIST", -200, error);
                }
            }
        });
    }

    /**
     * Asks guess/rank for one page, and pageIndex is the only input; for example, 3 is sent as
     * "3".
     */
    @Override
    public void GUESS_RANKING_LIST(int pageIndex) {
        String url = URLConfig.APP_URL + "stock/app/guess/rank";

        // Sends what HttpManager.getParam() supplies plus the page asked for, on a copy, so the
        // page does not stay in the shared parameters.
        Map<String, String> param = new HashMap<>(HttpManager.getParam());
        param.put("pageIndex", pageIndex + "");
        HttpManager.createHttpRequest().doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            // The raw ranking reply goes to the listener unparsed beyond its
                            // status.
                            guessingResultListener.onResult("GUESS_RANKING_LIST", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("GUESS_RANKING_LIST", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("GUESS_RANKING_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("GUESS_RANKING_LIST", -200, error);
                }
            }
        });
    }

    /**
     * Sends whatever map the caller passes to guess/myList, without adding anything.
     */
    @Override
    public void MY_GUESS_LIST(Map<String, String> params) {
        String url = URLConfig.APP_URL + "stock/app/guess/myList";

        HttpManager.createHttpRequest().doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("MY_GUESS_LIST", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            // On a server failure the listener gets that page's status and
                            // message, and nothing is retried here.
                            guessingResultListener.onError("MY_GUESS_LIST", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("MY_GUESS_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("MY_GUESS_LIST", -200, error);
                }
            }
        });
    }

    /**
     * Requests guess/myInfo for one user; userId is the only field added to the base parameters.
     */
    @Override
    public void MY_GUESS_INFO(String userId) {
        String url = URLConfig.APP_URL + "stock/app/guess/myInfo";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        // A null userId is put into the map as is; this method does not check it.
        param.put("userId", userId);

        request.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("MY_GUESS_INFO", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("MY_GUESS_INFO", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("MY_GUESS_INFO", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("MY_GUESS_INFO", -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map to guess/add with 1 as the first argument. Like SubmitGuess, it adds
     * no base parameters.
     */
    @Override
    public void ADD_GUESS(Map<String, String> params) {
        String url = URLConfig.APP_URL + "stock/app/guess/add";

        HttpManager.createHttpRequest().doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            // The success report carries the raw reply, so any id or data the
                            // server returns for the new entry has to be read from that string.
                            guessingResultListener.onResult("ADD_GUESS", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("ADD_GUESS", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("ADD_GUESS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("ADD_GUESS", -200, error);
                }
            }
        });
    }

    /**
     * Calls the simstock holds search path and reports through the same guessing listener, so the
     * listener gets holdings replies alongside guess replies, titled POSITION_STOCK_LIST.
     */
    @Override
    public void POSITION_STOCK_LIST(Map<String, String> params) {
        String url = URLConfig.APP_URL + "simstock/player/search/user/holds";

        HttpManager.createHttpRequest().doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // The holdings reply is read through the same CommonBean envelope, so its
                    // isSucceed() decides which branch runs.
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("POSITION_STOCK_LIST", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("POSITION_STOCK_LIST", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("POSITION_STOCK_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    guessingResultListener.onError("POSITION_STOCK_LIST", -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map to guess/stockList and reports the reply as GUESS_STOCK_LIST.
     */
    @Override
    public void GUESS_STOCK_LIST(Map<String, String> params) {
        String url = URLConfig.APP_URL + "stock/app/guess/stockList";

        HttpManager.createHttpRequest().doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (guessingResultListener != null) {
                            guessingResultListener.onResult("GUESS_STOCK_LIST", commonBean.getStatus(), result);
                        }
                    } else {
                        if (guessingResultListener != null) {
                            guessingResultListener.onError("GUESS_STOCK_LIST", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (guessingResultListener != null) {
                        guessingResultListener.onError("GUESS_STOCK_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (guessingResultListener != null) {
                    // As everywhere else, a failed request reports -200 with the HTTP layer's
                    // text, and only if a listener is set.
                    guessingResultListener.onError("GUESS_STOCK_LIST", -200, error);
                }
            }
        });
    }

    @Override
    public void init(Context context) {

    }
}
