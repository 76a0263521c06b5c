/*
 * Empty class with no members, fields or methods.
 */
package com.lorlavio.modularapp;

public class DataBindingInfo {}
