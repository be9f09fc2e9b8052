package com.lanmerix.soft.route_new.bean;

/**
 * Gson-mapped entry of find_area_number: a country or region and its dialing code, e.g. "+86".
 * Natural order is by name; the sort value is the dialing code as a number.
 */
public class CountryAreaDto implements Comparable<CountryAreaDto>, ISortBean {

    private String state;
    private String code;

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    /**
     * The digits of the code, so "+44" gives 44; a code without digits gives 0.
     */
    @Override
    public long getSortValue() {
        String digits = code == null ? "" : code.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @Override
    public int compareTo(CountryAreaDto o) {
        return String.valueOf(state).compareTo(String.valueOf(o.state));
    }
}
