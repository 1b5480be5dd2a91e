/*
 * Static helpers for the message tests: an id counter, a way to open MainActivity, and a converter
 * from stored InfoItems to their ids.
 */
package com.dorteno;

import android.content.Intent;

import com.dorteno.activity.MainActivity;
import com.dorteno.model.InfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;

/** Steps shared by the message tests: the tab screen the messages arrive on, fresh ids, stored ids. */
public final class MessageSteps {
    /** The message store lives for the whole run, so every test uses its own ids. */
    private static final AtomicInteger SEQ = new AtomicInteger(50000 + (int) (System.nanoTime() % 10000));

    private MessageSteps() {}

    public static int next() {
        // The counter is atomic, so parallel callers get distinct ids. The first id is the start
        // value plus 1; since nanoTime can be negative, the start lies between 40001 and 59999.
        return SEQ.incrementAndGet();
    }

    /** The tab screen as LogoActivity opens it (MainActivity needs the extras bundle). */
    public static MainActivity openMain() {
        Intent intent = new Intent(DHotelApplication.getContext(), MainActivity.class).putExtra("from_msg", "");
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The infoids of a list of stored messages. */
    public static List<String> ids(List stored) {
        List<String> ids = new ArrayList<String>();
        for (Object o : stored) {
            // The list keeps the input order; an element that is not an InfoItem throws
            // ClassCastException.
            ids.add(((InfoItem) o).infoId);
        }
        return ids;
    }
}
