/*
 * Declares the name and id accessors, both strings, that each city item supplies.
 */
package com.selnelix.liushao.widget.city;

public interface  CityInterface  {

	/**
	 * 返回城市名称的
	 */
	public String getCityName();

	/**
	 * 返回城市id
	 */
	public String getCityId();
}
