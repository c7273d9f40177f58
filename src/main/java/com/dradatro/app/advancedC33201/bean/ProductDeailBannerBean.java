/*
 * One gallery image URL; an ArrayList of these goes into the Serializable Intent extra "picUrl"
 * that opens ProductImageDetail.
 */
package com.dradatro.app.advancedC33201.bean;

import java.io.Serializable;

/**
 * 商品图片: one image of a product, by its URL.
 */
public class ProductDeailBannerBean implements Serializable {
    private final String image;

    public ProductDeailBannerBean(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
