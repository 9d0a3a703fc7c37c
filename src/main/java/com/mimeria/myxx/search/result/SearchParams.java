/*
 * Plain query holder with no JSON mapping; ProductSearchLoader reads every field on each fetch.
 */
package com.mimeria.myxx.search.result;

public class SearchParams {
    public String orderBy;
    public String keyword;
    public boolean preferredShop;
    public boolean brandShop;
    public String region;
}
