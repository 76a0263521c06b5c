/*
 * Declares a callback that receives a selected date as a string.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.interfaces;

public interface TimerChangListener {

    void setTime(String selectDate);

}
