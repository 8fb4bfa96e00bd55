/*
 * Groups images under one bucket name; count starts at zero.
 */
package com.tornerio.dingdang.merchant.bean;

import java.util.List;

/**
 * Images of a bucket
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
