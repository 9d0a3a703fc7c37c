/*
 * Holds three ints for one publish menu entry: a type, an icon id and a text id. They are set in
 * the constructor and can be changed through setters, with no checks and no JSON binding.
 */
package com.mimeria.myxx.mall.model;

public class PublishMenuModel {
    private int menu_type;
    private int menu_icon_id;
    private int menu_text_id;

    public PublishMenuModel(int menu_type, int menu_icon_id, int menu_text_id) {
        this.menu_type = menu_type;
        this.menu_icon_id = menu_icon_id;
        this.menu_text_id = menu_text_id;
    }

    public int getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(int menu_type) {
        this.menu_type = menu_type;
    }

    public int getMenu_icon_id() {
        return menu_icon_id;
    }

    public void setMenu_icon_id(int menu_icon_id) {
        this.menu_icon_id = menu_icon_id;
    }

    public int getMenu_text_id() {
        return menu_text_id;
    }

    public void setMenu_text_id(int menu_text_id) {
        this.menu_text_id = menu_text_id;
    }

}
