package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.Iap;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import org.junit.Test;

/** Job 4: pay environment, platform order, purchase page, signature check, delivery, consume. */
public class PayTest extends AppTestBase {
    /** The private half of the settings' pay_publicKey, handed to the purchase stand-in. */
    private static final String PAY_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDdOIs2AaurUGfWhunNyOzb9FQBqOua527spWGOwOxZ0EMpkU1/RHkesX3e4CNHm6LM24cS2uSpyPwmAelRC8hTOa7AGFAazV/j3qSI5cOR6UztdutV3hOuhk33rALHx9eCoLQPtEvv1gfB8MAMrtUsPz3Tnp6YYAW7+fbEc2QgMirKLro1UUVAUBdtCclfizlssJ8xUEXFJfaxo/g0Aei0krlzQFDXNj5YciGXG6wcM886Qh4MWcn/o+wKQkEXQktgYPGwkxbC3LTTeT+FJlMZ77qmTB5U2dsyQcyO2i2qyel4dL1/xz89cDun4bCnkheOD+qgBefJhaiVvaCVrI09AgMBAAECggEAKYMUzHufxTP/aEhE03Liz5uXsAAMxjKrpAict/cH4wqrr78udbVZrSLNZedVd3iDIkIHpMgipKGsf01YhPbbDpMCcdWeIolrdw0ufunuuxC2eNEZ9DEKLHPTaaiDlQ2xKTgS0eeZYFYfeos83qRoKDdt2KopRJqwOMf9QHwOy+OEp3qNs2nVINW/4yqhsyXTOsFxGyNkrhZjOSy9DgZQdedykr+ESZ3kOq1PVY1rbgO1SGLy4PT6mlOslEpW0trjV5FR3VTdDQWUvxevUtbeVpDFWo/J/X3Mfs5mxapCINqCpv0WZMN/8XkZvNm+JA/RZtwYqktAKry5QPcI3z7ewQKBgQD6924UyYvrR+wv6uIpnjTQVTEPsgBjJEAuhld2V6sqQgUO5RH/Eph9pH5RIQ4zInNONK+aBPdcUGJ12QmqAs4WSwgnT0kLDWqR8Af6oDMAE+eHilPY9U9UznThYRsWDuZ1ceTMVs2cpsVXtLIwTGFquFoBjmNvu843gBC/4E0cOQKBgQDhqGMH92q/SmN5FEZqDbOzpN6HHfbWJkRNfIZ0kF9EwBNW0+n6e2wL4UIqvqT+1jcsDBqWRBaKgklaYd7j0231VYfjmI/7GYSVnUhAjbnOD2r+9Q+dkQFYX35dytjeAfVy6XdkPHYk4QCA/WV6fXRsP400FUIpqMe4aHoW00VBJQKBgCVdAwGLRA6CRbKYmJUznY9Kr6QzjwUzl26Vx52xzaTb8V7XUceU4CkMfVXcwv1v6pTBGUen55/Rw+bhqiOqiT4ea5dWoXxIwg36G2X/xbgEPpsaSANr+iSZHCOVzm+JRlxD2ZlmbvQcjBLTrxert3EpAxVqOnmfD0OKCHRYk4JZAoGAWMiAlizRUgv5kTTZ83YKov6WEwFGEcGik/4PhKMc6JbNxRbBcyzGOPJaryitEBrGQE1O1JpbaAmUxLvHD0ordCA/w9tNotTKZncoa0WXuiw0w7U1fKAFsHh55nsd0lNg9+JFeCmVrjLcmOOZ3pSnjsN+UeSfUHa4haSNjJd5IwUCgYEAxj+qBAqUsov7k5eOCWgYKRGiTKpATfIePCUB3BP1AojQe97xfYt4W+f7C9MJ9zGeruKWPKNOVgGljgHusdpXfLPaI+u4VH4eH/rGKcdqlqYgFzaNDklIsgIVVSVcg+IILOexN/VNfEB5PZuUq8BHwRUFZmjNZHN8t7vz6r6J4Js=";
    private static final String PAY_JSON = "{\"productId\":\"goods_1\",\"productName\":\"60 gems\",\"amount\":600,\"count\":1,"
            + "\"extension\":\"e\",\"roleinfo\":{\"roleid\":\"r1\",\"rolename\":\"Hero\",\"zoneid\":\"1\",\"zonename\":\"S1\"}}";

    private static PrivateKey payKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PAY_KEY)));
    }

    private void pay(String cbKey, boolean deliverResult) throws Exception {
        activity.doPay("Shop", "OnPay", cbKey, PAY_JSON);
        Intent page = startedForResult(20402);
        Intent result = Iap.purchaseResult(page);
        if (deliverResult) {
            shadowOf(activity).receiveResult(page, Activity.RESULT_OK, result);
        }
    }

    @Test
    public void paidPurchaseIsDeliveredAndConsumed() throws Exception {
        launch();
        login();
        Iap.setTestPayKey(payKey());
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
        assertNoMessage("unpaid");

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        Iap.setTestPayKey(generator.generateKeyPair().getPrivate());
        pay("forged", true);
        assertEquals(2050005, answer("forged").getInt("Code"));
    }

    @Test
    public void ownedPurchaseIsRedeliveredOnQuery() throws Exception {
        launch();
        login();
        Iap.setTestPayKey(payKey());
        pay("pay", false);
        assertEquals(1, Iap.getOwnedCount());

        activity.doQueryPurchasesThird("Shop", "OnQuery", "query");
        assertEquals("0", answer("query").getString("Result"));
        assertEquals("success", answer("pay").getString("Result"));
        assertEquals(0, Iap.getOwnedCount());
    }
}
