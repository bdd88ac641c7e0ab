/*
 * Holds the content of one tip: a type string, a title, a button count and a list of button
 * labels. Getters and setters are plain, and nothing ties buttonNum to the list's size.
 */
package com.wellatec.ifertracker.model2;

import java.util.Arrays;
import java.util.List;

/**
 * 提示实体
 */
public class TipsEntity {
    private String type;//类型
    private String titleName;//tips标题名称
    private int buttonNum; //显示button数
    /**
     * Stored by reference, and the no-argument constructor leaves it null.
     */
    private List<String> buttons;//按钮命名

    public TipsEntity() {
    }

    public TipsEntity(String type, String titleName, int buttonNum, List<String> buttons) {
        this.type = type;
        this.titleName = titleName;
        this.buttonNum = buttonNum;
        this.buttons = buttons;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getButtonNum() {
        return buttonNum;
    }

    public void setButtonNum(int buttonNum) {
        this.buttonNum = buttonNum;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public void setButtons(List<String> buttons) {
        this.buttons = buttons;
    }

    @Override
    public String toString() {
        // buttons must be non-null here, because toString calls buttons.toArray() before printing
        // the labels through Arrays.toString, e.g. buttons:[OK, Cancel].
        return "TipsEntity:[ type:"+type+" titleName:"+titleName+" buttonNum:"+buttonNum+" buttons:"+ Arrays.toString(buttons.toArray()) +"]";
    }
}
