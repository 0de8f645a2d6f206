package com.comm.log.leaker.watcher;

public final class Preconditions {

    /**
     * Returns instance unless it is null, in which case a NullPointerException names it.
     */
    public static <T> T checkNotNull(T instance, String name) {
        if (instance == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return instance;
    }

    private Preconditions() {
        throw new AssertionError();
    }
}
