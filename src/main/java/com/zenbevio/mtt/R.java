package com.zenbevio.mtt;

public final class R {

    public R() {
    }
}
