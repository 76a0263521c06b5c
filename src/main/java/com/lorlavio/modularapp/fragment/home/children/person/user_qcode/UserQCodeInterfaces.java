/*
 * Declares an empty interface in this package, with no members.
 */
package com.lorlavio.modularapp.fragment.home.children.person.user_qcode;

public interface UserQCodeInterfaces {
}
