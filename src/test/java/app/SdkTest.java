/*
 * Robolectric tests that drive the SDK against a local SdkServer: setUp starts the server on a
 * free port, runs init against it and gives the SDK a current account, and tearDown stops the
 * server. Each case sends requests or starts the SDK's activities, then waits through await, which
 * alternates short sleeps with running the main looper so that callbacks posted there are
 * delivered. Checks read the server's received list and orders, prefs, toasts and activity state.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mxz.westwu.AgHySDK;
import com.mxz.westwu.network.TipsCode;
import com.mxz.westwu.ui.activity.*;
import com.mxz.westwu.utils.Cons;
import com.mxz.westwu.utils.NormalUtil;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.manager.ResourceManager;
import app.model.AccountInfo;
import app.network.*;
import server.SdkServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * KEY's 16 characters give a 16-byte AES key, which the server shares; DEAD is a local address
     * that the tests expect to refuse connections.
     */
    static final String KEY = "0123456789abcdef", SIGN = "sign-key", DEAD = "http://127.0.0.1:9";
    SdkServer server;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    File dir;
    String base;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("preload").toFile();
        server = new SdkServer(0, KEY, SIGN, dir);
        base = "http://127.0.0.1:" + server.http.getAddress().getPort();
        AgHySDK.init(activity, base, "g1", "p1", "1.0", KEY, SIGN);
        AgHySDK.instance.currentAccount = new AccountInfo();
        AgHySDK.instance.currentAccount.userId = "u1";
    }

    @After
    public void tearDown() {
        server.http.stop(0);
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 s; each round idles the main looper so posted callbacks
     * run, and the final assert fails if done never held.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    // the report of that event, once the server has it; each case clears the server's list first
    JSONObject report(String event) throws Exception {
        // Entries are "path body", and "/report " is 8 characters long, so substring(8) is the
        // JSON body. The filter matches any entry containing the name and takes the first.
        await(() -> server.received.stream().anyMatch(r -> r.startsWith("/report") && r.contains(event)));
        return new JSONObject(server.received.stream().filter(r -> r.contains(event)).findFirst().get().substring(8));
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void requestIsSignedEncryptedAndParsed() throws Exception {
        String[] result = new String[1];
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            public void onSuccess(String response) { result[0] = response; }
            public void onFailure(int errorCode, String errorMesg) { result[0] = "error " + errorCode; }
        };
        new RequestSender<String>(activity, callback, r -> r, true, KEY, SIGN).send(base + "/report", "{\"a\":\"x\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> result[0] != null);
        assertEquals("{\"code\":0}", result[0]);
        // The server records only POSTs whose body decrypts and whose sign matches, so finding the
        // plain body shows that it went out encrypted and signed.
        assertTrue(server.received.contains("/report {\"a\":\"x\"}"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With NO1 stored, /pay/NO1 answers with plain HTML that is not encrypted; both that reply
        // and the unreachable DEAD are expected to end in ERROR_CODE_SYS.
        server.orders.put("NO1", new SdkServer.Order("u1", 300));
        for (String url : new String[]{DEAD, base + "/pay/NO1"}) { // unreachable, then a reply that isn't encrypted
            result[0] = null;
            new RequestSender<String>(activity, callback, r -> r, false, KEY, SIGN).send(url, "{}");
            await(() -> result[0] != null);
            assertEquals("error " + Cons.ERROR_CODE_SYS, result[0]);
        }
    }

    @Test
    public void reportReachesServer() throws Exception {
        NormalUtil.reportChampEvent(activity, "level_up", 1, "u1", "7");
        JSONObject report = report("level_up");
        assertEquals("level_up", report.getString("eventName"));
        assertEquals(1, report.getInt("result"));
        assertEquals("[\"u1\",\"7\"]", report.getJSONArray("values").toString());
    }

    @Test
    public void preloadStoresEachResource() throws Exception {
        // Files of 5 and 3 bytes; the server lists them, sorted, as base/files/a and base/files/b.
        Files.write(new File(dir, "a").toPath(), "first".getBytes());
        Files.write(new File(dir, "b").toPath(), new byte[]{1, 2, 3});
        AgHySDK.init(activity, base, "g1", "p1", "1.0", KEY, SIGN);
        // Downloads finish at unknown times, so the test waits for ResourceManager.instance and
        // both full lengths before reading the contents.
        await(() -> ResourceManager.instance != null && ResourceManager.instance.getFile(base + "/files/b").length() == 3
                && ResourceManager.instance.getFile(base + "/files/a").length() == 5);
        assertEquals("first", new String(Files.readAllBytes(ResourceManager.instance.getFile(base + "/files/a").toPath())));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(ResourceManager.instance.getFile(base + "/files/b").toPath()));

        // With dir emptied and instance cleared, the resource list is empty, and the test expects
        // no ResourceManager to be made.
        for (File file : dir.listFiles()) file.delete();
        ResourceManager.instance = null;
        server.received.clear();
        AgHySDK.init(activity, base, "g1", "p1", "1.0", KEY, SIGN);
        await(() -> !server.received.isEmpty());
        // One more idle, so that a callback posted after the reply has run before the check.
        ShadowLooper.idleMainLooper();
        assertNull(ResourceManager.instance);
    }

    @Test
    public void orderOpensItsPayPage() throws Exception {
        // The server refuses amounts of zero or less, so an amount of 0 expects a failed report
        // and no page.
        for (int amount : new int[]{300, 500, 0}) {
            server.received.clear();
            ToCostActivity order = Robolectric.buildActivity(ToCostActivity.class, new Intent().putExtra("amount", amount)).setup().get();
            // The activity is expected to finish after the reply, on success and on failure alike.
            await(order::isFinishing);
            JSONObject report = report("fz_resp");
            Intent web = shadowOf(order).getNextStartedActivity();
            if (amount == 0) {
                assertEquals(0, report.getInt("result"));
                assertNull(web);
                continue;
            }
            // values[1] is expected to hold the order number, which the server gives as NO100001,
            // NO100002 and so on, in creation order.
            String orderNo = report.getJSONArray("values").getString(1);
            assertEquals(amount, server.orders.get(orderNo).amount);
            assertEquals(base + "/pay/" + orderNo, web.getStringExtra("url"));
            WebView page = (WebView) content(Robolectric.buildActivity(CnaDatWebActivity.class, web).setup().get()).getChildAt(0);
            assertEquals(base + "/pay/" + orderNo, shadowOf(page).getLastLoadedUrl());
        }
    }

    VMoneyActivity payByClick(String payNo) {
        VMoneyActivity pay = Robolectric.buildActivity(VMoneyActivity.class, new Intent().putExtra("payNo", payNo)).setup().get();
        content(pay).getChildAt(0).performClick();
        return pay;
    }

    @Test
    public void eCoinPaysTheOrder() throws Exception {
        // An order for u1 of 300 eCoin; the server starts each user at 1000, so the balance covers
        // it.
        server.orders.put("NO1", new SdkServer.Order("u1", 300));
        VMoneyActivity pay = payByClick("NO1");
        await(pay::isFinishing);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders.get("NO1").paid);
        assertEquals(1, report("disanfang_fz_resp").getInt("result"));

        // NO9 was never stored, so the server rejects it with ORDER_UNKNOWN's code.
        await(payByClick("NO9")::isFinishing);
        assertEquals(TipsCode.ORDER_UNKNOWN.message, ShadowToast.getTextOfLatestToast());

        // NO1 is already paid, but with an unreachable endpoint the request never reaches the
        // server; the test expects a fail: toast and the activity left open.
        AgHySDK.instance.eCoinPayUrl = DEAD;
        pay = payByClick("NO1");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("fail:"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void thirdLoginKeepsAccount() throws Exception {
        // p1 logs in twice to check that a returning account keeps place 0; p2 gets place 1, and
        // p3's empty token is rejected with PARAM_ERROR's code.
        for (String id : new String[]{"p1", "p2", "p1", "p3"}) {
            server.received.clear();
            GaFaceActivity login = Robolectric.buildActivity(GaFaceActivity.class, new Intent().putExtra("loginType", "fb")
                    .putExtra("thirdId", id).putExtra("thirdToken", id.equals("p3") ? "" : "t")).setup().get();
            JSONObject report = report("third_login_resp");
            if (id.equals("p3")) {
                assertEquals(0, report.getInt("result"));
                assertEquals(TipsCode.PARAM_ERROR.message, ShadowToast.getTextOfLatestToast());
                assertFalse(login.isFinishing());
                continue;
            }
            AccountInfo account = AgHySDK.instance.currentAccount;
            assertTrue(AgHySDK.isLoggedIn && login.isFinishing());
            assertEquals(id.equals("p1") ? 0 : 1, account.indexNum);
            assertEquals(account.userId, report.getJSONArray("values").getString(0));
            assertEquals(account.loginToken, AgHySDK.instance.prefs.getString("loginToken", null));
        }
    }
}
