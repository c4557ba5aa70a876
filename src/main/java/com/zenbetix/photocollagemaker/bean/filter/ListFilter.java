/*
 * Plain filter entry holding a config string, a prefix, a display name and an ad flag.
 */
package com.zenbetix.photocollagemaker.bean.filter;

public class ListFilter {
    public String filter_config;
    public boolean watch_ad;
    public String prefix;
    public String name;

    /**
     * Each call returns a new entry named Original, with an empty config and prefix and no ad
     * flag.
     */
    public static ListFilter getFilterOriginal(){
        ListFilter listFilterUtils = new ListFilter();
        listFilterUtils.filter_config="";
        listFilterUtils.watch_ad=false;
        listFilterUtils.prefix="";
        listFilterUtils.name="Original";
        return listFilterUtils;
    }

}
