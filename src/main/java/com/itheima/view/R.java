package com.itheima.view;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        /**
         * application name
         */
        public static final int app_name = 2131820691;
    }

}
