/*
 * Checks that CommerceMessage's builder turns an Intent carrying a JSON Trigger envelope into the
 * right message subclass. It also checks that a request's generated response is broadcast back
 * under the same handle. Every Intent is built through triggerIntent, so the Intent's name and the
 * Name inside the JSON always agree. The Robolectric application records broadcasts, and the first
 * test reads the reply back from that record.
 */
package com.solralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solralio.commerce.CommerceMessage;
import com.solralio.commerce.triggers.AltPaymentRequest;
import com.solralio.commerce.triggers.AltPaymentResponse;
import com.solralio.commerce.triggers.CommerceTrigger;
import com.solralio.commerce.triggers.CommerceTriggerResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/**
 * A payment trigger from the platform, read from its Intent and answered to the platform: the job
 * of the commerce messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommerceTriggerTest {

    /**
     * Wraps payload, which must already be JSON text, in a Trigger object with the given Name and
     * a fixed Handle of h-17. The payload is spliced in unquoted, so a string payload would have
     * to carry its own quotes.
     */
    private static Intent triggerIntent(String name, String payload) {
        Intent intent = CommerceMessage.createIntentWithName(name);
        intent.putExtra(CommerceMessage.INTENT_EXTRA_PAYLOAD, "{\"Trigger\":{\"Name\":\"" + name + "\",\"Handle\":\"h-17\",\"Payload\":" + payload + "}}");
        return intent;
    }

    @Test
    public void altPaymentRequestIsReadFromItsIntentAndAnsweredUnderItsHandle() throws Exception {
        CommerceMessage message = CommerceMessage.CommerceMessageBuilder.buildMessageFromIntent(
                triggerIntent(AltPaymentRequest.NAME, "{\"Trans_Amount\":\"12.50\",\"Currency\":\"BRL\"}"));
        assertTrue(message instanceof AltPaymentRequest);
        AltPaymentRequest request = (AltPaymentRequest) message;
        assertEquals("h-17", request.getHandle());
        // Uses compareTo rather than equals because BigDecimal.equals also compares scale, so
        // 12.50 against 12.5 would not be equal.
        assertEquals(0, new BigDecimal("12.50").compareTo(request.getTransactionAmount()));
        assertEquals("BRL", request.getCurrency());
        assertEquals(CommerceMessage.MESSAGE_TYPE_PAYMENTTRIGGER, request.getMessageType());

        // The cast holds only if a request's response is an AltPaymentResponse. The auth code set
        // next is expected to appear under Payload.Auth_Code in the reply.
        AltPaymentResponse response = (AltPaymentResponse) request.generateResponse();
        response.setAuthCode("A1B2");
        Application app = RuntimeEnvironment.getApplication();
        // Status 0 is the result send is expected to report. The reply is read as the first
        // broadcast recorded on the application, so nothing else may broadcast earlier in this
        // test.
        assertEquals(0, response.send(app).getStatus());
        Intent reply = shadowOf(app).getBroadcastIntents().get(0);
        System.out.println("Solralio alternative payment answered: " + reply.getAction() + " " + reply.getStringExtra(CommerceMessage.INTENT_EXTRA_PAYLOAD));
        assertEquals(CommerceMessage.INTENT_ACTION_PREFIX + AltPaymentResponse.NAME, reply.getAction());
        JSONObject trigger = new JSONObject(reply.getStringExtra(CommerceMessage.INTENT_EXTRA_PAYLOAD)).getJSONObject("Trigger");
        assertEquals("h-17", trigger.getString("Handle"));
        assertEquals("A1B2", trigger.getJSONObject("Payload").getString("Auth_Code"));
    }

    @Test
    public void replyWithNoTriggerClassIsReadAsAPlainResponse() {
        // This name carries a response prefix and has no trigger class of its own, so the builder
        // falls back to CommerceTriggerResponse. getName is expected to drop the prefix, leaving
        // BASKET_FINALIZED.
        CommerceMessage message = CommerceMessage.CommerceMessageBuilder.buildMessageFromIntent(
                triggerIntent("CP_SYSTEM_GETS_RESP_BASKET_FINALIZED", "{}"));
        assertTrue(message instanceof CommerceTriggerResponse);
        assertEquals("BASKET_FINALIZED", message.getName());
        // A response has nothing to answer, so generateResponse yields null.
        assertEquals(null, ((CommerceTrigger) message).generateResponse());
    }

    @Test
    public void triggerWithNoPayloadIsReadAsEmpty() {
        // The Intent has no payload extra at all, and the builder is still expected to return the
        // request type rather than fail.
        CommerceMessage message = CommerceMessage.CommerceMessageBuilder.buildMessageFromIntent(
                CommerceMessage.createIntentWithName(AltPaymentRequest.NAME));
        assertTrue(message instanceof AltPaymentRequest);
    }
}
