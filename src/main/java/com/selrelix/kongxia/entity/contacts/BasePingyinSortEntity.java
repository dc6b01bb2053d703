/*
 * Derives an upper-case first-letter key by converting a subclass-supplied value to pinyin.
 */
package com.selrelix.kongxia.entity.contacts;

import com.selrelix.kongxia.util.PinyinUtils;

/**
 * 
 * 描述：拼音分类封装类，请重写getSortValue方法
 */
public abstract class BasePingyinSortEntity{
	
	public String getSortPy(){
		// Null or empty sort values yield an empty key instead of a letter.
		if(getSortValue()==null||getSortValue().length()<1)
			return "";
		return PinyinUtils.getPingYin(getSortValue()).substring(0, 1).toUpperCase();//返回名字第一位的拼音
	}
	
	/**
	 * 返回用于排序的值
	 */
	protected abstract String getSortValue();
}
