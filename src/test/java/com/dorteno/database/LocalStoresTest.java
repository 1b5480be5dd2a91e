/*
 * Robolectric tests for the local stores. They cover ProductDao's cart, favourites and recently
 * viewed products, MessageDatabase's read state per user and shop, and the life of an
 * AppDownloadStore record. freshStores runs before each test, so every count starts from empty
 * stores.
 */
package com.dorteno.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.model.InfoItem;
import com.dorteno.model.Product;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshStores();
    }

    /**
     * The last argument is the price id and count is the cart quantity; getUnit later returns that
     * price id.
     */
    private static Product product(int id, String priceId, int count) {
        return new Product(id, "Tea " + id, "8.00", "10.00", "", 5, 0, "", "", "", 0, count, "", priceId);
    }

    @Test
    public void cartCountsQuantitiesPerPriceAndRemovesItems() {
        // One product under two price ids gives two cart rows, and the total sums their
        // quantities: 2 + 1 = 3.
        ProductDao.insert(product(101, "7", 2));
        ProductDao.insert(product(101, "8", 1));
        assertEquals(3, ProductDao.getCartTotal());
        assertTrue(ProductDao.isInShopCar(101, "7"));

        // Adding to an existing row returns its new quantity, 2 + 2 = 4. Decrementing then returns
        // 3, so the total is 3 + 1 = 4.
        assertEquals(4, ProductDao.addToCart(product(101, "7", 2)));
        assertEquals(3, ProductDao.decrementCart("101", "7"));
        assertEquals(4, ProductDao.getCartTotal());

        ProductDao.removeFromCart("101", "8");
        assertTrue(ProductDao.isNotInShopCar(101, "8"));
        // listProducts(0) returns the cart, where only the row for price 7 is left.
        List cart = ProductDao.listProducts(0);
        assertEquals(1, cart.size());
        assertEquals("7", ((Product) cart.get(0)).getUnit());
    }

    @Test
    public void favouritesAndRecentlyViewedAreKeptApart() {
        // With price id "-1" and count 0, save files the product as recently viewed, listed by
        // listProducts(-1). It is neither a favourite nor counted in the cart.
        Product seen = product(202, "-1", 0);
        seen.setTag("20261214");
        ProductDao.save(seen);
        assertEquals(1, ProductDao.listProducts(-1).size());
        assertTrue(ProductDao.getFavorites().isEmpty());

        ProductDao.addFavorite(202);
        assertEquals(1, ProductDao.getFavorites().size());
        ProductDao.removeFavorite(202);
        assertTrue(ProductDao.getFavorites().isEmpty());
        assertEquals(0, ProductDao.getCartTotal());
    }

    @Test
    public void unreadMessagesArePerUserAndShopUntilRead() {
        MessageDatabase.insertMessage(6, "Order sent", "on its way", "", "m1", "2026-12-14 10:00", "", 0, 0, 5, "1");
        MessageDatabase.insertMessage(6, "Other user", "", "", "m2", "2026-12-14 10:01", "", 0, 0, 9, "1");
        MessageDatabase.insertMessage(3, "Shop news", "", "", "m3", "2026-12-14 10:02", "", 0, 0, 5, "1");
        MessageDatabase.insertMessage(3, "Other shop", "", "", "m4", "2026-12-14 10:03", "", 0, 0, 5, "2");

        // Only messages for user 5 and shop "1" count, so m2 (user 9) and m4 (shop "2") are
        // excluded, and m3 comes back first.
        List unread = MessageDatabase.queryUnreadMessages(5, "1");
        assertEquals(2, unread.size());
        assertEquals("m3", ((InfoItem) unread.get(0)).infoId);

        // markRead takes the message id, the same first number it was inserted with, the user and
        // the shop. Read messages drop out of the unread list but still appear in queryMessages.
        MessageDatabase.markRead("m1", 6, 5, "1");
        MessageDatabase.markRead("m3", 3, 5, "1");
        assertTrue(MessageDatabase.queryUnreadMessages(5, "1").isEmpty());
        assertEquals(2, MessageDatabase.queryMessages(5, "1").size());
    }

    @Test
    public void downloadRecordGoesFromRunningToFinished() {
        AppDownloadStore store = new AppDownloadStore(DHotelApplication.getContext());
        store.saveDownloading("com.example.app", "App", "", "http://host/app.apk", 100, 5000, "/sdcard/app.apk");
        // A second save for the same package replaces the progress rather than adding a record:
        // status 1, completed 2500.
        store.saveDownloading("com.example.app", "App", "", "http://host/app.apk", 2500, 5000, "/sdcard/app.apk");
        Bundle running = store.getRecord("com.example.app");
        assertEquals(1, running.getInt("status"));
        assertEquals(2500, running.getInt("completed"));

        // saveFinished sets status 2 and completed equal to the total.
        store.saveFinished("com.example.app", "App", "", "http://host/app.apk", 5000, "/sdcard/app.apk");
        Bundle done = store.getRecord("com.example.app");
        assertEquals(2, done.getInt("status"));
        assertEquals(5000, done.getInt("completed"));

        store.deleteRecord("com.example.app");
        assertNull(store.getRecord("com.example.app"));
        // The Bundle read before the delete still holds its file path.
        assertFalse(done.getString("filepath").isEmpty());
    }
}
