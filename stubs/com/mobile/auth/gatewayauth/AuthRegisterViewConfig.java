// Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), another company's sign-in service not served on Maven Central: called members only; it answers unavailable.
package com.mobile.auth.gatewayauth;

public class AuthRegisterViewConfig {

    private final int rootViewId;
    private final CustomInterface customInterface;

    private AuthRegisterViewConfig(Builder builder) {
        rootViewId = builder.rootViewId;
        customInterface = builder.customInterface;
    }

    public static class Builder {

        private int rootViewId;
        private CustomInterface customInterface;

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }
}
