/*
 * Plain holder for one reviewer's id, name, email and job title, plus a selection flag.
 */
package com.ralderia.module.sharedreview;

public class ReviewerInfo {
    public String reviewId;
    public String name;
    public String email;
    public String jobTitle;
    public boolean selected;

    public ReviewerInfo() {
    }
}
