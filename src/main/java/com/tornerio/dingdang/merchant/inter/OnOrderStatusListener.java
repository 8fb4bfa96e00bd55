/*
 * Callbacks for acting on one NewOrder: accepting it, shipping it, or cancelling it.
 */
package com.tornerio.dingdang.merchant.inter;

import com.tornerio.dingdang.merchant.bean.NewOrder;

public interface OnOrderStatusListener {

    //接单
    public void onReceiveOrder(NewOrder order);
    //发货
    public void onSendOrder(NewOrder order);
    //取消订单
    public void onCancelOrder(NewOrder order);
}
