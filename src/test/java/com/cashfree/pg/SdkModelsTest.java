/*
 * Checks the payment SDK's model classes offline: ConfigResponse parsing of a whole config,
 * PaymentModes turning null lists into empty ones, EnabledModes folding server mode names into UI
 * modes, PaymentInitiationData round-tripping through JSON, CFUtil's fixed expired-order response,
 * and the session checks in the payment builders. Each test builds its input from JSON literals
 * and reads back only through getters. None of them touches the network.
 */
package com.cashfree.pg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.hidden.qrcode.CFQRCodePayment;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.CFPaymentComponent.CFPaymentModes;
import com.cashfree.pg.ui.hidden.checkout.PaymentInitiationData;
import com.cashfree.pg.ui.hidden.network.response.models.ConfigResponse;
import com.cashfree.pg.ui.hidden.network.response.models.config.EnabledModes;
import com.cashfree.pg.ui.hidden.network.response.models.config.PaymentModes;
import com.cashfree.pg.ui.hidden.utils.CFUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SdkModelsTest {

    /**
     * The literal uses single quotes, which the org.json parser accepts. Paypal is an explicit
     * null and emiOptions sits at the top level rather than under paymentSettings.
     */
    private static final String CONFIG = "{'orderDetails':{'orderId':'o1','orderAmount':'500.00'},"
            + "'paymentSettings':{'enabledModes':['UPI','Wallet'],'paymentModes':{'NET_BANKING':[{'name':'SBI','imageUrl':'sbi.png'}],"
            + "'Wallet':[{'name':'Paytm'},{'name':'Amazon'}],'Paypal':null}},"
            + "'emiOptions':[{'name':'HDFC'}],'merchantInfo':{'merchantName':'Games','merchantLogo':'logo.png'}}";

    @Test
    public void configResponseParsesEveryPartAndStopsAtAMissingKey() throws Exception {
        // GET walks the whole tree in one call: order details, payment settings with both their
        // parts, EMI options, then merchant info.
        ConfigResponse config = ConfigResponse.GET(new JSONObject(CONFIG));
        assertEquals("o1", config.getOrderDetails().getOrderId());
        assertEquals("500.00", config.getOrderDetails().getOrderAmount());
        // A Set compares equal by its elements, so an EnumSet can be matched against the HashSet
        // the mapping returns.
        assertEquals(EnumSet.of(CFPaymentModes.UPI, CFPaymentModes.WALLET),
                config.getPaymentSettings().getEnabledModes().enabledModesToCFUIPaymentModes());
        PaymentModes modes = config.getPaymentSettings().getPaymentModes();
        // The NET_BANKING list has one entry, so index 0 carries both name and image URL.
        assertEquals("sbi.png", modes.getNetBanking().get(0).getImageUrl());
        assertEquals("Amazon", modes.getWallet().get(1).getName());
        // The top-level emiOptions array is read through the getEmiDetails wrapper rather than
        // through the payment settings.
        assertEquals("HDFC", config.getEmiDetails().getEmiOptions().get(0).getName());
        assertEquals("Games", config.getMerchantInfo().getMerchantName());

        // Dropping paymentSettings shows the parse order: orderDetails, read earlier, survives,
        // while every part read after the missing key stays unset.
        JSONObject noSettings = new JSONObject(CONFIG);
        noSettings.remove("paymentSettings");
        config = ConfigResponse.GET(noSettings);
        assertEquals("o1", config.getOrderDetails().getOrderId());
        // The instance is made before the lookup fails, so it exists but holds nothing.
        assertNull(config.getPaymentSettings().getEnabledModes());
        // Both keys are still in the JSON. They come back null only because parsing stopped at
        // paymentSettings before reaching them.
        assertNull(config.getEmiDetails());
        assertNull(config.getMerchantInfo());
    }

    @Test
    public void paymentModesTurnNullOrMissingListsIntoEmptyOnes() throws Exception {
        // NET_BANKING and PAY_LATER are explicit nulls and Paypal is absent altogether. All three
        // must still come back as empty lists, so callers can iterate without null checks.
        PaymentModes modes = new PaymentModes();
        modes.fromJSONObject(new JSONObject("{'NET_BANKING':null,'Wallet':[{'name':'Paytm'}],'PAY_LATER':null}"));
        assertTrue(modes.getNetBanking().isEmpty());
        assertEquals("Paytm", modes.getWallet().get(0).getName());
        assertTrue(modes.getPaypal().isEmpty());
        assertTrue(modes.getPayLater().isEmpty());
    }

    /**
     * Wraps the given array literal under the enabledModes key, parses it into a fresh
     * EnabledModes and returns the UI set.
     */
    private static HashSet<CFPaymentModes> uiModes(String enabledModes) throws Exception {
        EnabledModes modes = new EnabledModes();
        modes.fromJSONObject(new JSONObject("{'enabledModes':" + enabledModes + "}"));
        return modes.enabledModesToCFUIPaymentModes();
    }

    @Test
    public void enabledModesCollapseIntoUiModes() throws Exception {
        // All four card kinds fold into the single CARD mode rather than giving four entries.
        assertEquals(EnumSet.of(CFPaymentModes.CARD),
                uiModes("['DEBIT_CARD','PREPAID_CARD','CORPORATE_CREDIT_CARD','CREDIT_CARD']"));
        // Both EMI kinds fold into EMI. Every other name maps to exactly one UI mode.
        assertEquals(EnumSet.of(CFPaymentModes.EMI, CFPaymentModes.WALLET, CFPaymentModes.NB,
                        CFPaymentModes.PAYPAL, CFPaymentModes.PAY_LATER),
                uiModes("['CREDIT_CARD_EMI','DEBIT_CARD_EMI','Wallet','NET_BANKING','Paypal','PAY_LATER']"));
        assertTrue(uiModes("[]").isEmpty());
        // An unknown name such as NEW_MODE is skipped quietly; it neither fails the mapping nor
        // adds an entry.
        assertEquals(EnumSet.of(CFPaymentModes.UPI, CFPaymentModes.WALLET), uiModes("['UPI','NEW_MODE','Wallet']"));
        // An instance that was never parsed maps to an empty set instead of throwing.
        assertTrue(new EnabledModes().enabledModesToCFUIPaymentModes().isEmpty());
    }

    @Test
    public void paymentInitiationDataRoundTripsAndMerges() throws Exception {
        PaymentInitiationData data = new PaymentInitiationData(PaymentMode.WALLET);
        data.setImageURL("wallet.png");
        data.setImageResource(7);
        // toMap gives every value as a string, so the int resource 7 comes out as "7".
        assertEquals("7", data.toMap().get("imageResource"));

        // The copy starts as CARD, so reading WALLET afterwards proves fromJSONObject overwrites
        // the mode given to the constructor.
        PaymentInitiationData copy = new PaymentInitiationData(PaymentMode.CARD);
        copy.fromJSONObject(data.toJSON());
        assertEquals(PaymentMode.WALLET, copy.getPaymentMode());
        assertEquals("wallet.png", copy.getImageURL());
        assertEquals(7, copy.getImageResource());

        // A partial object sets only the keys it carries; the earlier URL and mode stay, so
        // repeated calls merge rather than reset.
        copy.fromJSONObject(new JSONObject("{'imageRawData':'abc'}"));
        assertEquals("abc", copy.getImageRawData());
        assertEquals("wallet.png", copy.getImageURL());
        assertEquals(PaymentMode.WALLET, copy.getPaymentMode());
    }

    @Test
    public void expiredResponseIsAFailedOrder() throws Exception {
        // The expired response is built locally and carries a status, a code, a type and a
        // readable message.
        JSONObject response = CFUtil.getExpiredResponse();
        assertEquals("FAILED", response.getString("status"));
        assertEquals("order_expired", response.getString("code"));
        assertEquals("request_failed", response.getString("type"));
        assertEquals("order is no longer active", response.getString("message"));
    }

    @Test
    public void paymentsNeedASession() throws Exception {
        try {
            // A builder that was never given a session refuses at build time, and the message
            // names the SESSION_OBJECT_MISSING code.
            new CFQRCodePayment.CFQRCodePaymentBuilder().build();
            fail();
        } catch (CFInvalidArgumentException e) {
            assertTrue(e.getMessage().contains("SESSION_OBJECT_MISSING"));
        }
        try {
            // Passing null explicitly is treated the same as never setting the session.
            new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder().setSession(null).build();
            fail();
        } catch (CFInvalidArgumentException e) {
            assertTrue(e.getMessage().contains("SESSION_OBJECT_MISSING"));
        }
        try {
            // A session with a token but no order id fails with ORDER_ID_MISSING. The catch takes
            // the broader CFException type.
            new CFSession.CFSessionBuilder().setEnvironment(CFSession.Environment.SANDBOX).setOrderToken("t").build();
            fail();
        } catch (CFException e) {
            assertTrue(e.getMessage().contains("ORDER_ID_MISSING"));
        }

        CFSession session = new CFSession.CFSessionBuilder().setEnvironment(CFSession.Environment.SANDBOX)
                .setOrderToken("token1").setOrderId("order1").build();
        // The description is a header line, a dashed separator, one line per detail such as the
        // order id, and a closing separator.
        String description = new CFQRCodePayment.CFQRCodePaymentBuilder().setSession(session).build().getDescription();
        assertTrue(description.startsWith("QR Code Payment Details\n---------------\n"));
        assertTrue(description.contains("Order ID : order1"));
        assertTrue(description.endsWith("\n---------------"));
    }
}
