package com.lanmerix.soft.route_new.bean;

/**
 * A list item that CountryPager can sort by a number.
 */
public interface ISortBean {

    long getSortValue();
}
