/*
 * Pairs a definition label with the URL to play at that definition; Serializable, so it can be put
 * into an Android Bundle.
 */
package com.lorlavio.modularapp.bean;

import java.io.Serializable;

public class VideoUrlBean implements Serializable {

    private String definition;
    private String playURL;

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }
}
