/*
 * Serializable record of one image's id and paths; isSelected starts false.
 */
package com.tornerio.dingdang.merchant.bean;

import java.io.Serializable;

/**
 * Image data base
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
