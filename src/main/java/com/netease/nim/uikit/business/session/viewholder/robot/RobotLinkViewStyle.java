/*
 * Plain mutable holder for two int style values, background and robot text color, set and read
 * without any validation.
 */
package com.netease.nim.uikit.business.session.viewholder.robot;

/**
 * 机器人链接样式
 */
public class RobotLinkViewStyle {

    /**
     * Both fields stay zero until their setters are called.
     */
    private int background;
    private int robotTextColor;

    public int getBackground() {
        return background;
    }

    public int getRobotTextColor() {
        return robotTextColor;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setRobotTextColor(int robotTextColor) {
        this.robotTextColor = robotTextColor;
    }
}
