package com.dradatro.app.advancedC33201.bean;

import java.io.Serializable;

/**
 * 商品: declared by the image gallery, which reads nothing of it.
 */
public class ProducListBean implements Serializable {
}
