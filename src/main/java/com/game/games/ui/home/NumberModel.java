/*
 * Server reply with contact and payment settings: phonepe, gpay and paytm values, a QR code and
 * its description, mobile and WhatsApp numbers, and three gateway fields. error is a boxed
 * Boolean, unlike the other replies, so it stays null unless set, and unboxing it then throws a
 * NullPointerException.
 */
package com.game.games.ui.home;

public class NumberModel {
    private Boolean error;
    private String phonepe;
    private String gpay;
    private String paytm;
    private String qr_code;
    private String qr_desc;
    private String mobilenumber;
    private String whatsapp;
    private String gatewaymid;
    private String gatewayvpaid;
    private String gatewayPayeeName;

    public Boolean getError() {
        return error;
    }

    public String getPhonepe() {
        return phonepe;
    }

    public String getGpay() {
        return gpay;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getQr_desc() {
        return qr_desc;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getGatewaymid() {
        return gatewaymid;
    }

    public String getGatewayvpaid() {
        return gatewayvpaid;
    }

    public String getGatewayPayeeName() {
        return gatewayPayeeName;
    }
}
