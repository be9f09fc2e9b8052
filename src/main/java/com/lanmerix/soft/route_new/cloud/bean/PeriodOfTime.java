/*
 * Data holder for a numbered, titled time range: start and end hours, minutes and seconds kept as
 * separate strings, plus a divider flag that starts true.
 */
package com.lanmerix.soft.route_new.cloud.bean;

public class PeriodOfTime {

    public int number;
    public String title_name;
    public String start_hours;
    public String start_minutes;
    public String start_seconds;
    public String end_hours;
    public String end_minutes;
    public String end_seconds;
    public boolean showDivider_line = true;

}
