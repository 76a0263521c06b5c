// Stand-in for JiaoZiVideoPlayer (cn.jzvd), not served on Maven Central at the callers' API: a player view that drives the media interface it is given and renders nothing itself.
package cn.jzvd;

import java.util.LinkedHashMap;

public class JZDataSource {
    public LinkedHashMap<String, Object> urlsMap = new LinkedHashMap<>();
    public String title = "";
    public boolean looping;

    public JZDataSource(String url, String title) {
        urlsMap.put("URL_KEY_DEFAULT", url);
        this.title = title;
    }

    public Object getCurrentUrl() {
        return urlsMap.isEmpty() ? null : urlsMap.values().iterator().next();
    }
}
