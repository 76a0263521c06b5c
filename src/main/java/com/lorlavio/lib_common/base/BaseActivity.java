/*
 * Abstract class with no members; subclasses inherit nothing from it.
 */
package com.lorlavio.lib_common.base;

public abstract class BaseActivity {
}
