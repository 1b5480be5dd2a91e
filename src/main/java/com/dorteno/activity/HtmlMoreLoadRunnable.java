/*
 * Runnable that calls HtmlMoreActivity.more with the three strings captured at construction, so
 * the call can be posted or run later with fixed arguments.
 */
package com.dorteno.activity;

final class HtmlMoreLoadRunnable implements Runnable {
    /**
     * the Activity that this HtmlMoreLoadRunnable belongs to
     */
    final HtmlMoreActivity activity;
    /**
     * Passed to more in constructor order: first, second, then third.
     */
    private final String first;
    private final String second;
    private final String third;

    HtmlMoreLoadRunnable(
            final HtmlMoreActivity htmlmoreactivity, final String obtainstring,
            final String string, final String string2) {
        this.activity = htmlmoreactivity;
        this.first = obtainstring;
        this.second = string;
        this.third = string2;
    }

    @Override
    public void run() {
        activity.more(first, second, third);
    }
}
