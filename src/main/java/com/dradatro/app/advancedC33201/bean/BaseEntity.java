package com.dradatro.app.advancedC33201.bean;

import java.io.Serializable;

/**
 * What a parser makes of the backend's answer, handed to the network callbacks.
 */
public abstract class BaseEntity implements Serializable {
}
