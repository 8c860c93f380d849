package com.galnotra.sdk.common.constant;

/**
 * The ways the SDK takes payment; the number is the pay_type sent to the pay server.
 */
public enum PayType {
    TYPE_GOOGLE(1);

    private final int payType;

    PayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
