// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public final class Fragmentation {
    static volatile Fragmentation INSTANCE = new Fragmentation(new FragmentationBuilder());

    final boolean debug;
    final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        handler = builder.handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static final class FragmentationBuilder {
        private boolean debug;
        private ExceptionHandler handler;

        /**
         * The mode is ignored and no stack view ever appears, unlike Fragmentation, which can show
         * a bubble or a shake-to-open stack view.
         */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            INSTANCE = new Fragmentation(this);
            return INSTANCE;
        }
    }
}
