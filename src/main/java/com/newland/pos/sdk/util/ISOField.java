/*
 * Package-private holder pairing a presence flag with a string value; both fields are mutable.
 */
package com.newland.pos.sdk.util;

//定义域的状态与数据
class ISOField{

	boolean bIsExist;
	String  sData;

}
