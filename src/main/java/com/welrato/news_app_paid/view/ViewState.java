/*
 * Fixed set of five view states, with two separate progress constants.
 */
package com.welrato.news_app_paid.view;

public enum ViewState{
    CONTENT, PROGRESS, PROGRESS2, OFFLINE, EMPTY;
}
