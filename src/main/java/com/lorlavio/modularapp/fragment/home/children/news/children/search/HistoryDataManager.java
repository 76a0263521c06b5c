/*
 * Keeps up to ten recent search terms in a private SharedPreferences file, newest first. They are
 * stored as one comma-joined string of URL-encoded terms. Saving reads that string, splits it,
 * moves the term to the front and writes it back; reading splits the string and decodes each part.
 * The file name and key are two static fields that every call shares. The overloads that take
 * names overwrite these fields for all later calls, so a read must use the same names as the save
 * that wrote the history.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorlavio.modularapp.App;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryDataManager {
    /**
     * File name and key used by every method that takes no names; the three-argument save and the
     * two-argument read replace both values.
     */
    private static String PREFERENCE_NAME = "history";

    private static String SEARCH_HISTORY = "jss_search_history";

    public static void saveSearchHistory(String str) {
        saveSearchHistoryAndEncode(str);
    }

    public static void saveSearchHistory(String preferenceName, String searchName, String str) {
        PREFERENCE_NAME = preferenceName;
        SEARCH_HISTORY = searchName;
        saveSearchHistoryAndEncode(str);
    }

    public static void saveSearchHistoryAndEncode(String str) {
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Null or empty terms return early, so nothing is written for them.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        try {
            // Encoding turns a comma into %2C, so a stored term can never break the
            // comma-separated format; e.g. "a,b" is stored as "a%2Cb".
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // On an empty store split returns [""], so the first save builds ["term", ""] and writes
        // "term,,"; split drops trailing empty strings, so the next read sees only ["term"].
        String[] split = sharedPreferences.getString(SEARCH_HISTORY, "").split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(split));

        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (list.size() > 0) {

            // 重复数据移除
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                // Only the first equal entry is removed, which is enough because each save leaves
                // the list without duplicates.
                if (str.equals(s)) {
                    list.remove(i);
                    break;
                }
            }

            list.add(0, str);
            // 默认保留10条
            if (list.size() > 10) {
                list.remove(list.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
            edit.putString(SEARCH_HISTORY, sb.toString());
            edit.apply();
        } else {
            edit.putString(SEARCH_HISTORY, str + ",");
            edit.commit();
        }
    }

    public static List<String> getSearchHistory(String preferenceName, String searchName) {
        PREFERENCE_NAME = preferenceName;
        SEARCH_HISTORY = searchName;
        return getSearchHistory();
    }

    //从app自己的缓存中，读取搜索历史
    public static List<String> getSearchHistory() {
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String spHistory = sharedPreferences.getString(SEARCH_HISTORY, "");
        String[] split = spHistory.split(",");
        List<String> mHistoryDatas = new ArrayList<String>(Arrays.asList(split));
        if (mHistoryDatas.size() == 1) {
            if (mHistoryDatas.get(0).equals("")) {
                mHistoryDatas.clear();
            }
        }

        List<String> mBackHistoryDatas = new ArrayList<>();

        if (!mHistoryDatas.isEmpty()) {
            for (String str : mHistoryDatas) {
                try {
                    str = URLDecoder.decode(str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mBackHistoryDatas.add(str);
            }
        }

        return mBackHistoryDatas;
    }

    public static void deleteSearchHistory() {
        // Clears every key in the preference file, not only the history key.
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    public static void deleteSearchHistory(String preferenceName) {
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }
}
