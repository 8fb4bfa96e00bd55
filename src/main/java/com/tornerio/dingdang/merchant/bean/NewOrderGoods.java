/*
 * Maps one line of an order's goods to and from JSON with Jackson. Null fields are left out when
 * writing, and the three properties are written in the listed order.
 */
package com.tornerio.dingdang.merchant.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "itemName",
        "nums",
        "salePrice"
})
public class NewOrderGoods implements Serializable{

    @JsonProperty("itemName")
    private String itemName;
    @JsonProperty("nums")
    private Integer nums;
    @JsonProperty("salePrice")
    private Double salePrice;

    @JsonProperty("itemName")
    public String getItemName() {
        return itemName;
    }

    @JsonProperty("itemName")
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @JsonProperty("nums")
    public Integer getNums() {
        return nums;
    }

    @JsonProperty("nums")
    public void setNums(Integer nums) {
        this.nums = nums;
    }

    // Returns 0.0 for a missing price and stores it back into the field. After the first read, a
    // line that had no salePrice is written out as "salePrice":0.0 instead of being skipped.
    @JsonProperty("salePrice")
    public Double getSalePrice() {
        if (salePrice == null) salePrice = 0.0;
        return salePrice;
    }

    @JsonProperty("salePrice")
    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

}
