// Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), another company's sign-in service not served on Maven Central: called members only; it answers unavailable.
package com.mobile.auth.gatewayauth.model;

public class UStruct {
}
