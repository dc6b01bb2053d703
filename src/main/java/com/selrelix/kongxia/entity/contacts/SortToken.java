/*
 * Holds three spelling forms of a name, each initialised to an empty string.
 */
package com.selrelix.kongxia.entity.contacts;

public class SortToken {

	// 简拼
	public String simpleSpell;
	// 全拼
	public String wholeSpell;
	// 汉字
	public String chName;

	public SortToken() {
		simpleSpell = "";
		wholeSpell = "";
		chName = "";
	}
}
