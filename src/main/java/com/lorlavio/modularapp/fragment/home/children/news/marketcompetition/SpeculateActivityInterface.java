/*
 * Contract with one no-argument refresh() method for implementers to supply.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

public interface SpeculateActivityInterface {
    void refresh();
}
