/*
 * Wraps one AnchorInfo as an event object, and the setter can replace the anchor after
 * construction.
 */
package com.lorlavio.modularapp.event;

import com.lorlavio.modularapp.bean.AnchorInfo;

public class AnchorEvent {

    private AnchorInfo anchor;

    public AnchorEvent(AnchorInfo anchor) {
        this.anchor = anchor;
    }

    public AnchorInfo getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorInfo anchor) {
        this.anchor = anchor;
    }
}
