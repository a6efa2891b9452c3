/*
 * Runs the pay flow against the Iap stub: doPay starts the purchase page with request code 20402,
 * purchaseResult builds what that page returns, and handing that back to the activity makes the
 * channel verify the signature, answer the game and consume the purchase. Delivery needs a login
 * and a signing key the channel trusts.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.zschannel.huawei.HuaweiChannel;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;

/** Pay environment, platform order, purchase page, signature check, delivery, consume. */
public class PayTest extends AppTestBase {
    private static final String PAY_JSON = "{\"productId\":\"goods_1\",\"productName\":\"60 gems\",\"amount\":600,\"count\":1,"
            + "\"extension\":\"e\",\"roleinfo\":{\"roleid\":\"r1\",\"rolename\":\"Hero\",\"zoneid\":\"1\",\"zonename\":\"S1\"}}";

    /**
     * Each call makes a fresh 2048-bit RSA pair, so no test shares a key with another.
     */
    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** The test's own key pair: the store signs with its private half, the channel checks with its public half. */
    private void trustNewPayKey() throws Exception {
        KeyPair pair = newKeyPair();
        Iap.setTestPayKey(pair.getPrivate());
        // The channel's stored public key is replaced through reflection with the Base64 X.509
        // encoding of the new key; renaming that field makes getDeclaredField throw.
        Field publicKey = HuaweiChannel.class.getDeclaredField("HMS_pay_publicKey");
        publicKey.setAccessible(true);
        publicKey.set(ZSOpenCore.getInstance().getChannel(), Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }

    private void pay(String cbKey, boolean deliverResult) throws Exception {
        activity.doPay("Shop", "OnPay", cbKey, PAY_JSON);
        Intent page = startedForResult(20402);
        Intent result = Iap.purchaseResult(page);
        // With false the purchase stays owned in the stub and the game hears nothing, which lets a
        // later query redeliver it.
        if (deliverResult) {
            shadowOf(activity).receiveResult(page, Activity.RESULT_OK, result);
        }
    }

    @Test
    public void paidPurchaseIsDeliveredAndConsumed() throws Exception {
        launch();
        login();
        trustNewPayKey();
        pay("pay", true);
        assertEquals("success", answer("pay").getString("Result"));
        assertEquals(0, Iap.getOwnedCount());
    }

    @Test
    public void purchasesThatAreUnpaidForgedOrWithoutLoginAreNotDelivered() throws Exception {
        launch();
        activity.doPay("Shop", "OnPay", "nologin", PAY_JSON);
        assertEquals(2050010, answer("nologin").getInt("Code"));

        login();
        pay("unpaid", true);
        // This test never calls trustNewPayKey before this payment, so the result is not one the
        // channel delivers and no answer is sent.
        assertNoMessage("unpaid");

        // With the shipped settings, a key that is not theirs is refused.
        Iap.setTestPayKey(newKeyPair().getPrivate());
        pay("forged", true);
        assertEquals(2050005, answer("forged").getInt("Code"));
    }

    @Test
    public void ownedPurchaseIsRedeliveredOnQuery() throws Exception {
        launch();
        login();
        trustNewPayKey();
        pay("pay", false);
        assertEquals(1, Iap.getOwnedCount());

        activity.doQueryPurchasesThird("Shop", "OnQuery", "query");
        // The query answers 0 itself and also delivers the owned purchase under its original pay
        // key, after which the stub holds nothing.
        assertEquals("0", answer("query").getString("Result"));
        assertEquals("success", answer("pay").getString("Result"));
        assertEquals(0, Iap.getOwnedCount());
    }
}
