package com.mimeria.myxx.model;

/**
 * How a link inside a text looks: its text, size (sp), colour resource and underline.
 */
public class LinkInfo {
    public int textSize;
    public int colorRes;
    public String text;
    public boolean underline;

    public LinkInfo(int textSize, int colorRes, String text, boolean underline) {
        this.textSize = textSize;
        this.colorRes = colorRes;
        this.text = text;
        this.underline = underline;
    }
}
