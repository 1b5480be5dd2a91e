/*
 * Public holder that pairs a displayed label and its value with a hint and an index.
 */
package com.dorteno.model;

public final class SelectItem {
	/**
	 * Text显示值
	 */
	public String label;

	/**
	 * 选择值
	 */
	public String value;
	
	public String hint;

	public int index;	
}
