/*
 * Serializable summary of red envelope earnings: two double totals, hasExtract and totalProfit,
 * plus a list of RedEnvelopeBean detail rows, each exposed through plain getters and setters.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeData implements Serializable {

    /**
     * Both totals start at 0.0 and details at null until a setter or deserializer fills them.
     */
    private double hasExtract;
    private double totalProfit;
    private List<RedEnvelopeBean> details;

    public double getHasExtract() {
        return hasExtract;
    }

    public void setHasExtract(double hasExtract) {
        this.hasExtract = hasExtract;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public List<RedEnvelopeBean> getDetails() {
        return details;
    }

    public void setDetails(List<RedEnvelopeBean> details) {
        this.details = details;
    }
}
