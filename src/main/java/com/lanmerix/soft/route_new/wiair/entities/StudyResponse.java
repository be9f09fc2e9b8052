package com.lanmerix.soft.route_new.wiair.entities;

import java.util.List;

/**
 * The study web site list: the base url of the pictures and the sites.
 */
public class StudyResponse {

    private String url;
    private List<StudySite> sites;

    public String getUrl() {
        return url;
    }

    public List<StudySite> getSites() {
        return sites;
    }
}
