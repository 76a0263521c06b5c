/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.lorlavio.lib_common.common.article;

public class AuthorInfo {
}
