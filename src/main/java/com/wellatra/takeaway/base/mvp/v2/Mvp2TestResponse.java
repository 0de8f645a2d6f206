package com.wellatra.takeaway.base.mvp.v2;

import java.io.Serializable;

/**
 * Payload of the test call; its data is not read.
 */
public class Mvp2TestResponse implements Serializable {
}
