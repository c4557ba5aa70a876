/*
 * Holder wrapping a list of ListFilter entries.
 */
package com.zenbetix.photocollagemaker.bean.filter;

import java.util.ArrayList;

public class FilterRoot {
    public ArrayList<ListFilter> list_filter;
}
