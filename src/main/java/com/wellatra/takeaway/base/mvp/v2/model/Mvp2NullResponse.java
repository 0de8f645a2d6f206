/*
 * Empty serializable type, usable as response data when nothing is returned.
 */
package com.wellatra.takeaway.base.mvp.v2.model;

import java.io.Serializable;

public class Mvp2NullResponse implements Serializable {
}
