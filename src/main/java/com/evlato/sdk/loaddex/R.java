package com.evlato.sdk.loaddex;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131231072;

        public string() {
        }
    }
}
