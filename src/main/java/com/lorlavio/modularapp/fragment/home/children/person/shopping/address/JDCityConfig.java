/*
 * Holds which levels the address picker shows and can be made only through Builder, since the
 * constructor is private. PRO_CITY_DIS is the sole ShowType and the Builder's default, so build()
 * without setJDCityShowType gives it too.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

/**
 * Settings of the address picker: which levels it shows.
 */
public class JDCityConfig {

    public enum ShowType {
        PRO_CITY_DIS
    }

    private final ShowType showType;

    private JDCityConfig(Builder builder) {
        this.showType = builder.showType;
    }

    public static class Builder {
        private ShowType showType = ShowType.PRO_CITY_DIS;

        public Builder setJDCityShowType(ShowType showType) {
            this.showType = showType;
            return this;
        }

        public JDCityConfig build() {
            return new JDCityConfig(this);
        }
    }
}
