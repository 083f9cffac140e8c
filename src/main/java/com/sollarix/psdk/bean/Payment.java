/*
 * Order handed to a channel's pay: ids, name, price and a channel info string. The tests put JSON
 * with a notifyUrl into channel info and expect pay to fail when that string is null, malformed or
 * lacks the key.
 */
package com.sollarix.psdk.bean;

public class Payment {

    private String orderId;
    private String productId;
    private String productName;
    private int productPrice;
    private String channelInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }
}
