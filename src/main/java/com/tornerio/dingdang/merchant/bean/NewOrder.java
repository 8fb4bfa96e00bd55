/*
 * Holds one order as the server sends it in a list reply, with each field mapped to its JSON name
 * through Jackson, plus a display flag for its row. Numbers use wrapper types, so a field the
 * reply leaves out stays null instead of turning into zero. No equals or hashCode is defined, so
 * lists find an order by identity, not by orderId.
 */
package com.tornerio.dingdang.merchant.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * An order as the order lists return it. Null fields are left out when this is written to JSON;
 * the open flag is local to the list and never read from or written to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewOrder implements Serializable {

    /**
     * orderId, not orderNo, is what NewOrderFragment sends with its receive and cancel requests.
     */
    @JsonProperty("orderId")
    private String orderId;
    @JsonProperty("orderNo")
    private String orderNo;
    /**
     * Times stay the strings the server sent; nothing here parses them.
     */
    @JsonProperty("createTime")
    private String createTime;
    @JsonProperty("payWay")
    private String payWay;
    @JsonProperty("receiver")
    private String receiver;
    @JsonProperty("receivePhone")
    private String receivePhone;
    @JsonProperty("address")
    private String address;
    /**
     * Double rather than double, so an absent amount stays null, is never read as 0, and is
     * dropped again on writing because of NON_NULL.
     */
    @JsonProperty("actualAmount")
    private Double actualAmount;
    @JsonProperty("totalAmount")
    private Double totalAmount;
    @JsonProperty("couponAmount")
    private Double couponAmount;
    /**
     * Integer, for the same reason as the amounts: absent means null, not 0.
     */
    @JsonProperty("totalNums")
    private Integer totalNums;
    @JsonProperty("remarks")
    private String remarks;
    /**
     * The goods of the order; null when the reply leaves the field out.
     */
    @JsonProperty("detail")
    private List<NewOrderGoods> detail;
    /**
     * refundReason and modifyTime are mapped like the other fields; null whenever the reply does
     * not carry them.
     */
    @JsonProperty("refundReason")
    private String refundReason;
    @JsonProperty("modifyTime")
    private String modifyTime;

    /**
     * Whether the row shows its goods; every order starts folded.
     */
    @JsonIgnore
    private boolean open = false;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(Double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(Double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public Integer getTotalNums() {
        return totalNums;
    }

    public void setTotalNums(Integer totalNums) {
        this.totalNums = totalNums;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<NewOrderGoods> getDetail() {
        return detail;
    }

    public void setDetail(List<NewOrderGoods> detail) {
        this.detail = detail;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * The annotation is repeated on both accessors, so Jackson never maps getOpen/setOpen as a
     * property called open.
     */
    @JsonIgnore
    public boolean getOpen() {
        return open;
    }

    @JsonIgnore
    public void setOpen(boolean open) {
        this.open = open;
    }
}
