/*
 * Sends the mini-game network requests and reports every outcome through one registered
 * MegaGameResultListener instead of returning it. Each request method joins a fixed path onto
 * URLConfig.APP_URL and hands the caller's map to a new HttpManager request. Its anonymous
 * callback then parses the reply into CommonBean with the shared Gson instance. A successful reply
 * passes the raw body on, tagged with the method's own name. A server-side failure, a parse
 * exception and a transport error each go to onError, with the server status, -300 or -200
 * respectively. The listener must be set before a response arrives, or that response is dropped.
 */
package com.lorlavio.lib_common.common.megagame;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.Map;

/**
 * Keeps no state for a single request: each call builds its own request and callback, so several
 * calls can be in flight at once and their results can reach the listener in any order. The tag
 * string is the only thing that tells those results apart.
 */
public class MegaGameService implements IMegaGameService {
    /**
     * Single receiver shared by every callback. It is read when a response arrives, not when the
     * request is sent, so replacing it mid-flight sends pending results to the new listener, and
     * setting it to null silently discards them.
     */
    private MegaGameResultListener megaGameResultListener;
    /**
     * Default-configured Gson reused by all callbacks to map each body onto CommonBean; Gson
     * instances are thread-safe, so callbacks running at the same time can share it.
     */
    private Gson gson = new GsonBuilder().create();

    /**
     * Stores the receiver as given, with no check. Only one listener is kept, so a later call
     * replaces the earlier one and the first stops getting results.
     */
    @Override
    public void setMegaGameResultListener(MegaGameResultListener megaGameResultListener) {
        this.megaGameResultListener = megaGameResultListener;
    }

    /**
     * Queries the userHolds view path with request mode 0 and reports under the tag
     * "getisposition". The caller's map is passed through unchanged as the request parameters.
     */
    @Override
    public void getisposition(Map<String, String> map) {
        // The path has no leading separator and is joined directly onto APP_URL, so APP_URL must
        // end with one for the address to be well formed.
        String url = URLConfig.APP_URL + "simstock/player/isCan/view/userHolds";
        // A fresh request object is built for each call. The callback below runs later, after this
        // method has already returned, so the caller gets nothing back directly.
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                // The whole success path, including the listener call, sits inside this try. An
                // exception thrown by the listener's own onResult is therefore caught here as
                // well, and reported as a -300 error after the result was already delivered.
                try {
                    // Only the envelope fields (success flag, status, message) are read from the
                    // bean. The listener gets the untouched body string and must parse the payload
                    // itself.
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    // When the body parses but is not a success, the server's own status and
                    // message are passed through. A body that parses to null throws on this call
                    // and ends in the catch below.
                    if (bean.isSucceed()) {
                        // Every delivery is null-checked because the listener may be unset when
                        // the response lands; in that case the outcome is simply lost.
                        if (null != megaGameResultListener) {
                            // Example: a successful reply with status 200 produces
                            // onResult("getisposition", 200, body), with the same body string that
                            // arrived.
                            megaGameResultListener.onResult("getisposition", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("getisposition", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // The trace is only printed and nothing is rethrown, so the caller learns of
                    // the failure solely through onError.
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        // -300 marks a body that could not be handled as a CommonBean. The message
                        // is this fixed text, not the exception's own message.
                        megaGameResultListener.onError("getisposition", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            // Transport failure path, taken when no usable body arrived; parsing is skipped
            // entirely.
            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    // -200 marks transport failures and forwards HttpManager's error text as the
                    // message. That lets listeners tell it apart from -300 and from statuses sent
                    // by the server.
                    megaGameResultListener.onError("getisposition", -200, error);
                }
            }

        });
    }

    /**
     * Fetches stock data from the getReal path in mode 0 under the tag "getstock". It follows the
     * same reporting as getisposition: normally one onResult or one onError per call.
     */
    @Override
    public void getstock(Map<String, String> map) {
        // This is the only path in this class that does not begin with "simstock/".
        String url = URLConfig.APP_URL + "stock/app/stock/getReal";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // The stock data itself stays in the raw string handed to onResult; only the
                    // success flag, status and message are taken from the bean.
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("getstock", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("getstock", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("getstock", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    // Example: if the connection fails, the listener sees onError("getstock",
                    // -200, errorText) and never sees onResult for that call.
                    megaGameResultListener.onError("getstock", -200, error);
                }
            }

        });
    }

    /**
     * Requests the simstock/game/list path in mode 0 and tags its results "getSmallVideoList".
     */
    @Override
    public void getSmallVideoList(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/game/list";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            // The tag is the method name spelled exactly, so listener code must
                            // compare against this exact string, case included.
                            megaGameResultListener.onResult("getSmallVideoList", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("getSmallVideoList", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        // Example: a body that is not valid JSON makes fromJson throw, giving
                        // onError("getSmallVideoList", -300, fixed text).
                        megaGameResultListener.onError("getSmallVideoList", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("getSmallVideoList", -200, error);
                }
            }

        });
    }

