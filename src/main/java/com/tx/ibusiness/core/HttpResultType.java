/*
 * Kinds of body an HTTP result can carry: JSON content, or raw image, animation or file data.
 */
package com.tx.ibusiness.core;

public enum HttpResultType {
	/**
	 * 标准模式 json
	 */
	Content,
	/**
	 * 直接是一张图片
	 */
	Image,
	/**
	 * Gif图片
	 */
	GifImage,
	/**
	 * 动画图片 swf
	 */
	Swf,
	/**
	 * 直接是个文件
	 */
	File
}
