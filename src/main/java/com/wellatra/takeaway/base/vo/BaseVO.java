/*
 * Empty base type that value objects can extend to become Serializable.
 */
package com.wellatra.takeaway.base.vo;

import java.io.Serializable;

public class BaseVO implements Serializable{
	
}