    /**
     * Same flow as getSmallVideoList but against the app/game/list path. The two differ only in
     * path and tag, so a listener handling both must branch on the tag.
     */
    @Override
    public void getNewSmallVideoList(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/app/game/list";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            // A successful list reply arrives here tagged "getNewSmallVideoList",
                            // separate from the other list call, even when both are in flight.
                            megaGameResultListener.onResult("getNewSmallVideoList", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("getNewSmallVideoList", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("getNewSmallVideoList", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("getNewSmallVideoList", -200, error);
                }
            }

        });
    }

    /**
     * Fetches the gameInfo path in mode 0 and reports under the tag "getplayDetails". The
     * parameter map is forwarded without any check, so a missing key only shows up as a
     * server-side failure status.
     */
    @Override
    public void getplayDetails(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/game/get/gameInfo";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("getplayDetails", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            // A reply that parses but is marked unsuccessful is reported with the
                            // server's status and message rather than a local code.
                            megaGameResultListener.onError("getplayDetails", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("getplayDetails", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("getplayDetails", -200, error);
                }
            }

        });
    }

    /**
     * Posts to the signup path using request mode 1, as do simstockgame, sellbuy, attention,
     * positionmetal and buy. Response handling is identical to the mode 0 calls.
     */
    @Override
    public void apply(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/game/signup/game";
        // Each call creates its own request, so two quick calls in a row both go out, and each
        // produces its own callback and listener event.
        HttpManager.createHttpRequest().doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            // Nothing is cached on success; calling apply again sends a completely
                            // new request.
                            megaGameResultListener.onResult("apply", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("apply", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("apply", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("apply", -200, error);
                }
            }

        });
    }

    /**
     * Posts to the pre-signup path in mode 1. It shares the signup prefix with apply but reports
     * under its own tag "simstockgame", so the two results never mix.
     */
    @Override
    public void simstockgame(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/game/signup/pre/game";
        HttpManager.createHttpRequest().doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("simstockgame", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("simstockgame", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        // The -300 code here means the same thing as in every other method; only
                        // the tag shows which request failed.
                        megaGameResultListener.onError("simstockgame", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("simstockgame", -200, error);
                }
            }

        });
    }

    /**
     * Reads the game player list path in mode 0 and reports under the tag "ranking".
     */
    @Override
    public void ranking(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/game/player/list";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            // The full list body is forwarded unchanged; no paging or sorting
                            // happens here.
                            megaGameResultListener.onResult("ranking", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("ranking", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("ranking", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("ranking", -200, error);
                }
            }

        });
    }

    /**
     * Uses the same transdetails path and mode 0 as tradingparticulars; only the tag differs. So
     * for identical data, the method that was called decides which tag the listener sees.
     */
    @Override
    public void UserTransaction(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/view/user/transdetails";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            // Success is tagged "UserTransaction", with the capital U exactly as
                            // written.
                            megaGameResultListener.onResult("UserTransaction", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("UserTransaction", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("UserTransaction", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("UserTransaction", -200, error);
                }
            }

        });
    }

    /**
     * Reads the user rank path in mode 0 and reports under the tag "userranking", separately from
     * the full list fetched by ranking.
     */
    @Override
    public void userranking(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/game/get/user/rank";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("userranking", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("userranking", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        // Parse failures for this call surface as onError("userranking", -300,
                        // fixed text).
                        megaGameResultListener.onError("userranking", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("userranking", -200, error);
                }
            }

        });
    }

    /**
     * Posts to the sell path in mode 1 under the tag "sellbuy". Purchases go through buy, which
     * reports under its own tag.
     */
    @Override
    public void sellbuy(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/sell/stock";
        HttpManager.createHttpRequest().doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("sellbuy", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            // A rejected order comes back here as a parsed, unsuccessful bean, so
                            // the server's status and message reach the listener directly.
                            megaGameResultListener.onError("sellbuy", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("sellbuy", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("sellbuy", -200, error);
                }
            }

        });
    }

    /**
     * Posts to the attention path in mode 1 and reports under the tag "attention".
     */
    @Override
    public void attention(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/attention/usertranscation";
        HttpManager.createHttpRequest().doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("attention", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("attention", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("attention", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("attention", -200, error);
                }
            }

        });
    }

    /**
     * Queries the verfity view path in mode 0 and reports under the tag "isattention".
     */
    @Override
    public void isattention(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/view/user/verfity";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            // The raw body is forwarded as is; any yes/no value inside it must be
                            // read by the listener.
                            megaGameResultListener.onResult("isattention", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("isattention", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("isattention", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("isattention", -200, error);
                }
            }

        });
    }

    /**
     * Posts in mode 1 to the holds/pay path, which extends the holds path that Positiontable reads
     * with mode 0. Results carry the tag "positionmetal".
     */
    @Override
    public void positionmetal(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/view/user/holds/pay";
        HttpManager.createHttpRequest().doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("positionmetal", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("positionmetal", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("positionmetal", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("positionmetal", -200, error);
                }
            }

        });
    }

    /**
     * Posts to the buy path in mode 1 and reports under the tag "buy". It mirrors sellbuy in every
     * step except the path and the tag.
     */
    @Override
    public void buy(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/buy/stock";
        HttpManager.createHttpRequest().doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("buy", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("buy", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("buy", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    // Example: a dropped connection gives onError("buy", -200, errorText). The
                    // code makes no retry, so whether the order was placed must be checked some
                    // other way.
                    megaGameResultListener.onError("buy", -200, error);
                }
            }

        });
    }

    /**
     * Same path and mode as UserTransaction, reported under the tag "tradingparticulars".
     */
    @Override
    public void tradingparticulars(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/view/user/transdetails";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("tradingparticulars", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("tradingparticulars", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("tradingparticulars", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("tradingparticulars", -200, error);
                }
            }

        });
    }

    /**
     * Reads the funds view path in mode 0 and reports under the tag "assetinfo".
     */
    @Override
    public void assetinfo(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/view/user/funds";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            // The funds figures stay inside the body string; only the success flag
                            // and status are checked from the bean.
                            megaGameResultListener.onResult("assetinfo", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("assetinfo", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("assetinfo", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    megaGameResultListener.onError("assetinfo", -200, error);
                }
            }

        });
    }

    /**
     * Reads the holds view path in mode 0 and reports under the tag "Positiontable", with a
     * capital P.
     */
    @Override
    public void Positiontable(Map<String, String> map) {
        String url = URLConfig.APP_URL + "simstock/player/view/user/holds";
        HttpManager.createHttpRequest().doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onResult("Positiontable", bean.getStatus(), result);
                        }
                    } else {
                        if (null != megaGameResultListener) {
                            megaGameResultListener.onError("Positiontable", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != megaGameResultListener) {
                        megaGameResultListener.onError("Positiontable", -300, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (null != megaGameResultListener) {
                    // As in every method here, a transport failure reaches the listener only as a
                    // -200 error carrying HttpManager's error text.
                    megaGameResultListener.onError("Positiontable", -200, error);
                }
            }

        });
    }

    @Override
    public void init(Context context) {

    }

}
