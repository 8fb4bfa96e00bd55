/*
 * Callback fired when a list needs its next batch of items loaded.
 */
package com.tornerio.dingdang.merchant.inter;

public interface OnLoadMoreListener {
    //加载更多事件
    public void onLoadMore();
}
