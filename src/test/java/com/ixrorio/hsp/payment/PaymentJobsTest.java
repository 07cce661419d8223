/*
 * Drives purchase, item delivery, restore of unfinished transactions and the product list through
 * HSPPayment and HSPItemDelivery against the local ServerStandIn server, which refuses payment
 * unless the code runs inside Paid.during. setUp starts the server, registers one product, creates
 * HSPCore only if no instance exists yet, logs in as a guest and waits for PaymentService to
 * initialise. It then switches to the test store by resetting cached static fields through
 * reflection. Delivered items are counted from PaymentAnswers.givenTransactions before and after
 * each action. Every asynchronous callback writes into an AtomicReference that the test polls with
 * Loop.until.
 */
package com.ixrorio.hsp.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.itemdelivery.HSPItemDelivery;
import com.ixrorio.hsp.itemdelivery.HSPItemInfo;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.StoreActionFactory;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stand.Loop;
import stand.Paid;
import stand.PlatformPermissions;
import stand.PaymentAnswers;
import stand.ServerStandIn;

/**
 * Payment and item delivery through HSPPayment/HSPItemDelivery, against the server stand-in (which
 * answers unpaid unless a test sets paid). The test store is used: its only outside party is the
 * payment server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Used both for the product that setUp registers and for every purchase, so the two must
     * match.
     */
    private static final String PRODUCT = "gem.100";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Sends Robolectric's log output to the console.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ServerStandIn.start();
        // Registers a product priced 1.99 EUR that delivers 100 of item "gem";
        // productListComesFromTheServer checks that the JSON text comes back unchanged.
        PaymentAnswers.addProduct(PRODUCT, "100 gems", 1.99, "EUR", "gem", 100,
                "{\"pgInfo\":\"gem.100.mycard|MYCARD\",\"appCode\":\"SGF-APP\",\"iapKey\":\"SGF-KEY\"}");
        // HSPCore is a single instance for the whole run, so it is created only when none exists,
        // with permissions declared before createInstance; later tests reuse it.
        if (HSPCore.getInstance() == null) {
            PlatformPermissions.declare(RuntimeEnvironment.getApplication());
            assertTrue(HSPCore.createInstance(Robolectric.buildActivity(Activity.class).setup().get(), 10001, "SGF", "1.0.0"));
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(login().isSuccess());
        // Payment initialises only after login and asynchronously, so purchases made before this
        // point would find it not ready.
        assertTrue("payment not initialised after login", Loop.until(PaymentService::isInitialized, 20000));
        useStore(StoreId.TEST_STORE);
    }

    /**
     * Selects a store; the test store's only outside party is the payment server (the configuration
     * is fixed once the SDK has started, so the cached store ID and store action are replaced).
     */
    private static void useStore(StoreId store) throws Exception {
        // The store ID is set in the cache first; the two static fields are then set to null, so
        // the service and store action built for the old store are not reused.
        CacheManager.setStoreId(store.getValue());
        for (Class<?> owner : new Class<?>[] { StoreActionFactory.class, PaymentService.class }) {
            // PaymentService keeps its object in "instance" and StoreActionFactory in
            // "mStoreActionInstance"; both are static, hence f.set(null, null).
            Field f = owner.getDeclaredField(owner == PaymentService.class ? "instance" : "mStoreActionInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private HSPResult login() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        HSPCore.getInstance().login(activity, HSPOAuthProvider.GUEST, (r, playable) -> result.set(r));
        assertTrue("no login result", Loop.until(() -> result.get() != null, 20000));
        return result.get();
    }

    private AtomicReference<HSPResult> purchase() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        // true only means the purchase was started. The result arrives later in the returned
        // reference, which callers pass to await().
        assertTrue(HSPPayment.purchase(activity, PRODUCT, (r, info) -> result.set(r)));
        return result;
    }

    /** The test store's confirm dialog (the payment's "processing" ProgressDialog is an AlertDialog too). */
    private static AlertDialog confirmDialog() {
        // A ProgressDialog is also an AlertDialog and can be the latest one shown, so it is
        // skipped. Only a showing, non-progress dialog counts as the store's confirm dialog.
        assertTrue("no test store dialog", Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static HSPResult await(AtomicReference<HSPResult> result) {
        // Allows 30000, more than the other waits, since a purchase goes through the dialog and
        // several server calls.
        assertTrue("no purchase result", Loop.until(() -> result.get() != null, 30000));
        return result.get();
    }

    private List<HSPItemInfo> requestItemDelivery(AtomicReference<Long> txId) {
        AtomicReference<List<HSPItemInfo>> items = new AtomicReference<>();
        // The assertions run inside the callback. The item list is copied into a new ArrayList
        // before it is published to the waiting test thread.
        assertTrue(HSPItemDelivery.requestItemDelivery((r, deliveryTxId, itemList, json) -> {
            assertTrue(r.toString(), r.isSuccess());
            txId.set(deliveryTxId);
            items.set(new ArrayList<HSPItemInfo>(itemList));
        }));
        assertTrue("no item delivery result", Loop.until(() -> items.get() != null, 20000));
        return items.get();
    }

    private long member() {
        return HSPCore.getInstance().getMemberNo();
    }

    private int givenTo(long memberNo) {
        int n = 0;
        for (String tx : PaymentAnswers.givenTransactions()) {
            // Transactions end in ":" plus the member number. For example, for member 12, "tx:12"
            // counts but "tx:112" does not.
            n += tx.endsWith(":" + memberNo) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void purchaseIsRefusedUnpaid() {
        int given = givenTo(member());

        HSPResult result = await(purchase());

        assertEquals(PaymentAnswers.UNPAID, result.getCode());
        // Nothing was given, because the server answered UNPAID.
        assertEquals(given, givenTo(member()));
    }

    @Test
    public void paidPurchaseSucceedsAndGivesTheItemOnce() throws Throwable {
        int given = givenTo(member());
        Paid.during(() -> {
            AtomicReference<HSPResult> result = purchase();

            // Confirming in the test store's dialog lets the purchase go on to the server.
            confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertTrue(await(result).toString(), result.get().isSuccess());
        });
        // Exactly one more delivery means the item was given once, not again by a later retry.
        assertEquals(given + 1, givenTo(member()));
    }

    @Test
    public void googlePlayPurchaseEndsUnpaidEvenWhenTheServerWouldTakeIt() throws Throwable {
        // With Google Checkout selected, the purchase fails here even inside Paid.during, and no
        // item is given.
        useStore(StoreId.GOOGLE_CHECKOUT);
        int given = givenTo(member());

        Paid.during(() -> assertFalse(await(purchase()).isSuccess()));

        assertEquals(given, givenTo(member()));
    }

    @Test
    public void itemDeliveryListsTheServersItemsUntilFinished() throws Throwable {
        Paid.during(() -> {
            AtomicReference<HSPResult> result = purchase();
            confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(await(result).isSuccess());
        });
        AtomicReference<Long> txId = new AtomicReference<>();

        List<HSPItemInfo> items = requestItemDelivery(txId);

        assertFalse(items.isEmpty());
        // The purchase made above is the newest delivery, so it is expected as the last item: 100
        // of "gem".
        HSPItemInfo last = items.get(items.size() - 1);
        assertEquals("gem", last.getItemId());
        assertEquals(100, last.getQuantity());
        List<Long> seqs = new ArrayList<Long>();
        for (HSPItemInfo item : items) {
            seqs.add(item.getItemSequence());
        }
        // Every listed sequence is finished in one call, which is what lets the next request come
        // back empty.
        assertTrue(HSPItemDelivery.finishItemDelivery(txId.get(), seqs));
        // Each poll sends a fresh delivery request with its own txId holder, until the server
        // lists nothing more.
        assertTrue(Loop.until(() -> requestItemDelivery(new AtomicReference<Long>()).isEmpty(), 20000));
    }

    @Test
    public void restoreAfterLoginRetriesAStoredUnfinishedTransaction() throws Throwable {
        Paid.during(this::restoreAfterLogin);
    }

    private void restoreAfterLogin() throws Exception {
        // The store charged and the server opened the transaction, but the app stopped before add item.
        PaymentHeader header = new PaymentHeader(1, 0, System.currentTimeMillis(), System.currentTimeMillis(), member(),
                HSPCore.getInstance().getGameNo(), PRODUCT, StoreId.GOOGLE_CHECKOUT.getValue(),
                ClientStatus.RTRY_RETRY_TARGET.getValue(), 0, "test", 1, "");
        AtomicReference<HSPPaymentResult> prepared = new AtomicReference<>();
        // requestPrepare runs on its own thread so that the test thread stays free to poll with
        // Loop.until.
        new Thread(() -> prepared.set(ServerRequestManager.requestPrepare(header, ""))).start();
        assertTrue(Loop.until(() -> prepared.get() != null, 20000));
        assertEquals(0, prepared.get().getCode());
        // The transaction id opened by the server is copied into the header before the retry row
        // is stored, so the retry refers to that transaction.
        header.setTxId(prepared.get().getTxId());
        PaymentDBManager.insertRetryTarget(activity, new ClientStatusData(header, "stopped", "{}", "{\"receipt\":\"r\"}", 0));
        int given = givenTo(member());

        // Logging in again starts the restore: the stored retry target is sent, one item is given,
        // and the row leaves the retry list.
        assertTrue(login().isSuccess());

        assertTrue(Loop.until(() -> givenTo(member()) == given + 1, 20000));
        assertTrue(Loop.until(() -> PaymentDBManager.selectRetryTargetList(activity, member(),
                new String[] { ClientStatus.RTRY_RETRY_TARGET.getValue() }).isEmpty(), 20000));
    }

    @Test
    public void noPurchaseWhileLoggedOut() throws Throwable {
        long memberNo = member();
        AtomicReference<HSPResult> logout = new AtomicReference<>();
        HSPCore.getInstance().logout(r -> logout.set(r));
        assertTrue(await(logout).isSuccess());
        // The member number is read before logout and used for counting, so deliveries are checked
        // for the member who was logged in.
        int given = givenTo(memberNo);

        // Even with payment allowed, the purchase ends with code 528387 and gives nothing.
        Paid.during(() -> assertEquals(528387, await(purchase()).getCode()));

        assertEquals(given, givenTo(memberNo));
    }

    @Test
    public void secondPurchaseWhileOneRunsIsRefused() throws Throwable {
        int given = givenTo(member());
        Paid.during(() -> {
            AtomicReference<HSPResult> first = purchase();
            AlertDialog dialog = confirmDialog();

            // Started while the first purchase's dialog is open. It is given 2000 to answer, and
            // the test then checks it never produced a result.
            AtomicReference<HSPResult> second = purchase();
            Loop.until(() -> second.get() != null, 2000);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertTrue(await(first).isSuccess());
            assertNull(second.get());
        });
        // Only the first purchase delivered an item.
        assertEquals(given + 1, givenTo(member()));
    }

    @Test
    public void closedPaymentServiceTakesNoPurchase() {
        assertTrue(HSPPayment.closePaymentService());

        assertFalse(PaymentService.isInitialized());
        // Once the service is closed, purchase refuses at once and returns false.
        assertFalse(HSPPayment.purchase(activity, PRODUCT, (r, info) -> { }));
    }

    @Test
    public void productListComesFromTheServer() {
        AtomicReference<List> products = new AtomicReference<>();

        HSPPayment.requestProductInfos((list, r) -> products.set(list));

        assertTrue(Loop.until(() -> products.get() != null, 20000));
        HSPPaymentProductInfo product = null;
        for (Object p : products.get()) {
            // Other products may be listed, so the test looks for the one setUp registered.
            if (PRODUCT.equals(((HSPPaymentProductInfo) p).getProductID())) {
                product = (HSPPaymentProductInfo) p;
            }
        }
        assertNotNull(product);
        assertEquals(1.99, product.getPrice(), 0.001);
        assertEquals("EUR", product.getCurrency());
        // The product information carries the JSON text registered in setUp.
        assertTrue(product.getPoductInformation().contains("\"pgInfo\":\"gem.100.mycard|MYCARD\""));
    }
}
