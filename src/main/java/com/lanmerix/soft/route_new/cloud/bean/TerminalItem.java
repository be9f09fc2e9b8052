package com.lanmerix.soft.route_new.cloud.bean;

/**
 * Row type of the terminal list adapters; the rows shown are TerminalEntity items.
 */
public class TerminalItem {
}
