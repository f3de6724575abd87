/*
 * ORMLite-mapped cache row holding an image URL, its bytes, and a lastuse time in epoch
 * milliseconds.
 */
package com.tx.ibusiness.imgwidget;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class DownloadImage {
	
	@DatabaseField(dataType=DataType.STRING)
	public String imgurl;
	@DatabaseField(dataType=DataType.BYTE_ARRAY)
	public byte[] data;
	@DatabaseField(dataType=DataType.LONG)
	public long lastuse;
	

}
