/*
 * Drives OnBoardActivity's mobile-number registration and code check against a local server: first
 * the real ApiServer, then a bare JDK HTTP server. Each test passes the splash with
 * AppStarter.launch and builds OnBoardActivity from that first screen. It then moves the ViewPager
 * by button clicks from the choice page (0) to the number page (1) and on to the code page (2).
 * Server replies arrive after the click returns, so each check that follows a server call waits
 * behind AppStarter.await on a visible condition. Each server is stopped in a finally block so the
 * port is free for the next test.
 */
package com.priroren.pkbaseplanstockmanager.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register and verify: the number gets a code from the server, and the right code makes a verified user. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardActivityTest {

    @Test
    public void codeFromTheServerVerifiesTheUserAndLiftsTheRestriction() throws Exception {
        ApiServer server = new ApiServer();
        // The activity talks to this port, so the server must be running before the screen is
        // built.
        server.start(ApiServer.DEFAULT_PORT, null);
        try {
            OnBoardLatestActivity first = (OnBoardLatestActivity) AppStarter.launch();
            // Sets the restriction flag first, so the final assertions can show that a successful
            // verification clears it.
            HelperMethod.setRestrictionApplied(true, first);
            OnBoardActivity board = Robolectric.buildActivity(OnBoardActivity.class,
                    new Intent(first, OnBoardActivity.class)).setup().get();
            AppStarter.idle(1000);
            ViewPager pager = board.findViewById(R.id.onboard_viewpager);
            // With the restriction set, the test expects the guest entry to be hidden, which
            // leaves only the verified-user path.
            assertEquals(View.GONE, board.findViewById(R.id.btn_onBoard_guest_user).getVisibility());
            board.findViewById(R.id.btn_onBoard_verified_user).performClick();
            assertEquals(1, pager.getCurrentItem());

            EditText mobile = board.findViewById(R.id.et_mobile_to_send_pin);
            mobile.setText("300");
            board.findViewById(R.id.onBoardButton).performClick();
            // "300" is too short for a mobile number, so the click stops at validation with the
            // length error on the field, and the pager stays on page 1.
            assertEquals(board.getString(R.string.st_on_board_toast_phone_length), mobile.getError().toString());

            mobile.setText("3335557777");
            ((EditText) board.findViewById(R.id.et_board_business_name)).setText("Ali Traders");
            board.findViewById(R.id.onBoardButton).performClick();
            // The move to page 2 shows the server accepted the number; waiting on it rather than
            // on a fixed delay keeps the checks below from racing the reply.
            AppStarter.await(() -> pager.getCurrentItem() == 2);
            assertEquals(2, pager.getCurrentItem());
            assertFalse(board.progressDialog.isShowing());
            assertTrue(RememberSettings.isSubmitted(board));
            // The business name typed on page 1 goes with the number, and the server stores it
            // under the test device's id.
            assertEquals("Ali Traders", server.shop(AppStarter.DEVICE_ID).get("business_name").getAsString());

            // The server keys codes by the full international number, so the ten digits typed are
            // looked up with the +92 prefix.
            String code = server.codeFor("+923335557777");
            EditText verify = board.findViewById(R.id.et_verify_pin);
            // Picks a code that always differs from the real one: if the server issued 1111 the
            // test types 2222, otherwise 1111.
            verify.setText(code.equals("1111") ? "2222" : "1111");
            board.findViewById(R.id.onBoardButton).performClick();
            AppStarter.await(() -> !board.progressDialog.isShowing());
            assertEquals(board.getString(R.string.st_on_board_toast_wrong_code), ShadowToast.getTextOfLatestToast());
            // A rejected code leaves the verify flag false.
            assertFalse(HelperMethod.getVerifyFlag(board));

            verify.setText(code);
            board.findViewById(R.id.onBoardButton).performClick();
            // A correct code finishes the activity, so isFinishing is the condition to wait on
            // before checking the stored token, the lifted restriction and the next screen.
            AppStarter.await(board::isFinishing);
            assertEquals(board.getString(R.string.st_on_board_toast_login_success), ShadowToast.getTextOfLatestToast());
            assertTrue(HelperMethod.getVerifyFlag(board));
            assertFalse(HelperMethod.isRestrictionApplied(board));
            assertNotNull(RememberSettings.getTokenPreference(board));
            assertEquals(HomeManager.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** A number that has a code already (300) goes on to the code page, on a screen recreated by a rotation. */
    @Test
    public void aCodeSentBeforeOpensTheCodePageAfterARotation() throws Exception {
        // A plain JDK server on loopback at the same port replaces ApiServer here; only /on_start
        // has a handler.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), ApiServer.DEFAULT_PORT), 0);
        server.createContext("/on_start", exchange -> {
            // Every /on_start call gets code 300 with HTTP status 200, so the app has to tell an
            // already-sent code from a new one by the body, not by the status.
            byte[] reply = "{\"code\":300,\"message\":\"A code was sent before\"}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            OnBoardLatestActivity first = (OnBoardLatestActivity) AppStarter.launch();
            OnBoardActivity board = Robolectric.buildActivity(OnBoardActivity.class,
                    new Intent(first, OnBoardActivity.class)).setup().recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = board.findViewById(R.id.onboard_viewpager);
            board.findViewById(R.id.btn_onBoard_verified_user).performClick();
            EditText mobile = board.findViewById(R.id.et_mobile_to_send_pin);
            mobile.setText("300");
            board.findViewById(R.id.onBoardButton).performClick();
            assertEquals(board.getString(R.string.st_on_board_toast_phone_length), mobile.getError().toString());

            mobile.setText("3335557777");
            ((EditText) board.findViewById(R.id.et_board_business_name)).setText("Ali Traders");
            board.findViewById(R.id.onBoardButton).performClick();
            AppStarter.await(() -> !board.progressDialog.isShowing());
            assertEquals(2, pager.getCurrentItem());
            // Code 300 still opens the code page but, unlike an accepted number, leaves the
            // submitted flag unset.
            assertFalse(RememberSettings.isSubmitted(board));
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
