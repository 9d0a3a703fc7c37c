/*
 * Row data holding a list of TagModel entries and a single TagModel.
 */
package com.mimeria.myxx.publish.adapter.item;

import com.mimeria.myxx.model.TagModel;

import java.util.ArrayList;

public class TagItem extends BaseItem{

    public ArrayList<TagModel> tags;
    public TagModel tag;
}
