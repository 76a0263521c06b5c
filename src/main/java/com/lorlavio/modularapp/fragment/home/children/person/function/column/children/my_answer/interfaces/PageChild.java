/*
 * Declares the getTableTitle contract for tab page fragments.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.interfaces;

public interface PageChild {
    String getTableTitle();
}
