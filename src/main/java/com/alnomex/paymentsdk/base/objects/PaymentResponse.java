package com.alnomex.paymentsdk.base.objects;

/**
 * What a payment flow hands back once the payer is authorised: the nonce (or card session) to pay
 * with, the provider that made it, and any details a wallet supplied.
 */
public class PaymentResponse {
    public enum PaymentType { CARD, VAULTED_CARD, PAYPAL }

    public enum PaymentProvider { BRAINTREE, WORLDPAY }

    private final PaymentType paymentType;
    private final PaymentProvider paymentProvider;
    private final String nonce;
    private final CardSession cardSession;
    private final CustomerDetails shippingDetails;
    private String paymentId;

    public PaymentResponse(PaymentType paymentType, PaymentProvider paymentProvider, String nonce, CardSession cardSession, CustomerDetails shippingDetails) {
        this.paymentType = paymentType;
        this.paymentProvider = paymentProvider;
        this.nonce = nonce;
        this.cardSession = cardSession;
        this.shippingDetails = shippingDetails;
    }

    public PaymentType getPaymentType() { return paymentType; }
    public PaymentProvider getPaymentProvider() { return paymentProvider; }
    public String getNonce() { return nonce; }
    public CardSession getCardSession() { return cardSession; }
    public CustomerDetails getShippingDetails() { return shippingDetails; }

    /** The server's payment started by initializePayment, if the provider needs one. */
    public String getPaymentId() { return paymentId; }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
